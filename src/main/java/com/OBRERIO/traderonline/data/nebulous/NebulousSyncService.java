/*
 * Runs a two-way sync between saved listings and saved searches kept in local Realm stores and
 * those on the remote account reached through NebulousApiService. Each start command queues one
 * message for a background HandlerThread, and its handler starts a listings chain and a searches
 * chain. Each chain fetches the remote items, then the local items, then the locally recorded
 * deletions, and stores each result in the service's fields before the comparison steps read them.
 * Every step observes on the main thread, so the comparisons and repo writes start from
 * main-thread callbacks, not from the handler thread. The searches chain clears the user's
 * sync-in-progress flag at its last step or when one of its three fetches fails.
 */
package com.OBRERIO.traderonline.data.nebulous;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.model.SavedListing;
import com.OBRERIO.traderonline.data.model.search.SavedSearch;
import com.OBRERIO.traderonline.data.savedlistings.DeletedListingsRepo;
import com.OBRERIO.traderonline.data.savedlistings.SavedListingsRepo;
import com.OBRERIO.traderonline.data.savedlistings.local.DeletedListingDataSource;
import com.OBRERIO.traderonline.data.savedlistings.local.DeletedListingModel;
import com.OBRERIO.traderonline.data.savedlistings.local.LocalSavedListingModel;
import com.OBRERIO.traderonline.data.savedlistings.local.LocalSavedListingsDataSource;
import com.OBRERIO.traderonline.data.savedsearches.DeletedSearchesRepo;
import com.OBRERIO.traderonline.data.savedsearches.SavedSearchesRepo;
import com.OBRERIO.traderonline.data.savedsearches.local.DeletedSearchDataSource;
import com.OBRERIO.traderonline.data.savedsearches.local.DeletedSearchModel;
import com.OBRERIO.traderonline.data.savedsearches.local.LocalSavedSearchModel;
import com.OBRERIO.traderonline.data.savedsearches.local.LocalSavedSearchesDataSource;
import com.OBRERIO.traderonline.util.DWSLog;

import dagger.android.AndroidInjection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

public class NebulousSyncService extends Service {

    private static String TAG = "NebulousSyncService";
    public static final String LAST_SYNCED_PREF_KEY = "lastsynced";
    public static String EXTRA_USER_AUTH = "userauth";


    private ServiceHandler mServiceHandler;
    private Looper mServiceLooper;
    private Context mContext;
    /**
     * These snapshots are filled one step at a time inside each chain's callbacks. A comparison
     * step may only run after the fetch callbacks that set the fields it reads, which is why each
     * step is called from the previous step's success callback.
     */
    private List<SavedListing> remoteListings;
    private List<SavedSearch> remoteSearches;
    private List<LocalSavedListingModel> localListings;
    private List<LocalSavedSearchModel> localSearches;
    private List<DeletedListingModel> deletedListings;
    private List<DeletedSearchModel> deletedSearches;
    private SavedListingsRepo savedListingsRepo;
    private SavedSearchesRepo savedSearchesRepo;
    private DeletedListingsRepo deletedListingsRepo;
    private DeletedSearchesRepo deletedSearchesRepo;
    /**
     * Replaced by a new instance for each per-item check. fetchAdSaveListing adds to whichever
     * instance checkForDeletedListing last assigned.
     */
    private CompositeDisposable compositeDisposable;

    /**
     * Set by injection in onCreate, then overwritten with the instance from TraderApp at the start
     * of syncListings and syncSearches.
     */
    @Inject
    NebulousApiService nebulousApiService;

    @Override
    public void onCreate() {
        // Injection has to run before anything reads nebulousApiService.
        AndroidInjection.inject(this);
        mContext = getApplicationContext();
        // The looper thread runs at background priority, so handleMessage runs off the main thread
        // and onStartCommand returns at once.
        HandlerThread thread = new HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Message msg = mServiceHandler.obtainMessage();
        // startId travels in arg1 so the handler can call stopSelf(startId). Android then stops
        // the service only if no newer start request has arrived since.
        msg.arg1 = startId;
        Bundle bundle = new Bundle();
        msg.setData(bundle);
        mServiceHandler.sendMessage(msg);

        // If the process is killed, the system does not recreate the service for this start, and
        // the sync waits for the next explicit start.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // We don't provide binding, so return null
        return null;
    }

