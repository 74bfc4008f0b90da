/*
 * Dagger factory for SavedSearchesRepo. get() pulls a SavedSearchesDataSource from the provider on
 * each call and wraps it in a new repo.
 */
package com.OBRERIO.traderonline.data.savedsearches;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SavedSearchesRepo_Factory implements Factory<SavedSearchesRepo> {
  private final Provider<SavedSearchesDataSource> localDataSourceProvider;

  public SavedSearchesRepo_Factory(Provider<SavedSearchesDataSource> localDataSourceProvider) {
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public SavedSearchesRepo get() {
    return newInstance(localDataSourceProvider.get());
  }

  public static SavedSearchesRepo_Factory create(
      Provider<SavedSearchesDataSource> localDataSourceProvider) {
    return new SavedSearchesRepo_Factory(localDataSourceProvider);
  }

  /**
   * Lets callers build a repo from a data source they already hold.
   */
  public static SavedSearchesRepo newInstance(SavedSearchesDataSource local) {
    return new SavedSearchesRepo(local);
  }
}
