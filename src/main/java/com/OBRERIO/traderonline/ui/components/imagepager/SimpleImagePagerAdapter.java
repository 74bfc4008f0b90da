/*
 * Supplies a ViewPager with one ImageView page per vehicle photo. Each page loads a medium-size
 * image and, on tap, opens the image gallery at that photo. The photos are copied into a list at
 * construction, so later changes to the vehicle's own list do not change the page count. A
 * ViewPagerListener set through setListener receives the loading-done notices that subclasses
 * send.
 */
package com.OBRERIO.traderonline.ui.components.imagepager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import androidx.viewpager.widget.PagerAdapter;

import com.OBRERIO.traderonline.data.model.Photo;
import com.OBRERIO.traderonline.data.model.VehicleModel;
import com.OBRERIO.traderonline.ui.imagegallery.ImageGalleryActivity;
import com.OBRERIO.traderonline.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter as simple as it can be. Loads simple image view and shows it.
 */
@SuppressWarnings({"WeakerAccess", "FieldCanBeLocal"}) public class SimpleImagePagerAdapter
        extends PagerAdapter {

    private final ScaleType scaleType;
    private final List<Photo> photos;
    private final VehicleModel vehicle;
    private ViewPagerListener listener;

    /**
     * Constructor.
     *
     * @param data VehicleModel object
     */
    public SimpleImagePagerAdapter(VehicleModel data) {
        this(data, ScaleType.CENTER);
    }

    public SimpleImagePagerAdapter(VehicleModel data, ScaleType scaleType) {
        vehicle = data;
        // data must not be null. Its photos are copied so the pages stay fixed for this adapter's
        // life.
        this.photos = new ArrayList<>(data.getPhotos());
        this.scaleType = scaleType;
    }

    @Override public int getCount() {
        return photos.size();
    }

    protected Photo getItem(int position) {
        return photos.get(position);
    }

    // Each page's key object is its view, so an identity check is enough.
    @Override public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        String url = photos.get(position).getUrl();
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(scaleType);

        imageView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(imageView);

        ImageLoader.with(container.getContext()).load(imageView, url, "medium");

        // The tap passes the whole photo list and this page's position, so the gallery can open on
        // the tapped photo.
        imageView.setOnClickListener(v -> container.getContext()
                .startActivity(ImageGalleryActivity.getLaunchIntent(
                        container.getContext(), vehicle, photos, position)));

        return imageView;
    }

    // Only removes the view; nothing else is kept per page.
    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // Calls the listener directly, so setListener must be called first.
    public void showLoadingDone() {
        listener.showLoadingDone();
    }

    public void setListener(ViewPagerListener listener) {
        this.listener = listener;
    }

    public interface ViewPagerListener {

        void showLoadingDone();
    }
}
