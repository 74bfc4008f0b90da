/*
 * Handles a tap on a browse tile by passing that tile's search query to the view's openSearch
 * through ifViewAttached.
 */
package com.OBRERIO.traderonline.ui.components.browse_by_section;

import com.OBRERIO.traderonline.ui.components.horizontal_scrolling_section.HorizontalScrollingSectionPresenter;

public class BrowseByPresenter extends HorizontalScrollingSectionPresenter<BrowseByViewModel> {
    protected void onItemClicked(BrowseByViewModel item) {
        ifViewAttached(view -> view.openSearch(item.getSearchQuery()));
    }
}
