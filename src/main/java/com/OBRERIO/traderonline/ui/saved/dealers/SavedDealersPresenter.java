/*
 * Loads and deletes saved dealers through SavedDealersRepo for a SavedDealersMvpView. The
 * repository work runs on the io scheduler and results come back on the Android main thread.
 * Results reach the view only if it is still attached. Every subscription is kept in one
 * CompositeDisposable, which destroy() clears.
 */
package com.OBRERIO.traderonline.ui.saved.dealers;

import com.OBRERIO.traderonline.data.model.DealerModel;
import com.OBRERIO.traderonline.data.saveddealers.SavedDealersRepo;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

public class SavedDealersPresenter extends MvpBasePresenter<SavedDealersMvpView> {

    private final SavedDealersRepo savedDealersRepo;

    private Disposable disposable;

    private final CompositeDisposable disposables = new CompositeDisposable();

    @Inject public SavedDealersPresenter(SavedDealersRepo repo) {
        this.savedDealersRepo = repo;
    }

    /**
     * Each call adds a new subscription. On success the view gets setData and then showContent; on
     * failure it gets showError with the caller's pullToRefresh flag.
     */
    public void loadData(boolean pullToRefresh) {
        disposables.add(this.savedDealersRepo.getSavedDealers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dealers -> {
                    // The two view calls are checked separately, so a view that detaches between
                    // them gets neither the later call nor a crash.
                    ifViewAttached(view -> view.setData(dealers));
                    ifViewAttached(SavedDealersMvpView::showContent);
                }, throwable -> ifViewAttached(view -> view.showError(throwable, pullToRefresh))));
    }

    public void deleteDealer(DealerModel dealerModel) {
        // On success the outcome is not passed to the view; the fragment has already removed the row
        // before calling this. On failure the list is reloaded from the repository.
        disposables.add(this.savedDealersRepo.deleteDealer(dealerModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {

                }, e -> {
                    loadData(false);
                }));
    }

    /**
     * clear() disposes any running loads or deletes so they do not reach a destroyed view, and the
     * composite can still accept subscriptions afterwards.
     */
    @Override public void destroy() {
        disposables.clear();
        super.destroy();
    }
}
