/*
 * Dagger factory for SavedDealersRepo. get() resolves the data source provider and passes the
 * result to the constructor, while newInstance does the same with a data source supplied directly.
 */
package com.OBRERIO.traderonline.data.saveddealers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SavedDealersRepo_Factory implements Factory<SavedDealersRepo> {
  private final Provider<SavedDealersDataSource> localDataSourceProvider;

  public SavedDealersRepo_Factory(Provider<SavedDealersDataSource> localDataSourceProvider) {
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public SavedDealersRepo get() {
    // Every call builds a new repository, because no instance is cached here.
    return new SavedDealersRepo(localDataSourceProvider.get());
  }

  public static SavedDealersRepo_Factory create(
      Provider<SavedDealersDataSource> localDataSourceProvider) {
    return new SavedDealersRepo_Factory(localDataSourceProvider);
  }

  public static SavedDealersRepo newInstance(SavedDealersDataSource localDataSource) {
    return new SavedDealersRepo(localDataSource);
  }
}
