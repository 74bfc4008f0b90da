/*
 * Builds DeletedListingsRepo instances for Dagger: get() pulls a DeletedListingDataSource from the
 * stored Provider on each call and passes it to newInstance. Whether repos share a data source
 * therefore depends on how that Provider is bound.
 */
package com.OBRERIO.traderonline.data.savedlistings;

import com.OBRERIO.traderonline.data.savedlistings.local.DeletedListingDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeletedListingsRepo_Factory implements Factory<DeletedListingsRepo> {
  private final Provider<DeletedListingDataSource> localDataSourceProvider;

  public DeletedListingsRepo_Factory(Provider<DeletedListingDataSource> localDataSourceProvider) {
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public DeletedListingsRepo get() {
    return newInstance(localDataSourceProvider.get());
  }

  public static DeletedListingsRepo_Factory create(
      Provider<DeletedListingDataSource> localDataSourceProvider) {
    return new DeletedListingsRepo_Factory(localDataSourceProvider);
  }

  /**
   * Static entry point that skips the Provider, so a repo can be built from a data source that is
   * already resolved.
   */
  public static DeletedListingsRepo newInstance(DeletedListingDataSource localDataSource) {
    return new DeletedListingsRepo(localDataSource);
  }
}
