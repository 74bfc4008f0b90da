/*
 * Dagger factory that builds an AccessTokenPref from the Context its provider yields; get resolves
 * the provider again on each call, and newInstance lets components construct the preference
 * without a factory object.
 */
package com.OBRERIO.traderonline.data.nebulous;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccessTokenPref_Factory implements Factory<AccessTokenPref> {
  private final Provider<Context> contextProvider;

  public AccessTokenPref_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AccessTokenPref get() {
    return newInstance(contextProvider.get());
  }

  public static AccessTokenPref_Factory create(Provider<Context> contextProvider) {
    return new AccessTokenPref_Factory(contextProvider);
  }

  public static AccessTokenPref newInstance(Context context) {
    return new AccessTokenPref(context);
  }
}
