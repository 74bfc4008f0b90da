/*
 * Connects the activity's views and click handlers in the form ButterKnife.bind looks up for it.
 * The constructor finds the input field and list by id and assigns them to the activity's fields.
 * It then attaches click listeners to the cancel, filter and close views, each calling the
 * matching activity method. Every lookup is required, so a missing view makes binding fail, and
 * unbind clears the fields and listeners once.
 */
package com.OBRERIO.traderonline.ui.recentsearches;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;

public class RecentSearchActivity_ViewBinding implements Unbinder {
    private RecentSearchActivity target;

    /**
     * These clickable views are kept only so that unbind can detach their listeners.
     */
    private View view7f0a0110;
    private View view7f0a0243;
    private View view7f0a0146;

    public RecentSearchActivity_ViewBinding(RecentSearchActivity target) {
        // With only an activity given, views are searched from its window's decor view, the root
        // of its whole view hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    public RecentSearchActivity_ViewBinding(final RecentSearchActivity target, View source) {
        this.target = target;

        View view;
        target.keywordInput = Utils.findRequiredViewAsType(source, R.id.keywordInput, "field 'keywordInput'", AutoCompleteTextView.class);
        target.recentList = Utils.findRequiredViewAsType(source, R.id.recentList, "field 'recentList'", ListView.class);
        view = Utils.findRequiredView(source, R.id.cancelKeyword, "method 'onCancelClicked'");
        view7f0a0110 = view;
        // DebouncingOnClickListener ignores clicks that follow too closely, so a quick double tap
        // does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.goToFilter, "method 'onFilterClicked'");
        view7f0a0243 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFilterClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.closeActivity, "method 'onCloseClicked'");
        view7f0a0146 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClicked();
            }
        });
    }

    @Override
    public void unbind() {
        RecentSearchActivity target = this.target;
        // target is set to null on the first unbind, so a second call throws instead of clearing
        // the bindings again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.keywordInput = null;
        target.recentList = null;

        view7f0a0110.setOnClickListener(null);
        view7f0a0110 = null;
        view7f0a0243.setOnClickListener(null);
        view7f0a0243 = null;
        view7f0a0146.setOnClickListener(null);
        view7f0a0146 = null;
    }
}
