/*
 * Fills the header row above vehicle search results with three things: a locale-formatted listing
 * count with a plural label, the current sort name, and a horizontal breadcrumb strip. Taps on the
 * sort text or on any breadcrumb call back into the hosting VehicleSearchActivity. The cast means
 * this holder works only when its item view's context is that activity.
 */
package com.OBRERIO.traderonline.ui.search.adapter.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.base.AbstractViewHolder;
import com.OBRERIO.traderonline.ui.search.VehicleSearchActivity;
import com.OBRERIO.traderonline.ui.search.adapter.BreadcrumbAdapter;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.VehicleSearchHeaderViewModel;

import java.text.NumberFormat;

public class VehicleSearchHeaderViewHolder extends AbstractViewHolder<VehicleSearchHeaderViewModel> {

    public static final int LAYOUT = R.layout.header_vehicle_search;

    @BindView(R.id.numberOfResults) TextView numberOfResults;
    @BindView(R.id.currentSort) TextView currentSort;
    @BindView(R.id.breadcrumbRecyclerView) RecyclerView breadcrumbRecyclerView;

    public VehicleSearchHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(VehicleSearchHeaderViewModel item) {
        // The count is grouped with the default locale's number format. In a US English locale,
        // 12345 becomes "12,345", followed by a space and the vehicle_plural string.
        String result = NumberFormat.getInstance().format(item.getListingCount()) + " "
                + itemView.getContext().getString(R.string.vehicle_plural);
        numberOfResults.setText(result);
        currentSort.setText(item.getSortType());

        // A new layout manager and adapter are built on each bind, so a recycled holder shows only
        // the breadcrumbs of the item bound last.
        breadcrumbRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        BreadcrumbAdapter adapter = new BreadcrumbAdapter(item.getBreadcrumbList());
        breadcrumbRecyclerView.setAdapter(adapter);
        // The position and id are ignored, so any breadcrumb tap opens the refine search screen.
        adapter.setOnItemClickListener((view, position, id) -> openRefineSearch());
    }

    @OnClick(R.id.currentSort)
    public void onClickCurrentSort() {
        ((VehicleSearchActivity)itemView.getContext()).displaySortOptions();
    }

    private void openRefineSearch() {
        ((VehicleSearchActivity)itemView.getContext()).openRefineSearchActivity();
    }
}
