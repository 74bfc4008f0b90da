package com.OBRERIO.traderonline.ui.components.refine_suboptions_section;

import com.hannesdorfmann.mosby3.mvp.lce.MvpLceView;

/**
 * View side of the multi refine suboptions section.
 */
public interface MultiRefineSuboptionsMvpView<M> extends MvpLceView<M> {
}
