package com.OBRERIO.traderonline.ui.components.horizontal_scrolling_section;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

/**
 * Presenter of a horizontally scrolling section. A subclass decides what a tapped item of type T
 * does, usually opening a search on the attached view.
 */
public abstract class HorizontalScrollingSectionPresenter<T> extends MvpBasePresenter<HorizontalScrollingMvpView> {

    protected abstract void onItemClicked(T item);
}
