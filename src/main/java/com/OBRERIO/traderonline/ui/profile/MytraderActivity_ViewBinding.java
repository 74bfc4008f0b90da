/*
 * Binds MytraderActivity's view fields to views found by id under a root view, and routes clicks
 * on eight views to the activity's handler methods. unbind undoes both. The constructor does every
 * lookup and all listener wiring at once, so every id must already exist in the layout when it
 * runs. unbind may be called only once; after it, the activity's bound fields are null and the
 * clickable views no longer call back into it. The eight private view fields exist so that unbind
 * can find those views again and detach their listeners.
 */
package com.OBRERIO.traderonline.ui.profile;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;

public class MytraderActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled in. unbind sets this back to null, which is also how a
   * second unbind call is detected.
   */
  private MytraderActivity target;

  /**
   * Each of the eight view fields below holds a view that got a click listener. Six of them have
   * no matching field on the activity, so these fields are the only way unbind can reach them.
   */
  private View view7fa;

  private View view7f6;

  private View view7f4;

  private View view7ef;

  private View view804;

  private View view7f1;

  private View view7fe;

  private View view7fb;

  /**
   * Uses the window's decor view as the search root, so the activity's content layout must already
   * be set before this constructor runs.
   */
  public MytraderActivity_ViewBinding(MytraderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MytraderActivity_ViewBinding(final MytraderActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks the id up under source and casts the view to the given class. A
    // missing id or a wrong type throws, and the quoted text names the field in that error.
    target.tabletNavigationBar = Utils.findRequiredViewAsType(source, R.id.tabletNavigationBar, "field 'tabletNavigationBar'", Toolbar.class);
    target.accountSettingsFrame = Utils.findRequiredViewAsType(source, R.id.accountSettingsFrame, "field 'accountSettingsFrame'", FrameLayout.class);
    target.accountSettingsForm = Utils.findRequiredViewAsType(source, R.id.accountSettingsForm, "field 'accountSettingsForm'", RelativeLayout.class);
    target.myListingsFrame = Utils.findRequiredViewAsType(source, R.id.myListingsFrame, "field 'myListingsFrame'", FrameLayout.class);
    target.signedInAs = Utils.findRequiredViewAsType(source, R.id.signedInAs, "field 'signedInAs'", TextView.class);
    target.aboutAppName = Utils.findRequiredViewAsType(source, R.id.about_appname, "field 'aboutAppName'", TextView.class);
    target.aboutVersion = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'aboutVersion'", TextView.class);
    // This view is both stored in a field and given a click handler. It is looked up once with
    // findRequiredView and then cast separately, and the description string names both uses.
    view7fa = Utils.findRequiredView(source, R.id.account_settings_action, "field 'showSettingsButton' and method 'onClickAccountSettings'");
    target.showSettingsButton = Utils.castView(view7fa, R.id.account_settings_action, "field 'showSettingsButton'", Button.class);
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so a
    // fast double tap calls the handler only once.
    view7fa.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAccountSettings();
      }
    });
    view7f6 = Utils.findRequiredView(source, R.id.my_listings_action, "field 'showListingsButton' and method 'onClickMyListings'");
    target.showListingsButton = Utils.castView(view7f6, R.id.my_listings_action, "field 'showListingsButton'", Button.class);
    view7f6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMyListings();
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.listingsView = Utils.findRequiredViewAsType(source, R.id.listings, "field 'listingsView'", ListView.class);
    // From here on the views only get a click handler. The activity keeps no field for them, so
    // only the private fields of this binding can reach them later.
    view7f4 = Utils.findRequiredView(source, R.id.feedback, "method 'onClickFeedback'");
    view7f4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFeedback();
      }
    });
    view7ef = Utils.findRequiredView(source, R.id.action_signout, "method 'onSignout'");
    view7ef.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignout();
      }
    });
    view804 = Utils.findRequiredView(source, R.id.terms_of_use, "method 'onClickTermsOfUse'");
    view804.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTermsOfUse();
      }
    });
    view7f1 = Utils.findRequiredView(source, R.id.privacy_policy, "method 'onClickPrivacyPolicy'");
    view7f1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrivacyPolicy();
      }
    });
    view7fe = Utils.findRequiredView(source, R.id.callCustomerService, "method 'OnClickCallCustomerService'");
    view7fe.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCallCustomerService();
      }
    });
    view7fb = Utils.findRequiredView(source, R.id.textCustomerService, "method 'OnClickTextCustomerService'");
    view7fb.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTextCustomerService();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling this.target first makes a second unbind throw, instead of
    // clearing an already released activity again.
    MytraderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabletNavigationBar = null;
    target.accountSettingsFrame = null;
    target.accountSettingsForm = null;
    target.myListingsFrame = null;
    target.signedInAs = null;
    target.aboutAppName = null;
    target.aboutVersion = null;
    target.showSettingsButton = null;
    target.showListingsButton = null;
    target.swipeRefreshLayout = null;
    target.listingsView = null;

    // Each anonymous listener captures the activity. Detaching them keeps a view that outlives the
    // binding from calling into the activity and keeping it reachable.
    view7fa.setOnClickListener(null);
    view7fa = null;
    view7f6.setOnClickListener(null);
    view7f6 = null;
    view7f4.setOnClickListener(null);
    view7f4 = null;
    view7ef.setOnClickListener(null);
    view7ef = null;
    view804.setOnClickListener(null);
    view804 = null;
    view7f1.setOnClickListener(null);
    view7f1 = null;
    view7fe.setOnClickListener(null);
    view7fe = null;
    view7fb.setOnClickListener(null);
    view7fb = null;
  }
}
