/*
 * Binds PaaEditListingActivity's annotated fields by id under the source view and routes taps on
 * the save button and the edit-photos link to their handlers. Only the two clickable views are
 * kept beyond the constructor, so that unbind can detach their listeners after nulling every
 * field. The edit-photos link has no field on the activity; its view is held only in
 * editPhotosLinkView.
 */
package com.OBRERIO.traderonline.ui.paa;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Fills the edit-details screen's view fields and wires its two click handlers; unbind reverses
 * both.
 */
public class PaaEditListingActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run.
   */
  private PaaEditListingActivity target;

  private View saveChangesView;

  private View editPhotosLinkView;

  public PaaEditListingActivity_ViewBinding(PaaEditListingActivity target) {
    // Uses the decor view as the root, so setContentView must run before binding.
    this(target, target.getWindow().getDecorView());
  }

  public PaaEditListingActivity_ViewBinding(final PaaEditListingActivity target, View source) {
    this.target = target;

    View view;
    // Every view except the two navigation bars is required. A missing id or a wrong type throws,
    // and the message names the quoted field.
    target.adTitle = Utils.findRequiredViewAsType(source, R.id.adTitle, "field 'adTitle'", TextView.class);
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
    target.typeText = Utils.findRequiredViewAsType(source, R.id.typeText, "field 'typeText'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", EditText.class);
    target.taglineSpinner = Utils.findRequiredViewAsType(source, R.id.tagline_spinner, "field 'taglineSpinner'", Spinner.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", EditText.class);
    target.counter = Utils.findRequiredViewAsType(source, R.id.counter, "field 'counter'", TextView.class);
    target.checkboxOptionsView = Utils.findRequiredViewAsType(source, R.id.checkbox_options_view, "field 'checkboxOptionsView'", LinearLayout.class);
    // Fetched untyped first because the same view is both the saveChanges field and the click
    // source.
    view = Utils.findRequiredView(source, R.id.saveChanges, "field 'saveChanges' and method 'onClickSaveChangesButton'");
    target.saveChanges = Utils.castView(view, R.id.saveChanges, "field 'saveChanges'", Button.class);
    saveChangesView = view;
    // Debounced: further taps are dropped until the main thread re-enables the listener, so a
    // double tap runs onClickSaveChangesButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSaveChangesButton();
      }
    });
    // The description names only the method, since this view is never stored on the activity.
    view = Utils.findRequiredView(source, R.id.edit_photos_link, "method 'editPhotos'");
    editPhotosLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editPhotos();
      }
    });
    // Each layout variant holds only one of the two navigation views, so both are optional.
    target.navigationView = Utils.findOptionalViewAsType(source, R.id.navigation, "field 'navigationView'", BottomNavigationView.class);
    target.tabletNavigationBar = Utils.findOptionalViewAsType(source, R.id.tabletNavigationBar, "field 'tabletNavigationBar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    PaaEditListingActivity target = this.target;
    // unbind may run only once. A second call throws before any field is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines the activity keeps no reference to any view from the old layout.
    target.adTitle = null;
    target.thumbnail = null;
    target.typeText = null;
    target.price = null;
    target.taglineSpinner = null;
    target.description = null;
    target.counter = null;
    target.checkboxOptionsView = null;
    target.saveChanges = null;
    target.navigationView = null;
    target.tabletNavigationBar = null;

    // Each anonymous listener captured target, so removing it cuts the views' references back to
    // the activity.
    saveChangesView.setOnClickListener(null);
    saveChangesView = null;
    editPhotosLinkView.setOnClickListener(null);
    editPhotosLinkView = null;
  }
}
