package com.OBRERIO.traderonline.ui.dealersearch;

import com.OBRERIO.traderonline.ui.search.adapter.SearchResultsViewType;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceView;

import java.util.List;

/**
 * View of the dealer search results. Dealers arrive one at a time through addItem.
 */
public interface DealerSearchMvpView extends MvpLceView<List<SearchResultsViewType>> {

    /**
     * Called once the total is known and positive; the view builds its list and loads the first
     * page.
     */
    void setLayout(int totalResults);

    void addItem(SearchResultsViewType item);

    /**
     * Called instead of setLayout when the search finds no dealer.
     */
    void displayBadSearchAlert();
}
