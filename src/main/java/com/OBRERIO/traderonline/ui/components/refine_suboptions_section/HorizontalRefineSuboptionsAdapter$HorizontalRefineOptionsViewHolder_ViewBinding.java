/*
 * Links a horizontal option row holder's title, image and count fields to views found by id in the
 * row, and clears those links again. The constructor looks up each view with a required lookup
 * that also checks its type. After that, unbind may run only once, because a second call finds the
 * target already cleared and throws.
 */
package com.OBRERIO.traderonline.ui.components.refine_suboptions_section;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;

public class HorizontalRefineSuboptionsAdapter$HorizontalRefineOptionsViewHolder_ViewBinding implements Unbinder {
  private HorizontalRefineSuboptionsAdapter.HorizontalRefineOptionsViewHolder target;

  public HorizontalRefineSuboptionsAdapter$HorizontalRefineOptionsViewHolder_ViewBinding(
      HorizontalRefineSuboptionsAdapter.HorizontalRefineOptionsViewHolder target, View source) {
    this.target = target;

    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.itemTitle, "field 'itemTitle'", TextView.class);
    target.itemImage = Utils.findRequiredViewAsType(source, R.id.itemImage, "field 'itemImage'", ImageView.class);
    target.itemCount = Utils.findRequiredViewAsType(source, R.id.itemCount, "field 'itemCount'", TextView.class);
  }

  @Override
  public void unbind() {
    HorizontalRefineSuboptionsAdapter.HorizontalRefineOptionsViewHolder target = this.target;
    // Nulling the target before the fields are cleared makes any repeated unbind fail at this
    // check instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTitle = null;
    target.itemImage = null;
    target.itemCount = null;
  }
}
