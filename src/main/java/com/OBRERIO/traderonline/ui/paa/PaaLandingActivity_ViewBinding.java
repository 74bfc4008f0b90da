/*
 * Binds PaaLandingActivity's annotated views and its edit-listings click handler, and clears them
 * again. Views found with the optional lookup may be null for layouts that lack them, while the
 * required ones must exist in the source view. unbind may run only once per binding.
 */
package com.OBRERIO.traderonline.ui.paa;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class PaaLandingActivity_ViewBinding implements Unbinder
{
  private PaaLandingActivity target;

  private View editActiveListingsView;

  public PaaLandingActivity_ViewBinding(PaaLandingActivity target)
  {
    // Without an explicit root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PaaLandingActivity_ViewBinding(final PaaLandingActivity target, View source)
  {
    this.target = target;

    target.startPrice = Utils.findRequiredViewAsType(source, R.id.start_price, "field 'startPrice'", TextView.class);
    target.yearMakeModel = Utils.findRequiredViewAsType(source, R.id.year_make_model, "field 'yearMakeModel'", AutoCompleteTextView.class);
    target.formLink = Utils.findRequiredViewAsType(source, R.id.formLink, "field 'formLink'", TextView.class);
    // The navigation views are optional, because only one of them exists, depending on whether the
    // phone or tablet layout is in use.
    target.navigationView = Utils.findOptionalViewAsType(source, R.id.navigation, "field 'navigationView'", BottomNavigationView.class);
    target.tabletNavigationBar = Utils.findOptionalViewAsType(source, R.id.tabletNavigationBar, "field 'tabletNavigationBar'", Toolbar.class);
    View view = Utils.findRequiredView(source, R.id.editActiveListings, "method 'onClickEditListingsButton'");
    editActiveListingsView = view;
    // The debouncing listener ignores repeated taps that arrive in quick succession, so a double
    // tap does not open MainActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onClickEditListingsButton();
      }
    });
  }

  @Override
  public void unbind()
  {
    PaaLandingActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startPrice = null;
    target.yearMakeModel = null;
    target.formLink = null;
    target.navigationView = null;
    target.tabletNavigationBar = null;

    // Removing the listener drops the inner class's reference to the activity.
    editActiveListingsView.setOnClickListener(null);
    editActiveListingsView = null;
  }
}
