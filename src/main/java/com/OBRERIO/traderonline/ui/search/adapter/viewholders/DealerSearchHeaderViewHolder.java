/*
 * Fills the dealer search results header with the result count, the sort label and the make and
 * location refine labels, and forwards taps on these and on the filter button to the hosting
 * DealerSearchActivity.
 */
package com.OBRERIO.traderonline.ui.search.adapter.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.base.AbstractViewHolder;
import com.OBRERIO.traderonline.ui.dealersearch.DealerSearchActivity;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.DealerSearchHeaderViewModel;

import java.text.NumberFormat;

public class DealerSearchHeaderViewHolder extends AbstractViewHolder<DealerSearchHeaderViewModel> {

    public static final int LAYOUT = R.layout.header_dealer_search;

    @BindView(R.id.numberOfResults)
    TextView numberOfResults;

    @BindView(R.id.currentSort)
    TextView currentSort;

    @BindView(R.id.refineMake)
    TextView refineMake;

    @BindView(R.id.refineLocation)
    TextView refineLocation;

    public DealerSearchHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(DealerSearchHeaderViewModel item) {

        // Even zero is shown, as "0 Results"; 2500 becomes "2,500 Results" in a US locale. The
        // suffix is a fixed English literal, not a string resource.
        numberOfResults.setText(String.format("%s Results", NumberFormat.getInstance().format(item.getListingCount())));

        currentSort.setText(item.getSortType());

        // Both labels are read from the refine settings by these two fixed keys.
        refineMake.setText(item.getRefineSettings().get("refineMake"));
        refineLocation.setText(item.getRefineSettings().get("refineLocation"));
    }

    /**
     * Each handler casts the context to DealerSearchActivity, so any other host throws
     * ClassCastException on tap.
     */
    @OnClick(R.id.currentSort)
    public void onClickCurrentSort() {
        ((DealerSearchActivity) itemView.getContext()).displaySortOptions();
    }

    @OnClick(R.id.refineMake)
    public void onClickRefineMake(){
       ((DealerSearchActivity) itemView.getContext()).openRefineMakeSection();
    }

    @OnClick(R.id.refineLocation)
    public void onClickRefineLocation(){
        ((DealerSearchActivity) itemView.getContext()).openRefineLocationSection();
    }

    @OnClick(R.id.fab_filter)
    public void onClickFilterButton() {
        ((DealerSearchActivity)itemView.getContext()).openRefineSearch();
    }
}
