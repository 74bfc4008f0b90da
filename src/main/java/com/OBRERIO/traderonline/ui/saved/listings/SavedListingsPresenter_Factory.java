/*
 * Dagger factory that builds a SavedListingsPresenter from a provider of its repo. get asks the
 * provider for a repo on every call and returns a new presenter each time.
 */
package com.OBRERIO.traderonline.ui.saved.listings;

import com.OBRERIO.traderonline.data.savedlistings.SavedListingsRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "ExternalTypeUsage",
    "RedundantSuppression"
})
public final class SavedListingsPresenter_Factory implements Factory<SavedListingsPresenter> {
  private final Provider<SavedListingsRepo> repoProvider;

  public SavedListingsPresenter_Factory(Provider<SavedListingsRepo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public SavedListingsPresenter get() {
    return newInstance(repoProvider.get());
  }

  public static SavedListingsPresenter_Factory create(Provider<SavedListingsRepo> repoProvider) {
    return new SavedListingsPresenter_Factory(repoProvider);
  }

  // Static path for callers that already hold a repo; it only calls the constructor.
  public static SavedListingsPresenter newInstance(SavedListingsRepo repo) {
    return new SavedListingsPresenter(repo);
  }
}
