/*
 * Connects the activity's annotated view fields and back-button handlers to the inflated layout,
 * and disconnects them on unbind. The constructor looks up every required view by id and fails
 * with the quoted field or method name if one is missing or of the wrong type. Both back controls
 * get debouncing click listeners that call the same activity method. unbind can run once; it
 * clears the view fields and listeners so the activity no longer holds them.
 */
package com.OBRERIO.traderonline.ui.emailleads;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class EmailLeadsActivity_ViewBinding implements Unbinder {
    private EmailLeadsActivity target;
    private View backArrow;
    private View backToListings;

    public EmailLeadsActivity_ViewBinding(EmailLeadsActivity target) {
        // Uses the window's decor view as the root, so all ids are searched in the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public EmailLeadsActivity_ViewBinding(final EmailLeadsActivity target, View source) {
        this.target = target;

        View view;
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigationView'", BottomNavigationView.class);
        target.emailLeadsView = Utils.findRequiredViewAsType(source, R.id.emailLeads, "field 'emailLeadsView'", ListView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
        target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
        target.adTitle = Utils.findRequiredViewAsType(source, R.id.adTitle, "field 'adTitle'", TextView.class);

        // The "method" text is only used in the error message when the id is missing.
        view = Utils.findRequiredView(source, R.id.backArrow, "method 'OnClickBackArrow'");
        backArrow = view;
        // DebouncingOnClickListener ignores clicks that come in rapid succession, so a double tap
        // launches MainActivity only once.
        backArrow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickBackArrow();
            }
        });
        view = Utils.findRequiredView(source, R.id.backToListings, "method 'OnClickBackArrow'");
        backToListings = view;
        backToListings.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickBackArrow();
            }
        });
    }

    @Override
    public void unbind() {
        EmailLeadsActivity target = this.target;
        // A second unbind call fails here, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.navigationView = null;
        target.emailLeadsView = null;
        target.swipeRefreshLayout = null;
        target.loadingView = null;
        target.thumbnail = null;
        target.adTitle = null;

        // Listeners are removed as well, since they capture the activity.
        backArrow.setOnClickListener(null);
        backArrow = null;
        backToListings.setOnClickListener(null);
        backToListings = null;

    }
}
