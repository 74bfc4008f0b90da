/*
 * Keeps the API service handed in at construction and gives callers the ad-options call through
 * getData, returning the service's Single unchanged.
 */
package com.OBRERIO.traderonline.data.datasource;

import com.OBRERIO.traderonline.data.model.AdOptionListResult;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;

import io.reactivex.Single;

/**
 * Fetches the options a seller can tick on a listing.
 */
public class AdOptionDataSource {

    private final NebulousApiService apiService;

    public AdOptionDataSource(NebulousApiService apiService) {
        this.apiService = apiService;
    }

    /**
     * Nothing is cached here, so each call asks the service anew.
     */
    public Single<AdOptionListResult> getData() {
        return apiService.getAdOptions();
    }
}
