/*
 * Gives how many grid columns each kind of results row spans, through one size overload per row
 * class. A row's spanSize method passes itself to this factory, and the compiler picks the
 * overload for that row's class. So a new row class needs a new overload here, and every
 * implementation must supply it.
 */
package com.OBRERIO.traderonline.ui.search.adapter.factory;

import com.OBRERIO.traderonline.ui.dealersearch.adapter.viewmodels.DealerSearchViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.DFPViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.DealerDetailHeaderViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.DealerSearchHeaderViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.RegularSearchViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.SectionHeaderViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.VehicleSearchHeaderViewModel;

/**
 * How many grid columns each kind of row takes.
 */
public interface SearchResultsSpanSizeFactory {

    int size(SectionHeaderViewModel sectionHeaderViewModel);

    int size(RegularSearchViewModel searchViewItem);

    int size(DealerSearchViewModel dealerSearchViewItem);

    int size(DFPViewModel dfpViewItem);

    int size(VehicleSearchHeaderViewModel vehicleSearchHeaderViewModel);

    int size(DealerSearchHeaderViewModel dealerSearchHeaderViewModel);

    int size(DealerDetailHeaderViewModel dealerDetailHeaderViewModel);
}
