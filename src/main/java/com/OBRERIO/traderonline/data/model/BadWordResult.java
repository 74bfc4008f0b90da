/*
 * Gson model for a bad-word lookup response: a "result" list of entries, of which only each
 * entry's word is exposed.
 */
package com.OBRERIO.traderonline.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BadWordResult {

    @SerializedName("result")
    private List<BadWord> result;

    public List<BadWord> getResult() {
        return result;
    }

    public class BadWord {
        private String word;
        private String id;
        private String url;

        public String getWord() {
            return word;
        }
    }
}
