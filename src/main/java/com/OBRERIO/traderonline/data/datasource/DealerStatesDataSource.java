/*
 * Passes the dealers-by-state call of the API service straight through; getData returns the
 * service's Single with no mapping, caching or threading added.
 */
package com.OBRERIO.traderonline.data.datasource;

import com.OBRERIO.traderonline.data.model.DealerStateListResult;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;

import io.reactivex.Single;

/**
 * Fetches the states that have dealers, with their dealer counts.
 */
public class DealerStatesDataSource {

    private final NebulousApiService apiService;

    public DealerStatesDataSource(NebulousApiService apiService) {
        this.apiService = apiService;
    }

    public Single<DealerStateListResult> getData() {
        return apiService.getDealersByState();
    }
}
