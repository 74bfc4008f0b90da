/*
 * ButterKnife binding for a saved-search row holder; it must be constructed before unbind, which
 * may run only once per instance.
 */
package com.OBRERIO.traderonline.ui.saved.searches;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;

/**
 * Looks up the holder's title inside the row view; unbind clears it again.
 */
public class SavedSearchesAdapter$SavedSearchViewHolder_ViewBinding implements Unbinder {
  private SavedSearchesAdapter.SavedSearchViewHolder target;

  public SavedSearchesAdapter$SavedSearchViewHolder_ViewBinding(
      SavedSearchesAdapter.SavedSearchViewHolder target, View source) {
    this.target = target;

    // Throws if the row has no view with this id, or if that view is not a TextView.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    SavedSearchesAdapter.SavedSearchViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first means a second unbind fails the null check above.
    this.target = null;

    target.title = null;
  }
}
