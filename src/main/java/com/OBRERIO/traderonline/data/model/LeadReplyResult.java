/*
 * Wraps the "result" object of a lead-reply response. LeadReply's fields have no accessors, so
 * only the object itself can be reached.
 */
package com.OBRERIO.traderonline.data.model;

import com.google.gson.annotations.SerializedName;

public class LeadReplyResult {

    public LeadReplyResult() {
    }

    @SerializedName("result")
    private LeadReply leadReply;

    public LeadReply getResult() {
        return leadReply;
    }

    public class LeadReply {

        private long created;

        private String externalId;

        private String leadId;

        private String id;
    }
}
