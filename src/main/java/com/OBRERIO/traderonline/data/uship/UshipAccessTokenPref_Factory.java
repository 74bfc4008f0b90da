/*
 * Builds a new UshipAccessTokenPref on every get, using the Context its provider supplies at that
 * moment. create wraps a provider, and newInstance builds one straight from a given Context.
 */
package com.OBRERIO.traderonline.data.uship;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UshipAccessTokenPref_Factory implements Factory<UshipAccessTokenPref> {
  private final Provider<Context> contextProvider;

  public UshipAccessTokenPref_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UshipAccessTokenPref get() {
    return newInstance(contextProvider.get());
  }

  public static UshipAccessTokenPref_Factory create(Provider<Context> contextProvider) {
    return new UshipAccessTokenPref_Factory(contextProvider);
  }

  public static UshipAccessTokenPref newInstance(Context context) {
    return new UshipAccessTokenPref(context);
  }
}
