/*
 * Runs a dealer search against the API and reissues the returned dealers one at a time as a
 * buffered Flowable, so downstream code handles each dealer separately.
 */
package com.OBRERIO.traderonline.data.dealersearch.remote;

import com.OBRERIO.traderonline.data.dealersearch.DealerSearchDataSource;
import com.OBRERIO.traderonline.data.model.RemoteDealerModel;
import com.OBRERIO.traderonline.data.model.dealersearch.DealerSearchQuery;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;
import com.OBRERIO.traderonline.ui.dealersearch.DealerSearchResult;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

public class RemoteDealerSearchDataSource implements DealerSearchDataSource {

    private final NebulousApiService apiService;

    public RemoteDealerSearchDataSource(NebulousApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public Flowable<RemoteDealerModel> find(DealerSearchQuery query) {
        // Each subscriber triggers its own API request, because this lambda runs once per
        // subscription.
        return Flowable.create(emitter -> {

            // Failures reach tryOnError, which skips them if the subscriber has already cancelled.
            this.apiService.getDealerSearchResults(query.getParams())
                    .map(DealerSearchResult::getResult)
                    .subscribe(remoteDealerModels -> {
                        // An empty dealer list emits nothing and only completes.
                        for (RemoteDealerModel remoteDealerModel : remoteDealerModels) {
                            emitter.onNext(remoteDealerModel);
                        }
                        emitter.onComplete();
                    }, emitter::tryOnError);

        }, BackpressureStrategy.BUFFER);
    }
}
