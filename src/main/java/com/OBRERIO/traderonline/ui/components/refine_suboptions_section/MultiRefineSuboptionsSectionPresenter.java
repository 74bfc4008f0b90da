/*
 * Mosby base presenter for the grouped vertical section. attachView only forwards to the base
 * class, and onItemClicked does nothing.
 */
package com.OBRERIO.traderonline.ui.components.refine_suboptions_section;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

public class MultiRefineSuboptionsSectionPresenter<M>
        extends MvpBasePresenter<MultiRefineSuboptionsMvpView<M>> {

    @Override
    public void attachView(MultiRefineSuboptionsMvpView view) {
        super.attachView(view);
    }

    public void onItemClicked(int position, RefineSuboptionModel item) {
    }

}
