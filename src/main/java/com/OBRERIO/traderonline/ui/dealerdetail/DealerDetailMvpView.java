/*
 * Contract for the dealer detail screen built on Mosby's LCE view, whose content is a list of
 * search result view types. Beyond load, content and error, it takes single items or listings, a
 * layout id, pagination, the search query, error messages by resource id and a saved state.
 */
package com.OBRERIO.traderonline.ui.dealerdetail;

import com.OBRERIO.traderonline.data.model.Pagination;
import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.OBRERIO.traderonline.ui.search.adapter.SearchResultsViewType;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.RegularSearchViewModel;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceView;

import java.util.List;

/**
 * Interface representing a View that will use to load data using Mosby library.
 */
public interface DealerDetailMvpView extends MvpLceView<List<SearchResultsViewType>> {
    void addItem(SearchResultsViewType item);

    void addListing(RegularSearchViewModel item);

    void setLayout(int layout);

    void setPagination(Pagination pagination);

    void setSearchQuery(VehicleSearchQuery searchQuery);

    void showErrorMessage(int res);

    void showDealerSaved();

    void showDealerSaved(boolean saved);
}
