/*
 * Forwards each deleted-search call unchanged to the injected DeletedSearchDataSource. It adds no
 * caching or mapping, so every returned Single is the data source's own.
 */
package com.OBRERIO.traderonline.data.savedsearches;

import com.OBRERIO.traderonline.data.savedsearches.local.DeletedSearchDataSource;
import com.OBRERIO.traderonline.data.savedsearches.local.DeletedSearchModel;

import io.reactivex.Single;

import java.util.List;

import javax.inject.Inject;

public class DeletedSearchesRepo {
    private final DeletedSearchDataSource local;

    @Inject
    public DeletedSearchesRepo(DeletedSearchDataSource localDataSource){
        local = localDataSource;
    }

    public Single<List<DeletedSearchModel>> getDeletedSearches() {
        return local.getDeletedSearches();
    }

    /**
     * Stores a deleted-search record. The data source upserts on its myTraderId key, so saving the
     * same id again leaves a single record.
     */
    public Single<DeletedSearchModel> saveListing(DeletedSearchModel deletedSearchModel) {
        return local.saveDeletedSearch(deletedSearchModel);
    }

    public Single<Boolean> deleteSearch(String mytraderID) {
        return local.deleteSearch(mytraderID);
    }

    public Single<Boolean> isSaved(String myTraderId) {
        return local.isSaved(myTraderId);
    }

}
