package com.OBRERIO.traderonline.ui.saved.searches;

import com.OBRERIO.traderonline.MyTrader;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.savedsearches.SavedSearchesRepo;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * Loads saved searches from the repo. When the user is logged in and no sync is running, it syncs
 * with the remote first.
 */
public class SavedSearchesPresenter extends MvpBasePresenter<SavedSearchesMvpView> {

    private final SavedSearchesRepo savedSearchesRepo;
    private Disposable disposable;

    @Inject
    public SavedSearchesPresenter(SavedSearchesRepo savedSearchesRepo) {
        this.savedSearchesRepo = savedSearchesRepo;
    }

    /**
     * Cancels any pending load and clears the reference. With nothing pending it does nothing.
     */
    private synchronized void cleanDisposable() {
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

    public void loadData(final boolean pullToRefresh) {
        ifViewAttached(mvp -> mvp.showLoading(pullToRefresh));

        /**
         * If user logged in, and there's no sync in progress, then sync with remote first, then load saved searches
         */
        if (MyTraderUser.getCurrentUser().isLoggedIn() && !MyTraderUser.getCurrentUser().isSyncInProgress()) {
            /**
             * Sync on a background thread and wait there until it is done
             */
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // An exception thrown here skips the wait below, and the searches still
                        // load from local data.
                        MyTrader.sync();

                        //Wait until sync done
                        while (MyTraderUser.getCurrentUser().isSyncInProgress()) {

                            try {
                                // Polls every 500 ms. An interrupt is only logged, and polling
                                // goes on until the sync flag clears.
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        /**
                         * Ignore this exception, load saved searches with current local data
                         */
                    }
                    // This runs on the background thread, and observeOn still delivers the results
                    // on the main thread.
                    getSearches(pullToRefresh);
                }
            }).start();
        } else {
            /**
             * User isn't logged in or there's an ongoing sync, so no need to sync with remote first,
             * load saved searches directly with current local data
             */
            getSearches(pullToRefresh);
        }
    }

    private synchronized void getSearches(final boolean pullToRefresh) {
        // A previous load is cancelled, so only the newest result reaches the view.
        cleanDisposable();
        disposable = savedSearchesRepo.getSavedSearches()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response) -> {
                            // Data is set before showContent, so the content view appears already
                            // filled.
                            ifViewAttached(mvp -> mvp.setData(response));
                            ifViewAttached(mvp -> mvp.showContent());
                        },
                        e -> ifViewAttached(mvp -> mvp.showError(e, pullToRefresh)));
    }

    @Override
    public void attachView(SavedSearchesMvpView view) {
        super.attachView(view);
        // Any load left over from an earlier view is cancelled when a view attaches.
        cleanDisposable();
    }
}
