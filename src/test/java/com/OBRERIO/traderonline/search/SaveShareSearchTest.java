/*
 * Drives the app's screens under Robolectric against a stub server to check saving a vehicle
 * search and sharing one. The save helper fills in and submits the save panel on a results screen.
 * The savedTab helper follows the bottom bar into the main activity and reads the titles the Saved
 * tab shows. The signed-out test checks that nothing is posted to the account, while the signed-in
 * test signs in first and then waits for both the stub server's account record and the device's
 * store to hold the search. The share test reads the link out of the send intent, opens it as a
 * view intent and compares the result titles and breadcrumbs. A before-hook clears the current
 * user's sync flag so every test starts from the same state.
 */
package com.OBRERIO.traderonline.search;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.savedsearches.SavedSearchesRepo;
import com.OBRERIO.traderonline.data.savedsearches.local.LocalSavedSearchesDataSource;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.profile.mytrader.MyTraderFragment;
import com.OBRERIO.traderonline.ui.refinesearch.RefineSearchActivity;
import com.OBRERIO.traderonline.ui.saved.SavedParentFragment;
import com.OBRERIO.traderonline.ui.search.VehicleSearchActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J08: save a search (on the device; on the account too when signed in) and share one. */
public class SaveShareSearchTest extends SearchTestBase {

    /**
     * Address the signed-in test types into the form; the stub server keys its account record by
     * it, so the savedSearches reads go through the same value.
     */
    static final String DANA = "dana.rider@example.com";

    /** A new process starts with no sync running; the flag is a static of the app. */
    @Before
    public void noSyncRunning() {
        // The current user object outlives a single test in this process, so the flag is cleared
        // before each one whatever the previous test left.
        MyTraderUser.getCurrentUser().setSyncInProgress(false);
    }

