/*
 * Gson model for an email check response: a "result" list of flagged entries, where callers can
 * read only each entry's word.
 */
package com.OBRERIO.traderonline.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckEmailResult {

    @SerializedName("result")
    private List<FraudEmail> result;

    public List<FraudEmail> getResult() {
        return result;
    }

    public class FraudEmail {

        private String word;
        private String id;
        private String url;

        public String getWord() {
            return word;
        }
    }
}
