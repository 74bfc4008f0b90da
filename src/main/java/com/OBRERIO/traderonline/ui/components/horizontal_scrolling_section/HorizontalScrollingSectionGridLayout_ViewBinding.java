/*
 * A Butter Knife binding that finds the required recyclerView inside the source view and stores it
 * in the target's field; unbind clears that field again. The one-argument constructor uses the
 * layout itself as the source.
 */
package com.OBRERIO.traderonline.ui.components.horizontal_scrolling_section;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;

/**
 * Binds the list that HorizontalScrollingSectionGridLayout inflates into itself. Called from onFinishInflate.
 */
public class HorizontalScrollingSectionGridLayout_ViewBinding implements Unbinder {
    private HorizontalScrollingSectionGridLayout target;

    public HorizontalScrollingSectionGridLayout_ViewBinding(HorizontalScrollingSectionGridLayout target) {
        this(target, target);
    }

    public HorizontalScrollingSectionGridLayout_ViewBinding(HorizontalScrollingSectionGridLayout target, View source) {
        this.target = target;

        // Throws IllegalStateException if the source has no recyclerView id or that view is not a
        // RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HorizontalScrollingSectionGridLayout target = this.target;
        // A second unbind fails here, because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
