/*
 * Wires the three buttons of the sign-up entry layout to SignupFragment's click handlers and
 * undoes that wiring on unbind. The constructor keeps each button so unbind can detach its
 * listener. unbind works once: it nulls target first and throws on a second call.
 */
package com.OBRERIO.traderonline.ui.profile.signup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;

public class SignupFragment_ViewBinding implements Unbinder {
  private SignupFragment target;

  private View signupWithEmailView;
  private View signinView;
  private View forgotPasswordView;

  public SignupFragment_ViewBinding(final SignupFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, and the quoted string names the handler
    // in that error. Clicks go through DebouncingOnClickListener, which drops further taps until
    // the main thread has moved past the first one.
    view = Utils.findRequiredView(source, R.id.action_signup_with_email, "method 'onSignupWithEmail'");
    signupWithEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignupWithEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_signin, "method 'onSigninCLicked'");
    signinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSigninCLicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_forgot_password, "method 'onForgotPasswordCLicked'");
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordCLicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    signupWithEmailView.setOnClickListener(null);
    signupWithEmailView = null;
    signinView.setOnClickListener(null);
    signinView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
  }
}
