/*
 * Wraps one DFPModel as an entry in the search results list. Its type and spanSize hand this
 * object back to the given factory, so the factory's DFPViewModel overload decides the row's view
 * type and column span.
 */
package com.OBRERIO.traderonline.ui.search.adapter.viewmodels;

import com.OBRERIO.traderonline.data.model.search.DFPModel;
import com.OBRERIO.traderonline.ui.search.adapter.SearchResultsViewType;
import com.OBRERIO.traderonline.ui.search.adapter.factory.SearchResultsSpanSizeFactory;
import com.OBRERIO.traderonline.ui.search.adapter.factory.SearchResultsTypeFactory;

/**
 * An ad row among the search results.
 */
public class DFPViewModel implements SearchResultsViewType {

    private final DFPModel model;

    public DFPViewModel(DFPModel model) {
        this.model = model;
    }

    public DFPModel getModel() {
        return model;
    }

    @Override
    public int type(SearchResultsTypeFactory typeFactory) {
        // Overload resolution uses the static type of this, so the factory method taking a
        // DFPViewModel is the one called.
        return typeFactory.type(this);
    }

    @Override
    public int spanSize(SearchResultsSpanSizeFactory spanSizeFactory) {
        return spanSizeFactory.size(this);
    }
}
