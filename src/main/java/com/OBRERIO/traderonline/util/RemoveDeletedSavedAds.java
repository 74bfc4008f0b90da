/*
 * Removes locally saved listings that the server no longer returns. removeDeletedLocalSavedAds
 * loads the saved listings through a repository kept in a static field. checkForDeletedListings
 * then requests each listing by id and deletes the local copy when the request fails for a reason
 * other than a network error or a 5xx response. The repository is assigned only in the first
 * method, which must run before any deletion.
 */
package com.OBRERIO.traderonline.util;

import android.content.Context;

import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.savedlistings.SavedListingsRepo;
import com.OBRERIO.traderonline.data.savedlistings.local.LocalSavedListingModel;
import com.OBRERIO.traderonline.data.savedlistings.local.LocalSavedListingsDataSource;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmConfiguration;
import retrofit2.HttpException;

import java.io.IOException;
import java.util.List;

public class RemoveDeletedSavedAds {
    private static String TAG = RemoveDeletedSavedAds.class.getSimpleName();
    /**
     * Set by removeDeletedLocalSavedAds and read later by the delete calls in
     * checkForDeletedListings.
     */
    private static SavedListingsRepo savedListingsRepo;

    public static void removeDeletedLocalSavedAds(Context context) {
        RealmConfiguration localRealmConfiguration = TraderApp.get(context).getRealmConfiguration();

        savedListingsRepo = new SavedListingsRepo(new LocalSavedListingsDataSource(localRealmConfiguration));
        // The load runs on the io scheduler and its result arrives on the main thread, where the
        // per-listing requests are started; a load error is only logged.
        savedListingsRepo.getSavedListings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(localSavedVehicles -> {
                    // A null result is skipped, and an empty list starts no requests.
                    if(localSavedVehicles != null) {
                        checkForDeletedListings(context, localSavedVehicles);
                    }
                }, e -> {
                    DWSLog.e(TAG, "Error: " + e);
                });
    }

    private static void checkForDeletedListings(Context context, List<LocalSavedListingModel> localSavedVehicles) {
        // Sends one request per saved listing, each subscribed on its own, so the order in which
        // the deletions finish is not fixed.
        for(LocalSavedListingModel localSavedListing : localSavedVehicles) {
            localSavedListing.getId();
            CompositeDisposable localStorageDisposable = new CompositeDisposable();
            // A listing that can no longer be fetched is removed from the local saved listings
            localStorageDisposable.add(TraderApp.get(context).getNebulousApiService().getVehicle(localSavedListing.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(vehicleModel -> {
                        // do nothing
                    }, e -> {
                        DWSLog.e(TAG, "Error: " + e);
                        // Example: a 404 response falls through to the deletion, while a
                        // connection timeout, which is an IOException, or a 503 response keeps the
                        // listing.
                        if (e instanceof IOException || (e instanceof HttpException && ((HttpException) e).code() >= 500)) {
                            return;
                        }
                        // Network failures and server errors return above; other getVehicle errors reach this point.
                        // Errors from the deletion itself are ignored.
                        savedListingsRepo.deleteListing(localSavedListing)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aBoolean -> {}, throwable -> {});
                    }));
        }
    }
}
