package com.OBRERIO.traderonline.ui.refinesearch;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

/**
 * Presenter of the refine screen. The screen fetches its counts itself (getSearchCounts) and hands
 * the options to RefineSearch, so this only holds the view.
 */
public class RefineSearchPresenter extends MvpBasePresenter<RefineSearchMvpView> {
}
