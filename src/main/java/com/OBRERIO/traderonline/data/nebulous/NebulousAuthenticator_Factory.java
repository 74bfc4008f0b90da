/*
 * Dagger factory that creates NebulousAuthenticator from providers of the auth service and the
 * token preference.
 */
package com.OBRERIO.traderonline.data.nebulous;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NebulousAuthenticator_Factory implements Factory<NebulousAuthenticator> {
  private final Provider<NebulousAuthService> apiServiceProvider;

  private final Provider<AccessTokenPref> accessTokenPrefProvider;

  public NebulousAuthenticator_Factory(
      Provider<NebulousAuthService> apiServiceProvider,
      Provider<AccessTokenPref> accessTokenPrefProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.accessTokenPrefProvider = accessTokenPrefProvider;
  }

  @Override
  public NebulousAuthenticator get() {
    // Nothing is cached here, so both providers are queried and a new authenticator is built on
    // every get.
    return newInstance(apiServiceProvider.get(), accessTokenPrefProvider.get());
  }

  public static NebulousAuthenticator_Factory create(
      Provider<NebulousAuthService> apiServiceProvider,
      Provider<AccessTokenPref> accessTokenPrefProvider) {
    return new NebulousAuthenticator_Factory(apiServiceProvider, accessTokenPrefProvider);
  }

  /**
   * Static entry point that components call directly when they already hold both dependencies.
   */
  public static NebulousAuthenticator newInstance(
      NebulousAuthService apiService, AccessTokenPref accessTokenPref) {
    return new NebulousAuthenticator(apiService, accessTokenPref);
  }
}
