package com.OBRERIO.traderonline.ui.search;

import com.OBRERIO.traderonline.data.model.FilterCount;
import com.OBRERIO.traderonline.data.model.Pagination;
import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.OBRERIO.traderonline.ui.search.adapter.SearchResultsViewType;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.RegularSearchViewModel;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceView;

import java.util.List;

/**
 * The vehicle search results screen as the presenter sees it: the counts of a query first, then
 * its listings one at a time.
 */
public interface VehicleSearchMvpView extends MvpLceView<List<SearchResultsViewType>> {

    void setSearchQuery(VehicleSearchQuery searchQuery);

    /**
     * Builds the results list for the given total.
     */
    void setSearchLayout(int recordCount);

    void setFilterCounts(FilterCount filterCounts);

    void setPagination(Pagination pagination);

    void addItem(SearchResultsViewType item);

    void addListing(RegularSearchViewModel listing);

    void showZeroResultsPopup();

    void openRefineSearchActivity();
}
