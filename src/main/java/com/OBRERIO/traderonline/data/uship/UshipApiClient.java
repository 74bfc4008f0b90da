package com.OBRERIO.traderonline.data.uship;

import com.OBRERIO.traderonline.data.model.UshipAccessToken;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The shipping-quote service's OAuth token endpoint: a first token by client credentials, later
 * ones by the stored refresh token. Calls rather than Singles, so they can be enqueued from any
 * thread.
 */
public interface UshipApiClient {
  @FormUrlEncoded
  @POST("oauth/token")
  Call<UshipAccessToken> getNewAccessToken(@Field("client_id") String clientId,
      @Field("client_secret") String clientSecret, @Field("grant_type") String grantType);

  @FormUrlEncoded
  @POST("oauth/token")
  Call<UshipAccessToken> getRefreshAccessToken(@Field("refresh_token") String refreshToken,
      @Field("client_id") String clientId, @Field("client_secret") String clientSecret,
      @Field("grant_type") String grantType);
}
