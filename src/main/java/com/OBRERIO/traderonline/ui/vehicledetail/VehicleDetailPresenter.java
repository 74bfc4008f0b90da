/*
 * Drives the vehicle detail screen for one ad id. loadData fetches the listing and its saved flag
 * in parallel, then records the listing as recent and fetches popularity stats once the listing
 * arrives. The loaded listing is kept in mVehicle, and most click handlers forward it to the view,
 * so they act on the last successful load. Saved state for the listing and for its dealer lives in
 * two flags that the toggles flip at once. Subscriptions share one CompositeDisposable, which is
 * replaced on each load and disposed on detach.
 */
package com.OBRERIO.traderonline.ui.vehicledetail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.DealerModel;
import com.OBRERIO.traderonline.data.model.RemoteVehicleModel;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;
import com.OBRERIO.traderonline.data.recents.RecentListingsDataSource;
import com.OBRERIO.traderonline.data.saveddealers.SavedDealersRepo;
import com.OBRERIO.traderonline.data.savedlistings.SavedListingsRepo;
import com.OBRERIO.traderonline.util.DealerWebsiteLink;
import com.OBRERIO.traderonline.util.IntentHelper;
import com.OBRERIO.traderonline.util.ShareLink;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class VehicleDetailPresenter extends MvpBasePresenter<VehicleDetailMvpView> {


    /**
     * Last listing returned by getVehicle. It is null until the first load succeeds, and the share
     * and save paths return early while it is null.
     */
    private RemoteVehicleModel mVehicle;
    /**
     * Holds the load, saved-state, stats and dealer-check subscriptions. loadData recreates it,
     * and checkDealerIsSaved creates it if that method runs first.
     */
    private CompositeDisposable compositeDisposable;
    private final long adId;
    private final NebulousApiService nebulousApiService;
    RecentListingsDataSource recentsDataSource;
    private final SavedListingsRepo savedListingsRepo;
    private final SavedDealersRepo savedDealersRepo;

    /**
     * Mirrors the stored saved state of the listing. The isSaved query sets it and the save toggle
     * flips it, and its value decides whether the next click saves or removes.
     */
    private boolean isSaved = false;
    private boolean isDealerSaved = false;
    /**
     * Dealer passed to checkDealerIsSaved. The dealer save and delete calls use it, so that method
     * must run before the dealer toggle.
     */
    private DealerModel dealerModel;

    public VehicleDetailPresenter(long adId, NebulousApiService nebulousApiService,
                                  RecentListingsDataSource recentsDataSource,
                                  SavedListingsRepo savedListingsRepo,
                                  SavedDealersRepo savedDealersRepo) {
        this.adId = adId;
        this.nebulousApiService = nebulousApiService;
        this.recentsDataSource = recentsDataSource;
        this.savedListingsRepo = savedListingsRepo;
        this.savedDealersRepo = savedDealersRepo;
    }


    /**
     * Disposes the current set only if it exists and is still live, then leaves a fresh empty set
     * so later add calls have a target. A null or already disposed set is left as it is.
     */
    private void cleanDisposable() {
        if (compositeDisposable == null) return;

        if (compositeDisposable.isDisposed()) return;

        compositeDisposable.dispose();
        compositeDisposable = new CompositeDisposable();
    }

    public void loadData(final boolean pullToRefresh) {
        // The pullToRefresh flag is passed to both showLoading and showError, so the view can
        // treat a refresh differently from a first load.
        ifViewAttached(vehicleDetailMvpView -> vehicleDetailMvpView.showLoading(pullToRefresh));

        // Cancels requests left from an earlier load before the new set is made, so a slow earlier
        // response can't overwrite the newer one.
        cleanDisposable();
        compositeDisposable = new CompositeDisposable();


        // The saved check runs alongside the vehicle fetch and reports its own error. A failure
        // here leaves isSaved unchanged and does not hold back the content.
        compositeDisposable.add(savedListingsRepo.isSaved(adId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isSaved -> {
                    this.isSaved = isSaved;
                    ifViewAttached(vehicleDetailMvpView -> vehicleDetailMvpView.showListingSaved(this.isSaved));
                }, throwable -> ifViewAttached(vehicleDetailMvpView -> vehicleDetailMvpView.showSavedErrorMessage(R.string.error_listing_saving))));


        compositeDisposable.add(nebulousApiService.getVehicle(adId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vehicleModel -> {
                    mVehicle = vehicleModel;
                    ifViewAttached(vehicleDetailMvpView -> vehicleDetailMvpView.setData(mVehicle));
                    ifViewAttached(vehicleDetailMvpView -> vehicleDetailMvpView.showContent());

                    // Recents and stats are touched only after the listing arrives. A failed fetch
                    // records nothing and shows the error instead.
                    saveToRecents(vehicleModel);
                    loadPopularityStats();
                }, throwable -> ifViewAttached(vehicleDetailMvpView -> vehicleDetailMvpView.showError(throwable, pullToRefresh))));
    }

    private void loadPopularityStats() {
        // Added to the current set, so a detach or reload cancels it. An error is swallowed and
        // the view receives no stats.
        compositeDisposable.add(nebulousApiService.getPopularityStats(adId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(popularityStats -> ifViewAttached(vehicleDetailMvpView -> vehicleDetailMvpView.showPopularityStats(popularityStats)),
                        throwable -> {

                        }));
    }

    @Override
    public void detachView() {
        super.detachView();

        // Disposing after the super call stops pending loads, stats and dealer checks once the
        // view has gone.
        cleanDisposable();
    }

    private void saveToRecents(RemoteVehicleModel vehicleModel) {
        recentsDataSource.saveRecent(vehicleModel);
    }

    public void onPaymentButtonClicked() {
        ifViewAttached(vehicleDetailMvpView -> vehicleDetailMvpView.openPaymentCalculator(mVehicle));
    }

    public void onOptionTwoButtonClicked() {
        ifViewAttached(vehicleDetailMvpView -> vehicleDetailMvpView.openOptionTwo(mVehicle));
    }

    /**
     * Picks the action from the current flag: false saves and true removes.
     */
    public void onSaveButtonClicked() {
        if (!isSaved) saveToFavorites();
        else removeFromFavorites();
    }

    public void shareButtonClicked(final Context context) {
        if (mVehicle == null) return;

        // Builds a share link for the loaded listing. If building fails, the plain ad URL is
        // shared instead.
        ShareLink.generate(context, mVehicle)
                .subscribe(uri -> ifViewAttached(vehicleDetailMvpView -> vehicleDetailMvpView.handleShareLink(uri)),
                        throwable -> ifViewAttached(vehicleDetailMvpView -> vehicleDetailMvpView.handleShareLink(Uri.parse(mVehicle.getAdUrl()))));
    }

    /**
     * Both removal and save hand the same call to the view, along with the repo to act on. The
     * flag is flipped here without waiting for a result, and it stays as it was when no listing is
     * loaded.
     */
    private void removeFromFavorites() {
        if (mVehicle == null) return;
        ifViewAttached(vehicleDetailMvpView -> vehicleDetailMvpView.saveRemoveListing(mVehicle, savedListingsRepo));
        isSaved = false;
    }

    private void saveToFavorites() {
        if (mVehicle == null) return;
        ifViewAttached(vehicleDetailMvpView -> vehicleDetailMvpView.saveRemoveListing(mVehicle, savedListingsRepo));
        isSaved = true;
    }

    public void openDealerWebsite() {
        // DealerWebsiteLink turns the stored website into the link for the browser intent. The
        // click is tracked before the intent opens.
        String websiteLink = DealerWebsiteLink.buildLink(mVehicle.getDealerWebsite());
        ifViewAttached(vehicleDetailMvpView -> vehicleDetailMvpView.trackDetailEvent(mVehicle, "event60=1"));
        ifViewAttached(vehicleDetailMvpView -> vehicleDetailMvpView.openIntent(IntentHelper.createWebsiteIntent(websiteLink)));
    }

    public void getDirections() {
        // Uri.encode leaves spaces and commas as they are, so an address of "12 Main St,
        // Springfield" goes into daddr unchanged, joined to the location by a plus.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + Uri.encode(mVehicle.getAddress(), " ,") + "+" + Uri.encode(mVehicle.getLocation(), " ,")));
        ifViewAttached(vehicleDetailMvpView -> vehicleDetailMvpView.trackDetailEvent(mVehicle, "event54=1"));
        ifViewAttached(vehicleDetailMvpView -> vehicleDetailMvpView.openIntent(intent));
    }

    public void callSeller() {
        ifViewAttached(vehicleDetailMvpView -> vehicleDetailMvpView.trackDetailEvent(mVehicle, "event19=1"));
        // If building or opening the dial intent throws, the number is offered through a
        // share-text intent instead.
        try {
            ifViewAttached(vehicleDetailMvpView -> vehicleDetailMvpView.openIntent(IntentHelper.createPhoneCallIntent(mVehicle.getPhoneNumber())));
        } catch (Throwable e) {
            ifViewAttached(vehicleDetailMvpView -> vehicleDetailMvpView.openIntent(IntentHelper.createShareTextIntent(mVehicle.getPhoneNumber())));
        }
    }

    public void tabSelected(int position) {
        // Tab 0 shows the specs and tab 1 the description. Any other position does nothing.
        switch (position) {
            case 0:
                ifViewAttached(VehicleDetailMvpView::showSpecs);
                break;
            case 1:
                ifViewAttached(VehicleDetailMvpView::showDescription);
                break;
        }
    }

    public void emailSeller() {
        ifViewAttached(vehicleDetailMvpView -> vehicleDetailMvpView.emailSeller(mVehicle));
    }

    public void textSeller() {
        ifViewAttached(vehicleDetailMvpView -> vehicleDetailMvpView.textSeller(mVehicle));
    }

    public void getTradeWorth() {
        ifViewAttached(vehicleDetailMvpView -> vehicleDetailMvpView.getTradeWorth(mVehicle));
    }

    public void getRequestPrice() {
        ifViewAttached(vehicleDetailMvpView -> vehicleDetailMvpView.getRequestPrice(mVehicle));
    }

    public void getBestPrice() {
        ifViewAttached(vehicleDetailMvpView -> vehicleDetailMvpView.getBestPrice(mVehicle));
    }

    public void getVideoChatRequest() {
        ifViewAttached(vehicleDetailMvpView -> vehicleDetailMvpView.getVideoChatRequest(mVehicle));
    }

    public void getMakeAnOffer() {
        ifViewAttached(vehicleDetailMvpView -> vehicleDetailMvpView.getMakeAnOffer(mVehicle));
    }

    public void playVideo() {
        ifViewAttached(vehicleDetailMvpView -> vehicleDetailMvpView.playVideo(mVehicle));
    }

    public void getDealDesignationInfo() {
        ifViewAttached(vehicleDetailMvpView -> vehicleDetailMvpView.getDealDesignationInfo(mVehicle));
    }

    /**
     * The flag flips before storage answers, so the toggle reacts at once. Each branch's error
     * handler sets it back: for example, a failed save returns it to false and shows the dealer
     * error.
     */
    public void onSaveDealerButtonClicked() {
        isDealerSaved = !isDealerSaved;
        if (isDealerSaved) saveDealerToFavorites();
        else removeDealerFromFavorites();
    }

    private void saveDealerToFavorites() {
        savedDealersRepo.saveDealer(dealerModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dealerModel1 -> ifViewAttached(vehicleDetailMvpView -> vehicleDetailMvpView.showDealerSaved()),
                        throwable -> {
                            isDealerSaved = false;
                            ifViewAttached(vehicleDetailMvpView -> vehicleDetailMvpView.showSavedErrorMessage(R.string.error_dealer_saving));
                        });
    }

    /**
     * A delete error puts the flag back to true, so it still matches storage.
     */
    private void removeDealerFromFavorites() {
        savedDealersRepo.deleteDealer(dealerModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> ifViewAttached(vehicleDetailMvpView -> vehicleDetailMvpView.showDealerSaved(false)),
                        throwable -> {
                            isDealerSaved = true;
                            ifViewAttached(vehicleDetailMvpView -> vehicleDetailMvpView.showSavedErrorMessage(R.string.error_dealer_saving));
                        });
    }

    /**
     * Records the dealer for later toggles and reads its stored saved state. The set is created
     * here if loadData has not run yet. A failed read is ignored and leaves the flag as it was.
     */
    public void checkDealerIsSaved(DealerModel dealerModel) {
        this.dealerModel = dealerModel;
        if (compositeDisposable == null) compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(savedDealersRepo.isSaved(dealerModel.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isSaved -> {
                            isDealerSaved = isSaved;
                            ifViewAttached(vehicleDetailMvpView -> vehicleDetailMvpView.showDealerSaved(isDealerSaved));
                        },
                        throwable -> {

                        }));
    }

}
