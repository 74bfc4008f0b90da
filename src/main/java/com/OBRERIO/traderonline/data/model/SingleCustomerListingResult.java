package com.OBRERIO.traderonline.data.model;

/**
 * One of the user's own listings, under the JSON key result.
 */
public class SingleCustomerListingResult {

    private MyListing result;

    public MyListing getResult() {
        return result;
    }
}
