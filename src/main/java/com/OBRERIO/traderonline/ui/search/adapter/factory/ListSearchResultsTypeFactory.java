/*
 * Maps search result models to single-column list layouts and builds the matching holders under a
 * LinearLayoutManager. Each model kind's type() returns its own id: vehicle and dealer results
 * have separate list layouts, section headers use the platform's simple_list_item_1, ads use
 * DFPViewHolder.LAYOUT, and the three headers have their own layouts. createViewHolder switches on
 * the same ids, so a type() value and its case must be changed together. An id it does not know
 * throws.
 */
package com.OBRERIO.traderonline.ui.search.adapter.factory;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.base.AbstractViewHolder;
import com.OBRERIO.traderonline.ui.dealersearch.adapter.viewholders.ListDealerSearchViewHolder;
import com.OBRERIO.traderonline.ui.dealersearch.adapter.viewmodels.DealerSearchViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewholders.DFPViewHolder;
import com.OBRERIO.traderonline.ui.search.adapter.viewholders.DealerDetailHeaderViewHolder;
import com.OBRERIO.traderonline.ui.search.adapter.viewholders.DealerSearchHeaderViewHolder;
import com.OBRERIO.traderonline.ui.search.adapter.viewholders.ListRegularSearchViewHolder;
import com.OBRERIO.traderonline.ui.search.adapter.viewholders.SectionHeaderViewHolder;
import com.OBRERIO.traderonline.ui.search.adapter.viewholders.VehicleSearchHeaderViewHolder;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.DFPViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.DealerDetailHeaderViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.DealerSearchHeaderViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.RegularSearchViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.SectionHeaderViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.VehicleSearchHeaderViewModel;

import java.util.Locale;

public class ListSearchResultsTypeFactory extends AbstractSearchResultsTypeFactory {

    @Override
    public int type(RegularSearchViewModel searchViewItem) {
        return R.layout.search_results_vehicle_list_item;
    }

    @Override
    public int type(DealerSearchViewModel dealerSearchViewItem) {
        // Dealer results get their own list layout, so they are built as
        // ListDealerSearchViewHolder and not as a vehicle row.
        return R.layout.dealer_search_results_list_item;
    }

    @Override
    public int type(SectionHeaderViewModel sectionHeaderViewModel) {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public int type(DFPViewModel dfpMiddleViewItem) {
        // DFPViewHolder.LAYOUT serves only as the ad's type key; createViewHolder builds the ad
        // view in code for it.
        return DFPViewHolder.LAYOUT;
    }

    @Override
    public int type(DealerDetailHeaderViewModel dealerDetailHeaderViewModel) {
        // These header ids match what VehicleSearchAdapter returns at position 0, so the adapter's
        // override and this factory agree.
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

    /**
     * The type is the layout id to inflate, except DFPViewHolder.LAYOUT, which builds the ad view. Any other
     * value raises IllegalArgumentException.
     */
    @Override
    public AbstractViewHolder createViewHolder(ViewGroup parent, int type) {
        AbstractViewHolder holder;
        switch (type) {
            case R.layout.search_results_vehicle_list_item:
                // The list holder takes only the inflated view, while the grid holder also needs
                // the parent.
                holder = new ListRegularSearchViewHolder(inflateFromParent(parent, type));
                break;
            case android.R.layout.simple_list_item_1:
                holder = new SectionHeaderViewHolder(inflateFromParent(parent, type));
                break;
            case DFPViewHolder.LAYOUT:
                // inflateDFPView builds the ad view in code rather than inflating a layout.
                holder = new DFPViewHolder(inflateDFPView(parent, type));
                break;
            case R.layout.dealer_search_results_list_item:
                holder = new ListDealerSearchViewHolder(inflateFromParent(parent, type));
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
                // Every unmatched id ends up here. Example: 0, the value the card factory returns
                // for headers, would be rejected below.
                holder = null;
                break;
        }
        if (holder == null) {
            // Locale.US keeps the number in the message formatted the same on every device locale.
            throw new IllegalArgumentException(String.format(Locale.US, "Viewtype %d not in %s viewholder creator", type, ListSearchResultsTypeFactory.class.getSimpleName()));
        }
        return holder;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        // List rows stack vertically, so no column count is needed.
        return new LinearLayoutManager(context);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManagerWithSpanCount(Context context, int spanSize) {
        // Returns null, so this factory has no span-count layout manager; only createLayoutManager
        // yields one.
        return null;
    }
}
