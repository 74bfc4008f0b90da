package com.OBRERIO.traderonline.start;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.Fragment;

import com.OBRERIO.traderonline.BackendTest;
import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.nebulous.NebulousSyncService;
import com.OBRERIO.traderonline.data.savedlistings.SavedListingsRepo;
import com.OBRERIO.traderonline.data.savedlistings.local.LocalSavedListingModel;
import com.OBRERIO.traderonline.data.savedlistings.local.LocalSavedListingsDataSource;
import com.OBRERIO.traderonline.data.savedsearches.SavedSearchesRepo;
import com.OBRERIO.traderonline.data.savedsearches.local.LocalSavedSearchModel;
import com.OBRERIO.traderonline.data.savedsearches.local.LocalSavedSearchesDataSource;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.SplashActivity;
import com.OBRERIO.traderonline.ui.explore.ExploreFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.TreeSet;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J01: the launcher, signed out (old-data conversions, prune) and signed in (sync). */
public class StartTest extends BackendTest {

    private Application app;

    @Before
    public void app() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void signedOutStartConvertsOldDataOnceAndPrunesListingsTheServerDeleted() {
        // Saved on this device before; the server has since taken one of them down.
        saveLocally(610001);
        saveLocally(610002);
        waitUntil("listings saved", () -> savedListingIds().size() == 2);
        StubServer.get().removeListing(610002);
        // What the previous app version kept: a saved listing and a saved search.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("traderonline.db"), null);
        db.setVersion(19);
        db.execSQL("CREATE TABLE entry (_id INTEGER PRIMARY KEY, title TEXT, subtitle TEXT)");
        db.execSQL("CREATE TABLE LISTING (ADID TEXT, MY_TRADER_ID TEXT)");
        db.execSQL("INSERT INTO LISTING VALUES ('610003', NULL)");
        db.execSQL("CREATE TABLE VEHICLE_SEARCH (SEARCH_NAME TEXT, MY_TRADER_ID TEXT, TIMESTAMP INTEGER,"
                + " KEYWORDS TEXT, CONDITION TEXT, SELLER_TYPE TEXT, FUEL_TYPE TEXT, MIN_ENGINE_SIZE INTEGER,"
                + " MAX_ENGINE_SIZE INTEGER, MIN_GROSS_WEIGHT INTEGER, MAX_GROSS_WEIGHT INTEGER, MIN_LENGTH INTEGER,"
                + " MAX_LENGTH INTEGER, MIN_MILEAGE INTEGER, MAX_MILEAGE INTEGER, MIN_PRICE INTEGER, MAX_PRICE INTEGER,"
                + " MIN_SLEEPING_CAPACITY INTEGER, MAX_SLEEPING_CAPACITY INTEGER, MIN_SLIDEOUTS INTEGER,"
                + " MAX_SLIDEOUTS INTEGER, MIN_YEAR INTEGER, MAX_YEAR INTEGER, LATITUDE REAL, LONGITUDE REAL,"
                + " RADIUS INTEGER, ZIP TEXT, CLASS_ID INTEGER, CATEGORIES_STRING TEXT, MAKES_STRING TEXT,"
                + " MODELS_STRING TEXT, TRIMS_STRING TEXT, STATE_ID TEXT, STATE TEXT, CITY TEXT)");
        db.execSQL("INSERT INTO VEHICLE_SEARCH (SEARCH_NAME, TIMESTAMP, KEYWORDS, ZIP, RADIUS)"
                + " VALUES ('Rancher near home', 1500000000, 'rancher', '78704', 100)");
        db.close();

        launchToExplore();

        waitUntil("old listing converted, deleted one pruned",
                () -> savedListingIds().equals(new TreeSet<>(Set.of(610001L, 610003L))));
        waitUntil("old search converted", () -> savedSearchTitles().equals(Set.of("Rancher near home")));
        assertNull("no sync when signed out", shadowOf(app).getNextStartedService());

        // Converted once: a later start does not bring the search back.
        new SavedSearchesRepo(new LocalSavedSearchesDataSource(realm()))
                .deleteSearch(savedSearches().iterator().next()).blockingGet();
        launchToExplore();
        assertEquals(Set.of(), savedSearchTitles());
    }

    @Test
    public void signedInStartSyncsTheAccountsSavedListings() {
        app.getSharedPreferences("mytrader", 0).edit()
                .putString("userName", "dana.rider@example.com")
                .putString("userPassword", "Trail-Ready-2024!").commit();
        MyTraderUser.loginUser();
        waitUntil("signed in", () -> MyTraderUser.getCurrentUser().isLoggedIn());

        launchToExplore();

        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(NebulousSyncService.class.getName(), sync.getComponent().getClassName());
        Robolectric.buildService(NebulousSyncService.class, sync).create().startCommand(0, 1);
        waitUntil("the account's saved listings on this device",
                () -> savedListingIds().equals(new TreeSet<>(Set.of(610105L, 610401L))));
    }

    private void launchToExplore() {
        SplashActivity splash = start(SplashActivity.class);
        assertTrue(splash.isFinishing());
        MainActivity main = follow(splash, MainActivity.class);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(String.valueOf(shown), shown instanceof ExploreFragment);
    }

    private void saveLocally(long id) {
        MyTraderUser.getCurrentUser().saveLocalListing(app,
                TraderApp.get(app).getNebulousApiService().getVehicle(id).blockingGet());
    }

    private io.realm.RealmConfiguration realm() {
        return TraderApp.get(app).getRealmConfiguration();
    }

    private Set<Long> savedListingIds() {
        Set<Long> ids = new TreeSet<>();
        for (LocalSavedListingModel l : new SavedListingsRepo(new LocalSavedListingsDataSource(realm()))
                .getSavedListings().blockingGet()) {
            ids.add(l.getId());
        }
        return ids;
    }

    private java.util.List<LocalSavedSearchModel> savedSearches() {
        return new SavedSearchesRepo(new LocalSavedSearchesDataSource(realm())).getSavedSearches().blockingGet();
    }

    private Set<String> savedSearchTitles() {
        Set<String> titles = new TreeSet<>();
        for (LocalSavedSearchModel s : savedSearches()) {
            titles.add(s.getTitle());
        }
        return titles;
    }
}
