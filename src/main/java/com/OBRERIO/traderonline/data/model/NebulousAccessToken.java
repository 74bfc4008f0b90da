package com.OBRERIO.traderonline.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * OAuth client-credentials answer of the token call.
 */
public class NebulousAccessToken {

    @SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
