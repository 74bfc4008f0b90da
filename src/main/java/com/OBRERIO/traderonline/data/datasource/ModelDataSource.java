/*
 * Exposes the API service's model-list request for one make id as an RxJava Single, with no
 * caching, mapping or null check of its own.
 */
package com.OBRERIO.traderonline.data.datasource;

import com.OBRERIO.traderonline.data.model.ModelListResult;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;

import io.reactivex.Single;

public class ModelDataSource {

    private final NebulousApiService apiService;

    public ModelDataSource(NebulousApiService apiService) {
        this.apiService = apiService;
    }

    public Single<ModelListResult> getData(String makeId) {
        return apiService.getModels(makeId);
    }
}
