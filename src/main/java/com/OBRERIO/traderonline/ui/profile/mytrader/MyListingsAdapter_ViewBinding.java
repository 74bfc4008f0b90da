/*
 * Looks up each of the adapter's 25 row views by id under a row view and stores them in the
 * adapter's fields, then clears them again in unbind. No click listeners are wired here; the
 * adapter sets its own for each row in getView. The adapter is bound again for every row it draws,
 * so each new binding overwrites the fields set by the previous one. unbind may be called only
 * once per instance.
 */
package com.OBRERIO.traderonline.ui.profile.mytrader;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;

public class MyListingsAdapter_ViewBinding implements Unbinder {
  /**
   * The adapter whose fields are filled in. unbind sets this to null, so a second call throws.
   */
  private MyListingsAdapter target;

  /**
   * source is the row's root view. Every id must exist under it with the stated type, or the
   * lookup throws with the quoted field name in its message.
   */
  public MyListingsAdapter_ViewBinding(MyListingsAdapter target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.viewListingIcon = Utils.findRequiredViewAsType(source, R.id.viewListingIcon, "field 'viewListingIcon'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'dateText'", TextView.class);
    target.packageName = Utils.findRequiredViewAsType(source, R.id.packageName, "field 'packageName'", TextView.class);
    target.photoVideo = Utils.findRequiredViewAsType(source, R.id.photoVideo, "field 'photoVideo'", TextView.class);
    target.leads = Utils.findRequiredViewAsType(source, R.id.leads, "field 'leads'", LinearLayout.class);
    target.views = Utils.findRequiredViewAsType(source, R.id.views, "field 'views'", TextView.class);
    target.emails = Utils.findRequiredViewAsType(source, R.id.emails, "field 'emails'", TextView.class);
    // The four button groups and all their buttons are required even though getView shows only one
    // group per row, so the row layout must contain every one of them.
    target.buttonsDraft = Utils.findRequiredViewAsType(source, R.id.buttons_draft, "field 'buttonsDraft'", LinearLayout.class);
    target.buttonsEditRemove = Utils.findRequiredViewAsType(source, R.id.buttons_edit_remove, "field 'buttonsEditRemove'", LinearLayout.class);
    target.buttonsEditUpgradeRemove = Utils.findRequiredViewAsType(source, R.id.buttons_edit_upgrade_remove, "field 'buttonsEditUpgradeRemove'", LinearLayout.class);
    target.buttonsExpired = Utils.findRequiredViewAsType(source, R.id.buttons_expired, "field 'buttonsExpired'", LinearLayout.class);
    target.resumeDraftListingButton = Utils.findRequiredViewAsType(source, R.id.resumeDraftListing, "field 'resumeDraftListingButton'", FrameLayout.class);
    target.deleteDraftListingButton = Utils.findRequiredViewAsType(source, R.id.deleteDraftListing, "field 'deleteDraftListingButton'", FrameLayout.class);
    target.editPendingListingButton = Utils.findRequiredViewAsType(source, R.id.editPendingListing, "field 'editPendingListingButton'", FrameLayout.class);
    target.deletePendingListingButton = Utils.findRequiredViewAsType(source, R.id.deletePendingListing, "field 'deletePendingListingButton'", FrameLayout.class);
    target.editActiveListingButton = Utils.findRequiredViewAsType(source, R.id.editActiveListing, "field 'editActiveListingButton'", FrameLayout.class);
    target.upgradeActiveListingButton = Utils.findRequiredViewAsType(source, R.id.upgradeActiveListing, "field 'upgradeActiveListingButton'", FrameLayout.class);
    target.deleteActiveListingButton = Utils.findRequiredViewAsType(source, R.id.deleteActiveListing, "field 'deleteActiveListingButton'", FrameLayout.class);
    target.upgradeExpiredListingButton = Utils.findRequiredViewAsType(source, R.id.upgradeExpiredListing, "field 'upgradeExpiredListingButton'", FrameLayout.class);
    target.deleteExpiredListingButton = Utils.findRequiredViewAsType(source, R.id.deleteExpiredListing, "field 'deleteExpiredListingButton'", FrameLayout.class);
    target.upgradeExpiredListingText = Utils.findRequiredViewAsType(source, R.id.upgradeExpiredListingText, "field 'upgradeExpiredListingText'", TextView.class);
  }

  @Override
  public void unbind() {
    // Nulling this.target before clearing the fields is what makes a repeated unbind throw.
    MyListingsAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears only the adapter's references. The row views themselves, and any listeners getView
    // set on them, are left as they are.
    target.imageView = null;
    target.title = null;
    target.viewListingIcon = null;
    target.price = null;
    target.status = null;
    target.dateText = null;
    target.packageName = null;
    target.photoVideo = null;
    target.leads = null;
    target.views = null;
    target.emails = null;
    target.buttonsDraft = null;
    target.buttonsEditRemove = null;
    target.buttonsEditUpgradeRemove = null;
    target.buttonsExpired = null;
    target.resumeDraftListingButton = null;
    target.deleteDraftListingButton = null;
    target.editPendingListingButton = null;
    target.deletePendingListingButton = null;
    target.editActiveListingButton = null;
    target.upgradeActiveListingButton = null;
    target.deleteActiveListingButton = null;
    target.upgradeExpiredListingButton = null;
    target.deleteExpiredListingButton = null;
    target.upgradeExpiredListingText = null;
  }
}
