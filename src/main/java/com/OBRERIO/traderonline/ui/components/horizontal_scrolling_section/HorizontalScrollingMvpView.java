package com.OBRERIO.traderonline.ui.components.horizontal_scrolling_section;

import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceView;

/**
 * A horizontally scrolling section whose items open a vehicle search.
 */
public interface HorizontalScrollingMvpView extends MvpLceView<Object> {

    void openSearch(VehicleSearchQuery searchQuery);
}
