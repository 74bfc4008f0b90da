/*
 * Gives the number of grid columns each search result model spans. Section headers and the three
 * page headers take the full maxSpan, so each sits alone on its row. Vehicle results, dealer
 * results and ads take one column each. Example: with maxSpan 2, two results share a row, while a
 * section header fills a row by itself.
 */
package com.OBRERIO.traderonline.ui.search.adapter.factory;

import com.OBRERIO.traderonline.ui.dealersearch.adapter.viewmodels.DealerSearchViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.DFPViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.DealerDetailHeaderViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.DealerSearchHeaderViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.RegularSearchViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.SectionHeaderViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.VehicleSearchHeaderViewModel;

public class GridSearchResultsSpanSizeFactory implements SearchResultsSpanSizeFactory {

    /**
     * Set this to the grid's column count so that full-width items cover exactly one row.
     */
    private final int maxSpan;

    public GridSearchResultsSpanSizeFactory(int maxSpan) {
        this.maxSpan = maxSpan;
    }

    @Override
    public int size(SectionHeaderViewModel sectionHeaderViewModel) {
        return maxSpan;
    }

    @Override
    public int size(RegularSearchViewModel searchViewItem) {
        // Ads count as one cell like results, so they fall into the grid flow instead of breaking
        // the row.
        return 1;
    }

    @Override
    public int size(DealerSearchViewModel dealerSearchViewItem) {
        return 1;
    }

    @Override
    public int size(DFPViewModel dfpViewItem) { return 1; }

    @Override
    public int size(VehicleSearchHeaderViewModel vehicleSearchHeaderViewModel) {
        return maxSpan;
    }

    @Override
    public int size(DealerSearchHeaderViewModel dealerSearchHeaderViewModel) {
        return maxSpan;
    }

    @Override
    public int size(DealerDetailHeaderViewModel dealerDetailHeaderViewModel) {
        return maxSpan;
    }
}
