/*
 * Exposes the API service's trim-list request for one model id as an RxJava Single, adding no
 * caching, mapping or null check here.
 */
package com.OBRERIO.traderonline.data.datasource;

import com.OBRERIO.traderonline.data.model.TrimListResult;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;

import io.reactivex.Single;

public class TrimDataSource {

    private final NebulousApiService apiService;

    public TrimDataSource(NebulousApiService apiService) {
        this.apiService = apiService;
    }

    public Single<TrimListResult> getData(String modelId) {
        return apiService.getTrims(modelId);
    }
}
