/*
 * Fills the card-row holder's view fields from the inflated card row and clears them again. The
 * constructor finds each view by id under source and casts it to its field's type. unbind first
 * drops the holder reference, then nulls the same fields.
 */
package com.OBRERIO.traderonline.ui.search.adapter.viewholders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;

/**
 * @see CardRegularSearchViewHolder
 * Called from the AbstractViewHolder constructor. Every view of the card row is required.
 */
public class CardRegularSearchViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields get filled. It becomes null after unbind, which is what makes a
     * second unbind throw.
     */
    private CardRegularSearchViewHolder target;

    public CardRegularSearchViewHolder_ViewBinding(CardRegularSearchViewHolder target, View source) {
        this.target = target;

        // thumbnail and thumbnailTwo are separate image views, with the ids thumbnail and
        // thumbnail_two. Swapping the ids would swap which image each field drives.
        target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
        target.thumbnailTwo = Utils.findRequiredViewAsType(source, R.id.thumbnail_two, "field 'thumbnailTwo'", ImageView.class);
        target.yearMakeModel = Utils.findRequiredViewAsType(source, R.id.yearMakeModel, "field 'yearMakeModel'", TextView.class);
        target.priceText = Utils.findRequiredViewAsType(source, R.id.priceText, "field 'priceText'", TextView.class);
        target.mileage = Utils.findRequiredViewAsType(source, R.id.mileage, "field 'mileage'", TextView.class);
        target.starburstText = Utils.findRequiredViewAsType(source, R.id.starburstText, "field 'starburstText'", TextView.class);
        target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
        // starburstIcon is bound as a FrameLayout, so the layout's view with this id must be a
        // FrameLayout or a subclass, or the cast fails.
        target.starburstIcon = Utils.findRequiredViewAsType(source, R.id.starburstIcon, "field 'starburstIcon'", FrameLayout.class);
        target.privateSellerBadge = Utils.findRequiredViewAsType(source, R.id.privateSellerBadge, "field 'privateSellerBadge'", TextView.class);
        target.tagLineIcon = Utils.findRequiredViewAsType(source, R.id.tagLineIcon, "field 'tagLineIcon'", TextView.class);
        target.tagLineText = Utils.findRequiredViewAsType(source, R.id.tagLineText, "field 'tagLineText'", TextView.class);
        // The field saveListingIcon is found by the id savedListingIcon. Renaming either one must
        // keep this pairing.
        target.saveListingIcon = Utils.findRequiredViewAsType(source, R.id.savedListingIcon, "field 'saveListingIcon'", ImageView.class);
        target.callForPriceButton = Utils.findRequiredViewAsType(source, R.id.callForPriceButton, "field 'callForPriceButton'", TextView.class);
        target.dealDesignationBadge = Utils.findRequiredViewAsType(source, R.id.dealDesignationBadge, "field 'dealDesignationBadge'", TextView.class);
        // premiumOverlay is looked up with findRequiredView, which does no cast, so the layout may
        // use any View type for it.
        target.premiumOverlay = Utils.findRequiredView(source, R.id.premium_overlay, "field 'premiumOverlay'");
        target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", LinearLayout.class);
        // The layout's thumbnail_overlay must be a RelativeLayout for this cast to succeed.
        target.thumbnail_overlay = Utils.findRequiredViewAsType(source, R.id.thumbnail_overlay, "field 'thumbnail_overlay'", RelativeLayout.class);
        // The layout's thumbnail_container must be a CardView for this cast to succeed.
        target.thumbnailContainer = Utils.findRequiredViewAsType(source, R.id.thumbnail_container, "field 'thumbnailContainer'", CardView.class);
    }

    @Override
    public void unbind() {
        CardRegularSearchViewHolder target = this.target;
        // After a first unbind, target is null, so a repeat call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field bound in the constructor, in the same order.
        target.thumbnail = null;
        target.thumbnailTwo = null;
        target.yearMakeModel = null;
        target.priceText = null;
        target.mileage = null;
        target.starburstText = null;
        target.location = null;
        target.starburstIcon = null;
        target.privateSellerBadge = null;
        target.tagLineIcon = null;
        target.tagLineText = null;
        target.saveListingIcon = null;
        target.callForPriceButton = null;
        target.dealDesignationBadge = null;
        target.premiumOverlay = null;
        target.contentContainer = null;
        target.thumbnail_overlay = null;
        target.thumbnailContainer = null;
    }
}
