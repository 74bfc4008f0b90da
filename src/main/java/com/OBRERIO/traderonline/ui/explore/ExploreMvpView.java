package com.OBRERIO.traderonline.ui.explore;

import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * The home screen as its presenter sees it: the places a tap can lead to.
 */
public interface ExploreMvpView extends MvpView {

    void openSearch(VehicleSearchQuery searchQuery);

    void openActivity(Class activityToOpen);

    void openRecentSearches();

    void openRefineSearch();

    String getResourceFromId(int resId);
}
