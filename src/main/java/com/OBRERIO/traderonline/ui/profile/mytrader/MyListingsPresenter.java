/*
 * Fetches the user's listings from the API service on an IO thread and hands them to the attached
 * view on the main thread. One subscription is tracked in disposable and cancelled before each new
 * load and whenever a view attaches. Every outcome reaches the view only through ifViewAttached,
 * so a result that arrives while no view is attached is dropped.
 */
package com.OBRERIO.traderonline.ui.profile.mytrader;

import com.OBRERIO.traderonline.data.model.MyListing;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;
import com.OBRERIO.traderonline.data.search.remote.RemoteSearchDataSource;
import com.OBRERIO.traderonline.util.OSUtilities;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MyListingsPresenter extends MvpBasePresenter<MyListingsMvpView> {

    private final NebulousApiService apiService;
    private Disposable disposable;
    private RemoteSearchDataSource remoteSearchDataSource;

    public MyListingsPresenter(NebulousApiService apiService) {
        this.apiService = apiService;
        this.remoteSearchDataSource = new RemoteSearchDataSource(apiService);
    }

    /**
     * Disposes the tracked request if it is still running and clears the reference either way, so
     * later calls see null.
     */
    private void cleanDisposable() {
        if (disposable == null) return;
        if (disposable.isDisposed()) disposable = null;
        else {
            disposable.dispose();
            disposable = null;
        }
    }

    public void loadData(boolean pullToRefresh) {
        // Cancelling first means only the newest load can reach the view.
        cleanDisposable();
        disposable = apiService.getMyListings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((myListingResult) -> {
                    try {
                        List<MyListing> myListings = myListingResult.getResult();
                        // A null list sends the view to login instead of setData; showContent runs
                        // afterwards in both cases.
                        if (myListings != null) {
                            ifViewAttached((view) -> view.setData(myListingResult.getResult()));
                        } else {
                            ifViewAttached((view) -> view.sendUserToLogin());
                        }
                        ifViewAttached(MvpLceView::showContent);
                    } catch (Exception e) {
                        ifViewAttached((view) -> view.sendUserToLogin());
                    }
                }, (e) -> {
                    // A failed request is printed and reported through OSUtilities, then ends with
                    // showContent rather than showError, so the view leaves its loading state
                    // without an error screen.
                    e.printStackTrace();
                    OSUtilities.logFirebaseNonfatalError("My Listings retrieval error", e);
                    ifViewAttached(MvpLceView::showContent);
                });
    }

    @Override
    public void attachView(MyListingsMvpView view) {
        // Attaching drops any request left from an earlier attachment, so the view has to call
        // loadData after this to get data.
        super.attachView(view);
        cleanDisposable();
    }

}
