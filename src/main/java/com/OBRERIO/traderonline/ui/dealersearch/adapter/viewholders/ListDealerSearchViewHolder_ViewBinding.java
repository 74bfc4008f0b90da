/*
 * Wires the list holder's view fields to views found by id in the row, and clears them again on
 * unbind. Each lookup is required, so a row layout missing any of the five ids fails at
 * construction with the field name in the message.
 */
package com.OBRERIO.traderonline.ui.dealersearch.adapter.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;

public class ListDealerSearchViewHolder_ViewBinding implements Unbinder {
    /**
     * Stays non-null until unbind runs; null marks the bindings as cleared.
     */
    private ListDealerSearchViewHolder target;

    public ListDealerSearchViewHolder_ViewBinding(ListDealerSearchViewHolder target, View source) {
        this.target = target;

        target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
        target.dealerName = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'dealerName'", TextView.class);
        target.dealerLocation = Utils.findRequiredViewAsType(source, android.R.id.text2, "field 'dealerLocation'", TextView.class);
        target.dealerDistance = Utils.findRequiredViewAsType(source, R.id.text3, "field 'dealerDistance'", TextView.class);
        // Looked up as a plain View, so a view of any type with this id satisfies it.
        target.contentContainer = Utils.findRequiredView(source, R.id.content_container, "field 'contentContainer'");
    }

    @Override
    public void unbind() {
        ListDealerSearchViewHolder target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.thumbnail = null;
        target.dealerName = null;
        target.dealerLocation = null;
        target.dealerDistance = null;
        target.contentContainer = null;
    }
}
