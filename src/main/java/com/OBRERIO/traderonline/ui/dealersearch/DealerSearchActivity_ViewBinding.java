/*
 * A Butter Knife binding that assigns DealerSearchActivity's view fields from a source view, which
 * is the window's decor view unless another source is passed. Five views get debouncing click
 * listeners that call the activity's handlers: the sort label, the sort panel's close button, the
 * slider close button, the refine options list and the back button. Each of those views is kept in
 * a field, so unbind can detach its listener after nulling every bound field. Calling unbind twice
 * throws.
 */
package com.OBRERIO.traderonline.ui.dealersearch;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.components.refine_suboptions_section.VerticalRefineSuboptionsSectionLayout;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Butter Knife binding for DealerSearchActivity. The phone-only bottom navigation and the
 * tablet-only views (navigation bar, count, sort label, inline refine panel) are optional; the
 * rest are required and throw if their id is missing from the layout.
 */
public class DealerSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings were already
   * cleared.
   */
  private DealerSearchActivity target;

  /**
   * This and the next three view fields exist only so unbind can remove listeners; each stays null
   * when its id is absent. closeButtonView is the exception and is always set.
   */
  private View currentSortSettingsView;

  private View closeButtonView;

  private View refineListSliderCloseButtonView;

  private View refineOptionsListviewView;

  private View verticalRefineOptionsBackButtonView;

  @UiThread
  public DealerSearchActivity_ViewBinding(DealerSearchActivity target) {
    // The decor view covers the whole window, so the activity's content view must already be set,
    // or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DealerSearchActivity_ViewBinding(final DealerSearchActivity target, View source) {
    this.target = target;

    View view;
    target.navigationView = Utils.findOptionalViewAsType(source, R.id.navigation, "field 'navigationView'", BottomNavigationView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.shimmerLayout = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'shimmerLayout'", ShimmerFrameLayout.class);
    target.numberOfResults = Utils.findOptionalViewAsType(source, R.id.numberOfResults, "field 'numberOfResults'", TextView.class);
    // currentSortSettings is optional; its click is wired only when the view exists.
    view = source.findViewById(R.id.currentSortSettings);
    target.currentSortSettings = Utils.castView(view, R.id.currentSortSettings, "field 'currentSortSettings'", TextView.class);
    if (view != null) {
      currentSortSettingsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.displaySortOptions();
        }
      });
    }
    target.tabletNavigationBar = Utils.findOptionalViewAsType(source, R.id.tabletNavigationBar, "field 'tabletNavigationBar'", Toolbar.class);
    // refineListZipcode and zipcodeField are two separate required EditTexts, so every layout used
    // with this binding must contain both.
    target.refineListZipcode = Utils.findRequiredViewAsType(source, R.id.refineListZipcode, "field 'refineListZipcode'", EditText.class);
    // These are bound as plain View with no cast, so any widget type works for these ids.
    target.locationSuboptionsSubHeader = Utils.findRequiredView(source, R.id.locationSuboptionsSubHeader, "field 'locationSuboptionsSubHeader'");
    target.verticalSuboptionsSubHeader = Utils.findRequiredView(source, R.id.verticalSuboptionsSubHeader, "field 'verticalSuboptionsSubHeader'");
    target.refineSuboptions = Utils.findRequiredView(source, R.id.refineSuboptions, "field 'refineSuboptions'");
    target.suboptionsHeader = Utils.findRequiredView(source, R.id.suboptionsHeader, "field 'suboptionsHeader'");
    target.refineDealerSearchOptions = Utils.findOptionalViewAsType(source, R.id.refineDealerSearchOptions, "field 'refineDealerSearchOptions'", RelativeLayout.class);
    // The refine list is cast to the app's VerticalRefineSuboptionsSectionLayout, so the layout
    // must use that class for this id.
    target.verticalRefineSuboptionsRecycler = Utils.findRequiredViewAsType(source, R.id.verticalRefineSuboptionsRecycler, "field 'verticalRefineSuboptionsRecycler'", VerticalRefineSuboptionsSectionLayout.class);
    target.refineLocationSliderSection = Utils.findRequiredView(source, R.id.refineLocationSliderSection, "field 'refineLocationSliderSection'");
    // A widget of another type under this id fails at bind time rather than at first use.
    target.locationSeekBar = Utils.findRequiredViewAsType(source, R.id.locationSeekBar, "field 'locationSeekBar'", SeekBar.class);
    target.refineLocationHeader = Utils.findRequiredViewAsType(source, R.id.refineLocationHeader, "field 'refineLocationHeader'", TextView.class);
    target.zipcodeField = Utils.findRequiredViewAsType(source, R.id.zipcodeField, "field 'zipcodeField'", EditText.class);
    // The ids (sort_options, sort_options_list) differ from the field names; the message string
    // names the field, so a missing-id error points to it.
    target.sortOptionsPanel = Utils.findRequiredView(source, R.id.sort_options, "field 'sortOptionsPanel'");
    target.sortOptionsList = Utils.findRequiredViewAsType(source, R.id.sort_options_list, "field 'sortOptionsList'", ListView.class);
    // close_button is required, so this lookup throws if it is missing, and closeButtonView is
    // never null after construction.
    view = Utils.findRequiredView(source, R.id.close_button, "method 'onClickCloseSortOptions'");
    closeButtonView = view;
    // DebouncingOnClickListener drops quick repeat taps, so one double tap does not close the
    // panel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseSortOptions();
      }
    });
    // The next three views use plain findViewById, so a layout may leave any of them out; their
    // handlers then simply never run.
    view = source.findViewById(R.id.refine_list_slider_close_button);
    if (view != null) {
      refineListSliderCloseButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickCloseLocationSliderSection();
        }
      });
    }
    view = source.findViewById(R.id.refineOptionsListview);
    if (view != null) {
      refineOptionsListviewView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickRefineOptionsListView();
        }
      });
    }
    view = source.findViewById(R.id.vertical_refine_options_back_button);
    if (view != null) {
      verticalRefineOptionsBackButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickBackToRefineMain();
        }
      });
    }
  }

  /**
   * CallSuper means an overriding unbind must call this one, so the fields and listeners are still
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    DealerSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set by the constructor is nulled, optional ones included, so the activity keeps
    // no view references after unbinding.
    target.navigationView = null;
    target.recyclerView = null;
    target.shimmerLayout = null;
    target.numberOfResults = null;
    target.currentSortSettings = null;
    target.tabletNavigationBar = null;
    target.refineListZipcode = null;
    target.locationSuboptionsSubHeader = null;
    target.verticalSuboptionsSubHeader = null;
    target.refineSuboptions = null;
    target.suboptionsHeader = null;
    target.refineDealerSearchOptions = null;
    target.verticalRefineSuboptionsRecycler = null;
    target.refineLocationSliderSection = null;
    target.locationSeekBar = null;
    target.refineLocationHeader = null;
    target.zipcodeField = null;
    target.sortOptionsPanel = null;
    target.sortOptionsList = null;

    // Removing the listeners matters because each anonymous listener holds the activity through
    // the captured target.
    if (currentSortSettingsView != null) {
      currentSortSettingsView.setOnClickListener(null);
      currentSortSettingsView = null;
    }
    // No null check is needed here, because close_button was a required lookup and this field was
    // always stored.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    if (refineListSliderCloseButtonView != null) {
      refineListSliderCloseButtonView.setOnClickListener(null);
      refineListSliderCloseButtonView = null;
    }
    if (refineOptionsListviewView != null) {
      refineOptionsListviewView.setOnClickListener(null);
      refineOptionsListviewView = null;
    }
    if (verticalRefineOptionsBackButtonView != null) {
      verticalRefineOptionsBackButtonView.setOnClickListener(null);
      verticalRefineOptionsBackButtonView = null;
    }
  }
}
