/*
 * Keeps the signed-in account's state and moves saved listings and saved searches between a local
 * Realm store and the remote account service. Flags, credentials and a tracking id live in the
 * SharedPreferences file "mytrader" and are mirrored in static fields, so every instance sees the
 * same state. Saving or removing a favorite always changes the local store first; when the user is
 * signed in, the change is also sent through NebulousApiService. Local deletions are recorded in
 * separate deleted-listing and deleted-search stores. Each Rx chain does its work on the io
 * scheduler and delivers results on the main thread. initialize(context) must run before
 * getCurrentUser(), because the constructor reads the preferences and the stored context.
 */
package com.OBRERIO.traderonline.data.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.model.search.SavedSearch;
import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.OBRERIO.traderonline.data.nebulous.AccessTokenPref;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;
import com.OBRERIO.traderonline.data.prefs.AuthKeyPref;
import com.OBRERIO.traderonline.data.prefs.BooleanPreference;
import com.OBRERIO.traderonline.data.prefs.StringPreference;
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
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.util.DWSLog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.annotations.SerializedName;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmConfiguration;

import java.util.HashMap;
import java.util.UUID;

import javax.inject.Inject;

import retrofit2.Response;

/**
 * Gson serializes the non-transient instance fields as the account body, with zipCode sent as
 * "zip"; the static fields carry process-wide state shared by the single instance from
 * getCurrentUser.
 */
public class MyTraderUser {

    /**
     * Created lazily by getCurrentUser without any lock.
     */
    private static MyTraderUser instance;
    /**
     * In-memory copy of the persisted "userLoggedIn" flag; setLogin writes both so they stay
     * equal, and volatile makes writes from Rx callbacks visible to other threads.
     */
    transient private static volatile boolean isLoggedIn = false;
    private transient static BooleanPreference isUserLoggedIn;
    /**
     * Reset to true by every initialize call and cleared by saveToFavorites once shown, so a
     * signed-out user sees the save prompt at most once per initialize.
     */
    private transient static BooleanPreference showLoginPopupForListings;

    /**
     * Stored under "haveShownWhatsNewPopup", but true here means the popup should still be shown;
     * disableShowWhatsNewPopup writes false.
     */
    private transient static BooleanPreference showWhatsNewPopup;
    private transient static BooleanPreference convertOldListings;
    private transient static BooleanPreference convertOldSearches;
    /**
     * Only stored and read through the accessors below; nothing in this class sets it on its own.
     */
    private transient volatile static boolean isSyncInProgress = false;

    /**
     * Backing stores for the credentials and tracking id; every accessor reads them rather than
     * the instance fields, so values survive restarts.
     */
    private transient static StringPreference userNamePref;
    private transient static StringPreference userPasswordPref;
    private transient static StringPreference userTrackingIdPref;

    /**
     * Non-transient, so Gson writes it with the account fields as the fixed account type.
     */
    private final String type = "customer";

    private String email1;
    private String password;
    private Long id;
    private String firstName;
    private String lastName;
    @SerializedName("zip")
    private String zipCode;
    /**
     * Transient, so Gson skips it; setEmail keeps it equal to email1.
     */
    private transient String username;

    public static final String TAG = MyTraderUser.class.getName();
    /**
     * Static and reassigned from TraderApp just before each remote call, so all methods share the
     * latest service.
     */
    static NebulousApiService nebulousApiService;

    /** context must be the Application Context, not Activity context */
    private static Context mContext;

    /**
     * Read only by getToken, so injection has to happen before getToken runs or the call fails on
     * a null field.
     */
    @Inject
    @AuthKeyPref
    transient AccessTokenPref authPreference;

    /**
     * Restores login state and stored credentials into a local Customer, then makes sure a stored
     * email is a push channel of this installation; isUserLoggedIn and the other preferences are
     * static and null until initialize has run.
     */
    public MyTraderUser() {
        Customer user = new Customer();

        // Locks on the object under construction, which no other thread can yet reach.
        synchronized (this) {
            isLoggedIn = isUserLoggedIn.isSet() && isUserLoggedIn.get();
            user.setPassword(userPasswordPref.isSet() ? userPasswordPref.get() : "");
            user.setEmail(userNamePref.isSet() ? userNamePref.get() : "");
       }

        if(!user.getEmail().equals("") && !Installation.getCurrentInstallation(mContext).getChannels().contains(user.getEmail())){
            Installation.getCurrentInstallation(mContext).addChannel(user.getEmail());
            Installation.save(mContext);
        }
    }

