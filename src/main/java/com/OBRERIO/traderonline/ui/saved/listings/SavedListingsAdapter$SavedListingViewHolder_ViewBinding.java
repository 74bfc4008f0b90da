/*
 * Connects a SavedListingViewHolder's fields to the views under a row's root view, and clears them
 * again. The constructor looks up each view id under source. Every lookup except mileage is
 * optional, so a layout without that view leaves the field null. unbind is meant to run once after
 * construction, because a second call throws.
 */
package com.OBRERIO.traderonline.ui.saved.listings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;

public class SavedListingsAdapter$SavedListingViewHolder_ViewBinding implements Unbinder {
  private SavedListingsAdapter.SavedListingViewHolder target;

  public SavedListingsAdapter$SavedListingViewHolder_ViewBinding(
      SavedListingsAdapter.SavedListingViewHolder target, View source) {
    // Kept so unbind can find the holder whose fields it must clear.
    this.target = target;

    // Grid layout views
    target.imageView = Utils.findOptionalViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.title = Utils.findOptionalViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The price field is bound to the priceMileage id, not to an id named price.
    target.price = Utils.findOptionalViewAsType(source, R.id.priceMileage, "field 'price'", TextView.class);
    // The only required lookup: a row layout without a mileage view makes ButterKnife throw here
    // instead of leaving the field null.
    target.mileage = Utils.findRequiredViewAsType(source, R.id.mileage, "field 'mileage'", TextView.class);

    // Tablet landscape layout views
    target.thumbnail = Utils.findOptionalViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
    target.yearMakeModel = Utils.findOptionalViewAsType(source, R.id.yearMakeModel, "field 'yearMakeModel'", TextView.class);
    target.priceText = Utils.findOptionalViewAsType(source, R.id.priceText, "field 'priceText'", TextView.class);
    target.privateSellerBadge = Utils.findOptionalViewAsType(source, R.id.privateSellerBadge, "field 'privateSellerBadge'", TextView.class);
    target.saveListingIcon = Utils.findOptionalViewAsType(source, R.id.savedListingIcon, "field 'saveListingIcon'", ImageView.class);
    target.location = Utils.findOptionalViewAsType(source, R.id.location, "field 'location'", TextView.class);
  }

  @Override
  public void unbind() {
    SavedListingsAdapter.SavedListingViewHolder target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the guard above trips on any later call.
    this.target = null;

    // Grid layout views
    target.imageView = null;
    target.title = null;
    target.price = null;
    target.mileage = null;

    // Tablet landscape layout views
    target.thumbnail = null;
    target.yearMakeModel = null;
    target.priceText = null;
    target.privateSellerBadge = null;
    target.saveListingIcon = null;
    target.location = null;
  }
}
