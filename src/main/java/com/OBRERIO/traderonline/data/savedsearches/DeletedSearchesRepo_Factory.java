/*
 * Dagger factory for DeletedSearchesRepo. get() asks the provider for a DeletedSearchDataSource on
 * every call and passes it to the constructor, so whether repos share one data source depends on
 * the provider's scope.
 */
package com.OBRERIO.traderonline.data.savedsearches;

import com.OBRERIO.traderonline.data.savedsearches.local.DeletedSearchDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeletedSearchesRepo_Factory implements Factory<DeletedSearchesRepo> {
  private final Provider<DeletedSearchDataSource> localDataSourceProvider;

  public DeletedSearchesRepo_Factory(Provider<DeletedSearchDataSource> localDataSourceProvider) {
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public DeletedSearchesRepo get() {
    return newInstance(localDataSourceProvider.get());
  }

  public static DeletedSearchesRepo_Factory create(
      Provider<DeletedSearchDataSource> localDataSourceProvider) {
    return new DeletedSearchesRepo_Factory(localDataSourceProvider);
  }

  /**
   * Builds a repo directly from an already resolved data source, without going through a provider.
   */
  public static DeletedSearchesRepo newInstance(DeletedSearchDataSource local) {
    return new DeletedSearchesRepo(local);
  }
}
