/*
 * Binds PaaEditPhotosActivity's fields by id under the source view and sends taps on the edit link
 * and the save button to editDetails and onClickSaveChangesButton. Both clickable views are kept
 * so that unbind can detach their listeners after nulling the eight fields. Only the navigation
 * bars may be missing; any other absent id fails at bind time.
 */
package com.OBRERIO.traderonline.ui.paa;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Fills the edit-photos screen's view fields and wires its two click handlers; unbind reverses
 * both.
 */
public class PaaEditPhotosActivity_ViewBinding implements Unbinder {
  private PaaEditPhotosActivity target;

  /**
   * The edit link view, held so that unbind can remove its listener.
   */
  private View editLinkView;

  private View saveChangesView;

  public PaaEditPhotosActivity_ViewBinding(PaaEditPhotosActivity target) {
    // Uses the decor view as the root, so setContentView must run before binding.
    this(target, target.getWindow().getDecorView());
  }

  public PaaEditPhotosActivity_ViewBinding(final PaaEditPhotosActivity target, View source) {
    this.target = target;

    View view;
    // A missing or mistyped required view throws, and the message names the field quoted here.
    target.adTitle = Utils.findRequiredViewAsType(source, R.id.adTitle, "field 'adTitle'", TextView.class);
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
    // The edit link is a RelativeLayout, so the whole row takes the tap, not only its text.
    // castView throws if the layout declares another type.
    view = Utils.findRequiredView(source, R.id.edit_link, "field 'editLink' and method 'editDetails'");
    target.editLink = Utils.castView(view, R.id.edit_link, "field 'editLink'", RelativeLayout.class);
    editLinkView = view;
    // Debounced: a second tap is ignored until the main thread re-enables the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editDetails();
      }
    });
    target.editLinkText = Utils.findRequiredViewAsType(source, R.id.edit_link_text, "field 'editLinkText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.saveChanges, "field 'saveChanges' and method 'onClickSaveChangesButton'");
    target.saveChanges = Utils.castView(view, R.id.saveChanges, "field 'saveChanges'", Button.class);
    saveChangesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSaveChangesButton();
      }
    });
    target.typeText = Utils.findRequiredViewAsType(source, R.id.typeText, "field 'typeText'", TextView.class);
    // Each layout variant holds only one of the two navigation views, so both are optional.
    target.navigationView = Utils.findOptionalViewAsType(source, R.id.navigation, "field 'navigationView'", BottomNavigationView.class);
    target.tabletNavigationBar = Utils.findOptionalViewAsType(source, R.id.tabletNavigationBar, "field 'tabletNavigationBar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    PaaEditPhotosActivity target = this.target;
    // unbind may run only once. A second call throws before any field is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above catches any later call.
    this.target = null;

    target.adTitle = null;
    target.thumbnail = null;
    target.editLink = null;
    target.editLinkText = null;
    target.saveChanges = null;
    target.typeText = null;
    target.navigationView = null;
    target.tabletNavigationBar = null;

    // Dropping the listeners removes the views' hold on the activity through the anonymous
    // classes.
    editLinkView.setOnClickListener(null);
    editLinkView = null;
    saveChangesView.setOnClickListener(null);
    saveChangesView = null;
  }
}
