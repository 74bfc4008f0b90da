/*
 * A Butter Knife binding that stores the required recyclerView, found in the source view, in the
 * target's field; unbind sets that field back to null. The one-argument constructor searches the
 * layout itself.
 */
package com.OBRERIO.traderonline.ui.components.refine_suboptions_section;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;

/**
 * Binds the list that MultiRefineSuboptionsSectionLayout inflates into itself. Called from onFinishInflate.
 */
public class MultiRefineSuboptionsSectionLayout_ViewBinding implements Unbinder {
    private MultiRefineSuboptionsSectionLayout target;

    public MultiRefineSuboptionsSectionLayout_ViewBinding(MultiRefineSuboptionsSectionLayout target) {
        this(target, target);
    }

    public MultiRefineSuboptionsSectionLayout_ViewBinding(MultiRefineSuboptionsSectionLayout target, View source) {
        this.target = target;

        // Throws IllegalStateException if recyclerView is absent or is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MultiRefineSuboptionsSectionLayout target = this.target;
        // After one unbind, target is null, so calling unbind again throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
