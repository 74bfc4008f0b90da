/*
 * Passes the top-makes call of the API service straight through: the constructor stores the
 * service, and getData returns its Single unchanged on each call.
 */
package com.OBRERIO.traderonline.data.datasource;

import com.OBRERIO.traderonline.data.model.TopMakeListResult;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;

import io.reactivex.Single;

/**
 * Fetches the makes to browse by.
 */
public class TopMakeDataSource {

    private final NebulousApiService apiService;

    public TopMakeDataSource(NebulousApiService apiService) {
        this.apiService = apiService;
    }

    public Single<TopMakeListResult> getData() {
        return apiService.getTopMakes();
    }
}
