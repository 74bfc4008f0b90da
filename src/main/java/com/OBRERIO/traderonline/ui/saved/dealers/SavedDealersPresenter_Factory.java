/*
 * Dagger factory for SavedDealersPresenter. get() builds a new presenter on every call, taking a
 * repo from the provider each time. create() wraps a provider in a factory, and newInstance()
 * builds a presenter directly from a given repo.
 */
package com.OBRERIO.traderonline.ui.saved.dealers;

import com.OBRERIO.traderonline.data.saveddealers.SavedDealersRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SavedDealersPresenter_Factory implements Factory<SavedDealersPresenter> {
  private final Provider<SavedDealersRepo> repoProvider;

  public SavedDealersPresenter_Factory(Provider<SavedDealersRepo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public SavedDealersPresenter get() {
    return new SavedDealersPresenter(repoProvider.get());
  }

  public static SavedDealersPresenter_Factory create(Provider<SavedDealersRepo> repoProvider) {
    return new SavedDealersPresenter_Factory(repoProvider);
  }

  public static SavedDealersPresenter newInstance(SavedDealersRepo repo) {
    return new SavedDealersPresenter(repo);
  }
}
