/*
 * Meets the SavedSearchesDataSource contract by passing each call, with its argument unchanged, to
 * another SavedSearchesDataSource injected at construction. It adds no logic of its own, so every
 * result and error comes from that inner source.
 */
package com.OBRERIO.traderonline.data.savedsearches;

import com.OBRERIO.traderonline.data.savedsearches.local.LocalSavedSearchModel;

import io.reactivex.Single;

import java.util.List;

import javax.inject.Inject;

public class SavedSearchesRepo implements SavedSearchesDataSource {
    private final SavedSearchesDataSource local;

    @Inject
    public SavedSearchesRepo(SavedSearchesDataSource localDataSource){
        local = localDataSource;
    }


    @Override
    public Single<List<LocalSavedSearchModel>> getSavedSearches() {
        return local.getSavedSearches();
    }

    @Override
    public Single<LocalSavedSearchModel> saveSearch(LocalSavedSearchModel search) {
        return local.saveSearch(search);
    }

    @Override
    public Single<Boolean> deleteSearch(LocalSavedSearchModel search) {
        return local.deleteSearch(search);
    }

    @Override
    public Single<Boolean> isSaved(String title) {
        return local.isSaved(title);
    }

    /**
     * The string is forwarded as is. LocalSavedSearchesDataSource matches it against myTraderId,
     * while isSaved matches its argument against title.
     */
    @Override
    public Single<LocalSavedSearchModel> getSearch(String title) {
        return local.getSearch(title);
    }
}