    public boolean isLoggedIn() {
        synchronized (this) {
            return isLoggedIn;
        }
    }

    /**
     * Plain account record; setEmail also copies the email into the transient username, and the
     * transient thumbnailUrl is never serialized.
     */
    public static class Customer {
        private String email1;
        private String password;
        private String firstName;
        private String lastName;
        @SerializedName("zip")
        private String zipCode;
        private transient String username;
        /**
         * Package-private and final, so Gson writes it as the fixed account type.
         */
        final String type = "customer";

        private transient String thumbnailUrl;

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        public String getEmail() {
            return email1;
        }

        public void setEmail(String email) {
            this.email1 = email;
            this.username = email;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getZipCode() {
            return zipCode;
        }

        public void setZipCode(String zipCode) {
            this.zipCode = zipCode;
        }
    }

    /**
     * Response of a single listing save: an auth value plus a result carrying the server id and a
     * status code; saveListingToMytrader reads result.id.
     */
    public static class SaveSingleListingResult {
        String auth;

        public Result getResult() {
            return result;
        }

        public String getAuth() {
            return auth;
        }

        Result result;

        public static class Result {
            private String id;
            private int status;

            public int getStatus() {
                return status;
            }

            public String getId() {
                return id;
            }
        }

    }

    /**
     * Response of a single search save, where the id sits two levels deep under result.result;
     * saveSearch and saveSearchToMyt read it through getResult().getInnerResult().getId().
     */
    public static class SaveSingleSearchResult {
        String auth;

        public Result getResult() {
            return result;
        }

        public String getAuth() {
            return auth;
        }

        Result result;

        public static class Result {
            private String url;
            private InnerResult result;
            public InnerResult getInnerResult() { return result; }
        }

        public static class InnerResult{
            private String id;
            public String getId() {
                return id;
            }
        }
    }

    /**
     * Updates the static flag and its persisted copy together, so the next process start restores
     * the same state.
     */
    public void setLogin(boolean login) {
        this.isLoggedIn = login;
        this.isUserLoggedIn.set(isLoggedIn);
    }

    public boolean isSyncInProgress() {
        return isSyncInProgress;
    }

    public void setSyncInProgress(boolean syncInProgress) {
        this.isSyncInProgress = syncInProgress;
    }

    /**
     * Must run before any other use of this class: it builds every preference over the same
     * "mytrader" file and keeps only the application context, so no Activity is held past its
     * lifetime.
     */
    public static void initialize(Context context) {
        mContext = context.getApplicationContext();

        isUserLoggedIn = new BooleanPreference(mContext.getApplicationContext().getSharedPreferences("mytrader", Context.MODE_PRIVATE), "userLoggedIn");
        // Seeds the in-memory login flag from storage so isLoggedIn is right before any instance
        // exists.
        isLoggedIn = isUserLoggedIn.get();

        showLoginPopupForListings = new BooleanPreference(mContext.getApplicationContext().getSharedPreferences("mytrader", Context.MODE_PRIVATE), "showLoginPopupForListings");
        // Written unconditionally, unlike the flags below, so the signed-out save prompt becomes
        // available again on each initialize.
        showLoginPopupForListings.set(true);

        showWhatsNewPopup = new BooleanPreference(mContext.getApplicationContext().getSharedPreferences("mytrader", Context.MODE_PRIVATE), "haveShownWhatsNewPopup");
        // Defaulted to true only when never written, so a false written by
        // disableShowWhatsNewPopup survives later launches; the two convert flags below follow the
        // same rule.
        if (!showWhatsNewPopup.isSet())
            showWhatsNewPopup.set(true);

        convertOldListings = new BooleanPreference(mContext.getApplicationContext().getSharedPreferences("mytrader", Context.MODE_PRIVATE), "haveConvertedOldListings");
        if (!convertOldListings.isSet())
            convertOldListings.set(true);

        convertOldSearches = new BooleanPreference(mContext.getApplicationContext().getSharedPreferences("mytrader", Context.MODE_PRIVATE), "haveConvertedOldSearches");
        if (!convertOldSearches.isSet())
            convertOldSearches.set(true);

        // The stored login name and password; setEmail and setPassword write them, and getUserName
        // and getPassword read them first.
        userNamePref = new StringPreference(mContext.getApplicationContext().getSharedPreferences("mytrader", Context.MODE_PRIVATE), "userName");
        userPasswordPref = new StringPreference(mContext.getApplicationContext().getSharedPreferences("mytrader", Context.MODE_PRIVATE), "userPassword");
        userTrackingIdPref = new StringPreference(mContext.getApplicationContext().getSharedPreferences("mytrader", Context.MODE_PRIVATE), "userTrackingId");
    }

