/*
 * Binds a SellFragment's get started button to its onGetStarted method through a debouncing click
 * listener, and clears that listener in unbind. No fields are bound, only the click handler. The
 * caller supplies the source view, and a missing button makes Utils throw.
 */
package com.OBRERIO.traderonline.ui.sell;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;

public class SellFragment_ViewBinding implements Unbinder {
    private SellFragment target;

    private View getStartedButtonView;

    public SellFragment_ViewBinding(final SellFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.getStartedButton, "method 'onGetStarted'");
        getStartedButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGetStarted();
            }
        });
    }

    @Override
    public void unbind() {
        SellFragment target = this.target;
        // unbind works only once, because target is set to null below. A repeated call throws
        // instead of touching the released view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        getStartedButtonView.setOnClickListener(null);
        getStartedButtonView = null;
    }
}
