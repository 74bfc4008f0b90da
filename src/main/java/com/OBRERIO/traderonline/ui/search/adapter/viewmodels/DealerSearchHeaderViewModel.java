/*
 * Carries the data for the header row above dealer search results and lets the results factories
 * map it to a view type and span. The values are set once in the constructor and only read back
 * through getters. The refine map is stored as the same instance that was passed in, so later
 * edits by the caller show up in this header.
 */
package com.OBRERIO.traderonline.ui.search.adapter.viewmodels;

import com.OBRERIO.traderonline.ui.search.adapter.SearchResultsViewType;
import com.OBRERIO.traderonline.ui.search.adapter.factory.SearchResultsSpanSizeFactory;
import com.OBRERIO.traderonline.ui.search.adapter.factory.SearchResultsTypeFactory;

import java.util.HashMap;

/**
 * Header model for dealer results: the dealer count, the current sort label and the make and
 * location filter labels, keyed "refineMake" and "refineLocation".
 */
public class DealerSearchHeaderViewModel implements SearchResultsViewType {

    private final int listingCount;
    private final String sortType;
    private final HashMap<String, String> refineSettings;

    public DealerSearchHeaderViewModel(int listingCount, String sortType, HashMap<String, String> refineSettings) {
        this.listingCount = listingCount;
        this.sortType = sortType;
        this.refineSettings = refineSettings;
    }

    public int getListingCount() {
        return listingCount;
    }

    public String getSortType() {
        return sortType;
    }

    /**
     * Returns the stored map itself, so a caller that edits it also changes what this header
     * holds.
     */
    public HashMap<String, String> getRefineSettings() {
        return refineSettings;
    }

    @Override
    public int type(SearchResultsTypeFactory typeFactory) {
        // Both type and spanSize pass this as a DealerSearchHeaderViewModel, which selects the
        // factories' dealer-header overloads.
        return typeFactory.type(this);
    }

    @Override
    public int spanSize(SearchResultsSpanSizeFactory spanSizeFactory) {
        return spanSizeFactory.size(this);
    }
}