    public String getEmail() {
        return email1;
    }

    /**
     * Persists the email as the stored user name, which getUserName and the installation channel
     * code then use.
     */
    public void setEmail(String email) {
        this.email1 = email;
        username = email;
        userNamePref.set(email);
    }

    public void setPassword(String password) {
        this.password = password;
        userPasswordPref.set(password);
    }

    public Long getId() {
        return id;
    }

    /**
     * Prefers the persisted name over the in-memory email; with no stored name and no email set,
     * it returns null.
     */
    public String getUserName() {
        return userNamePref.isSet() ? userNamePref.get() : getEmail();
    }

    /**
     * Returns null, not an empty string, when no password has been stored.
     */
    public String getPassword() {
        return userPasswordPref.isSet() ? userPasswordPref.get() : null;
    }

    /**
     * Creates a random UUID the first time and persists it, so later calls and later launches
     * return the same id.
     */
    public String getUserTrackingId() {
        if (!userTrackingIdPref.isSet()) {
            UUID fbIdUUID = UUID.randomUUID();
            userTrackingIdPref.set(fbIdUUID.toString());
        }
        return userTrackingIdPref.get();
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * Lazy singleton; the first call runs the constructor, which depends on initialize having run.
     */
    public static MyTraderUser getCurrentUser() {
        if (instance == null) {
            instance = new MyTraderUser();
        }
        return instance;
    }

    /**
     * An empty string means there is no usable token, either because the user is signed out or no
     * token has been stored.
     */
    public String getToken() {
        return isLoggedIn() && authPreference.isSet() ? authPreference.get() : "";
    }

    /**
     * Each flag pair reads or clears one persisted one-time flag; once cleared it stays false
     * across launches because initialize sets these only when unset.
     */
    public boolean shouldShowWhatsNewPopup() {
        return showWhatsNewPopup.get();
    }

    public void disableShowWhatsNewPopup() {
        showWhatsNewPopup.set(false);
    }

    public boolean shouldConvertOldListings() {
        return convertOldListings.get();
    }

    public void disableConvertOldListings() {
        convertOldListings.set(false);
    }

    public boolean shouldConvertOldSearches() {
        return convertOldSearches.get();
    }

    public void disableConvertOldSearches() {
        convertOldSearches.set(false);
    }

    /**
     * The listing is always saved locally first; only a signed-in user also gets the remote save,
     * while a signed-out user gets a one-time sign-in prompt instead.
     */
    public void saveToFavorites(Context context, VehicleModel model) {
        saveLocalListing(context, model);

        if (getCurrentUser().isLoggedIn()) {
            saveListingToMytrader(context, model);
        } else if(showLoginPopupForListings.get()) {
            showLoginPopup(context, R.string.save_listing_not_logged_in);
            // Cleared right after showing so later saves in this session do not prompt again.
            showLoginPopupForListings.set(false);
        }
    }

    /**
     * Stores the listing in the local Realm store; Realm errors surface as a short toast.
     */
    public void saveLocalListing(Context context, VehicleModel model) {
        final RealmConfiguration realmConfiguration = TraderApp.get(context).getRealmConfiguration();

        // Save to the local realm database
        SavedListingsRepo savedListingsRepo = new SavedListingsRepo(new LocalSavedListingsDataSource(realmConfiguration));
        LocalSavedListingModel savedListing = new LocalSavedListingModel(model);

        // Signed in, the account holds it or is sent it by the caller; a failed send marks it
        // not synced again.
        if(getCurrentUser().isLoggedIn()) {
            savedListing.setSyncedWithMyt(true);
        }

        // On success any earlier removal recorded for this id is cleared, so the listing is not
        // treated as deleted again.
        savedListingsRepo.saveListing(savedListing)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (LocalSavedListingModel result) -> {
                            removeFromDeletedListings(context, savedListing);
                        } ,
                        ((Throwable e) -> {
                            showErrorMessage(R.string.error_listing_saving);
                        })
                );
    }

