/*
 * Holds the two view builders shared by the concrete search-result factories. One inflates a
 * layout id against the parent without attaching it. The other builds a medium-rectangle ad view
 * whose ad unit id comes from the searchResultsAdPosition string resource.
 */
package com.OBRERIO.traderonline.ui.search.adapter.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.OBRERIO.traderonline.R;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public abstract class AbstractSearchResultsTypeFactory implements SearchResultsTypeFactory {

    protected View inflateFromParent(ViewGroup parent, int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    protected View inflateDFPView(ViewGroup parent, int type) {
        // The ad view is built with the application context rather than the parent's context, and
        // no layout is inflated for it.
        PublisherAdView publisherAdView = new PublisherAdView(parent.getContext().getApplicationContext());
        publisherAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
        publisherAdView.setAdUnitId(parent.getContext().getString(R.string.searchResultsAdPosition));
        return publisherAdView;
    }
}
