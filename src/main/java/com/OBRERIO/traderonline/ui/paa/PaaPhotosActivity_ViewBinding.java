/*
 * Looks up the photo-package screen's views under one root view, stores them in the activity's
 * fields and attaches click handlers to nine views. The activity gets each of the three packages'
 * price and summary texts, the included-items layout of package one, and the three next buttons.
 * The three package views call three separate select methods, while every next button calls the
 * same launch method. unbind clears the fields and detaches each listener, and it may be called
 * only once.
 */
package com.OBRERIO.traderonline.ui.paa;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class PaaPhotosActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a second unbind treats that null as bindings already cleared.
   */
  private PaaPhotosActivity target;

  /**
   * These seven views are kept so unbind can remove their listeners.
   */
  private View nextButtonOneView;

  private View nextButtonTwoView;

  private View nextButtonThreeView;

  private View packageOneView;

  private View packageTwoView;

  private View packageThreeView;

  private View formLinkView;

  public PaaPhotosActivity_ViewBinding(PaaPhotosActivity target) {
    // The decor view as root lets lookups find any view in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public PaaPhotosActivity_ViewBinding(final PaaPhotosActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw during binding if the layout lacks the id or the view has another
    // type.
    target.imagesLink = Utils.findRequiredViewAsType(source, R.id.imagesLink, "field 'imagesLink'", TextView.class);
    target.paaIconFormCheck = Utils.findRequiredViewAsType(source, R.id.paa_icon_form_check, "field 'paaIconFormCheck'", ImageView.class);
    target.paaIconSignInCheck = Utils.findRequiredViewAsType(source, R.id.paa_icon_signin_check, "field 'paaIconSignInCheck'", ImageView.class);
    target.packageOnePrice = Utils.findRequiredViewAsType(source, R.id.package_one_price, "field 'packageOnePrice'", TextView.class);
    target.packageTwoPrice = Utils.findRequiredViewAsType(source, R.id.package_two_price, "field 'packageTwoPrice'", TextView.class);
    target.packageThreePrice = Utils.findRequiredViewAsType(source, R.id.package_three_price, "field 'packageThreePrice'", TextView.class);
    target.packageOneSummary = Utils.findRequiredViewAsType(source, R.id.package_one_summary, "field 'packageOneSummary'", TextView.class);
    target.packageTwoSummary = Utils.findRequiredViewAsType(source, R.id.package_two_summary, "field 'packageTwoSummary'", TextView.class);
    target.packageThreeSummary = Utils.findRequiredViewAsType(source, R.id.package_three_summary, "field 'packageThreeSummary'", TextView.class);
    // Only package one's included-items layout is bound; the other two packages have no such field
    // here.
    target.packageOneIncludes = Utils.findRequiredViewAsType(source, R.id.package_one_includes, "field 'packageOneIncludes'", LinearLayout.class);
    // All three next buttons call launchPaaPackageConfirmationScreen with no argument, so the
    // click itself does not say which package was chosen.
    view = Utils.findRequiredView(source, R.id.next_button_one, "field 'nextButtonOne' and method 'launchPaaPackageConfirmationScreen'");
    target.nextButtonOne = Utils.castView(view, R.id.next_button_one, "field 'nextButtonOne'", TextView.class);
    nextButtonOneView = view;
    // The debouncing listener ignores a second click that follows right after the first, so a
    // double tap starts the next screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.launchPaaPackageConfirmationScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_button_two, "field 'nextButtonTwo' and method 'launchPaaPackageConfirmationScreen'");
    target.nextButtonTwo = Utils.castView(view, R.id.next_button_two, "field 'nextButtonTwo'", TextView.class);
    nextButtonTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.launchPaaPackageConfirmationScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_button_three, "field 'nextButtonThree' and method 'launchPaaPackageConfirmationScreen'");
    target.nextButtonThree = Utils.castView(view, R.id.next_button_three, "field 'nextButtonThree'", TextView.class);
    nextButtonThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.launchPaaPackageConfirmationScreen();
      }
    });
    // These two may be absent from the current layout, leaving the fields null, so code that uses
    // them must check for null.
    target.navigationView = Utils.findOptionalViewAsType(source, R.id.navigation, "field 'navigationView'", BottomNavigationView.class);
    target.tabletNavigationBar = Utils.findOptionalViewAsType(source, R.id.tabletNavigationBar, "field 'tabletNavigationBar'", Toolbar.class);
    // Each package view calls its own select method; the views get no field in the activity and
    // are kept here only for unbind.
    view = Utils.findRequiredView(source, R.id.package_one, "method 'selectPackageOne'");
    packageOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPackageOne();
      }
    });
    view = Utils.findRequiredView(source, R.id.package_two, "method 'selectPackageTwo'");
    packageTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPackageTwo();
      }
    });
    view = Utils.findRequiredView(source, R.id.package_three, "method 'selectPackageThree'");
    packageThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPackageThree();
      }
    });
    // formLink only gets a click handler; its view is not stored in the activity.
    view = Utils.findRequiredView(source, R.id.formLink, "method 'onClickFormLink'");
    formLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFormLink();
      }
    });

    Context context = source.getContext();
    // The color is read once from the root view's context at bind time.
    target.paaTypeButtonColor = ContextCompat.getColor(context, R.color.paa_type_buttons);
  }

  @Override
  public void unbind() {
    PaaPhotosActivity target = this.target;
    // Calling unbind twice throws here instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imagesLink = null;
    target.paaIconFormCheck = null;
    target.paaIconSignInCheck = null;
    target.packageOnePrice = null;
    target.packageTwoPrice = null;
    target.packageThreePrice = null;
    target.packageOneSummary = null;
    target.packageTwoSummary = null;
    target.packageThreeSummary = null;
    target.packageOneIncludes = null;
    target.nextButtonOne = null;
    target.nextButtonTwo = null;
    target.nextButtonThree = null;
    target.navigationView = null;
    target.tabletNavigationBar = null;

    // Each anonymous listener holds the activity, so clearing the listeners lets the views stop
    // referencing it after unbind.
    nextButtonOneView.setOnClickListener(null);
    nextButtonOneView = null;
    nextButtonTwoView.setOnClickListener(null);
    nextButtonTwoView = null;
    nextButtonThreeView.setOnClickListener(null);
    nextButtonThreeView = null;
    packageOneView.setOnClickListener(null);
    packageOneView = null;
    packageTwoView.setOnClickListener(null);
    packageTwoView = null;
    packageThreeView.setOnClickListener(null);
    packageThreeView = null;
    formLinkView.setOnClickListener(null);
    formLinkView = null;
  }
}
