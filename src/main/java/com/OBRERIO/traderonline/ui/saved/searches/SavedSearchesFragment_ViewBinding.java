package com.OBRERIO.traderonline.ui.saved.searches;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;

/**
 * Binds the list and its pull-to-refresh container from the fragment's root view. The container
 * is also the LCE content view, found by the same id.
 */
public class SavedSearchesFragment_ViewBinding implements Unbinder {
  private SavedSearchesFragment target;

  public SavedSearchesFragment_ViewBinding(SavedSearchesFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SavedSearchesFragment target = this.target;
    // A second unbind() throws, because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
