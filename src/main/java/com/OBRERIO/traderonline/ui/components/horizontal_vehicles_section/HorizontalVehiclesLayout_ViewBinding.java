/*
 * A Butter Knife binding that fills the layout's recyclerView, title and moreText fields, which
 * must exist, and its switchListingsIcon field, which may be null. When the icon exists, its
 * clicks call switchListings through a debouncing listener. unbind nulls all four fields and
 * detaches that listener, and calling unbind a second time throws.
 */
package com.OBRERIO.traderonline.ui.components.horizontal_vehicles_section;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;

/**
 * Binds the row's list, title and "more" link. The switch-listings icon and its click are
 * optional; the layout null-checks the icon wherever it uses it.
 */
public class HorizontalVehiclesLayout_ViewBinding implements Unbinder {
    private HorizontalVehiclesLayout target;

    /**
     * Kept only so unbind can remove the click listener; it stays null when the layout has no
     * icon.
     */
    private View switchListingsIconView;

    public HorizontalVehiclesLayout_ViewBinding(HorizontalVehiclesLayout target) {
        this(target, target);
    }

    public HorizontalVehiclesLayout_ViewBinding(final HorizontalVehiclesLayout target, View source) {
        this.target = target;
        View view;
        // Each required lookup throws IllegalStateException if its id is missing or has the wrong
        // view type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.moreText = Utils.findRequiredViewAsType(source, R.id.moreText, "field 'moreText'", TextView.class);
        // Uses findViewById instead of a required lookup, so a layout without the icon still
        // binds; castView passes a null view through as null.
        view = source.findViewById(R.id.switchListingsIcon);
        target.switchListingsIcon = Utils.castView(view, R.id.switchListingsIcon, "field 'switchListingsIcon'", TextView.class);
        if (view != null) {
            switchListingsIconView = view;
            // DebouncingOnClickListener drops quick repeat taps, so one double tap does not run
            // switchListings twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.switchListings();
                }
            });
        }
    }

    @Override
    public void unbind() {
        HorizontalVehiclesLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.title = null;
        target.moreText = null;
        target.switchListingsIcon = null;

        // Null when the icon was absent, in which case there is no listener to remove.
        if (switchListingsIconView != null) {
            switchListingsIconView.setOnClickListener(null);
            switchListingsIconView = null;
        }
    }
}
