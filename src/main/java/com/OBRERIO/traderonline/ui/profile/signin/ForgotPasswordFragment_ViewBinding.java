/*
 * Connects a ForgotPasswordFragment to its inflated layout. The constructor looks up the toolbar,
 * e-mail and support-phone text views and stores them in the fragment's fields, then wires three
 * clickable views to the fragment's handler methods. The clickable views are also kept in this
 * class so unbind can detach their listeners and drop every reference; after that, a second unbind
 * fails.
 */
package com.OBRERIO.traderonline.ui.profile.signin;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;

public class ForgotPasswordFragment_ViewBinding implements Unbinder {
  private ForgotPasswordFragment target;

  private View view7f0907cb;

  private View view7f090401;

  private View view7f090092;

  public ForgotPasswordFragment_ViewBinding(final ForgotPasswordFragment target, View source) {
    this.target = target;

    View view;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);

    target.emailAddress = Utils.findRequiredViewAsType(source, R.id.email_address, "field " +
        "'emailAddress'", TextView.class);

    // The support phone view is both a field and a click target, so it is fetched once as a plain
    // View, cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.support_phone, "field 'supportPhoneNumber' and " +
        "method 'onClickCallSupportButton'");

    target.supportPhoneNumber = Utils.castView(view, R.id.support_phone, "field " +
        "'supportPhoneNumber'", TextView.class);

    view7f0907cb = view;

    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // dispatched, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onClickCallSupportButton();
      }
    });

    view = Utils.findRequiredView(source, R.id.submitButton, "method " +
        "'onForgotPasswordClicked'");

    view7f090401 = view;

    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onForgotPasswordClicked();
      }
    });

    view = Utils.findRequiredView(source, R.id.email_support, "method " +
        "'onClickEmailSupportButton'");

    view7f090092 = view;

    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onClickEmailSupportButton();
      }
    });
  }

  @Override
  public void unbind() {
    ForgotPasswordFragment target = this.target;
    // Only one unbind is allowed: target is nulled right after this check, so a second call throws
    // here.
    if(target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.toolbar = null;
    target.emailAddress = null;
    target.supportPhoneNumber = null;
    this.view7f0907cb.setOnClickListener(null);
    this.view7f0907cb = null;
    this.view7f090401.setOnClickListener(null);
    this.view7f090401 = null;
    this.view7f090092.setOnClickListener(null);
    this.view7f090092 = null;
  }
}
