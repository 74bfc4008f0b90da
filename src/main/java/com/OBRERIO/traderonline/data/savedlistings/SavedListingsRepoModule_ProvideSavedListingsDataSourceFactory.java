/*
 * Produces the SavedListingsDataSource for injection. get() first resolves a RealmConfiguration
 * from its Provider, then hands it to the module's provideSavedListingsDataSource and null-checks
 * the result. The configuration is fetched again on every get() call, so the order is always
 * Provider first, module second.
 */
package com.OBRERIO.traderonline.data.savedlistings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.RealmConfiguration;

import javax.inject.Provider;

public final class SavedListingsRepoModule_ProvideSavedListingsDataSourceFactory
    implements Factory<SavedListingsDataSource> {
  private final SavedListingsRepoModule module;

  /**
   * Resolved inside get() rather than in the constructor, so no configuration is built until a
   * data source is actually requested.
   */
  private final Provider<RealmConfiguration> realmConfigurationProvider;

  public SavedListingsRepoModule_ProvideSavedListingsDataSourceFactory(
      SavedListingsRepoModule module,
      Provider<RealmConfiguration> realmConfigurationProvider) {
    this.module = module;
    this.realmConfigurationProvider = realmConfigurationProvider;
  }

  @Override
  public SavedListingsDataSource get() {
    return provideSavedListingsDataSource(module, realmConfigurationProvider.get());
  }

  public static SavedListingsRepoModule_ProvideSavedListingsDataSourceFactory create(
      SavedListingsRepoModule module,
      Provider<RealmConfiguration> realmConfigurationProvider) {
    return new SavedListingsRepoModule_ProvideSavedListingsDataSourceFactory(module, realmConfigurationProvider);
  }

  /**
   * Throws NullPointerException with the fixed message if the module returns null, instead of
   * passing null on to dependents.
   */
  public static SavedListingsDataSource provideSavedListingsDataSource(
      SavedListingsRepoModule instance, RealmConfiguration realmConfiguration) {
    return Preconditions.checkNotNull(
        instance.provideSavedListingsDataSource(realmConfiguration),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
