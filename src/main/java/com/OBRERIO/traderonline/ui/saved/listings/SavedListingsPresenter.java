/*
 * Loads saved listings for the attached view, first running a user sync when one can start. A sync
 * runs on its own thread, which polls every 500 ms until the sync flag clears or the presenter is
 * destroyed, and then fetches. getListings, attachView and destroy share one Disposable under the
 * presenter lock. A new fetch therefore replaces any earlier subscription, and destroy cancels it
 * and blocks later fetches. Results reach the view on the main thread, and only while a view is
 * attached.
 */
package com.OBRERIO.traderonline.ui.saved.listings;

import com.OBRERIO.traderonline.MyTrader;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.savedlistings.SavedListingsRepo;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class SavedListingsPresenter extends MvpBasePresenter<SavedListingsMvpView> {

    private final SavedListingsRepo savedListingsRepo;
    private Disposable disposable;
    /**
     * Volatile because the sync thread reads it while destroy sets it on another thread.
     */
    private volatile boolean destroyed;

    @Inject
    public SavedListingsPresenter(SavedListingsRepo repo) {
        this.savedListingsRepo = repo;
    }

    /**
     * Cancels any active subscription and clears the field, so the next fetch starts from null.
     */
    private synchronized void cleanDisposable() {
        if (disposable == null) return;
        if (disposable.isDisposed()) {
            disposable = null;
        } else {
            disposable.dispose();
            disposable = null;
        }
    }

    public void loadData(final boolean pullToRefresh) {
        ifViewAttached(view -> view.showLoading(pullToRefresh));

        // The sync is skipped when nobody is logged in or a sync is already running; in both cases
        // the listings are fetched at once.
        if (MyTraderUser.getCurrentUser().isLoggedIn() && !MyTraderUser.getCurrentUser().isSyncInProgress()) {

            // Sync in the background and wait for it to finish before loading listings
            Thread syncThread = (new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        MyTrader.sync();
                        while (!destroyed && MyTraderUser.getCurrentUser().isSyncInProgress()) {

                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    catch (Exception ex) {

                    }


                    // Runs on the sync thread. An exception from the sync is ignored, and the
                    // listings are still fetched.
                    getListings(pullToRefresh);
                }
            }));
            syncThread.start();
        }
        else {
            getListings(pullToRefresh);
        }
    }

    private synchronized void getListings(final boolean pullToRefresh) {

        cleanDisposable();
        // Checked after cleaning, so a sync thread that finishes after destroy starts no fetch.
        if (destroyed) return;

        // Repo work runs on the io scheduler, and results are handled on the Android main thread.
        disposable = savedListingsRepo.getSavedListings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        data -> {
                            ifViewAttached(view -> view.setData(data));
                            ifViewAttached(SavedListingsMvpView::showContent);
                        }, e -> {
                            ifViewAttached(view -> view.showError(e, pullToRefresh));
                        });
    }

    @Override
    public void attachView(SavedListingsMvpView view) {
        super.attachView(view);
        // Attaching a view cancels any subscription still running, so its result is never
        // delivered.
        cleanDisposable();
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        // Set before cleaning, so a getListings waiting on the lock sees it and returns.
        destroyed = true;
        cleanDisposable();
    }
}
