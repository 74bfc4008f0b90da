/*
 * Wraps AppModule.provideNebulousApiService as a Dagger Provider. get() reads the Application from
 * its provider and passes it through the static helper. DaggerAppComponent also calls that helper
 * directly when it injects NebulousSyncService.
 */
package com.OBRERIO.traderonline.di;

import android.app.Application;

import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the API service. Each get() asks the module again; the module hands back the
 * one TraderApp caches.
 */
public final class AppModule_ProvideNebulousApiServiceFactory implements Factory<NebulousApiService> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideNebulousApiServiceFactory(
      AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public NebulousApiService get() {
    // The Application is read from its provider on each call, not captured at construction.
    return provideNebulousApiService(module, applicationProvider.get());
  }

  public static AppModule_ProvideNebulousApiServiceFactory create(
      AppModule module, Provider<Application> applicationProvider) {
    return new AppModule_ProvideNebulousApiServiceFactory(module, applicationProvider);
  }

  public static NebulousApiService provideNebulousApiService(
      AppModule instance, Application application) {
    // If the module returns null, this throws a NullPointerException with the message below
    // instead of injecting null.
    return Preconditions.checkNotNull(
        instance.provideNebulousApiService(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
