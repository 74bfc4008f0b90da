/*
 * Maps search result models to card layouts and builds the matching holders for a single-column
 * list. Regular and dealer results both map to the vehicle card layout, section headers to the
 * platform's simple_list_item_1, and ads to DFPViewHolder.LAYOUT. createViewHolder switches on
 * those same ids to pick a holder class. The three header type() methods return 0, which
 * createViewHolder rejects. Under this factory, headers therefore appear only when the adapter
 * supplies a header layout id itself, as VehicleSearchAdapter does at position 0 for its two
 * header kinds.
 */
package com.OBRERIO.traderonline.ui.search.adapter.factory;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.base.AbstractViewHolder;
import com.OBRERIO.traderonline.ui.dealersearch.adapter.viewmodels.DealerSearchViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewholders.CardRegularSearchViewHolder;
import com.OBRERIO.traderonline.ui.search.adapter.viewholders.DFPViewHolder;
import com.OBRERIO.traderonline.ui.search.adapter.viewholders.DealerDetailHeaderViewHolder;
import com.OBRERIO.traderonline.ui.search.adapter.viewholders.DealerSearchHeaderViewHolder;
import com.OBRERIO.traderonline.ui.search.adapter.viewholders.SectionHeaderViewHolder;
import com.OBRERIO.traderonline.ui.search.adapter.viewholders.VehicleSearchHeaderViewHolder;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.DFPViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.DealerDetailHeaderViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.DealerSearchHeaderViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.RegularSearchViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.SectionHeaderViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.VehicleSearchHeaderViewModel;

import java.util.Locale;

public class CardSearchResultsTypeFactory extends AbstractSearchResultsTypeFactory {

    @Override
    public int type(RegularSearchViewModel searchViewItem) { return R.layout.search_results_vehicle_card_item; }

    /**
     * Dealer results share the vehicle card layout, so they are built as
     * CardRegularSearchViewHolder as well.
     */
    @Override
    public int type(DealerSearchViewModel dealerSearchViewItem) { return R.layout.search_results_vehicle_card_item; }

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
        return 0;
    }

    @Override
    public int type(DealerSearchHeaderViewModel dealerSearchHeaderViewModel) {
        return 0;
    }

    @Override
    public int type(VehicleSearchHeaderViewModel vehicleSearchHeaderViewModel){
        return 0;
    }

    /**
     * A view type is the layout id to inflate, except DFPViewHolder.LAYOUT, which builds the ad view. Any type
     * not listed here raises IllegalArgumentException. That includes 0, which the header type()
     * methods in this class return.
     */
    @Override
    public AbstractViewHolder createViewHolder(ViewGroup parent, int type) {
        AbstractViewHolder holder;
        switch (type) {
            case R.layout.search_results_vehicle_card_item:
                holder = new CardRegularSearchViewHolder(inflateFromParent(parent, type));
                break;
            case android.R.layout.simple_list_item_1:
                holder = new SectionHeaderViewHolder(inflateFromParent(parent, type));
                break;
            case DFPViewHolder.LAYOUT:
                // The type is passed along, but the ad view is built in code rather than inflated.
                holder = new DFPViewHolder(inflateDFPView(parent, type));
                break;
            // These header cases are reached only through ids the adapter returns directly,
            // because no type() method in this class produces them.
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
                // Every unmatched type ends up here, so the single check below reports all of them
                // with the type number and class name.
                holder = null;
                break;
        }
        if (holder == null) {
            // Locale.US keeps the number in the message formatted the same on every device locale.
            throw new IllegalArgumentException(String.format(Locale.US, "Viewtype %d not in %s viewholder creator", type, CardSearchResultsTypeFactory.class.getSimpleName()));
        }
        return holder;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        // Card rows stack one per line, so a plain vertical linear layout is enough.
        return new LinearLayoutManager(context);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManagerWithSpanCount(Context context, int spanSize) {
        // Returns null, so this factory has no span-count layout manager; only createLayoutManager
        // yields one.
        return null;
    }
}
