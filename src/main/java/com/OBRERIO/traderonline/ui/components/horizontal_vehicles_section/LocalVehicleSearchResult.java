/*
 * Holds a vehicle list, its pagination and its filter counts and returns them through the
 * VehicleSearchResult getters. These are the same getResult and getPagination calls that
 * HorizontalVehiclesPresenter reads from a search result.
 */
package com.OBRERIO.traderonline.ui.components.horizontal_vehicles_section;

import com.OBRERIO.traderonline.data.model.FilterCount;
import com.OBRERIO.traderonline.data.model.Pagination;
import com.OBRERIO.traderonline.data.model.VehicleModel;

import java.util.List;

public class LocalVehicleSearchResult implements VehicleSearchResult {
    private final List<VehicleModel> vehicleModels;
    private final Pagination pagination;
    private final FilterCount filterCounts;

    /**
     * Keeps the given references as passed, without copying or null checks.
     */
    public LocalVehicleSearchResult(List<VehicleModel> vehicleModels, Pagination pagination, FilterCount filterCounts) {
        this.vehicleModels = vehicleModels;
        this.pagination = pagination;
        this.filterCounts = filterCounts;
    }

    @Override
    public List<VehicleModel> getResult() {
        return vehicleModels;
    }

    @Override
    public Pagination getPagination() {
        return pagination;
    }

    @Override
    public FilterCount getFilterCounts() {
        return filterCounts;
    }
}
