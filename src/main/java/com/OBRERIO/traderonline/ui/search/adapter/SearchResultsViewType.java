package com.OBRERIO.traderonline.ui.search.adapter;

import com.OBRERIO.traderonline.ui.search.adapter.factory.SearchResultsSpanSizeFactory;
import com.OBRERIO.traderonline.ui.search.adapter.factory.SearchResultsTypeFactory;

/**
 * One row of a search results list. Each row hands itself to the factory overload for its own
 * class, which names its view type and its grid span.
 */
public interface SearchResultsViewType {

    int type(SearchResultsTypeFactory typeFactory);

    int spanSize(SearchResultsSpanSizeFactory spanSizeFactory);
}
