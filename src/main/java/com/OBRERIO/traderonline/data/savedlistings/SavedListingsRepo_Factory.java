/*
 * Creates SavedListingsRepo objects: get() asks the Provider for the current
 * SavedListingsDataSource and wraps it through newInstance, while create builds the factory itself
 * from that Provider.
 */
package com.OBRERIO.traderonline.data.savedlistings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SavedListingsRepo_Factory implements Factory<SavedListingsRepo> {
  private final Provider<SavedListingsDataSource> localDataSourceProvider;

  public SavedListingsRepo_Factory(Provider<SavedListingsDataSource> localDataSourceProvider) {
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public SavedListingsRepo get() {
    return newInstance(localDataSourceProvider.get());
  }

  public static SavedListingsRepo_Factory create(
      Provider<SavedListingsDataSource> localDataSourceProvider) {
    return new SavedListingsRepo_Factory(localDataSourceProvider);
  }

  /**
   * Usable without a Provider when the data source is already at hand.
   */
  public static SavedListingsRepo newInstance(SavedListingsDataSource localDataSource) {
    return new SavedListingsRepo(localDataSource);
  }
}
