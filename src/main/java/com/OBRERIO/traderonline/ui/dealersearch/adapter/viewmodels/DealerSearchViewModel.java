/*
 * Wraps a DealerSearchResultModel as a search-results list item, using double dispatch so the
 * supplied type and span-size factories pick a view type and a span based on this item's class.
 */
package com.OBRERIO.traderonline.ui.dealersearch.adapter.viewmodels;

import com.OBRERIO.traderonline.ui.search.adapter.SearchResultsViewType;
import com.OBRERIO.traderonline.ui.search.adapter.factory.SearchResultsSpanSizeFactory;
import com.OBRERIO.traderonline.ui.search.adapter.factory.SearchResultsTypeFactory;

public class DealerSearchViewModel implements SearchResultsViewType {

    private DealerSearchResultModel dealerSearchResultModel;

    public DealerSearchViewModel(DealerSearchResultModel dealerObject) {
        this.dealerSearchResultModel = dealerObject;
    }

    @Override
    public int type(SearchResultsTypeFactory typeFactory) {
        // Passing this lets the factory choose the view type from the item's concrete class.
        return typeFactory.type(this);
    }

    @Override
    public int spanSize(SearchResultsSpanSizeFactory sizeFactory) {
        return sizeFactory.size(this);
    }

    public DealerSearchResultModel getSearchResultModel() {
        return dealerSearchResultModel;
    }
}
