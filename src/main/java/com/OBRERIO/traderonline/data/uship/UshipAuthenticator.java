package com.OBRERIO.traderonline.data.uship;

import com.OBRERIO.traderonline.data.model.UshipAccessToken;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * OkHttp calls authenticate() after a 401. A new client-credentials token is fetched and stored
 * with its refresh token, and the request is re-sent with it. Returning null hands the 401 back.
 */
public class UshipAuthenticator implements Authenticator {

  UshipAuthService apiService;
  UshipAccessTokenPref accessTokenPref;

  @Inject
  public UshipAuthenticator(UshipAuthService service, UshipAccessTokenPref accessTokenPref) {
    this.apiService = service;
    this.accessTokenPref = accessTokenPref;
  }

  @Override
  public Request authenticate(Route route, Response response) throws IOException {
    if (response.priorResponse() != null) {
      return null;
    }
    UshipAccessToken token = apiService.getAccessToken(UshipApiService.API_OAUTH_CLIENTID,
        UshipApiService.API_OAUTH_CLIENTSECRET, "client_credentials").execute().body();
    if (token == null) {
      return null;
    }
    accessTokenPref.set(token.getAccessToken());
    accessTokenPref.setRefreshToken(token.getRefreshToken());
    return response.request()
        .newBuilder()
        .header("Authorization", "Bearer " + token.getAccessToken())
        .build();
  }
}
