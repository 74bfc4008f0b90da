package com.OBRERIO.traderonline.data.model;

/**
 * An account's status code; "I" and "F" mean the account is locked.
 */
public class CustomerStatusResponse {

    private String status;

    public String getStatus() {
        return status;
    }
}
