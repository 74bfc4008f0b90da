/*
 * Binds the saved-dealer row's views into a SavedDealersAdapter.SavedDealerViewHolder and later
 * releases them. The constructor looks up each view in the row by id and stores it in the holder's
 * matching field. unbind() nulls those same fields. A binding can be released only once, because
 * unbind() clears its target reference before nulling the fields.
 */
package com.OBRERIO.traderonline.ui.saved.dealers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;

public class SavedDealersAdapter$SavedDealerViewHolder_ViewBinding implements Unbinder {
  private SavedDealersAdapter.SavedDealerViewHolder target;

  /**
   * Views fetched with findRequiredViewAsType must exist in source, and ButterKnife throws if one
   * is missing. Views fetched with findOptionalViewAsType are left null when the row layout lacks
   * them.
   */
  public SavedDealersAdapter$SavedDealerViewHolder_ViewBinding(
      SavedDealersAdapter.SavedDealerViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findOptionalViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    // Only dealerName and dealerDistance are required, so these are the only two views every row
    // layout must provide.
    target.dealerName = Utils.findRequiredViewAsType(source, R.id.dealerName, "field 'dealerName'", TextView.class);
    target.dealerAddress = Utils.findOptionalViewAsType(source, R.id.dealerAddress, "field 'dealerAddress'", TextView.class);
    target.dealerDistance = Utils.findRequiredViewAsType(source, R.id.dealerDistance, "field 'dealerDistance'", TextView.class);
    target.thumbnail = Utils.findOptionalViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
    target.address1 = Utils.findOptionalViewAsType(source, R.id.address1, "field 'address1'", TextView.class);
    target.cityStateZip = Utils.findOptionalViewAsType(source, R.id.cityStateZip, "field 'cityStateZip'", TextView.class);
    target.phoneNumber = Utils.findOptionalViewAsType(source, R.id.phoneNumber, "field 'phoneNumber'", TextView.class);
    target.searchDealerAds = Utils.findOptionalViewAsType(source, R.id.searchDealerAds, "field 'searchDealerAds'", TextView.class);
  }

  @Override
  public void unbind() {
    SavedDealersAdapter.SavedDealerViewHolder target = this.target;
    // Since this.target is set to null just below, a second unbind() call lands here and throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.dealerName = null;
    target.dealerAddress = null;
    target.dealerDistance = null;
    target.thumbnail = null;
    target.address1 = null;
    target.cityStateZip = null;
    target.phoneNumber = null;
    target.searchDealerAds = null;
  }
}
