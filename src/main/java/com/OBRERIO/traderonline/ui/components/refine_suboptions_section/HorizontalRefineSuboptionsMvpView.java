package com.OBRERIO.traderonline.ui.components.refine_suboptions_section;

import com.hannesdorfmann.mosby3.mvp.lce.MvpLceView;

/**
 * View side of the horizontal refine suboptions section.
 */
public interface HorizontalRefineSuboptionsMvpView<M> extends MvpLceView<M> {
}
