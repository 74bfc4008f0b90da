/*
 * Forwards each request for deleted-listing records, unchanged, to the one
 * DeletedListingDataSource it is given. It returns that source's Single, so callers subscribe to
 * it directly.
 */
package com.OBRERIO.traderonline.data.savedlistings;

import com.OBRERIO.traderonline.data.savedlistings.local.DeletedListingDataSource;
import com.OBRERIO.traderonline.data.savedlistings.local.DeletedListingModel;

import io.reactivex.Single;

import java.util.List;

import javax.inject.Inject;

public class DeletedListingsRepo {

    /**
     * This is the only backing store, and every method delegates here with no caching or extra
     * logic, so errors and threading come from the data source's Single.
     */
    private final DeletedListingDataSource local;

    @Inject
    public DeletedListingsRepo(DeletedListingDataSource localDataSource) {
        local = localDataSource;
    }

    public Single<List<DeletedListingModel>> getDeletedListings() {
        return local.getDeletedListings();
    }

    public Single<DeletedListingModel> saveListing(DeletedListingModel deletedListingModel) {
        return local.saveDeletedListing(deletedListingModel);
    }

    public Single<Boolean> deleteListing(DeletedListingModel deletedListingModel) {
        return local.deleteListing(deletedListingModel);
    }

    public Single<Boolean> isSaved(long adId) {
        return local.isSaved(adId);
    }
}
