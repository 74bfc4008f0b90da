/*
 * Shows the vehicle's photos as zoomable PhotoView pages, each loaded at full size, while keeping
 * the parent's last ad page. A long press saves the pressed image when the context is an
 * ImageGalleryActivity.
 */
package com.OBRERIO.traderonline.ui.components.imagepager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.OBRERIO.traderonline.data.model.VehicleModel;
import com.OBRERIO.traderonline.ui.imagegallery.ImageGalleryActivity;
import com.OBRERIO.traderonline.util.ImageLoader;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * Displays images that you can do pinch to zoom on
 */
public class PinchableImagePagerAdapter extends AdImagePagerAdapter {

    private Context mContext;

    public PinchableImagePagerAdapter(VehicleModel m, Context ctx) {
        super(ctx, m, ImageView.ScaleType.FIT_CENTER);
        mContext = ctx;
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        // With ads enabled, the last position is passed up. The parent returns the ad view once it
        // has loaded, and a plain photo page otherwise.
        if (position == getCount() - 1 && shouldShowAds) {
            return super.instantiateItem(container, position);
        }

        String url = getItem(position).getUrl();
        // PhotoView provides pinch zoom. No scale type is set here, unlike the parent's pages.
        ImageView imageView = new PhotoView(container.getContext());
        imageView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(imageView);
        ImageLoader.with(container.getContext()).loadFull(imageView, url);

        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns true in every case, so the long press is consumed even when nothing is
                // saved.
                if (mContext instanceof ImageGalleryActivity) {
                    ((ImageGalleryActivity) mContext).saveImage(imageView);
                }
                return true;
            }
        });

        return imageView;
    }
}
