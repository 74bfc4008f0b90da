/*
 * Carries the header data shown above vehicle search results: count, sort label and breadcrumbs.
 * Each value is fixed in the constructor and read back through getters. type and spanSize pass
 * this as a VehicleSearchHeaderViewModel, so the factories pick their vehicle-header overloads.
 */
package com.OBRERIO.traderonline.ui.search.adapter.viewmodels;

import com.OBRERIO.traderonline.ui.search.adapter.SearchResultsViewType;
import com.OBRERIO.traderonline.ui.search.adapter.factory.SearchResultsSpanSizeFactory;
import com.OBRERIO.traderonline.ui.search.adapter.factory.SearchResultsTypeFactory;

import java.util.ArrayList;

/**
 * Header model for vehicle results: the listing count, the current sort label and the
 * breadcrumbs of the query.
 */
public class VehicleSearchHeaderViewModel implements SearchResultsViewType {

    /**
     * Stored as given, with no range check, so a zero or negative count is kept unchanged.
     */
    private final int listingCount;
    private final String sortType;
    /**
     * The caller's list instance is kept and returned by the getter, so edits made on either side
     * are shared.
     */
    private final ArrayList<String> breadcrumbList;

    public VehicleSearchHeaderViewModel(int listingCount, String sortType, ArrayList<String> breadcrumbList) {
        this.listingCount = listingCount;
        this.sortType = sortType;
        this.breadcrumbList = breadcrumbList;
    }

    public int getListingCount() {
        return listingCount;
    }

    public String getSortType() {
        return sortType;
    }

    public ArrayList<String> getBreadcrumbList() {
        return breadcrumbList;
    }

    @Override
    public int type(SearchResultsTypeFactory typeFactory) {
        return typeFactory.type(this);
    }

    @Override
    public int spanSize(SearchResultsSpanSizeFactory spanSizeFactory) {
        return spanSizeFactory.size(this);
    }
}
