/*
 * Dagger factory that asks NebulousModule for the OkHttp Cache, passing it the Application
 * resolved from its provider.
 */
package com.OBRERIO.traderonline.data.nebulous;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class NebulousModule_ProvideOkHttpCacheFactory implements Factory<Cache> {
  private final NebulousModule module;

  private final Provider<Application> applicationProvider;

  public NebulousModule_ProvideOkHttpCacheFactory(
      NebulousModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Cache get() {
    // get resolves the Application on every call and delegates to the static method.
    return provideOkHttpCache(module, applicationProvider.get());
  }

  public static NebulousModule_ProvideOkHttpCacheFactory create(
      NebulousModule module, Provider<Application> applicationProvider) {
    return new NebulousModule_ProvideOkHttpCacheFactory(module, applicationProvider);
  }

  public static Cache provideOkHttpCache(NebulousModule instance, Application application) {
    // The null check turns a null cache from the module into an immediate NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(
        instance.provideOkHttpCache(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
