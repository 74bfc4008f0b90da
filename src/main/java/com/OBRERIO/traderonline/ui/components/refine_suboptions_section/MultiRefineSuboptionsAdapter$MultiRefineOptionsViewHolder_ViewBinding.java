/*
 * Links a grouped-list row holder's title, count and image fields to views found by id in the row,
 * and clears those links again. Each lookup is required and type-checked. unbind may run only
 * once, because the target is cleared on the first call and a second call throws.
 */
package com.OBRERIO.traderonline.ui.components.refine_suboptions_section;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;

public class MultiRefineSuboptionsAdapter$MultiRefineOptionsViewHolder_ViewBinding implements Unbinder {
  private MultiRefineSuboptionsAdapter.MultiRefineOptionsViewHolder target;

  public MultiRefineSuboptionsAdapter$MultiRefineOptionsViewHolder_ViewBinding(
      MultiRefineSuboptionsAdapter.MultiRefineOptionsViewHolder target, View source) {
    this.target = target;

    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.itemTitle, "field 'itemTitle'", TextView.class);
    target.itemCount = Utils.findRequiredViewAsType(source, R.id.itemCount, "field 'itemCount'", TextView.class);
    target.itemImage = Utils.findRequiredViewAsType(source, R.id.itemImage, "field 'itemImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    MultiRefineSuboptionsAdapter.MultiRefineOptionsViewHolder target = this.target;
    // Clearing the target first is what makes a repeated unbind fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTitle = null;
    target.itemCount = null;
    target.itemImage = null;
  }
}
