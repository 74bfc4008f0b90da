/*
 * A Butter Knife binding that looks up the required recyclerView and title in the source view and
 * stores them in the target's fields; unbind nulls both fields. The one-argument constructor
 * searches the layout itself.
 */
package com.OBRERIO.traderonline.ui.components.horizontal_vehicles_section;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;

/**
 * Binds the row's list and title. Called from onFinishInflate.
 */
public class MoreFromDealerLayout_ViewBinding implements Unbinder {
    private MoreFromDealerLayout target;

    public MoreFromDealerLayout_ViewBinding(MoreFromDealerLayout target) {
        this(target, target);
    }

    public MoreFromDealerLayout_ViewBinding(MoreFromDealerLayout target, View source) {
        this.target = target;

        // Either lookup throws IllegalStateException when its id is missing or is not of the
        // expected type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        MoreFromDealerLayout target = this.target;
        // A repeated unbind throws here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.title = null;
    }
}
