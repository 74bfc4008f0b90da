/*
 * Connects the fragment's layout views to its fields and routes five clickable views to its
 * handler methods, then undoes all of it in unbind. Lookups go through ButterKnife's Utils, whose
 * description strings name the field or method in the error raised when a required view is
 * missing. Each clickable view is kept in a field so unbind can detach its listener.
 */
package com.OBRERIO.traderonline.ui.profile.mytrader;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;

public class MyListingsFragment_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind, which marks the bindings as already released.
     */
    private MyListingsFragment target;

    private View view7f0a0429;
    private View view7f0a00a4;
    private View view7f0a00a6;
    private View view7f0a010c;
    private View view7f0a0516;

    public MyListingsFragment_ViewBinding(final MyListingsFragment target, View source) {
        this.target = target;

        View view;
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.listingsView = Utils.findRequiredViewAsType(source, R.id.listings, "field 'listingsView'", ListView.class);
        target.clockIcon = Utils.findRequiredViewAsType(source, R.id.clockIcon, "field 'clockIcon'", TextView.class);
        target.loadingIcon = Utils.findRequiredViewAsType(source, R.id.loadingIcon, "field 'loadingIcon'", ProgressBar.class);
        // refreshIcon is both a field and a click target, so it is found once, cast for the field
        // and kept for unbind.
        view = Utils.findRequiredView(source, R.id.refreshIcon, "field 'refreshIcon' and method 'OnClickRefresh'");
        target.refreshIcon = Utils.castView(view, R.id.refreshIcon, "field 'refreshIcon'", TextView.class);
        view7f0a0429 = view;
        // DebouncingOnClickListener ignores further clicks until the main thread next runs its
        // queue, so a fast double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickRefresh();
            }
        });

        target.callCustomerServiceIcon = Utils.findRequiredViewAsType(source, R.id.callCustomerServiceIcon, "field 'callCustomerServiceIcon'", TextView.class);
        target.textCustomerServiceIcon = Utils.findRequiredViewAsType(source, R.id.textCustomerServiceIcon, "field 'textCustomerServiceIcon'", TextView.class);

        // The back arrow and backToProfile share one handler, OnClickBackArrow.
        view = Utils.findRequiredView(source, R.id.backArrow, "method 'OnClickBackArrow'");
        view7f0a00a4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickBackArrow();
            }
        });

        view = Utils.findRequiredView(source, R.id.backToProfile, "method 'OnClickBackArrow'");
        view7f0a00a6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickBackArrow();
            }
        });

        view = Utils.findRequiredView(source, R.id.callCustomerService, "method 'OnClickCallCustomerService'");
        view7f0a010c  = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickCallCustomerService();
            }
        });

        view = Utils.findRequiredView(source, R.id.textCustomerService, "method 'OnClickTextCustomerService'");
        view7f0a0516  = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickTextCustomerService();
            }
        });
    }

    @Override
    public void unbind() {
        MyListingsFragment target = this.target;
        // A second call throws rather than silently doing nothing, since target is null after the
        // first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.listingsView = null;
        target.clockIcon = null;
        target.loadingIcon = null;
        target.refreshIcon = null;
        target.callCustomerServiceIcon = null;
        target.textCustomerServiceIcon = null;

        // Removing each listener breaks the link from the view back to the fragment held by the
        // anonymous listener.
        view7f0a0429.setOnClickListener(null);
        view7f0a0429 = null;

        view7f0a00a4.setOnClickListener(null);
        view7f0a00a4 = null;
        view7f0a00a6.setOnClickListener(null);
        view7f0a00a6 = null;

        view7f0a010c.setOnClickListener(null);
        view7f0a010c = null;

        view7f0a0516.setOnClickListener(null);
        view7f0a0516 = null;
    }
}
