/*
 * Dagger module that wires saved-dealer storage. It builds a Realm configuration at schema version
 * 7 with Migration and hands that configuration to a LocalSavedDealersDataSource.
 */
package com.OBRERIO.traderonline.data.saveddealers;

import com.OBRERIO.traderonline.data.saveddealers.local.LocalSavedDealersDataSource;
import com.OBRERIO.traderonline.util.Migration;

import dagger.Module;
import dagger.Provides;

import io.realm.RealmConfiguration;

import javax.inject.Singleton;

@Module
public class SavedDealersRepoModule {

    @Provides
    RealmConfiguration provideRealmConfiguration() {
        return new RealmConfiguration.Builder()
                .schemaVersion(7)
                .migration(new Migration())
                .build();
    }

    /**
     * Singleton scope keeps one data source per component, while the configuration above is
     * rebuilt on each request for it.
     */
    @Singleton
    @Provides
    SavedDealersDataSource provideSavedDealersDataSource(RealmConfiguration realmConfiguration) {
        return new LocalSavedDealersDataSource(realmConfiguration);
    }
}
