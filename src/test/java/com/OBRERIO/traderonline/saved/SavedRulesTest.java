/*
 * Checks how saved searches and saved listings are deleted and synced between the device's Realm
 * store and the stub account. Each test signs in through the SavedSyncTest helpers, then waits for
 * a sync service to be queued and runs it with runStartedSync. It then swipes or long-presses rows
 * on the saved tab and compares the local lists, the account lists, the tombstones and the request
 * log. Robolectric does not run started services by itself, so each step that starts a sync is
 * followed by runStartedSync before its results are checked.
 */
package com.OBRERIO.traderonline.saved;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.OBRERIO.traderonline.BackendTest;
import com.OBRERIO.traderonline.MyTrader;
import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.OBRERIO.traderonline.data.savedsearches.DeletedSearchesRepo;
import com.OBRERIO.traderonline.data.savedsearches.SavedSearchesRepo;
import com.OBRERIO.traderonline.data.savedsearches.local.DeletedSearchDataSource;
import com.OBRERIO.traderonline.data.savedsearches.local.LocalSavedSearchModel;
import com.OBRERIO.traderonline.data.savedsearches.local.LocalSavedSearchesDataSource;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubs.server.StubServer;

import static com.OBRERIO.traderonline.saved.SavedSyncTest.DANA_SEARCH;
import static com.OBRERIO.traderonline.saved.SavedSyncTest.accountListings;
import static com.OBRERIO.traderonline.saved.SavedSyncTest.accountSearchId;
import static com.OBRERIO.traderonline.saved.SavedSyncTest.accountSearches;
import static com.OBRERIO.traderonline.saved.SavedSyncTest.run;
import static com.OBRERIO.traderonline.saved.SavedSyncTest.signIn;
import static com.OBRERIO.traderonline.saved.SavedTabTest.app;
import static com.OBRERIO.traderonline.saved.SavedTabTest.deletedListings;
import static com.OBRERIO.traderonline.saved.SavedTabTest.listings;
import static com.OBRERIO.traderonline.saved.SavedTabTest.searches;
import static com.OBRERIO.traderonline.saved.SavedTabTest.shownList;
import static com.OBRERIO.traderonline.saved.SavedTabTest.swipeLeft;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules J20 and J21 rest on: where a deletion goes, and what the sync keeps. */
public class SavedRulesTest extends BackendTest {

    /**
     * Clears the current user's sync flag before each test;
     * syncRunsSignedInAndRefreshesKnownSearches asserts that it is false and waits for it to fall.
     */
    @Before
    public void noSyncRunning() {
        MyTraderUser.getCurrentUser().setSyncInProgress(false);
    }

