/*
 * Wires the activity's annotated fields to views in its layout by id. Each lookup fails if the
 * view is missing or of another type. The search button is connected to runDealerSearch through a
 * debouncing click listener. unbind reverses all of this once, nulling the fields and detaching
 * the button listener.
 */
package com.OBRERIO.traderonline.ui.dealersearch;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class RefineDealerSearchBaseActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind uses this to detect the repeat call.
   */
  private RefineDealerSearchBaseActivity target;

  /**
   * Kept only so unbind can detach the click listener it installed.
   */
  private View searchButtonView;

  public RefineDealerSearchBaseActivity_ViewBinding(RefineDealerSearchBaseActivity target) {
    // Uses the window's decor view as the root from which every id is looked up.
    this(target, target.getWindow().getDecorView());
  }

  public RefineDealerSearchBaseActivity_ViewBinding(final RefineDealerSearchBaseActivity target,
      View source) {
    this.target = target;

    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigationView'", BottomNavigationView.class);
    target.classSpinnerFrame = Utils.findRequiredViewAsType(source, R.id.class_spinner_frame, "field 'classSpinnerFrame'", FrameLayout.class);
    target.classSpinner = Utils.findRequiredViewAsType(source, R.id.class_spinner, "field 'classSpinner'", Spinner.class);
    target.categorySpinnerFrame = Utils.findRequiredViewAsType(source, R.id.category_spinner_frame, "field 'categorySpinnerFrame'", FrameLayout.class);
    target.categorySpinner = Utils.findRequiredViewAsType(source, R.id.category_spinner, "field 'categorySpinner'", Spinner.class);
    target.makeSpinner = Utils.findRequiredViewAsType(source, R.id.make_spinner, "field 'makeSpinner'", Spinner.class);
    target.radiusSpinner = Utils.findRequiredViewAsType(source, R.id.radius_spinner, "field 'radiusSpinner'", Spinner.class);
    target.dealerName = Utils.findRequiredViewAsType(source, R.id.dealerName, "field 'dealerName'", AutoCompleteTextView.class);
    target.zipCode = Utils.findRequiredViewAsType(source, R.id.zip_code, "field 'zipCode'", EditText.class);
    target.dealerStateList = Utils.findRequiredViewAsType(source, R.id.dealer_state_list, "field 'dealerStateList'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.search_button, "method 'runDealerSearch'");
    searchButtonView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not start two
    // searches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.runDealerSearch();
      }
    });
  }

  @Override
  public void unbind() {
    RefineDealerSearchBaseActivity target = this.target;
    // Calling unbind a second time throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationView = null;
    target.classSpinnerFrame = null;
    target.classSpinner = null;
    target.categorySpinnerFrame = null;
    target.categorySpinner = null;
    target.makeSpinner = null;
    target.radiusSpinner = null;
    target.dealerName = null;
    target.zipCode = null;
    target.dealerStateList = null;

    // Detaching the listener drops its reference to the target activity before the view reference
    // is released.
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
  }
}
