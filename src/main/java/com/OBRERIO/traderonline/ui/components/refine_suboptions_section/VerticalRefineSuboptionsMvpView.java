package com.OBRERIO.traderonline.ui.components.refine_suboptions_section;

import com.hannesdorfmann.mosby3.mvp.lce.MvpLceView;

/**
 * View side of the vertical refine suboptions section.
 */
public interface VerticalRefineSuboptionsMvpView<M> extends MvpLceView<M> {
}