    @Override
    public void onDestroy() {
        // Quitting the looper ends the handler thread, and any sync messages still queued are
        // dropped.
        mServiceLooper.quit();
    }

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // sync returns as soon as both chains are subscribed. Their later steps keep running
            // in callbacks after stopSelf has been called.
            sync();
            stopSelf(msg.arg1);
        }

        private void sync() {
            syncListings();
            syncSearches();
        }

        private void syncListings() {
            // The service instance is read from the application object rather than from the
            // injected field.
            nebulousApiService = TraderApp.get(mContext).getNebulousApiService();

            nebulousApiService.getSavedListings()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                                // result.getResult() becomes the remote list that both
                                // syncLocalAndMytListings and checkMytForDeletedListings iterate.
                                remoteListings = result.getResult();
                                compareMytListingsToLocal();
                            },
                            error -> {
                                DWSLog.e(TAG, "Error: " + error);
                            }
                    );
        }

        private void compareMytListingsToLocal() {
            // A new repo over the app's Realm configuration is created on each sync. The deletion
            // and per-item steps use this same field later.
            savedListingsRepo = new SavedListingsRepo(new LocalSavedListingsDataSource(TraderApp.get(mContext).getRealmConfiguration()));
            savedListingsRepo.getSavedListings()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                                localListings = result;
                                syncDeletedListings();
                            },
                            error -> {
                                DWSLog.e(TAG, "Error: " + error);
                            }
                    );
        }

        private void syncDeletedListings() {
            deletedListingsRepo = new DeletedListingsRepo(new DeletedListingDataSource(TraderApp.get(mContext).getRealmConfiguration()));
            deletedListingsRepo.getDeletedListings()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                                deletedListings = result;
                                // syncLocalAndMytListings only starts asynchronous per-item
                                // checks. checkMytForDeletedListings then loops synchronously over
                                // the snapshots already fetched, so the two passes do not wait for
                                // each other.
                                syncLocalAndMytListings();
                                checkMytForDeletedListings();
                            },
                            error -> {
                                DWSLog.e(TAG, "Error: " + error);
                            }
                    );
        }

        /**
         * A remote listing that is not saved locally goes on to checkForDeletedListing. One that
         * is already saved needs nothing further.
         */
        private void syncLocalAndMytListings() {
            for (SavedListing remoteListing : remoteListings) {
                // The ad id must be numeric. A non-numeric id makes Long.parseLong throw inside
                // this callback, which ends the loop for the remaining listings.
                String adId = remoteListing.getAdInfo().getAdId();
                compositeDisposable = new CompositeDisposable();
                compositeDisposable.add(savedListingsRepo
                        .isSaved(Long.parseLong(adId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(isSaved -> {
                           if (!isSaved) {
                               checkForDeletedListing(remoteListing);
                           }
                        }, error -> {
                            DWSLog.e(TAG, "Error: " + error);
                        }));

            }
        }

        /**
         * A remote listing missing locally is either one the user removed on this device, which
         * has a deletion record, or one added elsewhere. The first case is removed from the remote
         * account; the second is fetched and saved locally.
         */
        private void checkForDeletedListing(SavedListing remoteListing) {
            long listingId = Long.parseLong(remoteListing.getAdInfo().getAdId());
            compositeDisposable = new CompositeDisposable();
            compositeDisposable.add(deletedListingsRepo
                    .isSaved(listingId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(isDeleted -> {
                        if (!isDeleted) {
                            fetchAdSaveListing(listingId);
                        } else {
                            MyTraderUser.getCurrentUser().removeListingFromMytrader(mContext, remoteListing);
                            DeletedListingModel model = new DeletedListingModel(listingId);
                            // Clears the deletion record once the remote removal has been
                            // requested, so later syncs no longer treat this id as deleted.
                            deletedListingsRepo.deleteListing(model).subscribeOn(Schedulers.io()).subscribe(result -> { }, error -> DWSLog.e(TAG, "Error: " + error));
                        }
                    }, error -> {
                        DWSLog.e(TAG, "Error: " + error);
                    }));
        }

        private void fetchAdSaveListing(long listingId) {
            // Fetches the full vehicle by id because the local save takes a vehicle model, not the
            // SavedListing summary.
            compositeDisposable.add(nebulousApiService.getVehicle(listingId)
                    .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(vehicleModel -> {
                                MyTraderUser.getCurrentUser().saveLocalListing(mContext, vehicleModel);
                            }, error -> {
                                DWSLog.e(TAG, "Error: " + error);
                            }));
        }

        /**
         * Nested scan: each local listing is checked against every remote listing, so the cost
         * grows with local count times remote count.
         */
        private void checkMytForDeletedListings() {
            boolean removeLocalSaved;
            for (LocalSavedListingModel localListing : localListings) {
                long modelId = localListing.getId();
                removeLocalSaved = true;
                for (SavedListing remoteListing : remoteListings) {
                        // Ids are compared as strings. Local id 12345 becomes "12345" and matches
                        // a remote adId of "12345".
                        if (String.valueOf(modelId).equals(remoteListing.getAdInfo().getAdId())) {
                            removeLocalSaved = false;
                            break;
                        }
                }
                if (removeLocalSaved) {
                        // A listing already flagged as synced was on the account before, so its
                        // absence there now removes the local copy. An unflagged one has never
                        // been pushed and goes through the lookup below.
                        if (localListing.isSyncedWithMyt()) {
                            savedListingsRepo.deleteListing(localListing)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(result -> {

                                    }, error -> {

                                    });

                        } else {
                            compositeDisposable = new CompositeDisposable();
                            // The vehicle lookup confirms the listing still exists. On success it
                            // is pushed to the account and marked synced locally. On an error
                            // other than a network failure the local copy is deleted.
                            compositeDisposable.add(nebulousApiService.getVehicle(localListing.getId())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(vehicleModel -> {
                                        MyTraderUser.getCurrentUser().saveListingToMytrader(mContext, localListing);
                                        try {
                                            // If initialize throws, the synced flag is not set and
                                            // the listing is not re-saved. The exception is
                                            // dropped without logging.
                                            new SavedListing().initialize(localListing);
                                                localListing.setSyncedWithMyt(true);
                                            // Saving the model again stores the synced flag, so
                                            // the next sync takes the deletion branch if the
                                            // listing later disappears from the account.
                                            savedListingsRepo.saveListing(localListing)
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(listing -> {

                                                    }, error -> {

                                                    });
                                        } catch (Exception e) {
                                        }
                                    }, error -> {
                                        DWSLog.e(TAG, "Error: " + error);
                                        // A network failure surfaces as an IOException and keeps
                                        // the local copy for a later attempt. Any other failure
                                        // deletes it.
                                        if (!(error instanceof IOException)) {
                                            savedListingsRepo.deleteListing(localListing)
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(result -> {

                                                    }, e -> {

                                                    });
                                        }
                                    }));
                        }

                }
            }
        }

        private void syncSearches() {
            nebulousApiService = TraderApp.get(mContext).getNebulousApiService();

            // Runs alongside the listings chain. Both are subscribed from sync, and neither waits
            // for the other.
            nebulousApiService.getSavedSearches()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                                remoteSearches = result.getResult();
                                compareMytSearchesToLocal();
                            },
                            error -> {
                                DWSLog.e(TAG, "Error: " + error);
                                // A failure at any of the three fetch steps clears the
                                // sync-in-progress flag, because the later step that normally
                                // clears it will not run.
                                MyTraderUser.getCurrentUser().setSyncInProgress(false);
                            }
                    );
        }

        private void compareMytSearchesToLocal() {
            savedSearchesRepo = new SavedSearchesRepo(new LocalSavedSearchesDataSource(TraderApp.get(mContext).getRealmConfiguration()));
            savedSearchesRepo.getSavedSearches()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                                localSearches = result;
                                // The next step reads localSearches, so it is started only after
                                // this assignment.
                                syncDeletedSearches();
                            },
                            error -> {
                                DWSLog.e(TAG, "Error: " + error);
                                MyTraderUser.getCurrentUser().setSyncInProgress(false);
                            }
                    );
        }

        private void syncDeletedSearches() {
            deletedSearchesRepo = new DeletedSearchesRepo(new DeletedSearchDataSource(TraderApp.get(mContext).getRealmConfiguration()));
            deletedSearchesRepo.getDeletedSearches()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                                deletedSearches = result;
                                // syncLocalAndMytSearches starts asynchronous checks, while
                                // checkMytForDeletedSearches runs at once over the fetched
                                // snapshots and clears the progress flag when its loop ends.
                                syncLocalAndMytSearches(mContext);
                                checkMytForDeletedSearches();
                            },
                            error -> {
                                DWSLog.e(TAG, "Error: " + error);
                                MyTraderUser.getCurrentUser().setSyncInProgress(false);
                            }
                    );
        }

        /**
         * Matches remote searches to local ones by title. The deletion records and
         * checkMytForDeletedSearches match by the remote id instead.
         */
        private void syncLocalAndMytSearches(Context context) {
            for (SavedSearch remoteSearch : remoteSearches) {
                String myTraderId = remoteSearch.getMyTraderId();
                compositeDisposable = new CompositeDisposable();
                compositeDisposable.add(savedSearchesRepo
                        .isSaved(remoteSearch.getTitle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(isSaved -> {
                            if (!isSaved) {
                                checkForDeletedSearch(remoteSearch);
                            } else {
                                // A search that is already stored locally is refreshed from the
                                // remote copy instead of being added again.
                                MyTraderUser.getCurrentUser().updateSyncedLocalSearch(context, remoteSearch);
                            }
                        }, error -> {
                            DWSLog.e(TAG, "Error: " + error);
                        }));

            }
        }

        /**
         * The deletion record is looked up by the remote id. If one exists, the search was removed
         * on this device, so it is removed remotely and the record is cleared; otherwise it is
         * stored locally.
         */
        private void checkForDeletedSearch(SavedSearch remoteSearch) {
            compositeDisposable = new CompositeDisposable();
            compositeDisposable.add(deletedSearchesRepo
                    .isSaved(remoteSearch.getMyTraderId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(isDeleted -> {
                        if (!isDeleted) {
                            MyTraderUser.getCurrentUser().saveLocalSearchFromMyt(mContext, remoteSearch);
                        } else {
                            MyTraderUser.getCurrentUser().removeSearchFromMytrader(mContext, remoteSearch.getMyTraderId());
                            deletedSearchesRepo.deleteSearch(remoteSearch.getMyTraderId()).subscribeOn(Schedulers.io()).subscribe(result -> { }, error -> DWSLog.e(TAG, "Error: " + error));
                        }
                    }, error -> {
                        DWSLog.e(TAG, "Error: " + error);
                    }));
        }

        /**
         * A local search stays unless it is missing from the remote list. A local search with a
         * null remote id is always treated as missing and then either deleted or pushed, depending
         * on its synced flag.
         */
        private void checkMytForDeletedSearches() {
            boolean removeLocalSaved;
            for (LocalSavedSearchModel localSearch : localSearches) {
                String localMyTraderId = localSearch.getMyTraderId();
                removeLocalSaved = true;
                // Without a remote id there is nothing to match, so the remote scan is skipped.
                if (localMyTraderId != null) {
                    for (SavedSearch remoteSearch : remoteSearches) {
                        String remoteId = remoteSearch.getMyTraderId();
                        if (localMyTraderId.equals(remoteId)) {
                            //This search already exists server side
                            removeLocalSaved = false;
                            break;
                        }
                    }
                }
                if (removeLocalSaved) {
                    //It's possible the search needs to be synced to the MyTrader account
                    //or was just recently deleted.
                    if (localSearch.isSyncedWithMyt()) {
                        // A search flagged as synced that is no longer remote was deleted
                        // elsewhere, so the local copy goes.
                        savedSearchesRepo.deleteSearch(localSearch).subscribeOn(Schedulers.io()).subscribe(result -> { }, error -> DWSLog.e(TAG, "Error: " + error));

                    } else {
                        // An unsynced search has never reached the account, so it is pushed there
                        // instead of being deleted.
                        MyTraderUser.getCurrentUser().saveSearchToMyt(mContext, localSearch);
                    }
                }
            }
            // Reached once the loop has issued its work. Deletions started with subscribe, and the
            // per-item checks from syncLocalAndMytSearches, may still be in flight.
            MyTraderUser.getCurrentUser().setSyncInProgress(false);
        }
    }
}
