package com.OBRERIO.traderonline.ui.refinesearch;

import com.hannesdorfmann.mosby3.mvp.lce.MvpLceView;

/**
 * The refine screen as its presenter sees it: loading while the counts are fetched, then content.
 */
public interface RefineSearchMvpView extends MvpLceView<Object> {
}
