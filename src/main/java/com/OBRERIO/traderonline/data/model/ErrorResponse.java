package com.OBRERIO.traderonline.data.model;

/**
 * Body of the calls that answer only with an outcome, and of a failed call's error body:
 * {"error":{"message":"..."}}. error stays null on success.
 */
public class ErrorResponse {

    private Error error;

    public Error getError() {
        return error;
    }

    public static class Error {

        private String message;

        public String getMessage() {
            return message;
        }
    }
}
