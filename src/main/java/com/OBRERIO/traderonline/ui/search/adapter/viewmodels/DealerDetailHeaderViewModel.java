/*
 * Holds the data for a dealer details header in search results: the dealer's remote model, its
 * listing count and the current sort label, all fixed at construction. The view type and the grid
 * span size are resolved by double dispatch. The model passes itself to the type factory and the
 * span size factory, and each picks the overload for this class.
 */
package com.OBRERIO.traderonline.ui.search.adapter.viewmodels;

import com.OBRERIO.traderonline.data.model.RemoteDealerModel;
import com.OBRERIO.traderonline.ui.search.adapter.SearchResultsViewType;
import com.OBRERIO.traderonline.ui.search.adapter.factory.SearchResultsSpanSizeFactory;
import com.OBRERIO.traderonline.ui.search.adapter.factory.SearchResultsTypeFactory;

public class DealerDetailHeaderViewModel implements SearchResultsViewType {

    private final RemoteDealerModel dealerInfo;
    private final int listingCount;
    private final String sortType;

    public DealerDetailHeaderViewModel(RemoteDealerModel info, int listingCount, String sortType) {
        this.dealerInfo = info;
        this.listingCount = listingCount;


        this.sortType = sortType;
    }

    public RemoteDealerModel getInfo() {
        return dealerInfo;
    }

    public int getListingCount() {
        return listingCount;
    }

    public String getSortType() {
        return sortType;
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
