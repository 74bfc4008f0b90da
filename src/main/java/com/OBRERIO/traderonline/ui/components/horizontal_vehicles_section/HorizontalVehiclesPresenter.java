/*
 * Loads listings from a ListingSearchDataSource and pushes them to the attached
 * HorizontalVehiclesMvpView. Each loadData call cancels the previous request, and detaching the
 * view cancels it too. Tapping a vehicle opens its detail screen, and the more tap opens the
 * supplied intent if there is one.
 */
package com.OBRERIO.traderonline.ui.components.horizontal_vehicles_section;

import android.content.Intent;

import com.OBRERIO.traderonline.data.model.VehicleModel;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class HorizontalVehiclesPresenter extends MvpBasePresenter<HorizontalVehiclesMvpView> {


    private Disposable disposable;
    private final ListingSearchDataSource dataSource;
    /**
     * May be null, in which case the more tap does nothing and no total is shown.
     */
    private final Intent moreIntent;

    public HorizontalVehiclesPresenter(ListingSearchDataSource dataSource, Intent moreIntent) {
        this.dataSource = dataSource;
        this.moreIntent = moreIntent;
    }

    public void onMoreClicked() {
        if (moreIntent != null) {
            ifViewAttached(view -> view.openIntent(moreIntent));
        }
    }

    /**
     * Disposes any live request and clears the field; a null or already-disposed subscription is
     * simply cleared.
     */
    private void cleanDisposable() {
        if (disposable == null) return;

        if (disposable.isDisposed()) {
            disposable = null;
            return;
        }

        disposable.dispose();
        disposable = null;
    }

    public void loadData(boolean pullToRefresh) {
        cleanDisposable();

        // Data is fetched on the io scheduler and delivered on the main thread, where the view is
        // updated.
        disposable = dataSource.getData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchResult -> {
                    ifViewAttached(view -> {
                        view.setData(searchResult.getResult());
                        view.showContent();
                    });
                    if (moreIntent != null) {
                        ifViewAttached(view -> view.showMoreText(searchResult.getPagination().getTotal()));
                    }
                }, e -> {
                    // On failure the view is told to show the error, and pullToRefresh is passed
                    // through unchanged.
                    e.printStackTrace();
                    ifViewAttached(view -> view.showError(e, pullToRefresh));
                });
    }

    public void onItemClicked(int position, VehicleModel vehicleModel) {
        ifViewAttached(view -> view.startVehicleDetail(vehicleModel));
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cancels the running load so it stops after the view is detached.
        cleanDisposable();
    }
}
