/*
 * Binds PaaAccountInfoActivity to its layout: the two-argument constructor looks up each view id
 * under the source view, stores each one in the activity's fields and hooks the next button.
 * unbind later clears those same fields and the listener. The binding's only state is the target
 * and the button view, and that state lets unbind run once and detach the click handler. The text
 * fields, spinner and checkbox are all required, so a layout that lacks any of them fails at bind
 * time.
 */
package com.OBRERIO.traderonline.ui.paa;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
 * Fills the contact form's view fields and wires the next button; unbind reverses both.
 */
public class PaaAccountInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null here marks the binding as already cleared.
   */
  private PaaAccountInfoActivity target;

  /**
   * Kept only so unbind can remove the click listener from the same view object.
   */
  private View nextButtonView;

  public PaaAccountInfoActivity_ViewBinding(PaaAccountInfoActivity target) {
    // Uses the decor view as the root, so setContentView must run before binding.
    this(target, target.getWindow().getDecorView());
  }

  public PaaAccountInfoActivity_ViewBinding(final PaaAccountInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each layout variant holds only one of the two navigation views, so both are optional.
    target.navigationView = Utils.findOptionalViewAsType(source, R.id.navigation, "field 'navigationView'", BottomNavigationView.class);
    target.tabletNavigationBar = Utils.findOptionalViewAsType(source, R.id.tabletNavigationBar, "field 'tabletNavigationBar'", Toolbar.class);
    // findRequiredViewAsType throws when the id is absent or the view has another type, and its
    // message names the quoted field.
    target.signInLink = Utils.findRequiredViewAsType(source, R.id.signInLink, "field 'signInLink'", TextView.class);
    target.paaIconFormCheck = Utils.findRequiredViewAsType(source, R.id.paa_icon_form_check, "field 'paaIconFormCheck'", ImageView.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.firstName, "field 'firstName'", EditText.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.lastName, "field 'lastName'", EditText.class);
    target.address1 = Utils.findRequiredViewAsType(source, R.id.address1, "field 'address1'", EditText.class);
    target.address2 = Utils.findRequiredViewAsType(source, R.id.address2, "field 'address2'", EditText.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", EditText.class);
    target.stateSpinner = Utils.findRequiredViewAsType(source, R.id.state_spinner, "field 'stateSpinner'", Spinner.class);
    target.zip = Utils.findRequiredViewAsType(source, R.id.zip, "field 'zip'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.showPhone = Utils.findRequiredViewAsType(source, R.id.showPhone, "field 'showPhone'", CheckBox.class);
    target.signedInAs = Utils.findRequiredViewAsType(source, R.id.signedInAs, "field 'signedInAs'", TextView.class);
    // The next button is fetched untyped first because the same view serves as both the field and
    // the click source.
    view = Utils.findRequiredView(source, R.id.next_button, "field 'nextButton' and method 'onClickNextButton'");
    target.nextButton = Utils.castView(view, R.id.next_button, "field 'nextButton'", Button.class);
    nextButtonView = view;
    // The debouncing listener drops further taps until the main thread re-enables it, so a rapid
    // double tap calls onClickNextButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNextButton();
      }
    });

    // The color is resolved once at bind time from the source view's context.
    Context context = source.getContext();
    // paaTypeButtonColor holds a resolved color int, not a resource id.
    target.paaTypeButtonColor = ContextCompat.getColor(context, R.color.paa_type_buttons);
  }

  @Override
  public void unbind() {
    PaaAccountInfoActivity target = this.target;
    // unbind may run only once. A second call throws before any field is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field drops the activity's references into the view tree once the layout
    // is gone.
    target.navigationView = null;
    target.tabletNavigationBar = null;
    target.signInLink = null;
    target.paaIconFormCheck = null;
    target.firstName = null;
    target.lastName = null;
    target.address1 = null;
    target.address2 = null;
    target.city = null;
    target.stateSpinner = null;
    target.zip = null;
    target.phone = null;
    target.showPhone = null;
    target.signedInAs = null;
    target.nextButton = null;

    // The anonymous listener captured target, so removing it cuts the view's link back to the
    // activity.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
