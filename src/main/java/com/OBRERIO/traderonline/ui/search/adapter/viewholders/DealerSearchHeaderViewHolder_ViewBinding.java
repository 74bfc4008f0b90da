/*
 * Connects DealerSearchHeaderViewHolder's layout views to its fields and click methods and later
 * disconnects them. The constructor finds each view by id and fails with the quoted description if
 * one is missing. Three views are assigned to holder fields and also get a
 * DebouncingOnClickListener, and fab_filter gets only a listener. unbind may run once; it clears
 * the holder's fields and removes each listener.
 */
package com.OBRERIO.traderonline.ui.search.adapter.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;

public class DealerSearchHeaderViewHolder_ViewBinding implements Unbinder
{
    /**
     * Non-null until unbind, which uses null to detect a repeated call.
     */
    private DealerSearchHeaderViewHolder target;

    private View currentSortClickView;
    private View refineMakeClickView;
    private View refineLocationClickView;
    private View filterButtonClickView;

    public DealerSearchHeaderViewHolder_ViewBinding(final DealerSearchHeaderViewHolder target, View source)
    {
        this.target = target;

        // numberOfResults has no click method, so it is found and type-checked in one step.
        target.numberOfResults = Utils.findRequiredViewAsType(source, R.id.numberOfResults, "field 'numberOfResults'", TextView.class);

        View view;

        // Views with both a field and a method are found once, cast for the field, and kept here
        // so unbind can remove their listener.
        view = Utils.findRequiredView(source, R.id.currentSort, "field 'currentSort' and method 'onClickCurrentSort'");

        target.currentSort = Utils.castView(view, R.id.currentSort, "field 'currentSort'", TextView.class);

        currentSortClickView = view;
        currentSortClickView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickCurrentSort();
            }
        });

        view = Utils.findRequiredView(source, R.id.refineMake, "field 'refineMake' and method 'onClickRefineMake'");

        target.refineMake = Utils.castView(view, R.id.refineMake, "field 'refineMake'", TextView.class);

        refineMakeClickView = view;
        refineMakeClickView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickRefineMake();
            }
        });

        view = Utils.findRequiredView(source, R.id.refineLocation, "field 'refineLocation' and method 'onClickRefineLocation'");

        target.refineLocation = Utils.castView(view, R.id.refineLocation, "field 'refineLocation'", TextView.class);

        refineLocationClickView = view;
        refineLocationClickView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickRefineLocation();
            }
        });

        // fab_filter has only a click method, so it is kept here just for unbind and never
        // assigned on the holder.
        view = Utils.findRequiredView(source, R.id.fab_filter, "method 'onClickFilterButton'");

        filterButtonClickView = view;
        filterButtonClickView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickFilterButton();
            }
        });
    }

    @Override
    public void unbind()
    {
        // Copied to a local before this.target is nulled; a second call throws
        // IllegalStateException.
        DealerSearchHeaderViewHolder target = this.target;

        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.numberOfResults = null;
        target.currentSort = null;
        target.refineMake = null;
        target.refineLocation = null;

        // Listeners are removed before the references are dropped, so the views stop calling into
        // the holder.
        currentSortClickView.setOnClickListener(null);
        currentSortClickView = null;

        refineMakeClickView.setOnClickListener(null);
        refineMakeClickView = null;

        refineLocationClickView.setOnClickListener(null);
        refineLocationClickView = null;

        filterButtonClickView.setOnClickListener(null);
        filterButtonClickView = null;
    }
}
