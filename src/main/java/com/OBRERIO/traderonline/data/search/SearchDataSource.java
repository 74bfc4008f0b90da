/*
 * Contract for running a vehicle search, whose matches are emitted one VehicleModel at a time.
 */
package com.OBRERIO.traderonline.data.search;

import com.OBRERIO.traderonline.data.model.VehicleModel;
import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;

import io.reactivex.Flowable;

public interface SearchDataSource {

  Flowable<VehicleModel> find(VehicleSearchQuery query);
}