    /**
     * Signed in, a synced search is deleted from the account at once; a listing only locally, and
     * the next sync takes it off the account. Signed out, a search is remembered for that sync.
     */
    @Test
    public void deletionsReachTheAccountWhereTheCodeSays() {
        // Signing in starts a sync, which is run here; afterwards the device holds DANA_SEARCH and
        // the listings 610105 and 610401.
        MainActivity main = start(MainActivity.class);
        signIn(main);
        runStartedSync(main);
        waitUntil("dana's items", () -> searches().equals(List.of(DANA_SEARCH)) && listings().equals(List.of(610105L, 610401L)));
        String searchId = accountSearchId(DANA_SEARCH);
        // Saving while signed in puts the keyword search on both the device and the account.
        MyTraderUser.saveSearch(main, new VehicleSearchQuery.Builder().keywords("quad").build(), "Quads", false);
        waitUntil("quads saved", () -> searches().contains("Quads") && accountSearches().contains("Quads"));

        main.findViewById(R.id.navigation_saved).performClick();
        // Opening the saved tab starts another sync, which must be run before the list is read.
        runStartedSync(main);
        Fragment saved = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView rows = shownList(saved, 2);
        // The row is found by its text, so the order of the two saved searches does not matter.
        swipeLeft(rows, SavedTabTest.rowTexts(rows).indexOf(DANA_SEARCH));
        waitUntil("search off the account", () -> accountSearches().equals(List.of("Quads")) && searches().equals(List.of("Quads")));
        // The delete request is sent at once with the account id read before the swipe, and no
        // tombstone is kept.
        assertTrue(StubServer.get().requests().contains("DELETE nebulous/customer-ad-searches/" + searchId));
        assertTrue(deletedSearches().isEmpty());

        ((TabLayout) saved.getView().findViewById(R.id.tabs)).getTabAt(1).select();
        runStartedSync(main);
        RecyclerView grid = shownList(saved, 2);
        // A long press followed by the dialog's positive button removes the listing from the
        // device only; it stays on the account, with a local deletion record, until the next sync.
        grid.getLayoutManager().findViewByPosition(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("listing off the device", () -> listings().size() == 1 && deletedListings().size() == 1);
        long dropped = deletedListings().get(0);
        assertEquals(List.of("610105", "610401"), accountListings());
        assertFalse(StubServer.get().requests().stream().anyMatch(r -> r.startsWith("DELETE nebulous/saved-listings")));
        // This sync sends the recorded deletion, after which the record is cleared.
        MyTrader.sync();
        runStartedSync(main);
        waitUntil("listing off the account", () -> !accountListings().contains(String.valueOf(dropped)) && deletedListings().isEmpty());

        // Signed out: the search keeps its account id in a tombstone; nothing is sent.
        String quadsId = accountSearchId("Quads");
        main.findViewById(R.id.navigation_profile).performClick();
        // Idling lets the profile screen show its sign-out button before the click.
        shadowOf(main.getMainLooper()).idle();
        main.findViewById(R.id.action_signout).performClick();
        main.findViewById(R.id.navigation_saved).performClick();
        shadowOf(main.getMainLooper()).idle();
        Fragment savedOut = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        swipeLeft(shownList(savedOut, 1), 0);
        waitUntil("tombstone", () -> deletedSearches().equals(List.of(quadsId)) && searches().isEmpty());
        // The account still lists Quads and no delete request went out; the tombstone holds the id
        // for a later signed-in sync.
        assertEquals(List.of("Quads"), accountSearches());
        assertFalse(StubServer.get().requests().contains("DELETE nebulous/customer-ad-searches/" + quadsId));
    }

    /**
     * The sync runs only signed in; a search the device has is refreshed from the account (found by
     * title, then by its account id), not stored twice.
     */
    @Test
    public void syncRunsSignedInAndRefreshesKnownSearches() {
        MainActivity main = start(MainActivity.class);
        // Signed out, sync starts no service and leaves the in-progress flag unset.
        MyTrader.sync();
        assertNull(shadowOf(main.getApplication()).peekNextStartedService());
        assertFalse(MyTraderUser.getCurrentUser().isSyncInProgress());

        signIn(main);
        runStartedSync(main);
        waitUntil("dana's search", () -> searches().equals(List.of(DANA_SEARCH)) && !MyTraderUser.getCurrentUser().isSyncInProgress());
        assertTrue(localSearch(DANA_SEARCH).isShouldEmail());

        // E-mail alerts are turned off on the website; the next sync brings that over.
        HashMap<String, Object> change = new HashMap<>();
        change.put("shouldEmail", false);
        // The change is made directly on the account through the API service, and blockingGet
        // waits for it before the sync runs.
        app().getNebulousApiService().updateSearch(accountSearchId(DANA_SEARCH), change).blockingGet();
        MyTrader.sync();
        runStartedSync(main);
        waitUntil("alerts off on the device", () -> !MyTraderUser.getCurrentUser().isSyncInProgress() && !localSearch(DANA_SEARCH).isShouldEmail());
        // The search was refreshed, not added: the device and the account each still hold exactly
        // one copy.
        assertEquals(List.of(DANA_SEARCH), searches());
        assertEquals(List.of(DANA_SEARCH), accountSearches());
    }

    // ---- helpers ----

    static void runStartedSync(MainActivity main) {
        // Polls until a service intent is queued, then takes it off the queue and runs it with
        // SavedSyncTest.run.
        waitUntil("a sync started", () -> shadowOf(main.getApplication()).peekNextStartedService() != null);
        run(shadowOf(main.getApplication()).getNextStartedService());
    }

    static LocalSavedSearchModel localSearch(String title) {
        // Reads the Realm store through a new repo on the app's configuration and returns the
        // first search with that title; blockingGet waits for the read.
        for (LocalSavedSearchModel s : new SavedSearchesRepo(new LocalSavedSearchesDataSource(app().getRealmConfiguration())).getSavedSearches().blockingGet()) {
            if (title.equals(s.getTitle())) return s;
        }
        throw new AssertionError("no local search " + title);
    }

    /**
     * Returns the account ids kept as tombstones for searches deleted while signed out.
     */
    static List<String> deletedSearches() {
        List<String> out = new ArrayList<>();
        new DeletedSearchesRepo(new DeletedSearchDataSource(app().getRealmConfiguration())).getDeletedSearches().blockingGet()
                .forEach(d -> out.add(d.getId()));
        return out;
    }
}
