/*
 * Supplies the application graph with a Context, the two network services and three Realm-backed
 * data sources. The Context is the Application itself. The service providers fetch from TraderApp
 * on each call, so any sharing depends on what those getters return. The data sources are built on
 * the RealmConfiguration the graph supplies, and only the saved-searches source is scoped.
 */
package com.OBRERIO.traderonline.di;

import android.app.Application;
import android.content.Context;

import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;
import com.OBRERIO.traderonline.data.nebulous.NebulousAuthService;
import com.OBRERIO.traderonline.data.savedlistings.local.DeletedListingDataSource;
import com.OBRERIO.traderonline.data.savedsearches.SavedSearchesDataSource;
import com.OBRERIO.traderonline.data.savedsearches.local.DeletedSearchDataSource;
import com.OBRERIO.traderonline.data.savedsearches.local.LocalSavedSearchesDataSource;

import dagger.Module;
import dagger.Provides;

import io.realm.RealmConfiguration;

import javax.inject.Singleton;

/**
 * Application-wide bindings. The services are the ones TraderApp builds and caches, so injected
 * and hand-fetched callers share them.
 */
@Module
public class AppModule {

    @Provides
    Context provideContext(Application application) {
        // Binding Context to the Application means an injected Context lives as long as the
        // process, never as long as one activity.
        return application;
    }

    @Provides
    NebulousApiService provideNebulousApiService(Application application) {
        // Unscoped, so every injection goes through TraderApp.get again rather than Dagger keeping
        // its own instance.
        return TraderApp.get(application).getNebulousApiService();
    }

    @Provides
    NebulousAuthService provideNebulousAuthService(Application application) {
        return TraderApp.get(application).getNebulousAuthService();
    }

    @Provides
    @Singleton
    SavedSearchesDataSource provideSavedSearchesDataSource(RealmConfiguration realmConfiguration) {
        return new LocalSavedSearchesDataSource(realmConfiguration);
    }

    /**
     * Unscoped, so each injection builds a new DeletedListingDataSource over the same
     * RealmConfiguration.
     */
    @Provides
    DeletedListingDataSource provideDeletedListingDataSource(RealmConfiguration realmConfiguration) {
        return new DeletedListingDataSource(realmConfiguration);
    }

    @Provides
    DeletedSearchDataSource provideDeletedSearchDataSource(RealmConfiguration realmConfiguration) {
        return new DeletedSearchDataSource(realmConfiguration);
    }
}
