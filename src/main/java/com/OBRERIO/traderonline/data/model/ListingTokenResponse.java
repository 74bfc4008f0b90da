/*
 * Holds a listing response's token, URLs and order id inside a nested Result, which can be read
 * only through getters.
 */
package com.OBRERIO.traderonline.data.model;

public class ListingTokenResponse {
    private Result result;

    public Result getResult() {
        return result;
    }

    public class Result {
        private String token;
        private String url;
        private String paymentUrl;
        private String orderId;

        public String getUrl() {
            return url;
        }

        public String getToken() {
            // A missing token and an empty token both come back as null, so callers need only one
            // null check.
            return token != null && !token.isEmpty() ? token : null;
        }

        public String getPaymentUrl() {
            return paymentUrl;
        }

        public String getOrderId() {
            return orderId;
        }
    }
}
