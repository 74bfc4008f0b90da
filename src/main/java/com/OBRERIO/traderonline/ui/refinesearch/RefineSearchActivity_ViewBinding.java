/*
 * Connects RefineSearchActivity's annotated fields and click handlers to views by id, in the form
 * of ButterKnife's generated bindings. The constructor throws if a required view is missing or has
 * the wrong type. Clicks go through DebouncingOnClickListener, which drops rapid repeat taps.
 * unbind clears the fields and listeners and may run only once.
 */
package com.OBRERIO.traderonline.ui.refinesearch;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public class RefineSearchActivity_ViewBinding implements Unbinder {
  private RefineSearchActivity target;

  private View clearSearchView;

  private View closeActivityView;

  public RefineSearchActivity_ViewBinding(RefineSearchActivity target) {
    // Searches from the window's decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RefineSearchActivity_ViewBinding(final RefineSearchActivity target, View source) {
    this.target = target;

    target.shimmerLayout = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'shimmerLayout'", ShimmerFrameLayout.class);
    target.refineSearchOptions = Utils.findRequiredViewAsType(source, R.id.refineSearchOptions, "field 'refineSearchOptions'", RelativeLayout.class);
    // clearSearch is both a field and a click target, so it is found once and then cast.
    View view = Utils.findRequiredView(source, R.id.clearSearch, "field 'clearSearch' and method 'onClearClicked'");
    target.clearSearch = Utils.castView(view, R.id.clearSearch, "field 'clearSearch'", TextView.class);
    clearSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClicked();
      }
    });
    // closeActivity has a click handler but no field.
    view = Utils.findRequiredView(source, R.id.closeActivity, "method 'onCloseClicked'");
    closeActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RefineSearchActivity target = this.target;
    // A second call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shimmerLayout = null;
    target.refineSearchOptions = null;
    target.clearSearch = null;

    clearSearchView.setOnClickListener(null);
    clearSearchView = null;
    closeActivityView.setOnClickListener(null);
    closeActivityView = null;
  }
}
