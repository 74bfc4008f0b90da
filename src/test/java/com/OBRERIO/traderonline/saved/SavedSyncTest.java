/*
 * Checks three things: signing in merges the device's saved listings and searches with the account
 * held by the stub server, saves made while signed in reach that account, and the splash screen
 * converts an old SQLite database of saved data a single time. Each test drives the real
 * activities under Robolectric. The device side is read through the static Realm helpers of
 * SavedTabTest, and the account side through the stub server's JSON. The framework never runs the
 * sync service here: a test takes the started service's intent and runs it with run, so it
 * controls what happens before the sync does.
 */
package com.OBRERIO.traderonline.saved;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.OBRERIO.traderonline.BackendTest;
import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.model.RemoteVehicleModel;
import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.OBRERIO.traderonline.data.nebulous.NebulousSyncService;
import com.OBRERIO.traderonline.data.savedlistings.SavedListingsRepo;
import com.OBRERIO.traderonline.data.savedlistings.local.LocalSavedListingsDataSource;
import com.OBRERIO.traderonline.data.savedsearches.DeletedSearchesRepo;
import com.OBRERIO.traderonline.data.savedsearches.local.DeletedSearchDataSource;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.SplashActivity;
import com.OBRERIO.traderonline.ui.profile.mytrader.MyTraderFragment;
import com.OBRERIO.traderonline.ui.saved.SavedParentFragment;
import com.OBRERIO.traderonline.ui.search.VehicleSearchActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

import static com.OBRERIO.traderonline.saved.SavedTabTest.app;
import static com.OBRERIO.traderonline.saved.SavedTabTest.deletedListings;
import static com.OBRERIO.traderonline.saved.SavedTabTest.listings;
import static com.OBRERIO.traderonline.saved.SavedTabTest.rowTexts;
import static com.OBRERIO.traderonline.saved.SavedTabTest.searches;
import static com.OBRERIO.traderonline.saved.SavedTabTest.shownList;
import static com.OBRERIO.traderonline.saved.SavedTabTest.sorted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21: the saved items are merged with the account when signed in, and old saved data is converted once. */
public class SavedSyncTest extends BackendTest {

    /**
     * Sign-in credentials typed by signIn; the email is also the key under which accountListings,
     * accountSearches and accountSearchId read the stub server's account.
     */
    static final String DANA = "dana.rider@example.com", DANA_PW = "Trail-Ready-2024!";
    static final String DANA_SEARCH = "UTVs near Austin";

    /**
     * Clears the sync flag, a static of the app, so a value left by an earlier test cannot make
     * the sign-in check pass or keep the sync-done wait from succeeding.
     */
    @Before
    public void noSyncRunning() {
        MyTraderUser.getCurrentUser().setSyncInProgress(false);
    }

