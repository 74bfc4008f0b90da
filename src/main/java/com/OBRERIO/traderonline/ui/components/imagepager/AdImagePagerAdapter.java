/*
 * Extends the photo pager adapter with one extra last page holding a medium-rectangle
 * PublisherAdView banner, targeted with the vehicle's details. The constructor reads the
 * allow_advertising boolean resource. If it is true the ad starts loading at once; otherwise the
 * hosting context is told right away that loading is done. The ad page counts only after the ad
 * loads, and both ad callbacks refresh the pager and report loading done. The single ad view is
 * shared and is released through destroyAdview.
 */
package com.OBRERIO.traderonline.ui.components.imagepager;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.VehicleModel;
import com.OBRERIO.traderonline.util.DWSLog;
import com.OBRERIO.traderonline.util.ResUtil;
import com.OBRERIO.traderonline.util.StringUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

/**
 * Adapter that you need add as {@link PagerAdapter} to {@link com.OBRERIO.traderonline.ui.components.imagepager.ImagePager} <br>
 * It automatically shows ad if needed and destroys it when it is not active
 */
@SuppressWarnings({"WeakerAccess", "FieldCanBeLocal"}) public class AdImagePagerAdapter
        extends SimpleImagePagerAdapter {

    // Becomes true only in onAdLoaded; until then getCount leaves out the ad page.
    private boolean adExists = false;
    private PublisherAdView adView;
    private VehicleModel mVehicle;

    // The subclass reads this to decide whether the last position should be passed up for the ad.
    public boolean shouldShowAds;

    /**
     * Creates adapter. Takes all it needs from {@link VehicleModel}
     *
     * @param context Context of the enclosing activity.
     * @param data    Data.
     */
    public AdImagePagerAdapter(Context context, VehicleModel data, ImageView.ScaleType scaleType) {
        super(data, scaleType);
        mVehicle = data;
        // The flag is looked up by name through ResUtil, in the app's own package, rather than
        // through a generated R id.
        int allowAdvertisingResId = ResUtil.getInstance().getIdentifier("allow_advertising", "bool",
                ResUtil.getInstance().getPackageName());
        shouldShowAds = ResUtil.getInstance().getBoolean(allowAdvertisingResId);
        // With ads off no load will ever report completion, so the context is told at once. The
        // context must implement ViewPagerListener, or the cast throws.
        if (shouldShowAds) {
            instantiateAd(context);
        } else {
            ((ViewPagerListener) context).showLoadingDone();
        }
    }

    @Override public int getCount() {
        // Example: 5 photos with the ad loaded give 6 pages, with the ad at index 5. Before the ad
        // loads, or after it fails, the count stays 5.
        return super.getCount() + (shouldShowAds && adExists ? 1 : 0);
    }

    @Override public Object instantiateItem(ViewGroup collection, int position) {
        // The ad always takes the last slot, after every photo.
        if (position == getCount() - 1 && shouldShowAds && adExists) {
            collection.addView(adView);
            return adView;
        }

        return super.instantiateItem(collection, position);
    }

    /**
     * Creates ad and loads it
     *
     * @param context context
     */
    private void instantiateAd(Context context) {
        // Built on the application context, so the ad view does not reference the activity that
        // created the adapter.
        adView = new PublisherAdView(context.getApplicationContext());
        adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(context.getString(R.string.photoAdPosition));
        adView.setAdListener(new AdListener() {

            // A failed load removes the ad page. adExists turns false, the view is released, and
            // notifyDataSetChanged makes the pager read getCount again. Loading done is then
            // reported through the listener from setListener.
            @Override public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adExists = false;
                destroyAdview();
                notifyDataSetChanged();
                showLoadingDone();
            }

            // A successful load adds the ad page by making the pager read getCount again, then
            // reports loading done. setListener must have been called by then.
            @Override public void onAdLoaded() {
                super.onAdLoaded();
                adExists = true;
                notifyDataSetChanged();
                showLoadingDone();
            }
        });

        PublisherAdRequest.Builder builder =
                new PublisherAdRequest.Builder();

        // Fixed keys mark this as the photo slot on Android. Vehicle keys are added only when a
        // vehicle was given.
        builder.addCustomTargeting("pos", "photo");
        builder.addCustomTargeting("app", "android");

        if (mVehicle != null) {
            // Make and model pass through StringUtils.addUnderscores, and a dealer id of 0 is sent
            // as privateseller. Price is cast to int before being turned into text.
            builder.addCustomTargeting("make", StringUtils.addUnderscores(mVehicle.getMake()))
                   .addCustomTargeting("model", StringUtils.addUnderscores(mVehicle.getModel()))
                   .addCustomTargeting("year", String.valueOf(mVehicle.getYear()))
                   .addCustomTargeting("zip", mVehicle.getZip())
                   .addCustomTargeting("state", mVehicle.getState())
                   .addCustomTargeting("seller_type", mVehicle.getDealerId() == 0L ? "privateseller" : "dealer")
                   .addCustomTargeting("price", String.valueOf((int) mVehicle.getPrice()))
                   .addCustomTargeting("category", mVehicle.getCategoryName())
                   .addCustomTargeting("type", mVehicle.getClassName())
                   .addCustomTargeting("dealer_id", String.valueOf(mVehicle.getDealerId()));
        }

        // Logs the request, targeting, unit id and size before the load starts.
        DWSLog.d("Ads", builder.toString());

        PublisherAdRequest adRequest = builder.build();
        DWSLog.d("Ads", adRequest.getCustomTargeting().toString());

        DWSLog.d("Ads", "AdUnitId=> " + adView.getAdUnitId());
        DWSLog.d("Ads", "adSize=> " + adView.getAdSize().toString());
        adView.loadAd(adRequest);
    }

    // Pages are still detached by the parent call below.
    @Override public void destroyItem(ViewGroup collection, int position, Object view) {
        // The shared ad view is kept for reuse and released in destroyAdview; photo pages are
        // just removed by the parent.
        if (view instanceof PublisherAdView && view != this.adView) {
            PublisherAdView adView = (PublisherAdView) view;
            adView.destroy();
        }
        super.destroyItem(collection, position, view);
    }

    @Override public void setListener(ViewPagerListener listener) {
        super.setListener(listener);
    }

    // Removes the ad from whatever pager holds it, clears its listener, destroys it and nulls the
    // field. Later calls do nothing.
    public void destroyAdview() {
        if (adView != null) {
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adView.setAdListener(null);
            adView.destroy();
            adView = null;
        }
    }
}
