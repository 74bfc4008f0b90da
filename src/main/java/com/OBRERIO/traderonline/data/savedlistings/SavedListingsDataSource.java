/*
 * Storage contract for the user's saved listings, where each operation answers once through a
 * Single. Besides removing a single listing, it can also clear all of them at once.
 */
package com.OBRERIO.traderonline.data.savedlistings;

import com.OBRERIO.traderonline.data.savedlistings.local.LocalSavedListingModel;

import io.reactivex.Single;

import java.util.List;

public interface SavedListingsDataSource {

    Single<List<LocalSavedListingModel>> getSavedListings();

    Single<LocalSavedListingModel> saveListing(LocalSavedListingModel localSavedListingModel);

    Single<Boolean> deleteListing(LocalSavedListingModel localSavedListingModel);

    /**
     * Checks by the vehicle's id alone, with no full model.
     */
    Single<Boolean> isSaved(long vehicleId);

    Single<Boolean> deleteAllListings();
}
