/*
 * Connects the fragment's annotated view fields and its sign-in click handler to views in the
 * inflated layout, and unbind clears those connections again.
 */
package com.OBRERIO.traderonline.ui.profile.signin.email;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;
import com.google.android.material.textfield.TextInputLayout;

public class EmailSigninFragment_ViewBinding implements Unbinder {
  private EmailSigninFragment target;

  private View view7f0a0058;

  @UiThread
  public EmailSigninFragment_ViewBinding(final EmailSigninFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and names the field in
    // the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.emailLayout, "field 'emailLayout'", TextInputLayout.class);
    target.emailView = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailView'", EditText.class);
    target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.passwordLayout, "field 'passwordLayout'", TextInputLayout.class);
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.action_signin_with_email, "method 'onSigninClicked'");
    // Kept so that unbind can remove the click listener.
    view7f0a0058 = view;
    // The debouncing listener ignores repeat clicks fired in quick succession, so one press starts
    // one sign-in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSigninClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailSigninFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.emailLayout = null;
    target.emailView = null;
    target.passwordLayout = null;
    target.passwordView = null;

    view7f0a0058.setOnClickListener(null);
    view7f0a0058 = null;
  }
}
