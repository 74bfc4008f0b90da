/*
 * Dagger factory that supplies the Realm configuration by calling the module's provider method
 * through a static helper that rejects null.
 */
package com.OBRERIO.traderonline.data.saveddealers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.RealmConfiguration;

public final class SavedDealersRepoModule_ProvideRealmConfigurationFactory
    implements Factory<RealmConfiguration> {
  private final SavedDealersRepoModule module;

  public SavedDealersRepoModule_ProvideRealmConfigurationFactory(SavedDealersRepoModule module) {
    this.module = module;
  }

  @Override
  public RealmConfiguration get() {
    return provideRealmConfiguration(module);
  }

  public static SavedDealersRepoModule_ProvideRealmConfigurationFactory create(
      SavedDealersRepoModule module) {
    return new SavedDealersRepoModule_ProvideRealmConfigurationFactory(module);
  }

  /**
   * Shared by get() and by direct callers. A null from the module fails fast with a
   * NullPointerException carrying the message below, so it is never injected.
   */
  public static RealmConfiguration provideRealmConfiguration(SavedDealersRepoModule instance) {
    return Preconditions.checkNotNull(
        instance.provideRealmConfiguration(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
