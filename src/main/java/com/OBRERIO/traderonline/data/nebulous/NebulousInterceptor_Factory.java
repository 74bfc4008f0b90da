/*
 * Dagger factory for NebulousInterceptor that supplies the token preference from its provider.
 */
package com.OBRERIO.traderonline.data.nebulous;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NebulousInterceptor_Factory implements Factory<NebulousInterceptor> {
  private final Provider<AccessTokenPref> accessTokenPrefProvider;

  public NebulousInterceptor_Factory(Provider<AccessTokenPref> accessTokenPrefProvider) {
    this.accessTokenPrefProvider = accessTokenPrefProvider;
  }

  @Override
  public NebulousInterceptor get() {
    // Builds a new interceptor on each call and resolves the preference provider each time.
    return newInstance(accessTokenPrefProvider.get());
  }

  public static NebulousInterceptor_Factory create(
      Provider<AccessTokenPref> accessTokenPrefProvider) {
    return new NebulousInterceptor_Factory(accessTokenPrefProvider);
  }

  public static NebulousInterceptor newInstance(AccessTokenPref accessTokenPref) {
    return new NebulousInterceptor(accessTokenPref);
  }
}
