/*
 * Fills seven view fields of a grid dealer cell's holder as soon as the binding is built, so the
 * holder can use them right away; unbind may run only once, since a second call finds the target
 * gone and throws.
 */
package com.OBRERIO.traderonline.ui.dealersearch.adapter.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;

/**
 * Butter Knife binding that looks up each annotated view in the grid cell and assigns it to the
 * holder's field. unbind clears those fields.
 */
public class GridDealerSearchViewHolder_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null marks the bindings as cleared.
     */
    private GridDealerSearchViewHolder target;

    public GridDealerSearchViewHolder_ViewBinding(GridDealerSearchViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type throws, and the quoted
        // field text names the field in that error.
        target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
        target.dealerName = Utils.findRequiredViewAsType(source, R.id.dealerName, "field 'dealerName'", TextView.class);
        target.address1 = Utils.findRequiredViewAsType(source, R.id.address1, "field 'address1'", TextView.class);
        target.cityStateZip = Utils.findRequiredViewAsType(source, R.id.cityStateZip, "field 'cityStateZip'", TextView.class);
        target.dealerDistance = Utils.findRequiredViewAsType(source, R.id.dealerDistance, "field 'dealerDistance'", TextView.class);
        target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phoneNumber, "field 'phoneNumber'", TextView.class);
        target.searchDealerAds = Utils.findRequiredViewAsType(source, R.id.searchDealerAds, "field 'searchDealerAds'", TextView.class);
    }

    @Override
    public void unbind() {
        GridDealerSearchViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is nulled before its fields are cleared, so a repeated unbind fails at the
        // check above rather than running twice.
        this.target = null;

        target.thumbnail = null;
        target.dealerName = null;
        target.address1 = null;
        target.cityStateZip = null;
        target.dealerDistance = null;
        target.phoneNumber = null;
        target.searchDealerAds = null;
    }
}
