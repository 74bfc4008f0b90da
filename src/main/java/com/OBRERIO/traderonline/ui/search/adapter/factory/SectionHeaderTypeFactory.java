/*
 * Creates the view holders for a single-column search list and supplies a LinearLayoutManager for
 * it. The view type passed to createViewHolder is a layout resource id, and that id picks the
 * holder class. Each type overload here returns 0.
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
import com.OBRERIO.traderonline.ui.search.adapter.viewholders.ListRegularSearchViewHolder;
import com.OBRERIO.traderonline.ui.search.adapter.viewholders.SectionHeaderViewHolder;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.DFPViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.DealerDetailHeaderViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.DealerSearchHeaderViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.RegularSearchViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.SectionHeaderViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.VehicleSearchHeaderViewModel;

import java.util.Locale;

public class SectionHeaderTypeFactory extends AbstractSearchResultsTypeFactory {

    @Override
    public AbstractViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Stays null when no case matches, which sends control to the exception below.
        AbstractViewHolder viewHolder = null;
        switch (viewType) {
            case R.layout.search_results_vehicle_list_item:
                viewHolder = new ListRegularSearchViewHolder(inflateFromParent(parent, viewType));
                break;
            case android.R.layout.simple_list_item_1:
                viewHolder = new SectionHeaderViewHolder(inflateFromParent(parent, viewType));
                break;
            case R.layout.dealer_search_results_list_item:
                viewHolder = new ListDealerSearchViewHolder(inflateFromParent(parent, viewType));
                break;
        }

        if (viewHolder != null) {
            return viewHolder;
        } else {
            // Any view type outside the three layouts ends here with an IllegalArgumentException
            // that reports the numeric type, formatted in the US locale.
            throw new IllegalArgumentException(String.format(Locale.US,
                    "Viewtype %d not in %s viewholder creator",
                    viewType,
                    ListSearchResultsTypeFactory.class.getSimpleName()));
        }
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManagerWithSpanCount(Context context, int spanCount) {
        return null;
    }

    @Override
    public int type(DealerSearchViewModel dealerSearchViewItem) {
        return 0;
    }

    @Override
    public int type(DFPViewModel dfpMiddleViewItem) {
        return 0;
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
    public int type(RegularSearchViewModel searchViewItem) {
        return 0;
    }

    @Override
    public int type(SectionHeaderViewModel sectionHeaderViewModel) {
        return 0;
    }

    @Override
    public int type(VehicleSearchHeaderViewModel vehicleSearchHeaderViewModel) {
        return 0;
    }
}
