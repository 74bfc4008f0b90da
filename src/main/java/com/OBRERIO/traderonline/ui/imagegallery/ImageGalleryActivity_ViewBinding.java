/*
 * Binds the gallery activity's view fields and its three click handlers to views found under a
 * root view, and clears them again on unbind. The one-argument constructor uses the window's decor
 * view as that root, and each lookup throws when a view is missing or has the wrong type. Clicks
 * go through debouncing listeners, and the clicked views are kept in fields so unbind can detach
 * those listeners; unbind works only once, and a second call throws IllegalStateException.
 */
package com.OBRERIO.traderonline.ui.imagegallery;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.components.imagepager.ImagePager;

public class ImageGalleryActivity_ViewBinding implements Unbinder {
  private ImageGalleryActivity target;

  /**
   * Held only so unbind can remove the click listener set on this view.
   */
  private View view7f0a01fc;

  private View view7f0a010a;

  private View view7f0a0459;

  public ImageGalleryActivity_ViewBinding(ImageGalleryActivity target) {
    // The decor view is the root, so lookups search the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  public ImageGalleryActivity_ViewBinding(final ImageGalleryActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.imageViewPager = Utils.findRequiredViewAsType(source, R.id.imagePager, "field 'imageViewPager'", ImagePager.class);
    target.loadingIcon = Utils.findRequiredViewAsType(source, R.id.loadingIcon, "field 'loadingIcon'", ProgressBar.class);
    target.bottomSheetLayout = Utils.findRequiredView(source, R.id.bottomSheet, "field 'bottomSheetLayout'");
    target.saveImageLink = Utils.findRequiredViewAsType(source, R.id.saveImageLink, "field 'saveImageLink'", CardView.class);
    target.leadButtons = Utils.findRequiredViewAsType(source, R.id.leadButtons, "field 'leadButtons'", LinearLayout.class);
    View view;
    // One lookup serves both the field and its click handler; castView then checks the view's
    // type.
    view = Utils.findRequiredView(source, R.id.emailButton, "field 'emailButton' and method 'emailSeller'");
    target.emailButton = Utils.castView(view, R.id.emailButton, "field 'emailButton'", FrameLayout.class);
    view7f0a01fc = view;
    // The debouncing listener filters rapid repeated clicks before calling the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emailSeller();
      }
    });
    view = Utils.findRequiredView(source, R.id.callButton, "field 'callButton' and method 'callSeller'");
    target.callButton = Utils.castView(view, R.id.callButton, "field 'callButton'", FrameLayout.class);
    view7f0a010a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callSeller();
      }
    });
    view = Utils.findRequiredView(source, R.id.saveButton, "field 'saveButton' and method 'onSaveButtonClicked'");
    target.saveButton = Utils.castView(view, R.id.saveButton, "field 'saveButton'", FrameLayout.class);
    view7f0a0459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveButtonClicked();
      }
    });
    target.saveButtonIcon = Utils.findRequiredViewAsType(source, R.id.saveButtonIcon, "field 'saveButtonIcon'", TextView.class);
  }

  @Override
  public void unbind() {
    ImageGalleryActivity target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.imageViewPager = null;
    target.loadingIcon = null;
    target.bottomSheetLayout = null;
    target.saveImageLink = null;
    target.leadButtons = null;
    target.emailButton = null;
    target.callButton = null;
    target.saveButton = null;
    target.saveButtonIcon = null;

    // The anonymous listeners capture target, so detaching them stops the views from keeping the
    // activity reachable.
    view7f0a01fc.setOnClickListener(null);
    view7f0a01fc = null;
    view7f0a010a.setOnClickListener(null);
    view7f0a010a = null;
    view7f0a0459.setOnClickListener(null);
    view7f0a0459 = null;
  }
}
