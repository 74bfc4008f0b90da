package com.OBRERIO.traderonline.ui.dealersearch;

import com.OBRERIO.traderonline.data.model.Pagination;
import com.OBRERIO.traderonline.data.model.RemoteDealerModel;

import java.util.List;

/**
 * One page of a dealer search: the dealers and the paging block.
 */
public interface DealerSearchResult {

    List<RemoteDealerModel> getResult();

    Pagination getPagination();
}
