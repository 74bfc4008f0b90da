package com.OBRERIO.traderonline.ui.dealersearch;

import androidx.annotation.Nullable;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.dealersearch.remote.DealerQuerySearchDataSource;
import com.OBRERIO.traderonline.data.dealersearch.remote.RemoteDealerSearchDataSource;
import com.OBRERIO.traderonline.data.model.dealersearch.DealerSearchQuery;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;
import com.OBRERIO.traderonline.ui.dealersearch.adapter.viewmodels.DealerSearchResultModel;
import com.OBRERIO.traderonline.ui.dealersearch.adapter.viewmodels.DealerSearchViewModel;
import com.OBRERIO.traderonline.util.ResUtil;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Drives the dealer search results: one request for the total, then paged dealer fetches over the
 * same query. Pages are set on the query itself through its offset and limit.
 */
public class DealerSearchPresenter extends MvpBasePresenter<DealerSearchMvpView> {

    private final NebulousApiService apiService;
    private final RemoteDealerSearchDataSource remoteDealerSearchDataSource;

    @Nullable
    private Disposable disposable;
    private final CompositeDisposable pageDisposables = new CompositeDisposable();
    /**
     * Null until the screen has a query, when it is started without one and is still locating the
     * user.
     */
    @Nullable
    private DealerSearchQuery searchQuery;

    public DealerSearchPresenter(NebulousApiService apiService, @Nullable DealerSearchQuery searchQuery) {
        this.apiService = apiService;
        this.searchQuery = searchQuery;
        remoteDealerSearchDataSource = new RemoteDealerSearchDataSource(apiService);
    }

    public void updateSearchQuery(DealerSearchQuery searchQuery) {
        this.searchQuery = searchQuery;
    }

    /**
     * Requests the total for the current query. A positive total lets the view build its layout,
     * which loads the first page; none shows the no-results alert.
     */
    public void getDealers(final boolean pullToRefresh) {
        cleanDisposable();
        disposable = new DealerQuerySearchDataSource(apiService, searchQuery).getData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            int total = response.getPagination().getTotal();
                            if (total > 0) {
                                ifViewAttached(view -> view.setLayout(total));
                            } else {
                                ifViewAttached(view -> view.displayBadSearchAlert());
                            }
                        },
                        e -> ifViewAttached(view -> view.showError(e, pullToRefresh)));
    }

    /**
     * Loads the first page. The query may carry the offset of an earlier screen's paging, so it is
     * reset here.
     */
    public void loadData(final boolean pullToRefresh) {
        ifViewAttached(view -> view.showLoading(pullToRefresh));
        pageDisposables.clear();
        setPage(0);
        fetchQuery(pullToRefresh);
    }

    /**
     * The page is the 0-based page to fetch: page 2 with a page size of 20 gives offset 40.
     */
    public void loadMore(int page, int totalItemsCount) {
        setPage(page);
        fetchQuery(false);
    }

    private void setPage(int page) {
        int pageSize = ResUtil.getInstance().getInteger(R.integer.VehicleSearchPageSize);
        searchQuery.setOffset(String.valueOf(page * pageSize));
        searchQuery.setLimit(String.valueOf(pageSize));
    }

    private void fetchQuery(final boolean pullToRefresh) {
        final DealerSearchQuery query = searchQuery;
        pageDisposables.add(remoteDealerSearchDataSource.find(query)
                .map(dealer -> new DealerSearchViewModel(new DealerSearchResultModel.Builder(dealer, query).build()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> {
                    ifViewAttached(view -> view.showContent());
                    ifViewAttached(view -> view.addItem(item));
                }, e -> ifViewAttached(view -> view.showError(e, pullToRefresh))));
    }

    private void cleanDisposable() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
    }

    @Override
    public void detachView() {
        super.detachView();
        cleanDisposable();
        pageDisposables.clear();
    }
}
