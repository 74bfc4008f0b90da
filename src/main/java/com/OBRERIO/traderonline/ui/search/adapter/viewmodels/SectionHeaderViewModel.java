/*
 * Holds the text of a section title row in the search results and leaves its view type and span to
 * the factories' SectionHeaderViewModel overloads.
 */
package com.OBRERIO.traderonline.ui.search.adapter.viewmodels;

import com.OBRERIO.traderonline.ui.search.adapter.SearchResultsViewType;
import com.OBRERIO.traderonline.ui.search.adapter.factory.SearchResultsSpanSizeFactory;
import com.OBRERIO.traderonline.ui.search.adapter.factory.SearchResultsTypeFactory;

/**
 * A one-line section title among the results.
 */
public class SectionHeaderViewModel implements SearchResultsViewType {

    /**
     * Typed as CharSequence, so a styled Spanned can be passed in as well as a plain String.
     */
    private final CharSequence text;

    public SectionHeaderViewModel(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }

    @Override
    public int type(SearchResultsTypeFactory typeFactory) {
        return typeFactory.type(this);
    }

    @Override
    public int spanSize(SearchResultsSpanSizeFactory spanSizeFactory) {
        return spanSizeFactory.size(this);
    }
}
