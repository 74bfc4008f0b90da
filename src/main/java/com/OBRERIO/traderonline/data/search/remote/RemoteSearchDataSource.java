/*
 * Turns one remote search call into a stream of single vehicles. find passes each filter list from
 * the query to the API service and unwraps the result list from the reply. It then emits the
 * models one by one and completes once the list is done.
 */
package com.OBRERIO.traderonline.data.search.remote;

import com.OBRERIO.traderonline.data.model.VehicleModel;
import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;
import com.OBRERIO.traderonline.data.search.SearchDataSource;
import com.OBRERIO.traderonline.ui.components.horizontal_vehicles_section.VehicleSearchResult;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

public class RemoteSearchDataSource implements SearchDataSource {

  private final NebulousApiService apiService;

  public RemoteSearchDataSource(NebulousApiService apiService) {
    this.apiService = apiService;
  }

  @Override
  public Flowable<VehicleModel> find(VehicleSearchQuery query) {
    // The API subscription is set as the emitter's disposable, so cancelling the returned Flowable
    // also disposes the call. BUFFER queues every model when the subscriber has requested fewer
    // than arrive. tryOnError does not pass an error onward after the downstream has cancelled.
    return Flowable.create(emitter -> emitter.setDisposable(apiService.getSearchResults(
        query.getAdTypes(),
        query.getMakes(),
        query.getModels(),
        query.getTrims(),
        query.getCategories(),
        query.getClasses(),
        query.getMasterClasses(),
        query.getFeatures(),
        query.getOptions(),
        query.getUpfitMakeNames(),
        query.getUpfitCategoryNames(),
        query.getDriveTrainNames()
    ).map(VehicleSearchResult::getResult)
        .subscribe(models -> {
          for (VehicleModel model : models) {
            emitter.onNext(model);
          }
          // Completion comes only after the whole list, so an empty result completes at once with
          // no items.
          emitter.onComplete();
        }, emitter::tryOnError)), BackpressureStrategy.BUFFER);
  }
}
