/*
 * Connects SellActivity's navigation bar field and its get started click handler to views, and
 * removes them again in unbind. The one-argument constructor searches the activity window's decor
 * view. If a required view is missing, Utils throws during construction.
 */
package com.OBRERIO.traderonline.ui.sell;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class SellActivity_ViewBinding implements Unbinder {
    private SellActivity target;

    private View getStartedButtonView;

    public SellActivity_ViewBinding(SellActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SellActivity_ViewBinding(final SellActivity target, View source) {
        this.target = target;

        View view;
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigationView'", BottomNavigationView.class);
        view = Utils.findRequiredView(source, R.id.getStartedButton, "method 'onGetStarted'");
        getStartedButtonView = view;
        // Taps go through a debouncing listener to onGetStarted. The button view is kept only so
        // that unbind can clear the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGetStarted();
            }
        });
    }

    @Override
    public void unbind() {
        SellActivity target = this.target;
        // Calling unbind a second time throws here, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.navigationView = null;

        getStartedButtonView.setOnClickListener(null);
        getStartedButtonView = null;
    }
}
