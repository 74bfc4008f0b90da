package com.OBRERIO.traderonline.data.uship;

import com.OBRERIO.traderonline.data.model.UshipAccessToken;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The token request is a Call rather than a Single so that UshipAuthenticator can execute() it
 * synchronously on OkHttp's own thread.
 */
public interface UshipAuthService {
  @FormUrlEncoded
  @POST("oauth/token")
  Call<UshipAccessToken> getAccessToken(@Field("client_id") String clientId,
      @Field("client_secret") String clientSecret, @Field("grant_type") String grantType);
}
