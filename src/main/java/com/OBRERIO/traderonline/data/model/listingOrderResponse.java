/*
 * Holds a listing order reply: a success flag and a result carrying an error message, where
 * success is a Boolean object and so can be null.
 */
package com.OBRERIO.traderonline.data.model;

public class listingOrderResponse {
    private Boolean success;
    private Result result;

    public Boolean getSuccess() {
        return success;
    }

    public Result getResult() {
        return result;
    }

    public class Result {
        private String error;

        public String getError() {
            return error;
        }
    }

}
