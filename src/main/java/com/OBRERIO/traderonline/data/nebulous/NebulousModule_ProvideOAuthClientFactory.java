/*
 * Dagger factory that obtains an OkHttpClient from NebulousModule.provideOAuthClient, passing in
 * the HttpLoggingInterceptor resolved from its provider.
 */
package com.OBRERIO.traderonline.data.nebulous;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NebulousModule_ProvideOAuthClientFactory implements Factory<OkHttpClient> {
  private final NebulousModule module;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public NebulousModule_ProvideOAuthClientFactory(
      NebulousModule module, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The logging interceptor is resolved on each get, before the module method runs.
    return provideOAuthClient(module, loggingInterceptorProvider.get());
  }

  public static NebulousModule_ProvideOAuthClientFactory create(
      NebulousModule module, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new NebulousModule_ProvideOAuthClientFactory(module, loggingInterceptorProvider);
  }

  public static OkHttpClient provideOAuthClient(
      NebulousModule instance, HttpLoggingInterceptor loggingInterceptor) {
    // A null client from the module fails here with a NullPointerException rather than reaching
    // consumers.
    return Preconditions.checkNotNull(
        instance.provideOAuthClient(loggingInterceptor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
