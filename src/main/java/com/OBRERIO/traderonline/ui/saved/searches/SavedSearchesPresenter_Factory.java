/*
 * Supplies SavedSearchesPresenter instances for dependency injection. get pulls a fresh repository
 * from the provider and builds a new presenter on every call, while the static newInstance builds
 * one directly from a given repository.
 */
package com.OBRERIO.traderonline.ui.saved.searches;

import com.OBRERIO.traderonline.data.savedsearches.SavedSearchesRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SavedSearchesPresenter_Factory implements Factory<SavedSearchesPresenter> {
  private final Provider<SavedSearchesRepo> repoProvider;

  public SavedSearchesPresenter_Factory(Provider<SavedSearchesRepo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public SavedSearchesPresenter get() {
    return newInstance(repoProvider.get());
  }

  public static SavedSearchesPresenter_Factory create(Provider<SavedSearchesRepo> repoProvider) {
    return new SavedSearchesPresenter_Factory(repoProvider);
  }

  public static SavedSearchesPresenter newInstance(SavedSearchesRepo repo) {
    return new SavedSearchesPresenter(repo);
  }
}
