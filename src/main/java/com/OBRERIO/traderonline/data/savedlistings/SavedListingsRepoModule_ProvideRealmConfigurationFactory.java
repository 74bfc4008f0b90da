/*
 * Lets the injector obtain a RealmConfiguration from a SavedListingsRepoModule instance: get()
 * calls the module's provider method through the static helper. That helper rejects a null result
 * by throwing a NullPointerException with the fixed message.
 */
package com.OBRERIO.traderonline.data.savedlistings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.RealmConfiguration;

public final class SavedListingsRepoModule_ProvideRealmConfigurationFactory implements Factory<RealmConfiguration> {
  private final SavedListingsRepoModule module;

  public SavedListingsRepoModule_ProvideRealmConfigurationFactory(SavedListingsRepoModule module) {
    this.module = module;
  }

  @Override
  public RealmConfiguration get() {
    return provideRealmConfiguration(module);
  }

  public static SavedListingsRepoModule_ProvideRealmConfigurationFactory create(
      SavedListingsRepoModule module) {
    return new SavedListingsRepoModule_ProvideRealmConfigurationFactory(module);
  }

  /**
   * Shared by get() and by direct callers, so both paths apply the same null check.
   */
  public static RealmConfiguration provideRealmConfiguration(SavedListingsRepoModule instance) {
    return Preconditions.checkNotNull(
        instance.provideRealmConfiguration(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
