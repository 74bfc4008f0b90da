/*
 * Retrofit interface for the token endpoint, returning a Call that the caller can run
 * synchronously with execute.
 */
package com.OBRERIO.traderonline.data.nebulous;

import com.OBRERIO.traderonline.data.model.NebulousAccessToken;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface NebulousAuthService {
    /**
     * Sends the client id, secret and grant type as url-encoded form fields.
     */
    @FormUrlEncoded
    @POST("token")
    Call<NebulousAccessToken> getAccessToken(@Field("client_id") String clientId,
            @Field("client_secret") String clientSecret, @Field("grant_type") String
            grantType);
}
