package com.OBRERIO.traderonline.data.model;

/**
 * Answer to saving a draft listing; result carries the new listing's ad id.
 */
public class MyListingResult {

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {

        private String adId;

        public String getAdId() {
            return adId;
        }
    }
}
