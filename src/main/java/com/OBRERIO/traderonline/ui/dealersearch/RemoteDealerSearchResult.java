package com.OBRERIO.traderonline.ui.dealersearch;

import com.OBRERIO.traderonline.data.model.Pagination;
import com.OBRERIO.traderonline.data.model.RemoteDealerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The dealers answer: {result:[dealer], pagination:{total, offset}}.
 */
public class RemoteDealerSearchResult implements DealerSearchResult {

    private List<RemoteDealerModel> result;
    private Pagination pagination;

    /**
     * An answer without dealers gives an empty list.
     */
    @Override
    public List<RemoteDealerModel> getResult() {
        return result == null ? new ArrayList<>() : result;
    }

    @Override
    public Pagination getPagination() {
        return pagination;
    }
}
