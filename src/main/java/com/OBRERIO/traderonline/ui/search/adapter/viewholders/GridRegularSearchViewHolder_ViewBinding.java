/*
 * Connects GridRegularSearchViewHolder's fields to the views of an inflated cell by resource id,
 * and releases them again on unbind. The constructor looks up each field's view in the source
 * view. Views the holder marks @Nullable are fetched with optional lookups that leave the field
 * null when absent; the rest use required lookups, which fail when the view is missing. unbind()
 * may be called only once, after which the holder's view fields are all null.
 */
package com.OBRERIO.traderonline.ui.search.adapter.viewholders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;

/**
 * @see GridRegularSearchViewHolder
 */

@SuppressWarnings("ALL")
public class GridRegularSearchViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled; set to null by unbind() to mark the bindings as cleared.
   */
  private GridRegularSearchViewHolder target;

  public GridRegularSearchViewHolder_ViewBinding(GridRegularSearchViewHolder target, View source) {
    this.target = target;

    // Optional lookup: the field stays null if the layout has no view with this id.
    target.mileage = Utils.findOptionalViewAsType(source, R.id.mileage, "field 'mileage'", TextView.class);
    // Required lookup: a missing view or wrong type fails here, naming the field in the message.
    target.callForPriceButton = Utils.findRequiredViewAsType(source, R.id.callForPriceButton, "field 'callForPriceButton'", TextView.class);
    target.priceText = Utils.findRequiredViewAsType(source, R.id.priceText, "field 'priceText'", TextView.class);
    target.tagLineText = Utils.findRequiredViewAsType(source, R.id.tagLineText, "field 'tagLineText'", TextView.class);
    target.tagLineIcon = Utils.findRequiredViewAsType(source, R.id.tagLineIcon, "field 'tagLineIcon'", TextView.class);
    target.thumbnail_overlay = Utils.findRequiredViewAsType(source, R.id.thumbnail_overlay, "field 'thumbnail_overlay'", RelativeLayout.class);
    target.yearMakeModel = Utils.findRequiredViewAsType(source, R.id.yearMakeModel, "field 'yearMakeModel'", TextView.class);
    target.starburstIcon = Utils.findRequiredViewAsType(source, R.id.starburstIcon, "field 'starburstIcon'", FrameLayout.class);
    target.starburstText = Utils.findRequiredViewAsType(source, R.id.starburstText, "field 'starburstText'", TextView.class);
    target.privateSellerBadge = Utils.findOptionalViewAsType(source, R.id.privateSellerBadge, "field 'privateSellerBadge'", TextView.class);
    target.dealDesignationBadge = Utils.findRequiredViewAsType(source, R.id.dealDesignationBadge, "field 'dealDesignationBadge'", TextView.class);
    // Bound as a plain View, so no type cast is needed.
    target.premiumOverlay = Utils.findRequiredView(source, R.id.premium_overlay, "field 'premiumOverlay'");
    target.saveListingIcon = Utils.findOptionalViewAsType(source, R.id.savedListingIcon, "field 'saveListingIcon'", ImageView.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", LinearLayout.class);
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
    target.thumbnailTwo = Utils.findRequiredViewAsType(source, R.id.thumbnail_two, "field 'thumbnailTwo'", ImageView.class);
    target.location = Utils.findOptionalViewAsType(source, R.id.location, "field 'location'", TextView.class);
  }

  @Override
  public void unbind() {
    GridRegularSearchViewHolder target = this.target;
    // A second unbind() throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes the check above fire on any later call.
    this.target = null;

    target.mileage = null;
    target.callForPriceButton = null;
    target.priceText = null;
    target.tagLineText = null;
    target.tagLineIcon = null;
    target.thumbnail_overlay = null;
    target.yearMakeModel = null;
    target.starburstIcon = null;
    target.starburstText = null;
    target.privateSellerBadge = null;
    target.dealDesignationBadge = null;
    target.premiumOverlay = null;
    target.saveListingIcon = null;
    target.contentContainer = null;
    target.thumbnail = null;
    target.thumbnailTwo = null;
    target.location = null;
  }
}
