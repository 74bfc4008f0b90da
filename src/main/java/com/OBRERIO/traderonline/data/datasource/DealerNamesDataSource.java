/*
 * Exposes the API service's dealer-name list request as an RxJava Single, adding no caching,
 * mapping or error handling of its own.
 */
package com.OBRERIO.traderonline.data.datasource;

import com.OBRERIO.traderonline.data.model.DealerNamesListResult;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;

import io.reactivex.Single;

public class DealerNamesDataSource {

    private final NebulousApiService apiService;

    public DealerNamesDataSource(NebulousApiService apiService) {
        this.apiService = apiService;
    }

    public Single<DealerNamesListResult> getData() {
        return apiService.getDealerNames();
    }
}
