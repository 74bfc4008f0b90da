package com.OBRERIO.traderonline.ui.explore;

import android.view.View;

import com.OBRERIO.traderonline.ui.components.browse_by_section.BrowseByViewModel;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

/**
 * Presenter of the home screen. A browse tile opens its own screen when it names one (such as
 * the delivery trucks page), else the search results of its query.
 */
public class ExplorePresenter extends MvpBasePresenter<ExploreMvpView> {

    public void onBrowseIconClicked(View view, BrowseByViewModel viewModel) {
        if (viewModel.getActivityClass() != null) {
            ifViewAttached(mvpView -> mvpView.openActivity(viewModel.getActivityClass()));
        } else {
            ifViewAttached(mvpView -> mvpView.openSearch(viewModel.getSearchQuery()));
        }
    }
}
