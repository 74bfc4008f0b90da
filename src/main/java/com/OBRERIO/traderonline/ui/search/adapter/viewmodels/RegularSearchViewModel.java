/*
 * Wraps one SearchResultModel as a regular search result row. It reports its view type and span
 * size by handing itself to the given factory, which chooses the overload for this class, the same
 * way the other search result view models do.
 */
package com.OBRERIO.traderonline.ui.search.adapter.viewmodels;

import com.OBRERIO.traderonline.ui.search.adapter.SearchResultsViewType;
import com.OBRERIO.traderonline.ui.search.adapter.factory.SearchResultsSpanSizeFactory;
import com.OBRERIO.traderonline.ui.search.adapter.factory.SearchResultsTypeFactory;

public class RegularSearchViewModel implements SearchResultsViewType {

    private SearchResultModel searchResultModel;

    public RegularSearchViewModel(SearchResultModel vehicleObject) {
        this.searchResultModel = vehicleObject;
    }

    @Override
    public int type(SearchResultsTypeFactory typeFactory) {
        return typeFactory.type(this);
    }

    public SearchResultModel getSearchResultModel() {
        return searchResultModel;
    }


    @Override
    public int spanSize(SearchResultsSpanSizeFactory spanSizeFactory) {
        return spanSizeFactory.size(this);
    }
}
