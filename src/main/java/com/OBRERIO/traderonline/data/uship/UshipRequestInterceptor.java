/*
 * Adds headers to every request on the way out. The token is read from the preference for each
 * request, so a token that UshipAuthenticator stores is used from the next request on.
 */
package com.OBRERIO.traderonline.data.uship;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends every request as JSON with "Bearer <stored access token>".
 */
public class UshipRequestInterceptor implements Interceptor {

  private final UshipAccessTokenPref accessTokenPref;

  @Inject
  public UshipRequestInterceptor(UshipAccessTokenPref accessTokenPref) {
    this.accessTokenPref = accessTokenPref;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    // header() replaces any Accept or Authorization header the request already carried, rather
    // than adding a second one.
    return chain.proceed(chain.request()
        .newBuilder()
        .header("Accept", "application/json")
        .header("Authorization", "Bearer " + accessTokenPref.get())
        .build());
  }
}
