/*
 * Builds the ordered breadcrumb labels for a vehicle search: type, optional category, make, model
 * and location, using the query's names or default resource strings when a name is absent.
 */
package com.OBRERIO.traderonline.data.model;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.OBRERIO.traderonline.util.ResUtil;

import java.util.ArrayList;

public class BreadcrumbList {

    /**
     * The query must be non-null; the list always has four labels, or five when the category
     * breadcrumb flag is on.
     */
    public ArrayList<String> build(VehicleSearchQuery currentSearchQuery) {

        ArrayList<String> breadcrumbList = new ArrayList<>();

        if (currentSearchQuery.getClassNames() != null) {
            // Strips every space followed by a parenthesised part, stopping at the first closing
            // bracket, so "Boats (Power), Cars (Used)" becomes "Boats, Cars"; a greedy match would
            // have left just "Boats".
            breadcrumbList.add(currentSearchQuery.getClassNames().replaceAll("\\s\\(.*?\\)", ""));
        } else {
            breadcrumbList.add(ResUtil.getInstance().getString(R.string.breadcrumb_type_default));
        }

        if (ResUtil.getInstance().getBoolean(R.bool.show_category_breadcrumb)) {
            if (currentSearchQuery.getCategoryNames() != null) {
                breadcrumbList.add(currentSearchQuery.getCategoryNames());
            } else {
                breadcrumbList.add(ResUtil.getInstance().getString(R.string.breadcrumb_category_default));
            }
        }

        if (currentSearchQuery.getMakeNames() != null) {
            breadcrumbList.add(currentSearchQuery.getMakeNames());
        } else {
            breadcrumbList.add(ResUtil.getInstance().getString(R.string.breadcrumb_make_default));
        }

        if (currentSearchQuery.getModelNames() != null) {
            breadcrumbList.add(currentSearchQuery.getModelNames());
        } else {
            breadcrumbList.add(ResUtil.getInstance().getString(R.string.breadcrumb_model_default));
        }

        // The location name wins over the state name; with neither, the nationwide default label
        // is used.
        if (currentSearchQuery.getLocationName() != null) {
            breadcrumbList.add(currentSearchQuery.getLocationName());
        } else if (currentSearchQuery.getStateName() != null) {
            breadcrumbList.add(currentSearchQuery.getStateName());
        } else {
            breadcrumbList.add(ResUtil.getInstance().getString(R.string.breadcrumb_nationwide_default));
        }

        return breadcrumbList;
    }
}
