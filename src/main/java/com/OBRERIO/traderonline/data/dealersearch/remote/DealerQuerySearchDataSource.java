/*
 * Binds one query to the API service at construction, so a different query needs a new instance;
 * getData sends that query's parameters and returns the service's Single unchanged.
 */
package com.OBRERIO.traderonline.data.dealersearch.remote;

import com.OBRERIO.traderonline.data.model.dealersearch.DealerSearchQuery;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;
import com.OBRERIO.traderonline.ui.dealersearch.RemoteDealerSearchResult;

import io.reactivex.Single;

/**
 * One page of dealers for a query, whole: the dealers with the paging block.
 */
public class DealerQuerySearchDataSource {

    private final NebulousApiService apiService;
    private final DealerSearchQuery query;

    public DealerQuerySearchDataSource(NebulousApiService apiService, DealerSearchQuery query) {
        this.apiService = apiService;
        this.query = query;
    }

    /**
     * The parameters are taken from the query when this is called, not when the source was built.
     */
    public Single<RemoteDealerSearchResult> getData() {
        return apiService.getDealerSearchResults(query.getParams());
    }
}
