package com.OBRERIO.traderonline.ui.dealerdetail;

import androidx.annotation.Nullable;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.RemoteDealerModel;
import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;
import com.OBRERIO.traderonline.data.saveddealers.SavedDealersRepo;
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

/**
 * One dealer's listings: the same count and paged fetches as the vehicle search, over a query
 * limited to the dealer, plus saving and removing the dealer.
 */
public class DealerDetailPresenter extends MvpBasePresenter<DealerDetailMvpView> {

    private final RemoteDealerModel dealerInfo;
    private final NebulousApiService apiService;
    private final RemoteSearchDataSource remoteSearchDataSource;
    private final SavedDealersRepo savedDealersRepo;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Nullable
    private Disposable disposable;
    /**
     * Replaced by loadMore with a copy at the new offset.
     */
    private VehicleSearchQuery searchQuery;
    private boolean isDealerSaved = false;

    public DealerDetailPresenter(RemoteDealerModel dealerInfo, NebulousApiService apiService,
                                 VehicleSearchQuery searchQuery, SavedDealersRepo savedDealersRepo) {
        this.dealerInfo = dealerInfo;
        this.apiService = apiService;
        this.searchQuery = searchQuery;
        this.savedDealersRepo = savedDealersRepo;
        remoteSearchDataSource = new RemoteSearchDataSource(apiService);
    }

    /**
     * Requests the pagination of the dealer's listings, then lets the view build its layout for
     * the total, which loads the first page. The dealer's saved state is read at the same time.
     */
    public void getSearchCounts(final boolean pullToRefresh) {
        checkDealerIsSaved();
        cleanDisposable();
        disposable = new VehicleQuerySearchDataSource(apiService, searchQuery).getData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            // The pagination is set first, because setLayout and addListing read it.
                            ifViewAttached(view -> view.setPagination(response.getPagination()));
                            searchQuery.setTotalResults(response.getPagination().getTotal());
                            ifViewAttached(view -> view.setSearchQuery(searchQuery));
                            ifViewAttached(view -> view.setLayout(response.getPagination().getTotal()));
                        },
                        e -> ifViewAttached(view -> view.showError(e, pullToRefresh)));
    }

    /**
     * Loads the first page. The query may carry the offset that paging reached (a sort change
     * relaunches the screen with it), so it is reset here.
     */
    public void loadData(final boolean pullToRefresh) {
        ifViewAttached(view -> view.showLoading(pullToRefresh));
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
        searchQuery = new VehicleSearchQuery.Builder(searchQuery)
                .offset(page * pageSize)
                .limit(pageSize)
                .build();
    }

    private void fetchQuery(final boolean pullToRefresh) {
        compositeDisposable.add(remoteSearchDataSource.find(searchQuery)
                .map(it -> new SearchResultModel.Builder(it, searchQuery)
                        .span(ResUtil.getInstance().getInteger(R.integer.dealer_search_results_grid_columns)).build())
                .map(RegularSearchViewModel::new)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> {
                    ifViewAttached(view -> view.showContent());
                    ifViewAttached(view -> view.addItem(item));
                    ifViewAttached(view -> view.addListing(item));
                }, e -> ifViewAttached(view -> view.showError(e, pullToRefresh))));
    }

    /**
     * Flips the saved state, then saves or removes the dealer to match it.
     */
    public void onSaveButtonClicked() {
        isDealerSaved = !isDealerSaved;
        if (isDealerSaved) {
            compositeDisposable.add(savedDealersRepo.saveDealer(dealerInfo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(saved -> ifViewAttached(view -> view.showDealerSaved()),
                            throwable -> {
                                isDealerSaved = false;
                                ifViewAttached(view -> view.showErrorMessage(R.string.error_dealer_saving));
                            }));
        } else {
            compositeDisposable.add(savedDealersRepo.deleteDealer(dealerInfo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ok -> ifViewAttached(view -> view.showDealerSaved(false)),
                            throwable -> {
                                isDealerSaved = true;
                                ifViewAttached(view -> view.showErrorMessage(R.string.error_dealer_saving));
                            }));
        }
    }

    private void checkDealerIsSaved() {
        compositeDisposable.add(savedDealersRepo.isSaved(dealerInfo.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isSaved -> {
                            isDealerSaved = isSaved;
                            ifViewAttached(view -> view.showDealerSaved(isSaved));
                        },
                        throwable -> {
                        }));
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
        compositeDisposable.clear();
    }
}
