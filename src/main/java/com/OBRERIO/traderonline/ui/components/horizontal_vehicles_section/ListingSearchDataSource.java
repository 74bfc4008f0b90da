package com.OBRERIO.traderonline.ui.components.horizontal_vehicles_section;

import io.reactivex.Single;

/**
 * Source of one list of vehicles for a horizontal section, with its pagination and filter counts.
 */
public interface ListingSearchDataSource {

    Single<? extends VehicleSearchResult> getData();
}
