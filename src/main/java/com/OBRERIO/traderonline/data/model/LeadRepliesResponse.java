package com.OBRERIO.traderonline.data.model;

import java.util.ArrayList;

/**
 * A lead with the replies sent to it.
 */
public class LeadRepliesResponse {

    private EmailLead lead;

    private ArrayList<LeadReplyInfo> replies;

    public EmailLead getLead() {
        return lead;
    }

    public ArrayList<LeadReplyInfo> getReplies() {
        return replies;
    }
}