    @Test
    public void signInMergesSavedItemsBothWays() {
        // Dana's account holds listings 610401 and 610105 and one search.
        MainActivity main = start(MainActivity.class);
        // Signed out, the device saves a listing and a search the account lacks, and drops 610105.
        MyTraderUser.getCurrentUser().saveToFavorites(main, app().getNebulousApiService().getVehicle(610001).blockingGet());
        // 610105 is saved only so that removing it below leaves a deleted-listing record, which
        // the sync must turn into a removal from the account.
        MyTraderUser.getCurrentUser().saveToFavorites(main, app().getNebulousApiService().getVehicle(610105).blockingGet());
        MyTraderUser.saveSearch(main, new VehicleSearchQuery.Builder().keywords("quad").build(), "Quads", false);
        // Waits for both saves to be stored, so the removal below runs against a listing already
        // in Realm.
        waitUntil("saved", () -> listings().size() == 2 && searches().size() == 1);
        MyTraderUser.getCurrentUser().removeFromFavorites(main, app().getNebulousApiService().getVehicle(610105).blockingGet());
        // The removal shows up twice: 610105 leaves the saved listings and appears in the deleted
        // listings, the record that must be used up by the sync below.
        waitUntil("dropped", () -> listings().equals(List.of(610001L)) && deletedListings().equals(List.of(610105L)));
        // Closes the sign-in prompt a signed-out save may have opened, if any, before signIn
        // drives the Profile tab.
        dismissPrompt();

        // Signing in starts the sync. Before it runs, a search saved signed in is deleted from
        // the account elsewhere (on the website).
        signIn(main);
        // Robolectric records started services instead of running them, so the sync waits here as
        // an intent; getNextStartedService also takes it off that queue, which leaves the queue
        // free for the Saved tab's own sync below.
        Intent sync = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(NebulousSyncService.class.getName(), sync.getComponent().getClassName());
        // The flag is already set while the sync has only been started, not run.
        assertTrue(MyTraderUser.getCurrentUser().isSyncInProgress());
        MyTraderUser.saveSearch(main, new VehicleSearchQuery.Builder().keywords("side by side").build(), "Side-by-sides", false);
        // Waits for the search on both the device and the account, since accountSearchId needs the
        // account copy to find its id.
        waitUntil("saved signed in", () -> searches().contains("Side-by-sides") && accountSearches().contains("Side-by-sides"));
        // Deletes through the API service, so only the account loses the search; the device still
        // holds it when the sync runs.
        app().getNebulousApiService().deleteSavedSearch(accountSearchId("Side-by-sides")).blockingGet();

        run(sync);
        // Expected merge, every list sorted: listings are the device's 610001 plus the account's
        // 610401, with 610105 gone from both sides; searches are the device's Quads plus the
        // account's own, with Side-by-sides gone because the account dropped it; the
        // deleted-listing records are used up.
        waitUntil("sync done", () -> !MyTraderUser.getCurrentUser().isSyncInProgress()
                && listings().equals(List.of(610001L, 610401L))
                && accountListings().equals(List.of("610001", "610401"))
                && searches().equals(List.of("Quads", DANA_SEARCH))
                && accountSearches().equals(List.of("Quads", DANA_SEARCH))
                && deletedListings().isEmpty());
        // The deleted-search records are empty after the sync as well.
        assertTrue(new DeletedSearchesRepo(new DeletedSearchDataSource(app().getRealmConfiguration())).getDeletedSearches().blockingGet().isEmpty());

        // The Saved tab syncs again and shows the lists once that sync has ended.
        main.findViewById(R.id.navigation_saved).performClick();
        // peekNextStartedService leaves the intent queued, so it is still there for
        // getNextStartedService to take below.
        waitUntil("the Saved tab's sync", () -> shadowOf(main.getApplication()).peekNextStartedService() != null);
        Fragment saved = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(saved instanceof SavedParentFragment);
        Fragment list = saved.getChildFragmentManager().findFragmentById(R.id.savedListContainer);
        // While the tab's sync is started but not yet run, the list shows its loading view.
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.loadingView).getVisibility());
        run(shadowOf(main.getApplication()).getNextStartedService());
        // Only after that sync runs does the list fill; shownList waits for two laid-out rows, the
        // two merged searches.
        RecyclerView rows = shownList(saved, 2);
        assertEquals(List.of("Quads", DANA_SEARCH), sorted(rowTexts(rows)));
    }

    /** Signed in, a saved listing goes to the account once; one the account never got stays not synced, for the next sync to send. */
    @Test
    public void signedInSaveIsSentOnceAndAnUnsentOneStaysToSync() {
        MainActivity main = start(MainActivity.class);
        signIn(main);
        MyTraderUser.getCurrentUser().saveToFavorites(main, app().getNebulousApiService().getVehicle(610001).blockingGet());
        // The save alone sends the listing; the sync intent started by signIn is never run in this
        // test.
        waitUntil("on the account", () -> accountListings().contains("610001"));
        waitUntilSettled();
        // Exactly one request path ending in save-listing means the listing went to the account
        // once and was not sent again.
        assertEquals(1, StubServer.get().requests().stream().filter(r -> r.endsWith("save-listing")).count());

        // Fetched before the server stops, since getVehicle reads from it.
        RemoteVehicleModel unsent = app().getNebulousApiService().getVehicle(610002).blockingGet();
        // With the server down the upload for this save cannot succeed, so the listing must stay
        // on the device flagged as not synced.
        StubServer.stop();
        MyTraderUser.getCurrentUser().saveToFavorites(main, unsent);
        // Reads the Realm store directly because listings() keeps only ids and drops the synced
        // flag.
        waitUntil("kept as not synced", () -> new SavedListingsRepo(new LocalSavedListingsDataSource(app().getRealmConfiguration()))
                .getSavedListings().blockingGet().stream().anyMatch(l -> l.getId() == 610002 && !l.isSyncedWithMyt()));
    }

    @Test
    public void splashConvertsOldSavedDataOnce() {
        // Writes the old database before any activity starts, so the splash finds it on its first
        // start.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app().getDatabasePath("traderonline.db"), null);
        old.execSQL("CREATE TABLE LISTING (_id INTEGER PRIMARY KEY, ADID TEXT, MY_TRADER_ID TEXT)");
        // One listing without an account id and one with; only the first, 610002, is expected to
        // come back as a saved listing.
        old.execSQL("INSERT INTO LISTING (ADID, MY_TRADER_ID) VALUES ('610002', NULL), ('610004', '5521')");
        StringBuilder columns = new StringBuilder("_id INTEGER PRIMARY KEY");
        // Columns come from the two name arrays plus the coordinates as REAL; search() fills only
        // a few of them and leaves the rest NULL.
        for (String c : TEXT_COLUMNS) columns.append(", ").append(c).append(" TEXT");
        for (String c : INT_COLUMNS) columns.append(", ").append(c).append(" INTEGER");
        old.execSQL("CREATE TABLE VEHICLE_SEARCH (" + columns + ", LATITUDE REAL, LONGITUDE REAL)");
        // Same split as the listings: the search without an account id is converted, the one with
        // 8812 is not, as the "converted" wait checks.
        old.insert("VEHICLE_SEARCH", null, search("Cheap quads", null));
        old.insert("VEHICLE_SEARCH", null, search("On the account", "8812"));
        old.close();

        SplashActivity splash = start(SplashActivity.class);
        // The splash hands over to MainActivity; the conversion is checked only after that
        // handover.
        MainActivity main = follow(splash, MainActivity.class);
        waitUntil("converted", () -> listings().equals(List.of(610002L)) && searches().equals(List.of("Cheap quads")));

        main.findViewById(R.id.navigation_saved).performClick();
        shadowOf(main.getMainLooper()).idle();
        Fragment saved = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // One row: the converted search.
        RecyclerView rows = shownList(saved, 1);
        rows.getLayoutManager().findViewByPosition(0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The opened query carries the keywords and zip that search() stored in the old row, so
        // the conversion kept those fields.
        VehicleSearchQuery query = open.getParcelableExtra(VehicleSearchActivity.EXTRA_SEARCH_QUERY);
        assertEquals("quad", query.getKeywords());
        assertEquals("78704", query.getZipcode());

        // Once only: the start turned the conversion off, so the next start brings back nothing
        // the user removed.
        assertFalse(MyTraderUser.getCurrentUser().shouldConvertOldListings());
        assertFalse(MyTraderUser.getCurrentUser().shouldConvertOldSearches());
        // Removing the converted listing and then starting the splash again must not bring it back
        // from the old database.
        MyTraderUser.getCurrentUser().removeFromFavorites(main, app().getNebulousApiService().getVehicle(610002).blockingGet());
        waitUntil("removed", () -> listings().isEmpty());
        follow(start(SplashActivity.class), MainActivity.class);
        assertTrue(listings().isEmpty());
        // The second start leaves the searches as they were, with no second copy of the old
        // search.
        assertEquals(List.of("Cheap quads"), searches());
    }

    // ---- helpers ----

    static final String[] TEXT_COLUMNS = {"SEARCH_NAME", "MY_TRADER_ID", "KEYWORDS", "CONDITION", "SELLER_TYPE", "FUEL_TYPE",
            "ZIP", "CATEGORIES_STRING", "MAKES_STRING", "MODELS_STRING", "TRIMS_STRING", "STATE_ID", "STATE", "CITY"};
    static final String[] INT_COLUMNS = {"TIMESTAMP", "MIN_ENGINE_SIZE", "MAX_ENGINE_SIZE", "MIN_GROSS_WEIGHT", "MAX_GROSS_WEIGHT",
            "MIN_LENGTH", "MAX_LENGTH", "MIN_MILEAGE", "MAX_MILEAGE", "MIN_PRICE", "MAX_PRICE", "MIN_SLEEPING_CAPACITY",
            "MAX_SLEEPING_CAPACITY", "MIN_SLIDEOUTS", "MAX_SLIDEOUTS", "MIN_YEAR", "MAX_YEAR", "RADIUS", "CLASS_ID"};

    /**
     * A VEHICLE_SEARCH row for the old database with the given name and account id, null for none;
     * every row gets the same keywords quad, zip 78704, radius 50 and max price 9000.
     */
    static ContentValues search(String name, String myTraderId) {
        ContentValues row = new ContentValues();
        row.put("SEARCH_NAME", name);
        row.put("MY_TRADER_ID", myTraderId);
        row.put("KEYWORDS", "quad");
        row.put("ZIP", "78704");
        row.put("RADIUS", 50);
        row.put("MAX_PRICE", 9000);
        row.put("TIMESTAMP", 1500000000);
        return row;
    }

    /**
     * Signs in through the Profile tab's email form and returns once the container holds
     * MyTraderFragment, the screen shown when signed in.
     */
    static void signIn(MainActivity main) {
        main.findViewById(R.id.navigation_profile).performClick();
        // Idles the main looper so the Profile tab's fragment is attached before its form is read.
        shadowOf(main.getMainLooper()).idle();
        View form = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        ((EditText) form.findViewById(R.id.email)).setText(DANA);
        ((EditText) form.findViewById(R.id.password)).setText(DANA_PW);
        form.findViewById(R.id.action_signin_with_email).performClick();
        waitUntil("signed in", () -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MyTraderFragment);
    }

    /** Runs the started sync service as the system would. */
    static void run(Intent sync) {
        assertNotNull(sync);
        // Creates the service and delivers the intent once, with flags 0 and start id 1, so its
        // work starts at this test's call.
        Robolectric.buildService(NebulousSyncService.class, sync).create().startCommand(0, 1);
    }

    /**
     * Dismisses the latest dialog, if one was shown; does nothing otherwise.
     */
    static void dismissPrompt() {
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        if (prompt != null) prompt.dismiss();
    }

    /**
     * Ad ids of the account's saved listings as strings, sorted so they compare with sorted
     * expected lists.
     */
    static List<String> accountListings() {
        List<String> out = new ArrayList<>();
        for (JsonElement l : StubServer.get().account(DANA).getAsJsonArray("savedListings")) {
            out.add(l.getAsJsonObject().get("adId").getAsString());
        }
        return sorted(out);
    }

    /**
     * Titles of the account's saved searches, sorted.
     */
    static List<String> accountSearches() {
        List<String> out = new ArrayList<>();
        for (JsonElement s : StubServer.get().account(DANA).getAsJsonArray("savedSearches")) {
            out.add(s.getAsJsonObject().get("title").getAsString());
        }
        return sorted(out);
    }

    /**
     * The account-side id of the saved search with exactly that title; with several, the first in
     * the account's order wins, and with none the test fails with an AssertionError.
     */
    static String accountSearchId(String title) {
        for (JsonElement s : StubServer.get().account(DANA).getAsJsonArray("savedSearches")) {
            JsonObject o = s.getAsJsonObject();
            if (title.equals(o.get("title").getAsString())) return o.get("id").getAsString();
        }
        throw new AssertionError("no search " + title);
    }
}
