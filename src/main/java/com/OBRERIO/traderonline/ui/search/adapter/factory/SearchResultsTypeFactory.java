/*
 * Maps each row class to a view type number and each number back to a holder. A row's type method
 * passes itself to the overload for its own class, and the adapter hands the number it gets to
 * createViewHolder to build a matching holder. The two layout manager methods build the manager
 * for the results style this implementation stands for.
 */
package com.OBRERIO.traderonline.ui.search.adapter.factory;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.OBRERIO.traderonline.ui.base.AbstractViewHolder;
import com.OBRERIO.traderonline.ui.dealersearch.adapter.viewmodels.DealerSearchViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.DFPViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.DealerDetailHeaderViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.DealerSearchHeaderViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.RegularSearchViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.SectionHeaderViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.VehicleSearchHeaderViewModel;

/**
 * Names the view type of each kind of row, builds the holder for a view type, and builds the
 * layout manager of one results style (list, card or grid).
 */
public interface SearchResultsTypeFactory {

    int type(RegularSearchViewModel searchViewItem);

    int type(DealerSearchViewModel dealerSearchViewItem);

    int type(SectionHeaderViewModel sectionHeaderViewModel);

    int type(DFPViewModel dfpMiddleViewItem);

    int type(DealerDetailHeaderViewModel dealerDetailHeaderViewModel);

    int type(DealerSearchHeaderViewModel dealerSearchHeaderViewModel);

    int type(VehicleSearchHeaderViewModel vehicleSearchHeaderViewModel);

    /**
     * type should be a value that one of this factory's type overloads returns, so that the holder
     * built matches the row.
     */
    AbstractViewHolder createViewHolder(ViewGroup parent, int type);

    RecyclerView.LayoutManager createLayoutManager(Context context);

    /**
     * Here the caller supplies spanCount; createLayoutManager leaves the column count to the
     * implementation.
     */
    RecyclerView.LayoutManager createLayoutManagerWithSpanCount(Context context, int spanCount);
}
