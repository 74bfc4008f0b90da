/*
 * Connects PaaCompletedListingActivity's annotated fields and click methods to their views, and
 * clears them again. The constructor looks up each view under the given root, assigns the fields,
 * wires three click handlers through debouncing listeners and resolves the button colour. unbind
 * reverses each step and may run only once.
 */
package com.OBRERIO.traderonline.ui.paa;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class PaaCompletedListingActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private PaaCompletedListingActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View view7f0a02b5;

  private View view7f0a0224;

  private View view7f0a0239;

  /**
   * Uses the window's decor view as the root, so lookups cover the whole activity layout.
   */
  public PaaCompletedListingActivity_ViewBinding(PaaCompletedListingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PaaCompletedListingActivity_ViewBinding(final PaaCompletedListingActivity target,
      View source) {
    this.target = target;

    View view;
    // The two navigation views are optional and stay null when the layout lacks them; every other
    // view is required, and a missing one makes the lookup throw with the field name in its
    // message.
    target.navigationView = Utils.findOptionalViewAsType(source, R.id.navigation, "field 'navigationView'", BottomNavigationView.class);
    target.tabletNavigationBar = Utils.findOptionalViewAsType(source, R.id.tabletNavigationBar, "field 'tabletNavigationBar'", Toolbar.class);
    target.imagesLink = Utils.findRequiredViewAsType(source, R.id.imagesLink, "field 'imagesLink'", TextView.class);
    target.signInLink = Utils.findRequiredViewAsType(source, R.id.signInLink, "field 'signInLink'", TextView.class);
    target.cartLink = Utils.findRequiredViewAsType(source, R.id.cartLink, "field 'cartLink'", TextView.class);
    target.paaIconFormCheck = Utils.findRequiredViewAsType(source, R.id.paa_icon_form_check, "field 'paaIconFormCheck'", ImageView.class);
    target.paaIconSignInCheck = Utils.findRequiredViewAsType(source, R.id.paa_icon_signin_check, "field 'paaIconSignInCheck'", ImageView.class);
    target.paaIconImagesCheck = Utils.findRequiredViewAsType(source, R.id.paa_icon_images_check, "field 'paaIconImagesCheck'", ImageView.class);
    target.paaIconCartCheck = Utils.findRequiredViewAsType(source, R.id.paa_icon_cart_check, "field 'paaIconCartCheck'", ImageView.class);
    target.listingStatus = Utils.findRequiredViewAsType(source, R.id.listing_status, "field 'listingStatus'", TextView.class);
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
    target.adTitle = Utils.findRequiredViewAsType(source, R.id.ad_title, "field 'adTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.listings_button, "method 'onClickListings'");
    view7f0a02b5 = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // calls onClickListings once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListings();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_link, "method 'onClickFeedback'");
    view7f0a0224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.formLink, "method 'startNewDraftListing'");
    view7f0a0239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startNewDraftListing();
      }
    });

    // The colour is resolved once, from the root view's context.
    Context context = source.getContext();
    target.paaTypeButtonColor = ContextCompat.getColor(context, R.color.paa_type_buttons);
  }

  /**
   * Throws IllegalStateException on a second call. Otherwise it nulls every bound field and
   * detaches the three click listeners, so this binding no longer references the activity or its
   * views.
   */
  @Override
  public void unbind() {
    PaaCompletedListingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationView = null;
    target.tabletNavigationBar = null;
    target.imagesLink = null;
    target.signInLink = null;
    target.cartLink = null;
    target.paaIconFormCheck = null;
    target.paaIconSignInCheck = null;
    target.paaIconImagesCheck = null;
    target.paaIconCartCheck = null;
    target.listingStatus = null;
    target.thumbnail = null;
    target.adTitle = null;

    view7f0a02b5.setOnClickListener(null);
    view7f0a02b5 = null;
    view7f0a0224.setOnClickListener(null);
    view7f0a0224 = null;
    view7f0a0239.setOnClickListener(null);
    view7f0a0239 = null;
  }
}
