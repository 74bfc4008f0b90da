/*
 * Wires MyTraderFragment to its root view. Three text fields are looked up, and seven views each
 * get a click listener that calls the matching handler on the fragment. Each clickable view is
 * kept in a field only so that unbind can detach its listener. unbind then nulls the text fields
 * and those view references. The constructor needs the fragment's inflated root, and unbind may
 * run only once.
 */
package com.OBRERIO.traderonline.ui.profile.mytrader;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;

/**
 * Binds MyTraderFragment's texts and click handlers to its root view; unbind reverses both.
 */
public class MyTraderFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and that null is what the state check in unbind tests.
   */
  private MyTraderFragment target;

  /**
   * Kept so unbind can remove this view's listener; the six view fields below serve the same
   * purpose for their own views.
   */
  private View myListingsView;

  private View feedbackView;

  private View signoutView;

  private View termsOfUseView;

  private View privacyPolicyView;

  private View callCustomerServiceView;

  private View textCustomerServiceView;

  public MyTraderFragment_ViewBinding(final MyTraderFragment target, View source) {
    this.target = target;

    // One local is reused for each clickable view in turn.
    View view;
    target.signedInAs = Utils.findRequiredViewAsType(source, R.id.signedInAs, "field 'signedInAs'", TextView.class);
    target.aboutAppName = Utils.findRequiredViewAsType(source, R.id.about_appname, "field 'aboutAppName'", TextView.class);
    target.aboutVersion = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'aboutVersion'", TextView.class);
    // The message names the handler method, so a missing id reports which click binding could not
    // be made.
    view = Utils.findRequiredView(source, R.id.my_listings_action, "method 'onClickMyListings'");
    myListingsView = view;
    // The debouncing listener ignores further clicks until its reset is posted to the main thread.
    // A fast double tap therefore runs onClickMyListings once, rather than pushing two listings
    // fragments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is captured as a final parameter, so each listener keeps calling the fragment
        // even after the field is nulled, until unbind removes the listener.
        target.onClickMyListings();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "method 'onClickFeedback'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_signout, "method 'onSignout'");
    signoutView = view;
    // Sign-out is debounced too, so a double tap does not repeat the sign-out steps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignout();
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_of_use, "method 'onClickTermsOfUse'");
    termsOfUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTermsOfUse();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy, "method 'onClickPrivacyPolicy'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrivacyPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.callCustomerService, "method 'OnClickCallCustomerService'");
    callCustomerServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCallCustomerService();
      }
    });
    view = Utils.findRequiredView(source, R.id.textCustomerService, "method 'OnClickTextCustomerService'");
    textCustomerServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTextCustomerService();
      }
    });
  }

  @Override
  public void unbind() {
    MyTraderFragment target = this.target;
    // A second unbind() throws, because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call fails at the check above.
    this.target = null;

    target.signedInAs = null;
    target.aboutAppName = null;
    target.aboutVersion = null;

    // Each listener is removed before its view reference is dropped, so the views no longer point
    // back at the fragment through their listeners.
    myListingsView.setOnClickListener(null);
    myListingsView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    signoutView.setOnClickListener(null);
    signoutView = null;
    termsOfUseView.setOnClickListener(null);
    termsOfUseView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    callCustomerServiceView.setOnClickListener(null);
    callCustomerServiceView = null;
    textCustomerServiceView.setOnClickListener(null);
    textCustomerServiceView = null;
  }
}
