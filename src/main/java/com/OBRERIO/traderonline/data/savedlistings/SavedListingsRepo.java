/*
 * Wraps another SavedListingsDataSource and implements the same interface, so it can stand
 * wherever the data source is expected. Every call, including deleteAllListings, passes straight
 * through to the wrapped instance.
 */
package com.OBRERIO.traderonline.data.savedlistings;

import com.OBRERIO.traderonline.data.savedlistings.local.LocalSavedListingModel;

import io.reactivex.Single;

import java.util.List;

import javax.inject.Inject;

public class SavedListingsRepo implements SavedListingsDataSource {

    /**
     * Receives whatever SavedListingsDataSource the injector binds; SavedListingsRepoModule binds
     * it to a singleton LocalSavedListingsDataSource.
     */
    private final SavedListingsDataSource local;

    @Inject
    public SavedListingsRepo(SavedListingsDataSource localDataSource) {
        local = localDataSource;
    }

    @Override
    public Single<List<LocalSavedListingModel>> getSavedListings() {
        return local.getSavedListings();
    }

    @Override
    public Single<LocalSavedListingModel> saveListing(LocalSavedListingModel localSavedListingModel) {
        return local.saveListing(localSavedListingModel);
    }

    @Override
    public Single<Boolean> deleteListing(LocalSavedListingModel localSavedListingModel) {
        return local.deleteListing(localSavedListingModel);
    }

    @Override
    public Single<Boolean> isSaved(long vehicleId) {
        return local.isSaved(vehicleId);
    }

    @Override
    public Single<Boolean> deleteAllListings() {
        return local.deleteAllListings();
    }
}
