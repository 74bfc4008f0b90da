/*
 * Wires VehicleSearchHeaderViewHolder's annotated fields and its sort click handler to views found
 * under the given source view, and undoes that wiring in unbind. If a required view is missing or
 * has the wrong type, Utils throws during construction. Each binding may be unbound only once.
 */
package com.OBRERIO.traderonline.ui.search.adapter.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;

public class VehicleSearchHeaderViewHolder_ViewBinding implements Unbinder {
    private VehicleSearchHeaderViewHolder target;

    private View currentSortView;

    public VehicleSearchHeaderViewHolder_ViewBinding(final VehicleSearchHeaderViewHolder target, View source) {
        this.target = target;

        View view;
        target.numberOfResults = Utils.findRequiredViewAsType(source, R.id.numberOfResults, "field 'numberOfResults'", TextView.class);
        view = Utils.findRequiredView(source, R.id.currentSort, "field 'currentSort' and method 'onClickCurrentSort'");
        target.currentSort = Utils.castView(view, R.id.currentSort, "field 'currentSort'", TextView.class);
        currentSortView = view;
        // The debouncing listener forwards taps to onClickCurrentSort. The view is kept in
        // currentSortView so that unbind can detach the listener later.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCurrentSort();
            }
        });
        target.breadcrumbRecyclerView = Utils.findRequiredViewAsType(source, R.id.breadcrumbRecyclerView, "field 'breadcrumbRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        VehicleSearchHeaderViewHolder target = this.target;
        // A second unbind fails here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.numberOfResults = null;
        target.currentSort = null;
        target.breadcrumbRecyclerView = null;

        currentSortView.setOnClickListener(null);
        currentSortView = null;
    }
}
