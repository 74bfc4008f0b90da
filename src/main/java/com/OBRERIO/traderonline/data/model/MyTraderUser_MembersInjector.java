/*
 * Dagger member injector that fills MyTraderUser.authPreference. injectMembers asks the provider
 * for a value on each call and passes it to the static injectAuthPreference, which assigns the
 * field.
 */
package com.OBRERIO.traderonline.data.model;

import com.OBRERIO.traderonline.data.nebulous.AccessTokenPref;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyTraderUser_MembersInjector implements MembersInjector<MyTraderUser> {
  private final Provider<AccessTokenPref> authPreferenceProvider;

  public MyTraderUser_MembersInjector(Provider<AccessTokenPref> authPreferenceProvider) {
    this.authPreferenceProvider = authPreferenceProvider;
  }

  public static MembersInjector<MyTraderUser> create(Provider<AccessTokenPref> authPreferenceProvider) {
    return new MyTraderUser_MembersInjector(authPreferenceProvider);
  }

  @Override
  public void injectMembers(MyTraderUser instance) {
    injectAuthPreference(instance, authPreferenceProvider.get());
  }

  /**
   * Assigns the field directly, so authPreference must stay visible to code in this package.
   */
  public static void injectAuthPreference(MyTraderUser instance, AccessTokenPref authPreference) {
    instance.authPreference = authPreference;
  }
}
