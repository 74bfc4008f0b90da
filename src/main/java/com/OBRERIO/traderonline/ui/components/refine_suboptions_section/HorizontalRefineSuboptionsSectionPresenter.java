/*
 * Mosby base presenter for the horizontal section. attachView only forwards to the base class, and
 * onItemClicked accepts an item but does nothing with it.
 */
package com.OBRERIO.traderonline.ui.components.refine_suboptions_section;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

public class HorizontalRefineSuboptionsSectionPresenter<M>
        extends MvpBasePresenter<HorizontalRefineSuboptionsMvpView<M>> {

    @Override
    public void attachView(HorizontalRefineSuboptionsMvpView view) {
        super.attachView(view);
    }

    public void onItemClicked(int position, RefineSuboptionModel item) {
    }

}