    /** Opens the save panel, names the search and saves it. */
    static void save(VehicleSearchActivity search, String name) {
        // The top Save button opens the panel; the visibility check right after proves it opened
        // before the title field is touched.
        click(search.findViewById(R.id.top_save_button));
        assertEquals(View.VISIBLE, search.findViewById(R.id.save_search).getVisibility());
        EditText title = search.findViewById(R.id.editSearchTitle);
        // The title field comes prefilled with the location breadcrumb of an unrefined search, so
        // a caller passing a refined search would fail here.
        assertEquals("the search's name is offered", "Nationwide", title.getText().toString());
        title.setText(name);
        click(search.findViewById(R.id.save_search_button));
        // Success is searched for among all texts in the window's view tree, so the message is
        // found wherever on screen it is shown.
        assertTrue(texts(search.getWindow().getDecorView()).contains(name + " has been saved"));
        // After a save the panel closes and the top Save button hides too, so the same search is
        // not offered for saving twice from this screen.
        assertEquals(View.GONE, search.findViewById(R.id.save_search).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.top_save_button).getVisibility());
    }

    /** The searches the Saved tab lists, reached from the results screen's bottom bar. */
    static List<String> savedTab(VehicleSearchActivity search) {
        // The Saved tab on the results screen starts the main activity rather than switching in
        // place, which is why follow picks up that started activity.
        click(search.findViewById(R.id.navigation_saved));
        MainActivity main = follow(search, MainActivity.class);
        Fragment saved = explore(main);
        assertTrue(String.valueOf(saved), saved instanceof SavedParentFragment);
        // The list sits in a child fragment of the Saved parent, so it is found through the child
        // fragment manager, not the activity's.
        Fragment list = saved.getChildFragmentManager().findFragmentById(R.id.savedListContainer);
        RecyclerView rows = list.getView().findViewById(R.id.recyclerView);
        // Rows come from the store asynchronously, so the read waits until at least one row is
        // laid out; it would time out on an empty list.
        waitUntil("saved searches", () -> laid(rows).getChildCount() > 0);
        List<String> out = new ArrayList<>();
        // Only the rows attached to the RecyclerView are read, so with a long list this returns
        // just the visible part.
        for (int i = 0; i < rows.getChildCount(); i++) out.add(((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText().toString());
        return out;
    }

    @Test
    public void savedSignedOutOnTheDevice() {
        VehicleSearchActivity search = VehicleSearchTest.allListings();
        save(search, "Everything");
        CheckBox notify = search.findViewById(R.id.notify);
        // The assertion fails if the notify box is either enabled or checked while signed out.
        assertFalse("no e-mail without an account", notify.isEnabled() || notify.isChecked());
        // The next page of results does not bring the Save control back.
        RecyclerView results = VehicleSearchTest.onScreen(VehicleSearchTest.results(search));
        // Scrolling to row 20 makes the list ask for the next page; the wait passes only when the
        // adapter holds more than 21 items, so the Save check below runs after a further page has
        // arrived.
        results.scrollToPosition(20);
        VehicleSearchTest.onScreen(results);
        waitUntil("next page", () -> results.getAdapter().getItemCount() > 21);
        assertEquals(View.GONE, search.findViewById(R.id.top_save_button).getVisibility());
        assertEquals(List.of("Everything"), savedTab(search));
        // The stub logs each request as method plus path; the absence of the save POST shows a
        // signed-out save stays on the device.
        assertFalse(StubServer.get().requests().contains("POST nebulous/save-customer-ad-search"));
    }

    @Test
    public void savedSignedInOnTheAccountToo() {
        MainActivity main = start(MainActivity.class);
        // The sign-in form is the Profile tab's fragment while no one is signed in.
        click(main.findViewById(R.id.navigation_profile));
        View form = explore(main).getView();
        ((EditText) form.findViewById(R.id.email)).setText(DANA);
        ((EditText) form.findViewById(R.id.password)).setText("Trail-Ready-2024!");
        click(form.findViewById(R.id.action_signin_with_email));
        // Signing in ends by swapping the sign-in form for My Trader; Explore is tapped after that.
        waitUntil("signed in", () -> MyTraderUser.getCurrentUser().isLoggedIn() && explore(main) instanceof MyTraderFragment);
        click(main.findViewById(R.id.navigation_explore));
        // Explore's fragment view is rebuilt after the tab switch, so the wait checks that both
        // the view and the browse-by-type section exist before reaching into them.
        waitUntil("explore", () -> explore(main).getView() != null && explore(main).getView().findViewById(R.id.browseByTypeSection) != null);
        RecyclerView types = explore(main).getView().findViewById(R.id.browseByTypeSection).findViewById(R.id.recyclerView);
        waitUntil("type tiles", () -> {
            // Advancing the main looper by 100 ms on every poll lets posted and delayed work run
            // so the tiles get bound.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return laid(types).getChildCount() > 0;
        });
        click(types.getChildAt(types.getChildCount() - 1));
        VehicleSearchActivity search = VehicleSearchTest.shown(follow(main, VehicleSearchActivity.class));

        save(search, "Everything");
        CheckBox notify = search.findViewById(R.id.notify);
        // Once signed in and saved, the notify box is both enabled and checked by default.
        assertTrue("e-mail offered and on", notify.isEnabled() && notify.isChecked());
        // The account write happens in the background, so the stub server's account record is
        // polled until the title appears.
        waitUntil("on the account", () -> titles(StubServer.get().account(DANA).getAsJsonArray("savedSearches")).contains("Everything"));
        for (JsonObject saved : objects(StubServer.get().account(DANA).getAsJsonArray("savedSearches"))) {
            // Every account entry titled "Everything" must carry shouldEmail true, matching the
            // checked box.
            if (saved.get("title").getAsString().equals("Everything")) assertTrue(saved.get("shouldEmail").getAsBoolean());
        }
        // The device keeps its copy once the account has answered; the Saved tab lists that copy.
        SavedSearchesRepo local = new SavedSearchesRepo(new LocalSavedSearchesDataSource(TraderApp.get(search).getRealmConfiguration()));
        waitUntil("on the device", () -> local.getSavedSearches().blockingGet().stream().anyMatch(s -> "Everything".equals(s.getTitle())));
        assertTrue(savedTab(search).contains("Everything"));
    }

    /** J08's share, then J07's deep link: the shared URL opens the same results. */
    @Test
    public void sharedSearchUrlOpensTheSameResults() {
        MainActivity main = start(MainActivity.class);
        RefineSearchActivity refine = RefineSearchTest.openFilter(main);
        // The results button shows a number only once the first count request has returned, so the
        // menu is not used before then.
        waitUntil("counts", () -> RefineSearchTest.resultsButton(refine).getText().toString().matches("Show \\d+ Results"));
        click(row(refine.findViewById(R.id.refineList), "Year"));
        RecyclerView years = laid(refine.findViewById(R.id.refineOptionsBoxedList).findViewById(R.id.recyclerView));
        click(child(years, "2021"));
        // Waiting for the Year row to read "2021" shows the pick took effect before results are
        // asked for.
        waitUntil("year", () -> value(refine.findViewById(R.id.refineList), "Year").equals("2021"));
        click(RefineSearchTest.resultsButton(refine));
        VehicleSearchActivity search = VehicleSearchTest.shown(follow(refine, VehicleSearchActivity.class));
        // The titles of the laid-out results are kept to compare with the screen the link opens.
        List<String> shared = titles(laid(VehicleSearchTest.results(search)));

        click(search.findViewById(R.id.top_share_button));
        // Robolectric records the started activity instead of showing a chooser, so the send
        // intent can be inspected directly.
        Intent share = shadowOf(search).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text is itself a URL whose link query parameter holds the search URL, so it
        // is parsed twice: the outer URL first, then the decoded link value.
        Uri link = Uri.parse(Uri.parse(share.getStringExtra(Intent.EXTRA_TEXT)).getQueryParameter("link"));
        assertEquals("www.traderonline.example", link.getHost());
        assertEquals("/search", link.getPath());
        // Type pairs the class name with its id using a pipe; year is min:max, both 2021 here
        // since one year was picked.
        assertEquals("ATV|528553", link.getQueryParameter("type"));
        assertEquals("2021:2021", link.getQueryParameter("year"));

        // A view intent carrying the link is how the results screen receives a tapped deep link.
        VehicleSearchActivity opened = VehicleSearchTest.shown(start(VehicleSearchActivity.class, new Intent(Intent.ACTION_VIEW, link)));
        assertEquals(shared, titles(laid(VehicleSearchTest.results(opened))));
        // The class is restored by name while the other breadcrumbs keep their defaults; the year
        // does not appear among them.
        assertEquals(List.of("ATV", "All Categories", "All Makes", "All Models", "Nationwide"), VehicleSearchTest.breadcrumbs(opened));
    }

    /**
     * getAsJsonObject throws on any element that is not an object, so a malformed savedSearches
     * array fails the test here.
     */
    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        array.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    /**
     * Titles are kept in array order; an entry with no title field makes get return null and the
     * getAsString call throws.
     */
    static List<String> titles(JsonArray searches) {
        List<String> out = new ArrayList<>();
        for (JsonObject s : objects(searches)) out.add(s.get("title").getAsString());
        return out;
    }
}
