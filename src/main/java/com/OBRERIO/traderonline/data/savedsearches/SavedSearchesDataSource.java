/*
 * Storage contract for saved searches, where each operation answers once through a Single. A
 * search can be found either by its title or by its MyTrader id.
 */
package com.OBRERIO.traderonline.data.savedsearches;

import com.OBRERIO.traderonline.data.savedsearches.local.LocalSavedSearchModel;

import io.reactivex.Single;

import java.util.List;

public interface SavedSearchesDataSource {

    Single<List<LocalSavedSearchModel>> getSavedSearches();

    Single<LocalSavedSearchModel> saveSearch(LocalSavedSearchModel search);

    Single<Boolean> deleteSearch(LocalSavedSearchModel search);

    /**
     * Tells whether a search is saved by its title, not by its id.
     */
    Single<Boolean> isSaved(String title);

    Single<LocalSavedSearchModel> getSearch(String myTraderId);
}
