/*
 * Dagger members injector for NebulousSyncService. It holds a NebulousApiService provider and, on
 * each injectMembers call, takes one instance from it and writes it into the service's
 * package-visible field.
 */
package com.OBRERIO.traderonline.data.nebulous;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NebulousSyncService_MembersInjector implements MembersInjector<NebulousSyncService> {
  private final Provider<NebulousApiService> nebulousApiServiceProvider;

  public NebulousSyncService_MembersInjector(Provider<NebulousApiService> nebulousApiServiceProvider) {
    this.nebulousApiServiceProvider = nebulousApiServiceProvider;
  }

  public static MembersInjector<NebulousSyncService> create(
      Provider<NebulousApiService> nebulousApiServiceProvider) {
    return new NebulousSyncService_MembersInjector(nebulousApiServiceProvider);
  }

  @Override
  public void injectMembers(NebulousSyncService instance) {
    // get is called once per injection, so whether services share an instance depends on the
    // provider's scope.
    injectNebulousApiService(instance, nebulousApiServiceProvider.get());
  }

  public static void injectNebulousApiService(NebulousSyncService instance,
      NebulousApiService nebulousApiService) {
    instance.nebulousApiService = nebulousApiService;
  }
}
