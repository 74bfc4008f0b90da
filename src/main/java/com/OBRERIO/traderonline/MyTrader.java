/*
 * Keeps the application context from initialize(), which every later call here needs, so
 * initialize must run before sync or the table checks. sync() starts NebulousSyncService for a
 * logged-in user after marking a sync as in progress. checkOldListings() and checkOldSearches()
 * open traderonline.db through FeedReaderDbHelper and confirm through sqlite_master that a table
 * exists. They then copy each qualifying LISTING or VEHICLE_SEARCH row into repository storage:
 * listings by fetching details from the Nebulous API, searches by rebuilding SavedSearchTerms from
 * the row's columns. The copies run on the io scheduler with results observed on the main thread,
 * and failures are only logged.
 */
package com.OBRERIO.traderonline;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.model.refine.Category;
import com.OBRERIO.traderonline.data.model.refine.Make;
import com.OBRERIO.traderonline.data.model.refine.Model;
import com.OBRERIO.traderonline.data.model.refine.Trim;
import com.OBRERIO.traderonline.data.model.search.SavedSearch;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;
import com.OBRERIO.traderonline.data.nebulous.NebulousSyncService;
import com.OBRERIO.traderonline.data.savedlistings.SavedListingsRepo;
import com.OBRERIO.traderonline.data.savedlistings.local.LocalSavedListingsDataSource;
import com.OBRERIO.traderonline.data.savedsearches.SavedSearchesRepo;
import com.OBRERIO.traderonline.data.savedsearches.local.LocalSavedSearchModel;
import com.OBRERIO.traderonline.data.savedsearches.local.LocalSavedSearchesDataSource;
import com.OBRERIO.traderonline.util.DWSLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyTrader {

    private static final String TAG = MyTrader.class.getSimpleName();

    /**
     * Static and process-wide; it holds the application context rather than the one passed in, so
     * it does not tie up an Activity after that Activity is gone.
     */
    private static Context mContext;

    public static void initialize(Context context) {
        // MyTraderUser is initialized with the caller's context before the application context is
        // stored here.
        MyTraderUser.initialize(context);
        mContext = context.getApplicationContext();
    }


    public static void sync() {
        // A null context means initialize() was never called; failing fast here is clearer than a
        // crash later inside the Intent.
        if (mContext == null) {
            throw new IllegalStateException("MyTrader has not been initialized. Call MyTrader.initialize(Context)");
        }

        // Returns silently for a logged-out user, so the sync-in-progress flag is not set in that
        // case.
        if (!MyTraderUser.getCurrentUser().isLoggedIn()) {
            return;
        }

        // Set sync status as starting
        MyTraderUser.getCurrentUser().setSyncInProgress(true);

        // Start synching listings/searches
        Intent intent = new Intent(mContext, NebulousSyncService.class);
        // Hands the actual listing and search sync to the service; this call returns before any
        // syncing is done.
        mContext.startService(intent);
    }

    /**
     * Copies LISTING rows that have no MY_TRADER_ID into SavedListingsRepo storage, skipping
     * listings that are already saved there.
     */
    public static void checkOldListings() {
        SQLiteDatabase db = new FeedReaderDbHelper(mContext).getReadableDatabase();

        // sqlite_master returns one row when the LISTING table exists and none otherwise, so the
        // SELECT below only runs against a table that is present.
        String checkTable = "select DISTINCT tbl_name from sqlite_master where tbl_name = 'LISTING'";
        Cursor c = db.rawQuery(checkTable, null);

        if (c != null) {
            if (c.getCount() > 0) {
                c.close();

                String selectQuery = "SELECT  * FROM " + "LISTING";

                c = db.rawQuery(selectQuery, null);
                if (c.getCount() > 0) {
                    List<String> savedAds = new ArrayList<String>();
                    // One data source and repo are built per call and shared by every row's
                    // isSaved check.
                    LocalSavedListingsDataSource dataSource = new LocalSavedListingsDataSource(TraderApp.get(mContext).getRealmConfiguration());
                    SavedListingsRepo mSavedListingsRepo = new SavedListingsRepo(dataSource);

                    if (c.moveToFirst()) {
                        do {
                            savedAds.add(c.getString(c.getColumnIndex("ADID")));
                            // A row qualifies only when MY_TRADER_ID is null and ADID is non-null
                            // and non-empty. A row with an empty-string MY_TRADER_ID is not
                            // copied, unlike in checkOldSearches.
                            if (c.getString(c.getColumnIndex("MY_TRADER_ID")) == null && c.getString(c.getColumnIndex("ADID")) != null && !c.getString(c.getColumnIndex("ADID")).equals("")) {
                                // ADID is stored as text, so "12345" becomes 12345L; a non-numeric
                                // ADID throws NumberFormatException out of this method.
                                long listingId = Long.parseLong(c.getString(c.getColumnIndex("ADID")));
                                CompositeDisposable mCompositeSubscription = new CompositeDisposable();
                                // Each row starts its own asynchronous lookup, so the loop and the
                                // cursor close finish before any result arrives; only listingId, a
                                // value already read, is used in the callback.
                                mCompositeSubscription.add(mSavedListingsRepo.isSaved(listingId)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(isSaved -> {

                                            // Fetching and saving happen only when the repo
                                            // reports the id as not yet saved, so running this
                                            // check again does not store duplicates.
                                            if (!isSaved) {
                                                saveListingToNewStorage(listingId);
                                            }


                                        }, error -> {
                                            DWSLog.e(TAG, "Error: " + error);
                                        }));
                            }
                        } while (c.moveToNext());
                        String savedTitles = TextUtils.join(",", savedAds);
                    }
                }

            }
        }
        // Closes whichever cursor is current, either the table check or the SELECT, since the
        // first one was already closed once the table was found.
        c.close();
        db.close();

    }

    /**
     * Copies named VEHICLE_SEARCH rows with no MY_TRADER_ID into SavedSearchesRepo, rebuilding
     * each search from its columns through setSearchTerms.
     */
    public static void checkOldSearches() {
        SQLiteDatabase db = new FeedReaderDbHelper(mContext).getReadableDatabase();

        // The same existence probe as for LISTING, so a database without VEHICLE_SEARCH yields
        // nothing to copy.
        String checkTable = "select DISTINCT tbl_name from sqlite_master where tbl_name = 'VEHICLE_SEARCH'";
        Cursor c = db.rawQuery(checkTable, null);

        if (c != null) {
            if (c.getCount() > 0) {
                c.close();
                String selectQuery = "SELECT  * FROM " + "VEHICLE_SEARCH";

                c = db.rawQuery(selectQuery, null);
                if (c.getCount() > 0) {
                    List<String> savedSearches = new ArrayList<String>();

                    if (c.moveToFirst()) {
                        do {
                            savedSearches.add(c.getString(c.getColumnIndex("SEARCH_NAME")));
                            // Here both null and empty MY_TRADER_ID count as unsynced.
                            if ((c.getString(c.getColumnIndex("MY_TRADER_ID")) == null || c.getString(c.getColumnIndex("MY_TRADER_ID")).equals(""))) {
                                // A search without a name is skipped, because the name becomes the
                                // saved title.
                                if(c.getString(c.getColumnIndex("SEARCH_NAME")) != null && !c.getString(c.getColumnIndex("SEARCH_NAME")).equals("")){
                                    SavedSearch.SavedSearchTerms terms = setSearchTerms(c);
                                    SavedSearch search = new SavedSearch(terms);
                                    search.setTitle(c.getString(c.getColumnIndex("SEARCH_NAME")));
                                    // TIMESTAMP is read as an int and becomes the search's create
                                    // date, which is then passed on to the local model.
                                    search.setCreateDate(c.getInt(c.getColumnIndex("TIMESTAMP")));
                                    // The terms are converted to a vehicle search query before
                                    // storage, so the stored model holds the query form together
                                    // with the date and title.
                                    LocalSavedSearchModel searchModel = new LocalSavedSearchModel(search.convertToVehicleSearchQuery(), search.getCreateDate(), false, search.getTitle());
                                    saveSearchToNewStorage(searchModel);
                                }
                            }
                        } while (c.moveToNext());
                        String savedTitles = TextUtils.join(",", savedSearches);
                    }
                }

            }
        }

        c.close();
        db.close();
    }

    /**
     * Stores a listing through the current user by first fetching its full vehicle details by id
     * from the Nebulous API; nothing is stored if the request fails.
     */
    private static void saveListingToNewStorage(long listingId) {
        NebulousApiService nebulousApiService = TraderApp.get(mContext).getNebulousApiService();
        CompositeDisposable mCompositeSubscription = new CompositeDisposable();
        mCompositeSubscription.add(nebulousApiService.getVehicle(listingId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listingDetails -> {
                    // Runs on the main thread because of observeOn above.
                    MyTraderUser.getCurrentUser().saveLocalListing(mContext, listingDetails);
                }, error -> {
                    DWSLog.e(TAG, "Error: " + error);
                }));
    }

    /**
     * Saves one search asynchronously; the success value is ignored and errors are only logged.
     */
    private static void saveSearchToNewStorage(LocalSavedSearchModel localSavedSearchModel) {
        LocalSavedSearchesDataSource dataSource = new LocalSavedSearchesDataSource(TraderApp.get(mContext).getRealmConfiguration());
        SavedSearchesRepo mSavedSearchesRepo = new SavedSearchesRepo(dataSource);
        mSavedSearchesRepo.saveSearch(localSavedSearchModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(localSavedSearchModel1 -> {
                }, error -> {
                    DWSLog.e(TAG, "Error: " + error);
                });


    }

    /**
     * Builds search terms from the cursor's current row, so the caller must have the cursor
     * positioned on a valid row. Text filters are set only when non-null and non-empty. Range
     * columns are copied as read, so a stored 0 passes through unchanged.
     */
    private static SavedSearch.SavedSearchTerms setSearchTerms(Cursor c) {
        SavedSearch.SavedSearchTerms terms = new SavedSearch.SavedSearchTerms();
        if (c.getString(c.getColumnIndex("KEYWORDS")) != null && !c.getString(c.getColumnIndex("KEYWORDS")).equals("")) {
            terms.setKeywords(c.getString(c.getColumnIndex("KEYWORDS")));
        }

        //Condition string
        if (c.getString(c.getColumnIndex("CONDITION")) != null && !c.getString(c.getColumnIndex("CONDITION")).equals("")) {
            terms.setCondition(c.getString(c.getColumnIndex("CONDITION")));
        }

        //Seller type string
        if (c.getString(c.getColumnIndex("SELLER_TYPE")) != null && !c.getString(c.getColumnIndex("SELLER_TYPE")).equals("")) {
            terms.setSellerType(c.getString(c.getColumnIndex("SELLER_TYPE")));
        }

        //Fuel Type string
        if (c.getString(c.getColumnIndex("FUEL_TYPE")) != null && !c.getString(c.getColumnIndex("FUEL_TYPE")).equals("")) {
            terms.setFuelType(c.getString(c.getColumnIndex("FUEL_TYPE")));
        }




        //Min engine size int
        terms.setMinEngineSize(c.getInt(c.getColumnIndex("MIN_ENGINE_SIZE")));

        //Max engine size int
        terms.setMaxEngineSize(c.getInt(c.getColumnIndex("MAX_ENGINE_SIZE")));


        //Min gross weight int
        terms.setMinGrossVehicleWeight(c.getInt(c.getColumnIndex("MIN_GROSS_WEIGHT")));

        //Max gross weight int
        terms.setMaxGrossVehicleWeight(c.getInt(c.getColumnIndex("MAX_GROSS_WEIGHT")));

        //Min length int
        terms.setMinLength(c.getInt(c.getColumnIndex("MIN_LENGTH")));

        //Max length int
        terms.setMaxLength(c.getInt(c.getColumnIndex("MAX_LENGTH")));

        //Min mileage int
        terms.setMinMileage(c.getInt(c.getColumnIndex("MIN_MILEAGE")));

        //Max mileage int
        terms.setMaxMileage(c.getInt(c.getColumnIndex("MAX_MILEAGE")));

        //Min price int
        terms.setMinPrice(c.getInt(c.getColumnIndex("MIN_PRICE")));

        //Max price int
        terms.setMaxPrice(c.getInt(c.getColumnIndex("MAX_PRICE")));


        //Min Sleeping capacity int
        terms.setMinSleepingCapacity(c.getInt(c.getColumnIndex("MIN_SLEEPING_CAPACITY")));

        //Max Sleeping capacity int
        terms.setMaxSleepingCapacity(c.getInt(c.getColumnIndex("MAX_SLEEPING_CAPACITY")));

        //Min Slide outs int
        terms.setMinSlideouts(c.getInt(c.getColumnIndex("MIN_SLIDEOUTS")));

        //Max Slide outs int
        terms.setMaxSlideouts(c.getInt(c.getColumnIndex("MAX_SLIDEOUTS")));
        
        
        //Min Model Year int
        terms.setMinYear(c.getInt(c.getColumnIndex("MIN_YEAR")));

        //Max Model Year int
        terms.setMaxYear(c.getInt(c.getColumnIndex("MAX_YEAR")));
        
        

        //Latitude float
        if (c.getFloat(c.getColumnIndex("LATITUDE")) != 0.000000f && c.getFloat(c.getColumnIndex("LONGITUDE")) != 0.000000f) {
            // Coordinates are set only when both are nonzero, so a point such as (0.0, -95.5) is
            // dropped entirely rather than kept half-filled.
            terms.setLatitude(c.getFloat(c.getColumnIndex("LATITUDE")));
            terms.setLongitude(c.getFloat(c.getColumnIndex("LONGITUDE")));
        }

        //Radius int
        if (c.getInt(c.getColumnIndex("RADIUS")) != 0) {
            // A radius of 0 is treated as unset and leaves the terms' own default.
            terms.setRadius(c.getInt(c.getColumnIndex("RADIUS")));
        }

        //Zip String
        if (c.getString(c.getColumnIndex("ZIP")) != null && !c.getString(c.getColumnIndex("ZIP")).equals("")) {
            terms.setZip(c.getString(c.getColumnIndex("ZIP")));
        }

        //Class id int
        if (c.getInt(c.getColumnIndex("CLASS_ID")) != 0) {
            // As with radius, CLASS_ID 0 means no class filter.
            terms.setClassId(c.getInt(c.getColumnIndex("CLASS_ID")));
        }
        
        

        //categories
        if (c.getString(c.getColumnIndex("CATEGORIES_STRING")) != null) {
            // The column holds a JSON array. The TypeToken supplies the element type Category,
            // which plain List.class cannot carry. A parse failure or an empty list leaves
            // categories unset.
            try {
                String cat = c.getString(c.getColumnIndex("CATEGORIES_STRING"));
                java.lang.reflect.Type type = new TypeToken<List<Category>>() {
                }.getType();
                List cats = new Gson().fromJson(cat, type);
                if (!cats.isEmpty()) {
                    terms.setCategories(cats);
                }
            } catch (Exception ignored) {

            }

        }


        //Makes
        if (c.getString(c.getColumnIndex("MAKES_STRING")) != null) {
            // Same JSON handling as categories, using Make elements; any exception leaves makes
            // unset.
            try {
                String make = c.getString(c.getColumnIndex("MAKES_STRING"));
                java.lang.reflect.Type type = new TypeToken<List<Make>>() {
                }.getType();
                List makes = new Gson().fromJson(make, type);
                if (!makes.isEmpty()) {
                    terms.setMakes(makes);
                }
            } catch (Exception e) {
                String make = c.getString(c.getColumnIndex("MAKES_STRING"));

            }

        }

        //Models
        if (c.getString(c.getColumnIndex("MODELS_STRING")) != null) {
            // Same JSON handling for Model elements.
            try {
                String model = c.getString(c.getColumnIndex("MODELS_STRING"));
                java.lang.reflect.Type type = new TypeToken<List<Model>>() {
                }.getType();
                List models = new Gson().fromJson(model, type);
                if (!models.isEmpty()) {
                    terms.setModels(models);
                }
            } catch (Exception e) {
                String model = c.getString(c.getColumnIndex("MODELS_STRING"));
            }

        }

        //Trims
        if (c.getString(c.getColumnIndex("TRIMS_STRING")) != null) {
            // Same JSON handling for Trim elements.
            try {
                String trim = c.getString(c.getColumnIndex("TRIMS_STRING"));
                java.lang.reflect.Type type = new TypeToken<List<Trim>>() {
                }.getType();
                List trims = new Gson().fromJson(trim, type);
                if (!trims.isEmpty()) {
                    terms.setTrims(trims);
                }

            } catch (Exception e) {
                String trim = c.getString(c.getColumnIndex("TRIMS_STRING"));
            }

        }

        //State
        try {
            // Any exception in this block skips the remaining state and city fields, but the terms
            // built so far are still returned.
            if (c.getString(c.getColumnIndex("STATE_ID")) != null && !c.getString(c.getColumnIndex("STATE_ID")).equals("")) {
                List<String> states = new ArrayList<String>();
                // The single stored STATE_ID becomes a one-element list, for example "TX" becomes
                // ["TX"].
                states.add(c.getString(c.getColumnIndex("STATE_ID")));
                terms.setState(states);
            }

            if (c.getString(c.getColumnIndex("STATE")) != null && !c.getString(c.getColumnIndex("STATE")).equals("")) {
                List<String> states = new ArrayList<String>();
                // The state name goes into its own list, separate from the id list set above.
                states.add(c.getString(c.getColumnIndex("STATE")));
                terms.setStateNames(states);
            }

            if (c.getString(c.getColumnIndex("CITY")) != null && !c.getString(c.getColumnIndex("CITY")).equals("")) {
                terms.setCity(c.getString(c.getColumnIndex("CITY")));
            }


        } catch (Exception ignored) {

        }
        // Never null; when no column qualifies, callers get terms with only the range values set.
        return terms;

    }

    /**
     * Holds the table and column names of the "entry" table, which SQL_CREATE_ENTRIES spells out
     * as literals rather than reading these constants.
     */
    public final class FeedReaderContract {
        // To prevent someone from accidentally instantiating the contract class,
        // make the constructor private.
        private FeedReaderContract() {
        }

        /* Inner class that defines the table contents */
        public class FeedEntry implements BaseColumns {
            public static final String TABLE_NAME = "entry";
            public static final String COLUMN_NAME_TITLE = "title";
            public static final String COLUMN_NAME_SUBTITLE = "subtitle";
        }
    }

    /**
     * Defines only the "entry" table. LISTING and VEHICLE_SEARCH are never created by this helper,
     * which is why the checks above probe sqlite_master first.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + "entry" + " (" +
                    "_id INTEGER PRIMARY KEY," +
                    "title TEXT," +
                    "subtitle TEXT)";

    /**
     * IF EXISTS lets the drop succeed even when "entry" was never created.
     */
    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + "entry";

    /**
     * Opens traderonline.db at version 19; SQLiteOpenHelper calls onCreate, onUpgrade or
     * onDowngrade on first access according to the version stored in the file.
     */
    public static class FeedReaderDbHelper extends SQLiteOpenHelper {
        // If you change the database schema, you must increment the database version.
        public static final int DATABASE_VERSION = 19;
        public static final String DATABASE_NAME = "traderonline.db";

        public FeedReaderDbHelper(Context context) {
            // No CursorFactory is given, so the platform's default cursors are used.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is new.
            db.execSQL(SQL_CREATE_ENTRIES);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops the table and recreates it
            db.execSQL(SQL_DELETE_ENTRIES);
            // Only "entry" is dropped and recreated; other tables in the file, such as LISTING or
            // VEHICLE_SEARCH, are left as they are.
            onCreate(db);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Delegating to onUpgrade avoids SQLiteOpenHelper's default downgrade behavior, which
            // throws, so a file with a higher stored version still opens.
            onUpgrade(db, oldVersion, newVersion);
        }
    }

}
