/*
 * A Mosby presenter for the vertical suboptions view, generic in model type M, whose attachView
 * defers entirely to MvpBasePresenter.
 */
package com.OBRERIO.traderonline.ui.components.refine_suboptions_section;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

public class VerticalRefineSuboptionsSectionPresenter<M> extends MvpBasePresenter<VerticalRefineSuboptionsMvpView<M>> {

    @Override
    public void attachView(VerticalRefineSuboptionsMvpView<M> view) {
        super.attachView(view);

    }

    public void onItemClicked(int position, RefineSuboptionModel model) {

    }
}
