package com.OBRERIO.traderonline.ui.components.horizontal_vehicles_section;

import com.OBRERIO.traderonline.data.model.FilterCount;
import com.OBRERIO.traderonline.data.model.Pagination;
import com.OBRERIO.traderonline.data.model.RemoteVehicleModel;
import com.OBRERIO.traderonline.data.model.VehicleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The searchresults answer: {result:[listing], filterCounts:{...}, pagination:{total, offset}}.
 */
public class RemoteVehicleSearchResult implements VehicleSearchResult {

    private List<RemoteVehicleModel> result;
    private FilterCount filterCounts;
    private Pagination pagination;

    /**
     * A new list each call; an answer without listings gives an empty one.
     */
    @Override
    public List<VehicleModel> getResult() {
        return result == null ? new ArrayList<>() : new ArrayList<>(result);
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
