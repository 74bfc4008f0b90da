/*
 * Gets listing packages through the API service, always passing the fixed default ad type from
 * VehicleSearchQuery, so this source cannot ask for another ad type's packages.
 */
package com.OBRERIO.traderonline.data.datasource;

import com.OBRERIO.traderonline.data.model.AdPackageListResult;
import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;

import io.reactivex.Single;

/**
 * Fetches the listing packages on sale for this app's ad type.
 */
public class AdPackagesDataSource {

    private final NebulousApiService apiService;

    public AdPackagesDataSource(NebulousApiService apiService) {
        this.apiService = apiService;
    }

    /**
     * Nothing is cached here, so each call asks the service anew.
     */
    public Single<AdPackageListResult> getData() {
        return apiService.getAdPackages(VehicleSearchQuery.DEFAULT_AD_TYPE);
    }
}
