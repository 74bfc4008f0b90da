/*
 * Builds a UshipRequestInterceptor on each get. It reads a UshipAccessTokenPref from its provider
 * at call time and hands it to newInstance, which builds a new interceptor. create wraps the
 * provider, and newInstance builds one directly from a ready preference.
 */
package com.OBRERIO.traderonline.data.uship;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UshipRequestInterceptor_Factory implements Factory<UshipRequestInterceptor> {
  private final Provider<UshipAccessTokenPref> accessTokenPrefProvider;

  public UshipRequestInterceptor_Factory(Provider<UshipAccessTokenPref> accessTokenPrefProvider) {
    this.accessTokenPrefProvider = accessTokenPrefProvider;
  }

  @Override
  public UshipRequestInterceptor get() {
    return newInstance(accessTokenPrefProvider.get());
  }

  public static UshipRequestInterceptor_Factory create(
      Provider<UshipAccessTokenPref> accessTokenPrefProvider) {
    return new UshipRequestInterceptor_Factory(accessTokenPrefProvider);
  }

  public static UshipRequestInterceptor newInstance(UshipAccessTokenPref accessTokenPref) {
    return new UshipRequestInterceptor(accessTokenPref);
  }
}
