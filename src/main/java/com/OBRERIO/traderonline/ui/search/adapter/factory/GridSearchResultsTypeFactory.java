/*
 * Maps search result models to grid item layouts and builds the matching holders for a
 * GridLayoutManager. Each model kind, including the three headers, gets its own layout id from
 * type(), and createViewHolder switches on those ids. The grid regular and dealer holders also
 * receive the parent view. The column count comes from the search_results_grid_columns integer
 * resource unless the caller passes a span count.
 */
package com.OBRERIO.traderonline.ui.search.adapter.factory;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.base.AbstractViewHolder;
import com.OBRERIO.traderonline.ui.dealersearch.adapter.viewholders.GridDealerSearchViewHolder;
import com.OBRERIO.traderonline.ui.dealersearch.adapter.viewmodels.DealerSearchViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewholders.DFPViewHolder;
import com.OBRERIO.traderonline.ui.search.adapter.viewholders.DealerDetailHeaderViewHolder;
import com.OBRERIO.traderonline.ui.search.adapter.viewholders.DealerSearchHeaderViewHolder;
import com.OBRERIO.traderonline.ui.search.adapter.viewholders.GridRegularSearchViewHolder;
import com.OBRERIO.traderonline.ui.search.adapter.viewholders.SectionHeaderViewHolder;
import com.OBRERIO.traderonline.ui.search.adapter.viewholders.VehicleSearchHeaderViewHolder;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.DFPViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.DealerDetailHeaderViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.DealerSearchHeaderViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.RegularSearchViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.SectionHeaderViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.VehicleSearchHeaderViewModel;

public class GridSearchResultsTypeFactory extends AbstractSearchResultsTypeFactory {
    private Context context;

    @Override
    public AbstractViewHolder createViewHolder(ViewGroup parent, int type) {
        AbstractViewHolder holder;
        switch (type) {
            case R.layout.search_results_vehicle_grid_item:
                // Grid holders get the parent as well as the inflated item view.
                holder = new GridRegularSearchViewHolder(parent, inflateFromParent(parent, type));
                break;
            case android.R.layout.simple_list_item_1:
                holder = new SectionHeaderViewHolder(inflateFromParent(parent, type));
                break;
            case DFPViewHolder.LAYOUT:
                // The type is passed along, but the ad view is built in code, not from a layout.
                holder = new DFPViewHolder(inflateDFPView(parent, type));
                break;
            case R.layout.dealer_search_results_grid_item:
                holder = new GridDealerSearchViewHolder(parent, inflateFromParent(parent, type));
                break;
            case R.layout.header_dealer_detail:
                holder = new DealerDetailHeaderViewHolder(inflateFromParent(parent, type));
                break;
            case R.layout.header_dealer_search:
                holder = new DealerSearchHeaderViewHolder(inflateFromParent(parent, type));
                break;
            case R.layout.header_vehicle_search:
                holder = new VehicleSearchHeaderViewHolder(inflateFromParent(parent, type));
                break;
            default:
                // Unlike the card and list factories, an unknown type returns null here instead of
                // throwing.
                holder = null;
                break;
        }
        return holder;
    }

    @Override
    public int type(RegularSearchViewModel searchViewItem) {
        // Vehicle and dealer results use separate grid layouts, so each id selects a different
        // holder in createViewHolder.
        return R.layout.search_results_vehicle_grid_item;
    }

    @Override
    public int type(DealerSearchViewModel dealerSearchViewItem) {
        return R.layout.dealer_search_results_grid_item;
    }

    @Override
    public int type(SectionHeaderViewModel sectionHeaderViewModel) {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public int type(DFPViewModel dfpMiddleViewItem) {
        return DFPViewHolder.LAYOUT;
    }

    @Override
    public int type(DealerDetailHeaderViewModel dealerDetailHeaderViewModel) {
        // These header ids are the same ones VehicleSearchAdapter returns at position 0, so both
        // paths reach the same holder.
        return R.layout.header_dealer_detail;
    }

    @Override
    public int type(DealerSearchHeaderViewModel dealerSearchHeaderViewModel) {
        return R.layout.header_dealer_search;
    }

    @Override
    public int type(VehicleSearchHeaderViewModel vehicleSearchHeaderViewModel){
        return R.layout.header_vehicle_search;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        // Example: if the resource resolves to 3, the grid gets three columns. Android resource
        // qualifiers let this value differ by configuration.
        int columns = context.getResources().getInteger(R.integer.search_results_grid_columns);
        return new GridLayoutManager(context, columns);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManagerWithSpanCount(Context context, int spanCount) {
        // Used when the caller works out the column count itself. GridLayoutManager needs
        // spanCount to be at least 1.
        return new GridLayoutManager(context, spanCount);
    }
}
