/*
 * Binds SavedActivity's view fields in ButterKnife style. The constructor finds each required view
 * by id under a root view and assigns it to the matching field, checking its type. unbind clears
 * those fields and the target so the views can be released. The one-argument constructor uses the
 * window's decor view as the root.
 */
package com.OBRERIO.traderonline.ui.saved;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;

public class SavedActivity_ViewBinding implements Unbinder {
  private SavedActivity target;

  public SavedActivity_ViewBinding(SavedActivity target) {
    // The decor view is the root, so the layout must be set before this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  public SavedActivity_ViewBinding(SavedActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // a different type, so binding stops at the first missing view.
    target.tabletNavigationBar = Utils.findRequiredViewAsType(source, R.id.tabletNavigationBar, "field 'tabletNavigationBar'", Toolbar.class);
    target.numberSavedSearches = Utils.findRequiredViewAsType(source, R.id.numberSavedSearches, "field 'numberSavedSearches'", TextView.class);
    target.savedSearchesView = Utils.findRequiredViewAsType(source, R.id.savedSearchesView, "field 'savedSearchesView'", RecyclerView.class);
    target.contentSearchesView = Utils.findRequiredViewAsType(source, R.id.contentSearchesView, "field 'contentSearchesView'", SwipeRefreshLayout.class);
    target.numberSavedListings = Utils.findRequiredViewAsType(source, R.id.numberSavedListings, "field 'numberSavedListings'", TextView.class);
    target.savedListingsView = Utils.findRequiredViewAsType(source, R.id.savedListingsView, "field 'savedListingsView'", RecyclerView.class);
    target.contentListingsView = Utils.findRequiredViewAsType(source, R.id.contentListingsView, "field 'contentListingsView'", SwipeRefreshLayout.class);
    target.numberSavedDealers = Utils.findRequiredViewAsType(source, R.id.numberSavedDealers, "field 'numberSavedDealers'", TextView.class);
    target.savedDealersView = Utils.findRequiredViewAsType(source, R.id.savedDealersView, "field 'savedDealersView'", RecyclerView.class);
    target.contentDealersView = Utils.findRequiredViewAsType(source, R.id.contentDealersView, "field 'contentDealersView'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SavedActivity target = this.target;
    // A second unbind throws, because the target reference was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field that was bound is set to null, matching the assignments in the constructor.
    target.tabletNavigationBar = null;
    target.numberSavedSearches = null;
    target.savedSearchesView = null;
    target.contentSearchesView = null;
    target.numberSavedListings = null;
    target.savedListingsView = null;
    target.contentListingsView = null;
    target.numberSavedDealers = null;
    target.savedDealersView = null;
    target.contentDealersView = null;
  }
}
