/*
 * Turns the row's search query and ad slot position into a targeted ad request, then hands that
 * request to the ad view when the row enters the screen. bind must run before onAttached, because
 * onAttached loads whatever request bind last stored.
 */
package com.OBRERIO.traderonline.ui.search.adapter.viewholders;

import android.view.View;

import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.OBRERIO.traderonline.ui.base.AbstractViewHolder;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.DFPViewModel;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

/**
 * Shows an ad row. The request is built in bind, the ad is loaded on attach and paused on
 * detach.
 */
public class DFPViewHolder extends AbstractViewHolder<DFPViewModel> {

    public static final int LAYOUT = 666625;
    /**
     * Set by bind and read by onAttached. Rebinding replaces it before the next attach.
     */
    private PublisherAdRequest publisherAdRequest;

    public DFPViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(DFPViewModel item) {
        VehicleSearchQuery search = item.getModel().getSearch();
        String position = item.getModel().getDfpPosition();

        // The app and pos keys are always sent. The other keys are added only when the search has
        // a value for them.
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder()
                .addCustomTargeting("app", "android")
                .addCustomTargeting("pos", position);

        // Make and model names are lowercased, while category and type names are sent exactly as
        // given.
        if (search.getMakeNames() != null && search.getMakeNames().length() > 0)
            builder.addCustomTargeting("make", search.getMakeNames().toLowerCase());
        if (search.getModelNames() != null && search.getModelNames().length() > 0)
            builder.addCustomTargeting("model", search.getModelNames().toLowerCase());
        // Zip is only checked for null and is sent in its string form.
        if (search.getZipcode() != null)
            builder.addCustomTargeting("zip", String.valueOf(search.getZipcode()));
        if (search.getCategoryNames() != null && search.getCategoryNames().length() > 0)
            builder.addCustomTargeting("category", search.getCategoryNames());
        if (search.getClassNames() != null && search.getClassNames().length() > 0)
            builder.addCustomTargeting("type", search.getClassNames());

        publisherAdRequest = builder.build();
    }

    @Override
    public void onDetached() {
        super.onDetached();
        PublisherAdView ad = (PublisherAdView) itemView;
        // itemView must be a PublisherAdView, or this cast throws. Detaching pauses the ad, and
        // the next attach resumes and loads it again.
        ad.pause();
    }

    @Override
    public void onAttached() {
        super.onAttached();
        PublisherAdView ad = (PublisherAdView) itemView;
        ad.resume();
        ad.loadAd(publisherAdRequest);
        // Sets the ad's minimum width to the parent's current width. This needs the view to have a
        // parent, which holds once it is attached.
        ad.setMinimumWidth(((View) ad.getParent()).getWidth());
    }
}
