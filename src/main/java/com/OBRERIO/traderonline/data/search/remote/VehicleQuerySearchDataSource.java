/*
 * Both the service and the query are fixed when the object is built. Each getData() call reads the
 * query's getters afresh, so changes made to that same query object before the call are sent.
 */
package com.OBRERIO.traderonline.data.search.remote;

import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;
import com.OBRERIO.traderonline.ui.components.horizontal_vehicles_section.ListingSearchDataSource;
import com.OBRERIO.traderonline.ui.components.horizontal_vehicles_section.RemoteVehicleSearchResult;

import io.reactivex.Single;

/**
 * One page of listings for a query, whole: the listings with the filter counts and the paging
 * block. Unlike RemoteSearchDataSource, which streams the listings one by one.
 */
public class VehicleQuerySearchDataSource implements ListingSearchDataSource {

    private final NebulousApiService apiService;
    private final VehicleSearchQuery query;

    public VehicleQuerySearchDataSource(NebulousApiService apiService, VehicleSearchQuery query) {
        this.apiService = apiService;
        this.query = query;
    }

    @Override
    public Single<RemoteVehicleSearchResult> getData() {
        // The twelve values are passed by position, so their order must match the parameter order
        // of NebulousApiService.getSearchResults.
        return apiService.getSearchResults(
                query.getAdTypes(),
                query.getMakes(),
                query.getModels(),
                query.getTrims(),
                query.getCategories(),
                query.getClasses(),
                query.getMasterClasses(),
                query.getFeatures(),
                query.getOptions(),
                query.getUpfitMakeNames(),
                query.getUpfitCategoryNames(),
                query.getDriveTrainNames());
    }
}
