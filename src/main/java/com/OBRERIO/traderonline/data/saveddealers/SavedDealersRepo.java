/*
 * Exposes saved-dealer operations through the SavedDealersDataSource contract by forwarding every
 * call unchanged to one injected data source. Callers depend on the repository while storage lives
 * elsewhere. It adds no caching, threading or error handling, so each Single comes straight from
 * the delegate.
 */
package com.OBRERIO.traderonline.data.saveddealers;

import com.OBRERIO.traderonline.data.model.DealerModel;

import io.reactivex.Single;

import java.util.List;

import javax.inject.Inject;

public class SavedDealersRepo implements SavedDealersDataSource {

    private final SavedDealersDataSource local;

    @Inject
    public SavedDealersRepo(SavedDealersDataSource localDataSource) {
        this.local = localDataSource;
    }

    @Override public Single<List<DealerModel>> getSavedDealers() {
        return local.getSavedDealers();
    }

    @Override public Single<DealerModel> saveDealer(DealerModel dealerModel) {
        return local.saveDealer(dealerModel);
    }

    @Override public Single<Boolean> deleteDealer(DealerModel dealerModel) {
        return local.deleteDealer(dealerModel);
    }

    @Override public Single<Boolean> isSaved(long dealerId) {
        return local.isSaved(dealerId);
    }
}
