/*
 * Dagger members injector for ContactSeller. It holds a NebulousApiService provider; injectMembers
 * takes one instance from it and stores it in the package-visible nebulousService field through
 * the static injectNebulousService.
 */
package com.OBRERIO.traderonline.util;

import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactSeller_MembersInjector implements MembersInjector<ContactSeller> {
  private final Provider<NebulousApiService> nebulousServiceProvider;

  public ContactSeller_MembersInjector(Provider<NebulousApiService> nebulousServiceProvider) {
    this.nebulousServiceProvider = nebulousServiceProvider;
  }

  public static MembersInjector<ContactSeller> create(
      Provider<NebulousApiService> nebulousServiceProvider) {
    return new ContactSeller_MembersInjector(nebulousServiceProvider);
  }

  @Override
  public void injectMembers(ContactSeller instance) {
    injectNebulousService(instance, nebulousServiceProvider.get());
  }

  public static void injectNebulousService(ContactSeller instance,
      NebulousApiService nebulousService) {
    instance.nebulousService = nebulousService;
  }
}
