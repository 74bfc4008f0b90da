/*
 * Dagger factory that builds the saved-dealer data source. get() first pulls a configuration from
 * its provider, then passes it to the module's provider method through a static helper that
 * rejects null. The class itself caches nothing: each get() asks the provider again and calls the
 * module again.
 */
package com.OBRERIO.traderonline.data.saveddealers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.RealmConfiguration;

import javax.inject.Provider;

public final class SavedDealersRepoModule_ProvideSavedDealersDataSourceFactory
    implements Factory<SavedDealersDataSource> {
  private final SavedDealersRepoModule module;

  private final Provider<RealmConfiguration> realmConfigurationProvider;

  public SavedDealersRepoModule_ProvideSavedDealersDataSourceFactory(
      SavedDealersRepoModule module,
      Provider<RealmConfiguration> realmConfigurationProvider) {
    this.module = module;
    this.realmConfigurationProvider = realmConfigurationProvider;
  }

  @Override
  public SavedDealersDataSource get() {
    // The configuration provider is resolved on every call, so each call hands the module whatever
    // configuration the provider returns at that moment.
    return provideSavedDealersDataSource(module, realmConfigurationProvider.get());
  }

  public static SavedDealersRepoModule_ProvideSavedDealersDataSourceFactory create(
      SavedDealersRepoModule module,
      Provider<RealmConfiguration> realmConfigurationProvider) {
    return new SavedDealersRepoModule_ProvideSavedDealersDataSourceFactory(
        module, realmConfigurationProvider);
  }

  /**
   * Usable without a provider when a configuration is already at hand. A null result throws
   * instead of being injected.
   */
  public static SavedDealersDataSource provideSavedDealersDataSource(
      SavedDealersRepoModule instance, RealmConfiguration realmConfiguration) {
    return Preconditions.checkNotNull(
        instance.provideSavedDealersDataSource(realmConfiguration),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
