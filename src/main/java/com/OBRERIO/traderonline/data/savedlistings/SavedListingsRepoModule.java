/*
 * Supplies the Realm setup for saved listings: one method builds a RealmConfiguration, and the
 * other feeds it into a LocalSavedListingsDataSource that is kept as a singleton.
 */
package com.OBRERIO.traderonline.data.savedlistings;

import com.OBRERIO.traderonline.data.savedlistings.local.LocalSavedListingsDataSource;
import com.OBRERIO.traderonline.util.Migration;

import dagger.Module;
import dagger.Provides;

import io.realm.RealmConfiguration;

import javax.inject.Singleton;

@Module
public class SavedListingsRepoModule {

  @Provides RealmConfiguration provideRealmConfiguration() {
      // Unscoped, so each request builds a new configuration; Realm files stored at a schema
      // version older than 7 are upgraded through Migration.
      return new RealmConfiguration.Builder()
              .schemaVersion(7)
              .migration(new Migration())
              .build();
  }

  @Provides
  @Singleton
  SavedListingsDataSource provideSavedListingsDataSource(RealmConfiguration realmConfiguration) {
    return new LocalSavedListingsDataSource(realmConfiguration);
  }

}
