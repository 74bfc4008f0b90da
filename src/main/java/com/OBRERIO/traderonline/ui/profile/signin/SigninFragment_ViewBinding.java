/*
 * Binds a SigninFragment to its layout. The constructor resolves nine views into the fragment's
 * fields, among them the e-mail and password inputs, the sign-in button and the loading spinner.
 * It then attaches debouncing click listeners to ten views, each forwarding to one of the
 * fragment's @OnClick methods. Every listener view is kept in a field here so unbind can detach
 * it. A missing ID makes Utils throw IllegalStateException, naming the field or method from the
 * description string, so the layout must contain every one.
 */
package com.OBRERIO.traderonline.ui.profile.signin;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;
import com.google.android.material.textfield.TextInputLayout;

public class SigninFragment_ViewBinding implements Unbinder {
  private SigninFragment target;

  private View view7f0904d5;

  private View view7f0904d0;

  private View view7f090365;

  private View view7f09009c;

  private View view7f090602;

  private View view7f0900df;

  private View view7f09036d;

  private View view7f0905fd;

  private View view7f090360;

  private View view7f0900a0;

  public SigninFragment_ViewBinding(final SigninFragment target, View source) {
    this.target = target;

    View view;

    // profileSettingsPanel is a plain View in the fragment, so this lookup needs no cast, unlike
    // the typed lookups below.
    target.profileSettingsPanel = Utils.findRequiredView(source, R.id.profile_settings, "field " +
        "'profileSettingsPanel'");
    target.aboutAppName = Utils.findRequiredViewAsType(source, R.id.about_appname, "field " +
        "'aboutAppName'", TextView.class);

    target.aboutVersion = Utils.findRequiredViewAsType(source, R.id.about_version, "field " +
        "'aboutVersion'", TextView.class);

    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.emailLayout, "field " +
        "'emailLayout'", TextInputLayout.class);

    target.emailView = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailView'",
        EditText.class);

    target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.passwordLayout, "field " +
        "'passwordLayout'", TextInputLayout.class);

    target.passwordView = Utils.findRequiredViewAsType(source, R.id.password, "field " +
        "'passwordView'", EditText.class);

    // The sign-in button is looked up once and serves both as signInButton, which the fragment
    // hides and shows around a request, and as the click target for onSigninClicked.
    view = Utils.findRequiredView(source, R.id.action_signin_with_email, "field 'signInButton' " +
        "and method 'onSigninClicked'");

    target.signInButton = Utils.castView(view, R.id.action_signin_with_email, "field " +
        "'signInButton'", Button.class);

    view7f0904d5 = view;

    // A second tap that arrives during dispatch is dropped here, and onSigninClicked then hides
    // the button before the request starts, so repeated taps do not start repeated requests.
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onSigninClicked();
      }
    });

    target.loadingIcon = Utils.findRequiredViewAsType(source, R.id.loadingIcon, "field " +
        "'loadingIcon'", ProgressBar.class);

    // The views from here on are click targets only; they are not stored on the fragment, only in
    // the fields of this class so unbind can reach them.
    view = Utils.findRequiredView(source, R.id.signUpLink, "method 'onSignup'");

    view7f0904d0 = view;

    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onSignup();
      }
    });

    view = Utils.findRequiredView(source, R.id.dealerAppLink, "method 'onDealerAppLink'");

    view7f090365 = view;

    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onDealerAppLink();
      }
    });

    view = Utils.findRequiredView(source, R.id.feedback, "method 'onClickFeedback'");

    view7f09009c = view;

    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onClickFeedback();
      }
    });

    view = Utils.findRequiredView(source, R.id.about, "method 'onClickSettings'");

    view7f090602 = view;

    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onClickSettings();
      }
    });

    view = Utils.findRequiredView(source, R.id.closeSettings, "method 'onClickCloseSettings'");

    view7f0900df = view;

    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onClickCloseSettings();
      }
    });

    view = Utils.findRequiredView(source, R.id.visit_mobile_site, "method " +
        "'onClickMobileWebsite'");

    view7f09036d = view;

    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onClickMobileWebsite();
      }
    });

    view = Utils.findRequiredView(source, R.id.terms_of_use, "method 'onClickTermsOfUse'");

    view7f0905fd = view;

    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onClickTermsOfUse();
      }
    });

    view = Utils.findRequiredView(source, R.id.privacy_policy, "method 'onClickPrivacyPolicy'");

    view7f090360 = view;

    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onClickPrivacyPolicy();
      }
    });

    view = Utils.findRequiredView(source, R.id.action_forgot_password, "method " +
        "'onForgotPasswordCLicked'");

    view7f0900a0 = view;

    // This listener calls onForgotPasswordCLicked as spelled, so renaming that method in the
    // fragment must be matched here.
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onForgotPasswordCLicked();
      }
    });
  }

  @Override
  public void unbind() {
    SigninFragment target = this.target;
    // target is nulled right after this check, so a second unbind throws.
    if(target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Nulling the fragment's view fields lets the destroyed view hierarchy be released while the
    // fragment instance itself lives on, for example on the back stack.
    target.profileSettingsPanel = null;
    target.aboutAppName = null;
    target.aboutVersion = null;
    target.emailLayout = null;
    target.emailView = null;
    target.passwordLayout = null;
    target.passwordView = null;
    target.signInButton = null;
    target.loadingIcon = null;
    // Each listener is removed before its reference is dropped, because the anonymous listeners
    // capture the fragment and would otherwise keep it reachable from the views.
    this.view7f0904d5.setOnClickListener(null);
    this.view7f0904d5 = null;
    this.view7f0904d0.setOnClickListener(null);
    this.view7f0904d0 = null;
    this.view7f090365.setOnClickListener(null);
    this.view7f090365 = null;
    this.view7f09009c.setOnClickListener(null);
    this.view7f09009c = null;
    this.view7f090602.setOnClickListener(null);
    this.view7f090602 = null;
    this.view7f0900df.setOnClickListener(null);
    this.view7f0900df = null;
    this.view7f09036d.setOnClickListener(null);
    this.view7f09036d = null;
    this.view7f0905fd.setOnClickListener(null);
    this.view7f0905fd = null;
    this.view7f090360.setOnClickListener(null);
    this.view7f090360 = null;
    this.view7f0900a0.setOnClickListener(null);
    this.view7f0900a0 = null;
  }
}
