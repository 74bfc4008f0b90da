/*
 * Connects the activity's view fields and its link click handler to views found in a hierarchy,
 * which is what ButterKnife.bind does in onCreate. The constructor looks up each required view by
 * id and assigns it to the matching field. unbind nulls those fields and removes the listener
 * again, and may be called only once.
 */
package com.OBRERIO.traderonline.ui.shippingestimate;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;

public class ShippingCalculatorActivity_ViewBinding implements Unbinder {
  private ShippingCalculatorActivity target;

  private View ushipLinkView;

  public ShippingCalculatorActivity_ViewBinding(ShippingCalculatorActivity target) {
    // Uses the window's decor view as the root to search, so every bound id must be in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public ShippingCalculatorActivity_ViewBinding(final ShippingCalculatorActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.yearMakeModelView = Utils.findRequiredViewAsType(source, R.id.yearMakeModel, "field 'yearMakeModelView'", TextView.class);
    target.shipFromView = Utils.findRequiredViewAsType(source, R.id.shipFrom, "field 'shipFromView'", EditText.class);
    target.zipcode = Utils.findRequiredViewAsType(source, R.id.zipcode, "field 'zipcode'", EditText.class);
    target.shippingEstimateButton = Utils.findRequiredViewAsType(source, R.id.shippingEstimateButton, "field 'shippingEstimateButton'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ushipLink, "method 'onUshipButtonClicked'");
    ushipLinkView = view;
    // The debouncing listener collapses rapid repeated taps into one call to onUshipButtonClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUshipButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ShippingCalculatorActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.yearMakeModelView = null;
    target.shipFromView = null;
    target.zipcode = null;
    target.shippingEstimateButton = null;

    // Removing the listener means the view no longer holds a reference back to the activity.
    ushipLinkView.setOnClickListener(null);
    ushipLinkView = null;
  }
}
