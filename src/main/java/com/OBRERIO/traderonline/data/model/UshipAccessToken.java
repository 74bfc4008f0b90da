/*
 * Gson fills both fields from the snake_case keys named by SerializedName; a key missing from the
 * JSON leaves its field null.
 */
package com.OBRERIO.traderonline.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * OAuth answer of the shipping-quote service's token call.
 */
public class UshipAccessToken {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("refresh_token")
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
