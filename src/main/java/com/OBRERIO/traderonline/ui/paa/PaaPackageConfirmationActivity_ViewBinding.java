/*
 * Looks up the package confirmation screen's views under one root view, stores them in the
 * activity's fields and attaches click handlers that call the activity's methods; unbind later
 * undoes both. The one-argument constructor only picks the window's decor view as that root, and
 * the two-argument constructor does all the lookups. Each clickable view is also kept in a private
 * field so that unbind can detach its listener. A binding can be cleared only once, because unbind
 * empties the target reference and a second call throws.
 */
package com.OBRERIO.traderonline.ui.paa;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class PaaPackageConfirmationActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private PaaPackageConfirmationActivity target;

  /**
   * This and the other View fields exist only so unbind can reach the clickable views and remove
   * their listeners; the activity may not keep its own field for them.
   */
  private View checkoutButtonView;

  private View imagesLinkView;

  private View paaTermsOfServiceView;

  private View termsTextView;

  private View refundPolicyView;

  public PaaPackageConfirmationActivity_ViewBinding(PaaPackageConfirmationActivity target) {
    // Searching from the decor view lets lookups reach every view in the activity's window, not
    // just the content area.
    this(target, target.getWindow().getDecorView());
  }

  public PaaPackageConfirmationActivity_ViewBinding(final PaaPackageConfirmationActivity target,
      View source) {
    this.target = target;

    View view;
    // Optional lookups leave the field null when the current layout has no view with that id, so
    // the activity has to check these two fields for null before using them.
    target.navigationView = Utils.findOptionalViewAsType(source, R.id.navigation, "field 'navigationView'", BottomNavigationView.class);
    target.tabletNavigationBar = Utils.findOptionalViewAsType(source, R.id.tabletNavigationBar, "field 'tabletNavigationBar'", Toolbar.class);
    // A required lookup throws if the id is missing or the view has the wrong class, so a layout
    // without any of these views fails here, during binding.
    target.cartLink = Utils.findRequiredViewAsType(source, R.id.cartLink, "field 'cartLink'", TextView.class);
    target.paaIconFormCheck = Utils.findRequiredViewAsType(source, R.id.paa_icon_form_check, "field 'paaIconFormCheck'", ImageView.class);
    target.paaIconSignInCheck = Utils.findRequiredViewAsType(source, R.id.paa_icon_signin_check, "field 'paaIconSignInCheck'", ImageView.class);
    target.paaIconImagesCheck = Utils.findRequiredViewAsType(source, R.id.paa_icon_images_check, "field 'paaIconImagesCheck'", ImageView.class);
    target.promoCode = Utils.findRequiredViewAsType(source, R.id.promo_code, "field 'promoCode'", EditText.class);
    // The view is fetched untyped once so the same instance can be cast into the field, saved for
    // unbind and given the click listener; the description names both the field and the method for
    // the error message.
    view = Utils.findRequiredView(source, R.id.checkout_button, "field 'checkoutButton' and method 'checkOut'");
    target.checkoutButton = Utils.castView(view, R.id.checkout_button, "field 'checkoutButton'", Button.class);
    checkoutButtonView = view;
    // The debouncing listener drops a second click that comes in right after the first, so a quick
    // double tap calls checkOut only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkOut();
      }
    });
    target.packageName = Utils.findRequiredViewAsType(source, R.id.package_name, "field 'packageName'", TextView.class);
    target.weeksOnline = Utils.findRequiredViewAsType(source, R.id.weeks_online, "field 'weeksOnline'", TextView.class);
    target.numberOfPhotosInPackage = Utils.findRequiredViewAsType(source, R.id.number_of_photos_in_package, "field 'numberOfPhotosInPackage'", TextView.class);
    target.numberOfPhotosUsed = Utils.findRequiredViewAsType(source, R.id.number_of_photos_used, "field 'numberOfPhotosUsed'", TextView.class);
    target.orderTotal = Utils.findRequiredViewAsType(source, R.id.orderTotal, "field 'orderTotal'", TextView.class);
    target.videoInfo = Utils.findRequiredViewAsType(source, R.id.video_info, "field 'videoInfo'", LinearLayout.class);
    target.numberOfVideos = Utils.findRequiredViewAsType(source, R.id.number_of_videos_in_package, "field 'numberOfVideos'", TextView.class);
    target.numberOfVideosUsed = Utils.findRequiredViewAsType(source, R.id.number_of_videos_used, "field 'numberOfVideosUsed'", TextView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", ProgressBar.class);
    target.discountSection = Utils.findRequiredViewAsType(source, R.id.discount_section, "field 'discountSection'", LinearLayout.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
    target.termsSection = Utils.findRequiredViewAsType(source, R.id.termsSection, "field 'termsSection'", LinearLayout.class);
    target.checkTerms = Utils.findRequiredViewAsType(source, R.id.checkTerms, "field 'checkTerms'", CheckBox.class);
    // Only a click handler is attached here; the activity gets no field for this view.
    view = Utils.findRequiredView(source, R.id.imagesLink, "method 'onClickImagesLink'");
    imagesLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickImagesLink();
      }
    });
    view = Utils.findRequiredView(source, R.id.paaTermsOfService, "method 'onClickPaaTermsOfService'");
    paaTermsOfServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPaaTermsOfService();
      }
    });
    // Tapping the terms text calls setTermsCheckbox, so the label as well as the CheckBox can act
    // on the terms.
    view = Utils.findRequiredView(source, R.id.termsText, "method 'setTermsCheckbox'");
    termsTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTermsCheckbox();
      }
    });
    view = Utils.findRequiredView(source, R.id.refundPolicy, "method 'onClickPaaRefundPolicy'");
    refundPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPaaRefundPolicy();
      }
    });

    Context context = source.getContext();
    // The color is resolved once, at bind time, from the root view's context.
    target.paaTypeButtonColor = ContextCompat.getColor(context, R.color.paa_type_buttons);
  }

  @Override
  public void unbind() {
    PaaPackageConfirmationActivity target = this.target;
    // A second unbind fails with this exception instead of running the cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationView = null;
    target.tabletNavigationBar = null;
    target.cartLink = null;
    target.paaIconFormCheck = null;
    target.paaIconSignInCheck = null;
    target.paaIconImagesCheck = null;
    target.promoCode = null;
    target.checkoutButton = null;
    target.packageName = null;
    target.weeksOnline = null;
    target.numberOfPhotosInPackage = null;
    target.numberOfPhotosUsed = null;
    target.orderTotal = null;
    target.videoInfo = null;
    target.numberOfVideos = null;
    target.numberOfVideosUsed = null;
    target.loader = null;
    target.discountSection = null;
    target.discount = null;
    target.termsSection = null;
    target.checkTerms = null;

    // Each listener is an anonymous class that holds the activity, so removing it stops the views
    // from keeping the activity reachable after unbind.
    checkoutButtonView.setOnClickListener(null);
    checkoutButtonView = null;
    imagesLinkView.setOnClickListener(null);
    imagesLinkView = null;
    paaTermsOfServiceView.setOnClickListener(null);
    paaTermsOfServiceView = null;
    termsTextView.setOnClickListener(null);
    termsTextView = null;
    refundPolicyView.setOnClickListener(null);
    refundPolicyView = null;
  }
}
