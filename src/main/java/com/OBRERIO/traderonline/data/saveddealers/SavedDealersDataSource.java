/*
 * Storage contract for the user's saved dealers, where each operation answers exactly once through
 * an RxJava Single.
 */
package com.OBRERIO.traderonline.data.saveddealers;

import com.OBRERIO.traderonline.data.model.DealerModel;

import io.reactivex.Single;

import java.util.List;

public interface SavedDealersDataSource {

    Single<List<DealerModel>> getSavedDealers();

    Single<DealerModel> saveDealer(DealerModel dealerModel);

    Single<Boolean> deleteDealer(DealerModel dealerModel);

    /**
     * Looks a dealer up by its id alone, so no full model is needed.
     */
    Single<Boolean> isSaved(long dealerId);
}
