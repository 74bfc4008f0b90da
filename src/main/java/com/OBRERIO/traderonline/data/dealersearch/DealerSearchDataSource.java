/*
 * Contract for looking up dealers by a query, each matching dealer coming as its own item of a
 * Flowable.
 */
package com.OBRERIO.traderonline.data.dealersearch;

import com.OBRERIO.traderonline.data.model.RemoteDealerModel;
import com.OBRERIO.traderonline.data.model.dealersearch.DealerSearchQuery;

import io.reactivex.Flowable;

public interface DealerSearchDataSource {

    Flowable<RemoteDealerModel> find(DealerSearchQuery query);
}
