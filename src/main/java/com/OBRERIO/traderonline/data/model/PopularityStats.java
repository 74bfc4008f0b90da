package com.OBRERIO.traderonline.data.model;

/**
 * How often a listing was viewed and saved. The view count arrives as text.
 */
public class PopularityStats {

    private String adViewsCount;

    private int savedCount;

    public String getAdViewsCount() {
        return adViewsCount;
    }

    public int getSavedCount() {
        return savedCount;
    }
}
