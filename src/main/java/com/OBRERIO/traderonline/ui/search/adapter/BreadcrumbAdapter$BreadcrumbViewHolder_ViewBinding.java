/*
 * Connects the breadcrumb holder's title TextView and disconnects it again. The constructor looks
 * up R.id.breadcrumbTitle in the source view and stores it on the holder. unbind() clears that
 * field and this binding's target, so unbind can succeed only once per binding.
 */
package com.OBRERIO.traderonline.ui.search.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;

public class BreadcrumbAdapter$BreadcrumbViewHolder_ViewBinding implements Unbinder {
  private BreadcrumbAdapter.BreadcrumbViewHolder target;

  public BreadcrumbAdapter$BreadcrumbViewHolder_ViewBinding(
      BreadcrumbAdapter.BreadcrumbViewHolder target, View source) {
    this.target = target;

    target.breadcrumbTitle = Utils.findRequiredViewAsType(source, R.id.breadcrumbTitle, "field 'breadcrumbTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    BreadcrumbAdapter.BreadcrumbViewHolder target = this.target;
    // Clearing target on the first call is what makes a second unbind throw here instead of
    // passing without effect.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.breadcrumbTitle = null;
  }
}
