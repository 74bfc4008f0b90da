/*
 * Connects a VehicleSearchActivity to its views. The constructor looks up each id in the source
 * view, stores it in the activity's fields and attaches debouncing click listeners that call the
 * activity's handlers; unbind reverses all of it. Click targets are kept in fields of their own,
 * so unbind can detach their listeners after the activity's fields are nulled. Required lookups
 * fail when an id is missing from the layout, while optional ones (fab, savelink, currentSort, the
 * navigation bars, result count and refine options) may leave fields null. unbind may run only
 * once; a second call throws.
 */
package com.OBRERIO.traderonline.ui.search;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class VehicleSearchActivity_ViewBinding implements Unbinder {
  private VehicleSearchActivity target;

  private View fabClickView;

  private View filterButtonView;

  private View saveButtonView;

  private View savelinkClickView;

  private View currentSortClickView;

  private View closeSortOptionsView;

  private View closeSaveSearchView;

  private View saveSearchButtonView;

  private View shareButtonView;

  @UiThread
  public VehicleSearchActivity_ViewBinding(VehicleSearchActivity target) {
    // The one-argument form uses the window's decor view as the root, so ids are searched across
    // the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VehicleSearchActivity_ViewBinding(final VehicleSearchActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    // fab is found with plain findViewById, so a layout without it leaves fab null and no listener
    // is attached.
    view = source.findViewById(R.id.fab);
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    if (view != null) {
      fabClickView = view;
      // The debouncing listener drops rapid repeat taps. fab runs the same filter handler as
      // top_filter_button.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickFilterButton();
        }
      });
    }
    target.searchButtons = Utils.findRequiredViewAsType(source, R.id.search_buttons, "field 'searchButtons'", LinearLayout.class);
    // The filter, save and share buttons are required lookups, so their listeners are set with no
    // null check.
    view = Utils.findRequiredView(source, R.id.top_filter_button, "field 'fabFilter'");
    target.fabFilter = Utils.castView(view, R.id.top_filter_button, "field 'fabFilter'", FrameLayout.class);
    filterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFilterButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.top_save_button, "field 'fabSave'");
    target.fabSave = Utils.castView(view, R.id.top_save_button, "field 'fabSave'", FrameLayout.class);
    saveButtonView = view;
    // The save button and the optional savelink text both lead to onClickSaveSearchButton.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSaveSearchButton();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.shimmerLayout = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'shimmerLayout'", ShimmerFrameLayout.class);
    // Bound as a plain View, so no cast type is checked for the sort panel.
    target.sortOptionsPanel = Utils.findRequiredView(source, R.id.sort_options, "field 'sortOptionsPanel'");
    target.sortOptionsList = Utils.findRequiredViewAsType(source, R.id.sort_options_list, "field 'sortOptionsList'", ListView.class);
    view = source.findViewById(R.id.savelink);
    target.savelink = Utils.castView(view, R.id.savelink, "field 'savelink'", TextView.class);
    if (view != null) {
      savelinkClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickSaveSearchButton();
        }
      });
    }
    target.saveSearchPanel = Utils.findRequiredView(source, R.id.save_search, "field 'saveSearchPanel'");
    target.editSearchTitle = Utils.findRequiredViewAsType(source, R.id.editSearchTitle, "field 'editSearchTitle'", EditText.class);
    target.notify = Utils.findRequiredViewAsType(source, R.id.notify, "field 'notify'", CheckBox.class);
    // These optional lookups leave the field null when the layout lacks the id, so the activity
    // must allow for null in these fields.
    target.navigationView = Utils.findOptionalViewAsType(source, R.id.navigation, "field 'navigationView'", BottomNavigationView.class);
    target.tabletNavigationBar = Utils.findOptionalViewAsType(source, R.id.tabletNavigationBar, "field 'tabletNavigationBar'", Toolbar.class);
    target.numberOfResults = Utils.findOptionalViewAsType(source, R.id.numberOfResults, "field 'numberOfResults'", TextView.class);
    // currentSort opens the sort options when tapped, but only if the layout contains it.
    view = source.findViewById(R.id.currentSort);
    target.currentSort = Utils.castView(view, R.id.currentSort, "field 'currentSort'", TextView.class);
    if (view != null) {
      currentSortClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.displaySortOptions();
        }
      });
    }
    target.refineSearchOptions = Utils.findOptionalViewAsType(source, R.id.refineSearchOptions, "field 'refineSearchOptions'", RelativeLayout.class);
    // Views bound only for clicks: no activity field holds them, so this class keeps the only
    // reference needed to clear their listeners.
    view = Utils.findRequiredView(source, R.id.closeSortOptions, "method 'onClickCloseSortOptions'");
    closeSortOptionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseSortOptions();
      }
    });
    view = Utils.findRequiredView(source, R.id.closeSaveSearch, "method 'onClickCloseSaveSearch'");
    closeSaveSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseSaveSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_search_button, "method 'onClickSaveSearch'");
    saveSearchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSaveSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.top_share_button, "method 'shareSearch'");
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VehicleSearchActivity target = this.target;
    // target is cleared right after this check, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its view references after teardown.
    target.toolbar = null;
    target.fab = null;
    target.searchButtons = null;
    target.fabFilter = null;
    target.fabSave = null;
    target.recyclerView = null;
    target.shimmerLayout = null;
    target.sortOptionsPanel = null;
    target.sortOptionsList = null;
    target.savelink = null;
    target.saveSearchPanel = null;
    target.editSearchTitle = null;
    target.notify = null;
    target.navigationView = null;
    target.tabletNavigationBar = null;
    target.numberOfResults = null;
    target.currentSort = null;
    target.refineSearchOptions = null;

    // Optional click views are null-checked because their lookup may have found nothing. The
    // required ones below were always set by the constructor.
    if (fabClickView != null) {
      fabClickView.setOnClickListener(null);
      fabClickView = null;
    }
    filterButtonView.setOnClickListener(null);
    filterButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    if (savelinkClickView != null) {
      savelinkClickView.setOnClickListener(null);
      savelinkClickView = null;
    }
    if (currentSortClickView != null) {
      currentSortClickView.setOnClickListener(null);
      currentSortClickView = null;
    }
    closeSortOptionsView.setOnClickListener(null);
    closeSortOptionsView = null;
    closeSaveSearchView.setOnClickListener(null);
    closeSaveSearchView = null;
    saveSearchButtonView.setOnClickListener(null);
    saveSearchButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
  }
}
