/*
 * Binds PaaFormBaseActivity's spinners, text inputs and type radio group by id under the source
 * view, and routes taps on the price field and the next button to setFocusOnPrice and
 * onClickNextButton. Those two views are kept so that unbind can detach their listeners after
 * nulling all twenty-one bound fields. The color field is read once from resources and is not
 * touched by unbind.
 */
package com.OBRERIO.traderonline.ui.paa;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Fills the form's view fields and wires its click handlers; unbind reverses both. PaaFormActivity
 * has no binding of its own, so ButterKnife uses this one for it too.
 */
public class PaaFormBaseActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the once-only check reads it.
   */
  private PaaFormBaseActivity target;

  /**
   * Held together with nextButtonView so that unbind can remove both listeners.
   */
  private View priceView;

  private View nextButtonView;

  public PaaFormBaseActivity_ViewBinding(PaaFormBaseActivity target) {
    // Uses the decor view as the root, so setContentView must run before binding.
    this(target, target.getWindow().getDecorView());
  }

  public PaaFormBaseActivity_ViewBinding(final PaaFormBaseActivity target, View source) {
    this.target = target;

    View view;
    // Each layout variant holds only one of the two navigation views, so both are optional.
    target.navigationView = Utils.findOptionalViewAsType(source, R.id.navigation, "field 'navigationView'", BottomNavigationView.class);
    target.tabletNavigationBar = Utils.findOptionalViewAsType(source, R.id.tabletNavigationBar, "field 'tabletNavigationBar'", Toolbar.class);
    // All the spinners are required, so a layout lacking any of them fails here with the field
    // named in the exception.
    target.classSpinner = Utils.findRequiredViewAsType(source, R.id.class_spinner, "field 'classSpinner'", Spinner.class);
    target.categorySpinner = Utils.findRequiredViewAsType(source, R.id.category_spinner, "field 'categorySpinner'", Spinner.class);
    target.yearSpinner = Utils.findRequiredViewAsType(source, R.id.year_spinner, "field 'yearSpinner'", Spinner.class);
    target.makeSpinner = Utils.findRequiredViewAsType(source, R.id.make_spinner, "field 'makeSpinner'", Spinner.class);
    target.modelSpinner = Utils.findRequiredViewAsType(source, R.id.model_spinner, "field 'modelSpinner'", Spinner.class);
    target.trimSpinner = Utils.findRequiredViewAsType(source, R.id.trim_spinner, "field 'trimSpinner'", Spinner.class);
    target.taglineSpinner = Utils.findRequiredViewAsType(source, R.id.tagline_spinner, "field 'taglineSpinner'", Spinner.class);
    // price is both a field and a click target; its view is kept so unbind can clear the listener.
    view = Utils.findRequiredView(source, R.id.price, "field 'price' and method 'setFocusOnPrice'");
    // castView throws if the price view is not an EditText.
    target.price = Utils.castView(view, R.id.price, "field 'price'", EditText.class);
    priceView = view;
    // A debounced tap on the price field calls setFocusOnPrice. Further taps are dropped until the
    // main thread re-enables the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setFocusOnPrice();
      }
    });
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", EditText.class);
    target.adTitle = Utils.findRequiredViewAsType(source, R.id.adTitle, "field 'adTitle'", TextView.class);
    target.dollarSign = Utils.findRequiredViewAsType(source, R.id.dollar_sign, "field 'dollarSign'", TextView.class);
    target.checkboxOptionsView = Utils.findRequiredViewAsType(source, R.id.checkbox_options_view, "field 'checkboxOptionsView'", LinearLayout.class);
    // The next button, like price, is both a field and a click source, so the view is fetched
    // untyped and then cast.
    view = Utils.findRequiredView(source, R.id.next_button, "field 'nextButton' and method 'onClickNextButton'");
    target.nextButton = Utils.castView(view, R.id.next_button, "field 'nextButton'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNextButton();
      }
    });
    target.counter = Utils.findRequiredViewAsType(source, R.id.counter, "field 'counter'", TextView.class);
    // The field name differs from the id: listLink is looked up as formLink.
    target.listLink = Utils.findRequiredViewAsType(source, R.id.formLink, "field 'listLink'", TextView.class);
    target.classSection = Utils.findRequiredViewAsType(source, R.id.class_section, "field 'classSection'", RelativeLayout.class);
    // typeButtons and both class buttons must be present; only the two navigation views are
    // optional.
    target.typeButtons = Utils.findRequiredViewAsType(source, R.id.typeButtons, "field 'typeButtons'", RadioGroup.class);
    target.classMotorcyclesButton = Utils.findRequiredViewAsType(source, R.id.classMotorcyclesButton, "field 'classMotorcyclesButton'", RadioButton.class);
    target.classTrailersButton = Utils.findRequiredViewAsType(source, R.id.classTrailersButton, "field 'classTrailersButton'", RadioButton.class);

    // The color is resolved once at bind time from the source view's context.
    Context context = source.getContext();
    // paaTypeButtonColor is a primitive color int, which is why unbind leaves it untouched.
    target.paaTypeButtonColor = ContextCompat.getColor(context, R.color.paa_type_buttons);
  }

  @Override
  public void unbind() {
    PaaFormBaseActivity target = this.target;
    // unbind may run only once. A second call throws before any field is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field bound above is nulled here, twenty-one in all, so the activity keeps no
    // references to the old layout.
    target.navigationView = null;
    target.tabletNavigationBar = null;
    target.classSpinner = null;
    target.categorySpinner = null;
    target.yearSpinner = null;
    target.makeSpinner = null;
    target.modelSpinner = null;
    target.trimSpinner = null;
    target.taglineSpinner = null;
    target.price = null;
    target.description = null;
    target.adTitle = null;
    target.dollarSign = null;
    target.checkboxOptionsView = null;
    target.nextButton = null;
    target.counter = null;
    target.listLink = null;
    target.classSection = null;
    target.typeButtons = null;
    target.classMotorcyclesButton = null;
    target.classTrailersButton = null;

    // The listeners were anonymous classes holding target; setting them to null cuts the views'
    // link back to the activity.
    priceView.setOnClickListener(null);
    priceView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
