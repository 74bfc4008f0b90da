/*
 * Drives the vehicle search screen. loadData shows loading and fetches one page of listings,
 * loadMore moves the query's offset and fetches the next page, and getSearchCounts separately
 * requests filter counts and pagination totals for the current query. Work runs on the io
 * scheduler and results are delivered on the main thread. The query is shared state rewritten by
 * loadMore and updated by getSearchCounts, so later fetches see the new offset and total. Listing
 * requests pile up in a composite, while only one count request is kept; detachView cancels both.
 */
package com.OBRERIO.traderonline.ui.search;

import androidx.annotation.Nullable;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;
import com.OBRERIO.traderonline.data.search.remote.RemoteSearchDataSource;
import com.OBRERIO.traderonline.data.search.remote.VehicleQuerySearchDataSource;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.RegularSearchViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.SearchResultModel;
import com.OBRERIO.traderonline.util.ResUtil;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class VehicleSearchPresenter extends MvpBasePresenter<VehicleSearchMvpView> {

    private final NebulousApiService apiService;

    /**
     * Holds only the latest count request; cleanDisposable cancels it before a new one replaces
     * it.
     */
    @Nullable
    private Disposable disposable;
    /**
     * Collects every listing page request, so several pages can be in flight at once; cleared on
     * detach.
     */
    private final CompositeDisposable listingDisposables = new CompositeDisposable();
    private VehicleSearchQuery searchQuery;

    public VehicleSearchPresenter(NebulousApiService apiService, VehicleSearchQuery searchQuery) {
        this.apiService = apiService;
        this.searchQuery = searchQuery;
        remoteSearchDataSource = new RemoteSearchDataSource(apiService);
    }

    public void getSearchCounts(final boolean pullToRefresh) {
        // A new data source is built for each call, over the query as it stands at that moment.
        final VehicleQuerySearchDataSource dataSource = new VehicleQuerySearchDataSource(apiService, searchQuery);
        cleanDisposable();

        disposable = dataSource.getData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response) -> {
                            ifViewAttached(mvpView -> mvpView.setFilterCounts(response.getFilterCounts()));
                            ifViewAttached(mvpView -> mvpView.setPagination(response.getPagination()));

                            // A positive total is written back into the query and shown. Zero or
                            // less shows the no-results popup instead and leaves the query's total
                            // unchanged.
                            if (response.getPagination().getTotal() > 0) {
                                searchQuery.setTotalResults(response.getPagination().getTotal());
                                ifViewAttached(mvpView -> mvpView.setSearchQuery(searchQuery));
                                ifViewAttached(mvpView -> mvpView.setSearchLayout(response.getPagination().getTotal()));
                            } else {
                                ifViewAttached(mvpView -> mvpView.showZeroResultsPopup());
                            }
                        },
                        e -> {
                            e.printStackTrace();
                            ifViewAttached(mvpView -> mvpView.showError(e, pullToRefresh));
                        });
    }

    RemoteSearchDataSource remoteSearchDataSource;

    public void loadMore(int page, int totalItemsCount) {
        // The offset is the page number times the page size from resources. For example, page 3
        // with size 20 gives offset 60 and limit 20, and the rebuilt query replaces the shared
        // one.
        Integer pageSize = (ResUtil.getInstance().getInteger(R.integer.VehicleSearchPageSize));
        searchQuery = new VehicleSearchQuery.Builder(searchQuery)
                .offset(page * pageSize)
                .limit(pageSize)
                .build();
        fetchQuery(false);
    }

    private void cleanDisposable() {
        if (disposable == null) {
            return;
        }
        if (disposable.isDisposed()) {
            disposable = null;
            return;
        }
        disposable.dispose();
        disposable = null;
    }

    private void fetchQuery(final boolean pullToRefresh) {
        listingDisposables.add(remoteSearchDataSource.find(searchQuery)
                .map(it -> new SearchResultModel.Builder(it, searchQuery)
                        .span(ResUtil.getInstance().getInteger(R.integer.search_results_grid_columns)).build())
                .map(RegularSearchViewModel::new)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response) -> {
                    // Content is shown before the item is appended to the view's list and
                    // listings.
                    ifViewAttached(mvpView -> mvpView.showContent());
                    ifViewAttached(mvpView -> mvpView.addItem(response));
                    ifViewAttached(mvpView -> mvpView.addListing(response));
                }, e -> ifViewAttached(mvpView -> mvpView.showError(e, pullToRefresh))));
    }

    @Override
    public void detachView() {
        super.detachView();
        cleanDisposable();
        // clear disposes the pending listing requests but leaves the composite usable for a later
        // attach.
        listingDisposables.clear();
    }

    public void loadData(final boolean pullToRefresh) {
        // Only loadData shows the loading state; loadMore fetches without it.
        ifViewAttached(mvpView -> mvpView.showLoading(pullToRefresh));
        fetchQuery(pullToRefresh);
    }
}
