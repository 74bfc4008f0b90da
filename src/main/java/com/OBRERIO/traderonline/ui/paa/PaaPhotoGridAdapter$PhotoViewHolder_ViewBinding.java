/*
 * Sets the photo, loader and delete fields of one photo cell's holder when built, which happens
 * inside the holder's own constructor through ButterKnife.bind; a second unbind throws because the
 * target is already null.
 */
package com.OBRERIO.traderonline.ui.paa;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;

/**
 * Looks up the photo cell's views inside the cell view; unbind clears them again.
 */
public class PaaPhotoGridAdapter$PhotoViewHolder_ViewBinding implements Unbinder {
  private PaaPhotoGridAdapter.PhotoViewHolder target;

  public PaaPhotoGridAdapter$PhotoViewHolder_ViewBinding(
      PaaPhotoGridAdapter.PhotoViewHolder target, View source) {
    this.target = target;

    // A cell layout lacking any of these ids, or holding another view type there, throws here
    // while the adapter creates the holder.
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    target.photoLoader = Utils.findRequiredViewAsType(source, R.id.photoLoader, "field 'photoLoader'", ProgressBar.class);
    target.deletePhoto = Utils.findRequiredViewAsType(source, R.id.deletePhoto, "field 'deletePhoto'", TextView.class);
  }

  @Override
  public void unbind() {
    PaaPhotoGridAdapter.PhotoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo = null;
    target.photoLoader = null;
    target.deletePhoto = null;
  }
}
