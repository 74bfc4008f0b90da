/*
 * Fills the list-row holder's view fields from the inflated list row and clears them in unbind.
 * Unlike the card row, price and mileage share one text view, priceMileage. contentContainer is
 * bound as a plain View with no cast.
 */
package com.OBRERIO.traderonline.ui.search.adapter.viewholders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;

/**
 * @see ListRegularSearchViewHolder
 * Called from the AbstractViewHolder constructor. The list row uses the app's own text1-text3
 * ids, and its save icon is saveListingIcon (the card and grid rows use savedListingIcon).
 */
public class ListRegularSearchViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields get filled. It is null after unbind, so a second unbind throws.
     */
    private ListRegularSearchViewHolder target;

    public ListRegularSearchViewHolder_ViewBinding(ListRegularSearchViewHolder target, View source) {
        this.target = target;

        // The three text ids map in order: text1 to year, make and model, text2 to location, and
        // text3 to price and mileage.
        target.yearMakeModel = Utils.findRequiredViewAsType(source, R.id.text1, "field 'yearMakeModel'", TextView.class);
        target.location = Utils.findRequiredViewAsType(source, R.id.text2, "field 'location'", TextView.class);
        target.priceMileage = Utils.findRequiredViewAsType(source, R.id.text3, "field 'priceMileage'", TextView.class);
        target.tagLineText = Utils.findRequiredViewAsType(source, R.id.tagLineText, "field 'tagLineText'", TextView.class);
        target.tagLineIcon = Utils.findRequiredViewAsType(source, R.id.tagLineIcon, "field 'tagLineIcon'", TextView.class);
        target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
        target.thumbnailTwo = Utils.findRequiredViewAsType(source, R.id.thumbnail_two, "field 'thumbnailTwo'", ImageView.class);
        target.starburstIcon = Utils.findRequiredViewAsType(source, R.id.starburstIcon, "field 'starburstIcon'", FrameLayout.class);
        target.starburstText = Utils.findRequiredViewAsType(source, R.id.starburstText, "field 'starburstText'", TextView.class);
        target.privateSellerBadge = Utils.findRequiredViewAsType(source, R.id.privateSellerBadge, "field 'privateSellerBadge'", TextView.class);
        target.dealDesignationBadge = Utils.findRequiredViewAsType(source, R.id.dealDesignationBadge, "field 'dealDesignationBadge'", TextView.class);
        // premiumOverlay and contentContainer use findRequiredView, so the layout may use any View
        // type for either one.
        target.premiumOverlay = Utils.findRequiredView(source, R.id.premium_overlay, "field 'premiumOverlay'");
        target.contentContainer = Utils.findRequiredView(source, R.id.content_container, "field 'contentContainer'");
        target.saveListingIcon = Utils.findRequiredViewAsType(source, R.id.saveListingIcon, "field 'saveListingIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        ListRegularSearchViewHolder target = this.target;
        // target is null after a first unbind, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the same fourteen fields bound in the constructor, in the same order.
        target.yearMakeModel = null;
        target.location = null;
        target.priceMileage = null;
        target.tagLineText = null;
        target.tagLineIcon = null;
        target.thumbnail = null;
        target.thumbnailTwo = null;
        target.starburstIcon = null;
        target.starburstText = null;
        target.privateSellerBadge = null;
        target.dealDesignationBadge = null;
        target.premiumOverlay = null;
        target.contentContainer = null;
        target.saveListingIcon = null;
    }
}