    /**
     * Sends the listing to the account; the returned server id and sync status are written to the
     * SavedListing built here.
     */
    public void saveListingToMytrader(Context context, VehicleModel model) {
        SavedListing savedListing = new SavedListing();
        savedListing.initialize(model);
        nebulousApiService = TraderApp.get(context).getNebulousApiService();

        nebulousApiService.saveListing(savedListing)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            savedListing.setStatus(SavedListing.STATUS_SYNC);
                            savedListing.setMyTraderId(result.getResult().getId());
                        },
                        ((Throwable e) -> {
                            DWSLog.e(TAG, "Error: " + e.toString());
                            // The account doesn't hold it: kept here as not synced, the next sync
                            // sends it again instead of deleting it.
                            SavedListingsRepo savedListingsRepo = new SavedListingsRepo(new LocalSavedListingsDataSource(TraderApp.get(context).getRealmConfiguration()));
                            // Re-saves only when the listing is still stored locally, so a listing
                            // removed meanwhile is not brought back; blockingGet waits for the
                            // lookup inside the error callback.
                            if (savedListingsRepo.isSaved(model.getId()).blockingGet()) {
                                savedListingsRepo.saveListing(new LocalSavedListingModel(model))
                                        .subscribeOn(Schedulers.io())
                                        .subscribe(listing -> { }, error -> DWSLog.e(TAG, "Error: " + error));
                            }
                        })
                );
    }

    /**
     * Removal is only local here; the deletion record written afterwards is what keeps track of
     * it.
     */
    public void removeFromFavorites(Context context, VehicleModel model) {
        deleteLocalListing(context, model);
    }

    public void deleteLocalListing(Context context, VehicleModel model) {
        final RealmConfiguration realmConfiguration = TraderApp.get(context).getRealmConfiguration();

        // Delete from the local realm database
        SavedListingsRepo savedListingsRepo = new SavedListingsRepo(new LocalSavedListingsDataSource(realmConfiguration));
        LocalSavedListingModel savedListingToDelete = new LocalSavedListingModel(model);

        // The deletion is recorded only after the local delete succeeds, so a failed delete leaves
        // no deletion record.
        savedListingsRepo.deleteListing(savedListingToDelete)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (Boolean deletedFromLocalDB) -> {
                            // Add to Deleted Listings
                            insertDeletedListing(context, model);
                        } ,
                        ((Throwable e) -> {
                            showErrorMessage(R.string.error_listing_deleting);
                        })
                );
    }

    /**
     * Records just the listing id in the deleted-listings store.
     */
    private void insertDeletedListing(Context context, VehicleModel model) {
        final RealmConfiguration realmConfiguration = TraderApp.get(context).getRealmConfiguration();
        DeletedListingsRepo deletedListingsRepo = new DeletedListingsRepo(new DeletedListingDataSource(realmConfiguration));
        DeletedListingModel deletedListingModel = new DeletedListingModel(model.getId());
        deletedListingsRepo.saveListing(deletedListingModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (DeletedListingModel result) -> { } ,
                        ((Throwable e) -> {
                            showErrorMessage(R.string.error_listing_deleting);
                        })
                );
    }

    /**
     * Deletes by the server-side id of the saved listing, not the vehicle id; failures are logged
     * and shown as a toast.
     */
    public void removeListingFromMytrader(Context context, SavedListing savedListing) {
        nebulousApiService = TraderApp.get(context).getNebulousApiService();
        nebulousApiService.deleteSavedListing(String.valueOf(savedListing.getMyTraderId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> { },
                        ((Throwable e) -> {
                            DWSLog.e(TAG, "Error: " + e);
                            showErrorMessage(R.string.error_listing_deleting);
                        })
                );
    }

    /**
     * Writes the search locally and sends the update to the account in parallel; neither waits for
     * the other, and failures are only logged.
     */
    public static void updateSearch(Context context, LocalSavedSearchModel model) {
        final RealmConfiguration realmConfiguration = TraderApp.get(context).getRealmConfiguration();

        SavedSearchesRepo savedSearchesRepo = new SavedSearchesRepo(new LocalSavedSearchesDataSource(realmConfiguration));
        savedSearchesRepo.saveSearch(model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((LocalSavedSearchModel result) -> {

                        }, ((Throwable e) -> {
                            // Log error if local db is not saved.
                            DWSLog.e(TAG, "Error: " + e);
                        })
                );

        // Send the updated search to mytrader
        nebulousApiService = TraderApp.get(context).getNebulousApiService();

        // The remote update is keyed by the server id stored on the local search.
        String searchId = model.getMyTraderId();
        nebulousApiService.updateSearch(searchId, model.createSearchUpdateParameters())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (SavedSearch result) -> {

                        },
                        ((Throwable e) -> {
                            DWSLog.e(TAG, "Error: " + e);
                        })
                );
    }

    /**
     * When signed in, the search is first saved remotely and saved locally only after that
     * succeeds, carrying the returned id; if the remote save fails, nothing is stored locally.
     * When signed out, it is saved locally with a null id.
     */
    public static void saveSearch(Context context,VehicleSearchQuery query, String title, Boolean shouldEmail) {

        if(getCurrentUser().isLoggedIn()) {
            // User is logged in so save search to MyTrader
            HashMap<String, Object> params = query.createSavedSearchParameters(title, shouldEmail, null);
            // Send changes to mytrader
            nebulousApiService = TraderApp.get(context).getNebulousApiService();
            nebulousApiService.saveSearch(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            (SaveSingleSearchResult saveSingleSearchResult) -> {
                                // The server id is nested two levels deep in the response; see
                                // SaveSingleSearchResult.
                                String searchId = saveSingleSearchResult.getResult().getInnerResult().getId();
                                //update local db
                                saveLocalSearch(context,query, searchId, shouldEmail, title);
                            },
                            ((Throwable e) -> {
                                DWSLog.e(TAG, "Error: " + e);
                            })
                    );
        } else {
            // User is not logged in, so just save search locally
            saveLocalSearch(context,query, null, shouldEmail, title);
        }
    }

    /**
     * Pushes a search that already exists locally to the account and then rewrites it locally with
     * the returned id and the synced mark.
     */
    public static void saveSearchToMyt(Context context, LocalSavedSearchModel search) {
        HashMap<String, Object> params = search.getQuery().createSavedSearchParameters(search.getTitle(), search.isShouldEmail(), null);
        // Send changes to mytrader
        nebulousApiService = TraderApp.get(context).getNebulousApiService();
        nebulousApiService.saveSearch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (SaveSingleSearchResult saveSingleSearchResult) -> {
                            String searchId = saveSingleSearchResult.getResult().getInnerResult().getId();

                            //update local db
                            search.setMyTraderId(searchId);
                            // Marked synced only inside the success callback, so a failed send
                            // leaves the local copy unsynced.
                            search.setSyncedWithMyt(true);

                            final RealmConfiguration realmConfiguration = TraderApp.get(context).getRealmConfiguration();
                            final SavedSearchesRepo savedSearchesRepo = new SavedSearchesRepo(new LocalSavedSearchesDataSource(realmConfiguration));
                            savedSearchesRepo.saveSearch(search)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe((LocalSavedSearchModel result) -> { }, ((Throwable e) -> {
                                        DWSLog.e(TAG, "Error: " + e);
                                    }));

                        },
                        ((Throwable e) -> {
                            DWSLog.e(TAG, "Error: " + e);
                        })
                );
    }

    /**
     * Finds the local copy by the server id and rewrites it with the account's email setting and
     * title, leaving the other fields unchanged.
     */
    public static void updateSyncedLocalSearch(Context context, SavedSearch savedSearch) {
        final RealmConfiguration realmConfiguration = TraderApp.get(context).getRealmConfiguration();
        SavedSearchesRepo savedSearchesRepo = new SavedSearchesRepo(new LocalSavedSearchesDataSource(realmConfiguration));
        savedSearchesRepo.getSearch(savedSearch.getMyTraderId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (LocalSavedSearchModel localSearch) -> {
                            // Only updates shouldEmail & title. May want to modify code to do full update for other attributes
                            localSearch.setShouldEmail(savedSearch.isShouldEmail());
                            localSearch.setTitle(savedSearch.getTitle());
                            savedSearchesRepo.saveSearch(localSearch)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe((LocalSavedSearchModel result) -> { }, ((Throwable e) -> {
                                        DWSLog.e(TAG, "Error: " + e);
                                    }));
                        },
                        (Throwable e) -> {
                            DWSLog.e(TAG, "Error: " + e);
                        }
                );
    }

    public static void saveLocalSearch(Context context, VehicleSearchQuery query, String searchId, Boolean shouldEmail, String title){
        // The stored date is in whole seconds: 12,345 ms becomes 12.
        long newSearchDate = System.currentTimeMillis() / 1000;
        final RealmConfiguration realmConfiguration = TraderApp.get(context).getRealmConfiguration();
        final SavedSearchesRepo savedSearchesRepo = new SavedSearchesRepo(new LocalSavedSearchesDataSource(realmConfiguration));
        LocalSavedSearchModel localSearchToSave = new LocalSavedSearchModel(query, newSearchDate, shouldEmail, title);
        localSearchToSave.setMyTraderId(searchId);
        // A search counts as synced exactly when it carries a server id, so searches saved while
        // signed out start unsynced.
        localSearchToSave.setSyncedWithMyt(searchId != null);

        savedSearchesRepo.saveSearch(localSearchToSave)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((LocalSavedSearchModel result) -> {
                            // Once saved locally, remove the search from the deleted searches repository if it is there
                            removeFromDeletedSearches(context, searchId);
                        } ,
                        ((Throwable e) -> {
                            DWSLog.e(TAG, "Error: " + e);
                        })
                );
    }

    /**
     * Builds a local copy of a search fetched from the account, keeping the account's creation
     * date instead of the current time.
     */
    public static void saveLocalSearchFromMyt(Context context, SavedSearch mytSearch){
        final RealmConfiguration realmConfiguration = TraderApp.get(context).getRealmConfiguration();
        final SavedSearchesRepo savedSearchesRepo = new SavedSearchesRepo(new LocalSavedSearchesDataSource(realmConfiguration));
        LocalSavedSearchModel localSearchToSave = new LocalSavedSearchModel(
                mytSearch.convertToVehicleSearchQuery(),
                mytSearch.getCreateDate(),
                mytSearch.isShouldEmail(),
                mytSearch.getTitle());
        // Set search to be synced with MyTrader
        localSearchToSave.setMyTraderId(mytSearch.getMyTraderId());
        // Already present on the account, so it is stored as synced with its server id.
        localSearchToSave.setSyncedWithMyt(true);

        savedSearchesRepo.saveSearch(localSearchToSave)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((LocalSavedSearchModel result) -> { } ,
                        ((Throwable e) -> {
                            DWSLog.e(TAG, "Error: " + e);
                        })
                );
    }

    /**
     * Records the search's server id in the deleted-searches store; the store's method is named
     * saveListing.
     */
    private void insertDeletedSearch(Context context, LocalSavedSearchModel search) {
        final RealmConfiguration realmConfiguration = TraderApp.get(context).getRealmConfiguration();
        DeletedSearchesRepo deletedSearchesRepo = new DeletedSearchesRepo(new DeletedSearchDataSource(realmConfiguration));
        DeletedSearchModel deletedSearchModel = new DeletedSearchModel(search.getMyTraderId());
        deletedSearchesRepo.saveListing(deletedSearchModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (DeletedSearchModel result) -> { } ,
                        ((Throwable e) -> {
                            showErrorMessage(R.string.error_search_deleting);
                        })
                );
    }

    /**
     * Deletes the search locally and, in parallel, either deletes it remotely (signed in and
     * having a server id) or records it in the deleted-searches store; the two branches do not
     * wait for the local delete.
     */
    public void removeSavedSearch(Context context, LocalSavedSearchModel search) {
        final RealmConfiguration realmConfiguration = TraderApp.get(context).getRealmConfiguration();
        new SavedSearchesRepo(new LocalSavedSearchesDataSource(realmConfiguration)).deleteSearch(search)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (Boolean result) -> {

                        },
                        ((Throwable e) -> {
                            // The toast reuses the listing-deletion message for a failed local
                            // search delete.
                            showErrorMessage(R.string.error_listing_deleting);
                        })
                );
        // User is logged in AND search is synced on mytrader, so remove search from mytrader server
        if (getCurrentUser().isLoggedIn() && search.getMyTraderId() != null) {
            removeSearchFromMytrader(context, String.valueOf(search.getMyTraderId()));
        } else {
            insertDeletedSearch(context, search);
        }
    }

    /**
     * Failures are logged and shown as a toast; nothing is written locally when this call fails.
     */
    public void removeSearchFromMytrader(Context context, String searchId) {
        nebulousApiService = TraderApp.get(context).getNebulousApiService();
        nebulousApiService.deleteSavedSearch(searchId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (SavedSearch savedSearch) -> { },
                        ((Throwable e) -> {
                            DWSLog.e(TAG, "Error: " + e);
                            showErrorMessage(R.string.error_search_deleting);
                        })
                );
    }

    /**
     * Deletes the deletion record for this listing id if one exists; errors from both the lookup
     * and the delete are ignored.
     */
    private static void removeFromDeletedListings (Context context, LocalSavedListingModel listing) {
        final RealmConfiguration realmConfiguration = TraderApp.get(context).getRealmConfiguration();
        DeletedListingsRepo deletedListingsRepo = new DeletedListingsRepo(new DeletedListingDataSource(realmConfiguration));
        final Long listingId = listing.getId();

        CompositeDisposable disposable = new CompositeDisposable();

        disposable.add(
                deletedListingsRepo.isSaved(listingId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                isSaved -> {
                                    if (isSaved) {
                                        DeletedListingModel listingToDelete = new DeletedListingModel(listingId);
                                        deletedListingsRepo.deleteListing(listingToDelete).subscribeOn(Schedulers.io()).subscribe(result -> { }, e -> { });
                                    }
                                },
                                (Throwable e) -> { }
                        )
        );
    }

    /**
     * Same as removeFromDeletedListings but keyed by the search's server id.
     */
    private static void removeFromDeletedSearches (Context context, String searchId) {
        final RealmConfiguration realmConfiguration = TraderApp.get(context).getRealmConfiguration();
        DeletedSearchesRepo deletedSearchesRepo = new DeletedSearchesRepo(new DeletedSearchDataSource(realmConfiguration));

        CompositeDisposable disposable = new CompositeDisposable();

        disposable.add(
                deletedSearchesRepo.isSaved(searchId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                isSaved -> {
                                    if (isSaved) {
                                        deletedSearchesRepo.deleteSearch(searchId).subscribeOn(Schedulers.io()).subscribe(result -> { }, e -> { });
                                    }
                                },
                                (Throwable e) -> { }
                        )
        );
    }


    /**
     * Uses the application context, so it works from Rx callbacks without an Activity.
     */
    private void showErrorMessage(int messageId) {
        Toast.makeText(mContext, messageId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a sign-in prompt with the given message: "Ok" opens MainActivity on the profile
     * screen, "Later" only closes the dialog. Without FLAG_ACTIVITY_NEW_TASK, and with a dialog to
     * show, context should be an Activity.
     */
    public static void showLoginPopup(final Context context, int messageId) {
        final AlertDialog dialog;
        int themeId = R.style.CustomAlertDialogStyle;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_dialog_login,null);
        TextView popup_text = (TextView) layout.findViewById(R.id.popup_text);
        popup_text.setText(messageId);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, themeId);

        // Add the buttons
        builder.setView(layout);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            Intent i = new Intent(context, MainActivity.class);
                // Tells MainActivity which bottom-navigation screen to open.
                i.putExtra("FragmentToLoad", R.id.navigation_profile);
            context.startActivity(i);
            }
        });
        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        dialog = builder.create();
        // The background is set once the dialog's window exists; the drawable resource replaces
        // the transparent one, giving rounded corners.
        dialog.setOnShowListener( new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                Window window = dialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                window.setBackgroundDrawableResource(R.drawable.rounded_dialog_background);
            }
        });
        // show it
        dialog.show();
    }

    /**
     * Signs in with the stored user name and password; the login flag follows the HTTP result, and
     * both an unsuccessful response and an error leave the user signed out.
     */
    public static void loginUser() {
        nebulousApiService = TraderApp.get(TraderApp.get(mContext)).getNebulousApiService();
        LoginRequest loginRequest = new LoginRequest(getCurrentUser().getUserName(),
                getCurrentUser().getPassword());

        nebulousApiService.signin(loginRequest)
                .doOnSuccess(loginResponse -> {
                    // Persists the returned auth token in the user token preference.
                    new AccessTokenPref(mContext).getUserTokenPref().set(loginResponse.body().getAuth());

                    setInstallations(loginResponse.body().getFirebasetoken());
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        loginResponse -> {
                            if (loginResponse.isSuccessful()) {
                                getCurrentUser().setLogin(true);
                            } else {
                                getCurrentUser().setLogin(false);
                                DWSLog.i(TAG, "Error - loginUser - failure:");
                            }
                        }, ( e) -> {
                            getCurrentUser().setLogin(false);
                            DWSLog.e(TAG, "Error - loginUser - failure: " + e);
                        });
    }

    /**
     * Registers this device with the account service using the full installation map; on success
     * the server id is stored and the installation saved, and errors are only logged.
     */
    private static void createInstallation(Installation installation) {
        nebulousApiService = TraderApp.get(TraderApp.get(mContext)).getNebulousApiService();

        final Installation tempInstallation = installation;
        nebulousApiService.postDeviceInstallation(installation.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (Response<Installation> installationResponse) -> {
                            if (installationResponse.isSuccessful()) {
                                tempInstallation.setId(installationResponse.body().getId());
                                Installation.save(mContext);
                            }
                        },
                        ((Throwable e) -> {
                            DWSLog.e(TAG, "Error: " + e);
                        })
                );
    }

    /**
     * Adds the user name as a channel, then registers the installation (when it has no id) or
     * updates its channels, saves it locally, and signs into Firebase with the given custom token.
     */
    public static void setInstallations(String firebasetoken) {
        Installation currentInstallation = Installation.getCurrentInstallation(mContext);
        currentInstallation.addChannel(getCurrentUser().getUserName());
        // An empty id means the installation has not been registered yet
        if (currentInstallation.getId().equals("")) {
            createInstallation(currentInstallation);
        } else {
            nebulousApiService = TraderApp.get(TraderApp.get(mContext)).getNebulousApiService();
            final Installation tempInstallation = currentInstallation;
            // The update sends only the "channels" field of an already registered installation.
            nebulousApiService.putDeviceInstallation(currentInstallation.getId(), currentInstallation.toMap("channels"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            (Response<Installation> installationResponse) -> {
                                if (installationResponse.isSuccessful()) {
                                    tempInstallation.setId(installationResponse.body().getId());
                                    Installation.save(mContext);
                                }
                            },
                            (Throwable e) -> {
                                DWSLog.e(TAG, "Error: " + e);
                            }
                    );

        }
        // Saved before the network result arrives, so the new channel is kept locally even if the
        // request fails; a success callback saves again with the returned id.
        Installation.save(mContext);

        FirebaseAuth
           .getInstance()
           .signInWithCustomToken(firebasetoken)
           .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
               @Override
               public void onComplete(Task<AuthResult> task) {
                   // On success the device subscribes to a topic named after the Firebase uid and
                   // marks users/<uid>/hasApp as true in the realtime database.
                   if (task.isSuccessful()) {

                       FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

                       if(user != null){
                           FirebaseMessaging.getInstance().subscribeToTopic(user.getUid());
                           FirebaseDatabase.getInstance().getReference().child("users").child(user.getUid()).child("hasApp").setValue(true);

                           // Sync the Firebase email with the user name if there is one
                           if(MyTraderUser.getCurrentUser().getUserName()!=null) {
                               user.updateEmail(MyTraderUser.getCurrentUser().getUserName());
                           }
                       }
                   } else {
                       Log.d("FirebaseToken", task.toString());
                   }
               }
           })
           .addOnFailureListener(new OnFailureListener() {
               @Override
               public void onFailure(Exception e) {
                   e.printStackTrace();
                   Log.e("Firebase", "Error", e);
               }
           });
    }

    /**
     * Marks the user signed out and opens MainActivity on the profile screen so the user can sign
     * in again.
     */
    public static void refreshLogin(Context context) {
        Context targetContext = (context==null) ? TraderApp.get(mContext) : context;
        getCurrentUser().setLogin(false);
        Intent loginIntent = new Intent(targetContext, MainActivity.class);
        // set flag to refresh profile fragment
        loginIntent.putExtra("FragmentToLoad", R.id.navigation_profile);
        // The activity is started from the application context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(loginIntent);
    }

    /**
     * Reports the Firebase session only; it is independent of the isLoggedIn flag for the account
     * service.
     */
    public static boolean isLoggedIntoFirebase() {
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        return currentUser != null;
    }

}
