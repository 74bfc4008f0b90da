/*
 * Callbacks that the refine-search option views use to reach their host: one opens a selector
 * panel for an option, and the other runs the finished query.
 */
package com.OBRERIO.traderonline.ui.refinesearch;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.OBRERIO.traderonline.data.model.RefineListOptionModel;
import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;

public interface RefineSearchMethods {
    void runSearch(VehicleSearchQuery vehicleSearchQuery);
    void openSelectorPanel(View optionView, RefineListOptionModel options, TextView tvSelectedValue, ImageView ivDownArrow, ProgressBar pbRefineLoading);
}
