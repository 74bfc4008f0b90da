package com.OBRERIO.traderonline.ui.components.horizontal_vehicles_section;

import com.OBRERIO.traderonline.data.model.FilterCount;
import com.OBRERIO.traderonline.data.model.Pagination;
import com.OBRERIO.traderonline.data.model.VehicleModel;

import java.util.List;

/**
 * One page of a vehicle search: the listings, the paging block and the filter counts.
 */
public interface VehicleSearchResult {

    List<VehicleModel> getResult();

    Pagination getPagination();

    FilterCount getFilterCounts();
}
