/*
 * Builds a UshipAuthenticator on each get. It reads a UshipAuthService and a UshipAccessTokenPref
 * from their providers and passes both to newInstance. create wraps the two providers, and
 * newInstance can also be called directly with ready instances. Whether each authenticator shares
 * one token preference depends on how that provider is bound.
 */
package com.OBRERIO.traderonline.data.uship;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UshipAuthenticator_Factory implements Factory<UshipAuthenticator> {
  private final Provider<UshipAuthService> apiServiceProvider;
  private final Provider<UshipAccessTokenPref> accessTokenPrefProvider;

  public UshipAuthenticator_Factory(
      Provider<UshipAuthService> apiServiceProvider,
      Provider<UshipAccessTokenPref> accessTokenPrefProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.accessTokenPrefProvider = accessTokenPrefProvider;
  }

  @Override
  public UshipAuthenticator get() {
    return newInstance(apiServiceProvider.get(), accessTokenPrefProvider.get());
  }

  public static UshipAuthenticator_Factory create(
      Provider<UshipAuthService> apiServiceProvider,
      Provider<UshipAccessTokenPref> accessTokenPrefProvider) {
    return new UshipAuthenticator_Factory(apiServiceProvider, accessTokenPrefProvider);
  }

  public static UshipAuthenticator newInstance(
      UshipAuthService apiService, UshipAccessTokenPref accessTokenPref) {
    return new UshipAuthenticator(apiService, accessTokenPref);
  }
}
