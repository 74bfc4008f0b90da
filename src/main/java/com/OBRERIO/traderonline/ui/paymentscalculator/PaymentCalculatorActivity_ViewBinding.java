/*
 * Connects the thirteen view fields of PaymentCalculatorActivity to the views of its layout, and
 * later empties them again. The one-argument constructor searches the activity's window decor
 * view, so the content view must already be set or every lookup fails. The two-argument form can
 * search any root view. unbind nulls the same fields and records that it has run, so each binding
 * object is used for one bind and one unbind.
 */
package com.OBRERIO.traderonline.ui.paymentscalculator;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;

/**
 * Butter Knife binding for PaymentCalculatorActivity. Every view is required, so binding throws
 * naming the field when an id is missing from the layout. There are no click bindings.
 */
public class PaymentCalculatorActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is set to null by unbind, and that null is how a repeated unbind
   * is detected.
   */
  private PaymentCalculatorActivity target;

  @UiThread
  public PaymentCalculatorActivity_ViewBinding(PaymentCalculatorActivity target) {
    // The decor view is the root of the whole window, so ids placed anywhere in the activity's
    // layout, the toolbar included, are found from here.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentCalculatorActivity_ViewBinding(PaymentCalculatorActivity target, View source) {
    this.target = target;

    // Each lookup also casts to the given class, so a view whose id matches but whose type differs
    // fails at bind time, naming the field, rather than later at first use.
    target.termsGroup = Utils.findRequiredViewAsType(source, R.id.terms, "field 'termsGroup'", RadioGroup.class);
    target.interestRateEditText = Utils.findRequiredViewAsType(source, R.id.interestRateView, "field 'interestRateEditText'", EditText.class);
    target.salesTaxEditText = Utils.findRequiredViewAsType(source, R.id.salesTaxView, "field 'salesTaxEditText'", EditText.class);
    target.estimatedPaymentView = Utils.findRequiredViewAsType(source, R.id.estimatedPaymentView, "field 'estimatedPaymentView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.priceView, "field 'priceView'", TextView.class);
    target.downPayPercent = Utils.findRequiredViewAsType(source, R.id.downPayPercent, "field 'downPayPercent'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.taxPercentSign = Utils.findRequiredViewAsType(source, R.id.tax_percent_sign, "field 'taxPercentSign'", TextView.class);
    target.interestPercentSign = Utils.findRequiredViewAsType(source, R.id.interest_percent_sign, "field 'interestPercentSign'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.downPaySeekbar = Utils.findRequiredViewAsType(source, R.id.downPaySeekbar, "field 'downPaySeekbar'", SeekBar.class);
    target.downPaymentAmount = Utils.findRequiredViewAsType(source, R.id.downPaymentAmount, "field 'downPaymentAmount'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentCalculatorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the state check above sees null on any later call.
    this.target = null;

    // Dropping these references means any use of the views after unbind fails with a
    // NullPointerException instead of touching a stale layout.
    target.termsGroup = null;
    target.interestRateEditText = null;
    target.salesTaxEditText = null;
    target.estimatedPaymentView = null;
    target.priceView = null;
    target.downPayPercent = null;
    target.imageView = null;
    target.title = null;
    target.taxPercentSign = null;
    target.interestPercentSign = null;
    target.toolbar = null;
    target.downPaySeekbar = null;
    target.downPaymentAmount = null;
  }
}
