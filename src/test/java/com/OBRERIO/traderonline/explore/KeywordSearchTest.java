/*
 * Exercises keyword search: the recent-searches screen with its stored history and backend
 * autocomplete, the inline search form on the sw600dp tablet layout, the query each path builds,
 * and the 25-entry history. History is seeded by writing a JSON list of RecentSearchModel into
 * shared preferences under RecentSearches before an activity starts. suggestionsFor types text and
 * waits for the adapter to fill, and pick mimics a tap in the dropdown. Either the keyboard's
 * search action or the search button then starts VehicleSearchActivity, whose intent query reads
 * back.
 */
package com.OBRERIO.traderonline.explore;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.OBRERIO.traderonline.BackendTest;
import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.OBRERIO.traderonline.data.recents.RecentSearchModel;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.recentsearches.RecentSearchActivity;
import com.OBRERIO.traderonline.ui.search.VehicleSearchActivity;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J05: keyword search with autocomplete and recent searches, on phones and inline on tablets. */
public class KeywordSearchTest extends BackendTest {

    /**
     * Clears the location after each test, because queriesBuiltFromKeywords sets one through
     * inAustin and a later test should start without it.
     */
    @After
    public void noLocation() {
        FusedLocationProviderClient.setLastLocationForTest(null);
    }

    @Test
    public void keywordFieldListsRecentSearchesAndSuggestsFromTheBackend() {
        // The searches are stored in argument order, and the first argument is shown at the top of
        // the list.
        remember(search("2004", "Kawasaki"), search("2001", "Honda"));
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.keywordInput).performClick();
        RecentSearchActivity recent = follow(main, RecentSearchActivity.class);

        // Each stored search shows as two texts: its name followed by Nationwide, and a
        // searched-on line. The searches appear in the order they were stored.
        assertEquals(List.of("Kawasaki Nationwide", "Searched March 01, 2024", "Honda Nationwide",
                "Searched March 01, 2024"), texts(laidOut(recent.findViewById(R.id.recentList))));

        AutoCompleteTextView keyword = recent.findViewById(R.id.keywordInput);
        assertEquals(List.of("Polaris Ranger XP 1000", "Polaris Ranger XP 1000 Northstar Edition"),
                suggestionsFor(keyword, "ranger"));
        // Picks the first suggestion and then fires the keyboard's search action; the screen
        // finishes itself as it opens the results.
        pick(keyword, 0);
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(recent.isFinishing());
        VehicleSearchActivity results = follow(recent, VehicleSearchActivity.class);
        assertEquals(List.of("2022 Polaris Ranger XP 1000 - Utility UTV"), ExploreTest.resultTitles(results));

        // A recent search opens again.
        RecentSearchActivity again = start(RecentSearchActivity.class);
        ListView list = laidOut(again.findViewById(R.id.recentList));
        // The run just made is now the newest entry, named from the suggestion with each word
        // capitalised ("XP" becomes "Xp"), and the seeded searches move down one place.
        assertEquals("Polaris Ranger Xp 1000 Nationwide",
                ((TextView) list.getChildAt(0).findViewById(R.id.recentSearchTitle)).getText().toString());
        // Child 1 is now the first seeded search, so tapping it starts results carrying that
        // search's make id.
        list.getChildAt(1).performClick();
        assertEquals(List.of("2004"), query(again).getMakes());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletInlineSearchTakesKeywordMakeRadiusAndZip() {
        // The sw600dp qualifier selects the tablet layout, which puts the keyword field, the make
        // and radius spinners, the zip field and the search button on the main screen itself.
        MainActivity main = start(MainActivity.class);
        AutoCompleteTextView keyword = main.findViewById(R.id.keywordInput);
        assertEquals(List.of("Polaris RZR XP 1000", "Polaris RZR XP 1000 Premium", "Polaris RZR XP 1000 Ultimate"),
                suggestionsFor(keyword, "rzr"));
        pick(keyword, 0);
        Spinner makes = main.findViewById(R.id.make_spinner);
        // The make spinner holds one entry until the backend's makes load, so the wait needs more
        // than one.
        waitUntil("makes from the backend", () -> makes.getCount() > 1);
        choose(makes, "Polaris");
        choose(main.findViewById(R.id.radius_spinner), "100 mi.");
        ((EditText) main.findViewById(R.id.zip_code)).setText("78704");
        main.findViewById(R.id.action_search).performClick();

        // Keyword, make, radius and zip are searched together: one listing matches, and the query
        // names the area and carries the make's id.
        VehicleSearchActivity results = follow(main, VehicleSearchActivity.class);
        assertEquals(List.of("2023 Polaris RZR XP 1000"), ExploreTest.resultTitles(results));
        VehicleSearchQuery q = results.getIntent().getParcelableExtra(VehicleSearchActivity.EXTRA_SEARCH_QUERY);
        assertEquals("Within 100 mi of 78704", q.getLocationName());
        assertEquals(List.of("2003"), q.getMakes());

        // Each tap searches the form as it is: cleared, it searches nationwide for everything.
        keyword.setText("");
        choose(makes, "All Makes");
        choose(main.findViewById(R.id.radius_spinner), "Nationwide");
        ((EditText) main.findViewById(R.id.zip_code)).setText("");
        main.findViewById(R.id.action_search).performClick();
        q = query(main);
        // An empty keyword becomes null, not an empty string, and All Makes with Nationwide and no
        // zip leaves make, zip and radius unset.
        assertNull(q.getKeywords());
        assertEquals(List.of(), q.getMakes());
        assertNull(q.getOptions().get("zip"));
        assertNull(q.getOptions().get("radius"));
        // Nationwide again, now with a zip (the button takes a tap again once the frame has run).
        ((EditText) main.findViewById(R.id.zip_code)).setText("80202");
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.action_search).performClick();
        q = query(main);
        // Nationwide with a zip sends the zip with radius "any" and no location name; contrast the
        // near-me case in queriesBuiltFromKeywords, where having no zip gives radius 500.
        assertEquals("80202 any", q.getOptions().get("zip") + " " + q.getOptions().get("radius"));
        assertNull(q.getLocationName());
    }

    /** The query a typed keyword or a picked suggestion builds, in RecentSearchActivity and inline. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void queriesBuiltFromKeywords() {
        // A trim suggestion: make, model and trim ids with their names.
        RecentSearchActivity recent = start(RecentSearchActivity.class);
        AutoCompleteTextView keyword = recent.findViewById(R.id.keywordInput);
        // The returned list is ignored; the call only waits until suggestions exist, so pick has a
        // row to select.
        suggestionsFor(keyword, "rzr premium");
        pick(keyword, 0);
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        VehicleSearchQuery q = query(recent);
        assertEquals(List.of("2003"), q.getMakes());
        assertEquals(List.of("3401"), q.getModels());
        assertEquals(List.of("4011"), q.getTrims());
        assertEquals("Polaris Rzr Xp 1000 Premium Nationwide", q.getSearchName());
        // A picked trim suggestion sorts by featured ascending, whereas the inline near-me search
        // below sorts by distance.
        assertEquals("featured ascending", q.getOptions().get("sort") + " " + q.getOptions().get("sortOrder"));

        // A year typed before the words stays on the picked suggestion and limits the search to it.
        recent = start(RecentSearchActivity.class);
        keyword = recent.findViewById(R.id.keywordInput);
        // The typed year stays in front of the first suggestion's text.
        assertEquals("2019 Harley-Davidson Street Glide", suggestionsFor(keyword, "2019 street").get(0));
        pick(keyword, 0);
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        q = query(recent);
        assertEquals(List.of("2010"), q.getMakes());
        assertEquals(List.of("3105"), q.getModels());
        // The year sets both minYear and maxYear, so only that model year is searched.
        assertEquals("2019 2019", q.getOptions().get("minYear") + " " + q.getOptions().get("maxYear"));

        // Typed words that match no suggestion search as free text, without + and quotes; a year
        // at the end is taken out of them.
        recent = start(RecentSearchActivity.class);
        keyword = recent.findViewById(R.id.keywordInput);
        // The quotes and plus sign are removed, leaving just the bare word, and the trailing year
        // becomes the year range instead of part of the keywords.
        keyword.setText("\"mule+\" 2021");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        q = query(recent);
        assertEquals("mule", q.getKeywords());
        // No suggestion was picked, so no make id is sent.
        assertEquals(List.of(), q.getMakes());
        assertEquals("2021 2021", q.getOptions().get("minYear") + " " + q.getOptions().get("maxYear"));

        // Inline on a tablet with a location and no zip: near the user; Nationwide means 500 miles.
        inAustin();
        MainActivity main = start(MainActivity.class);
        keyword = main.findViewById(R.id.keywordInput);
        suggestionsFor(keyword, "honda");
        pick(keyword, 0);
        // With a location, no zip and Nationwide chosen, the query searches 500 miles around the
        // user and sorts by distance.
        choose(main.findViewById(R.id.radius_spinner), "Nationwide");
        main.findViewById(R.id.action_search).performClick();
        q = query(main);
        assertEquals(List.of("2001"), q.getMakes());
        assertEquals("500", q.getOptions().get("radius"));
        assertEquals("distance ascending", q.getOptions().get("sort") + " " + q.getOptions().get("sortOrder"));
        assertEquals("Near Me Within 500 mi", q.getLocationName());
        assertNull(q.getOptions().get("zip"));
    }

    @Test
    public void recentSearchesKeepTheNewest25WithoutDuplicates() {
        // Seeds 25 searches with ids 9000 to 9024 named Make 1 to Make 25, newest first; slot 9
        // (Make 10) is replaced by a real make, so a later run of that search is a duplicate.
        VehicleSearchQuery[] searches = new VehicleSearchQuery[25];
        for (int i = 0; i < 25; i++) {
            searches[i] = search(String.valueOf(9000 + i), "Make " + (i + 1));
        }
        searches[9] = search("2001", "Honda");
        remember(searches);

        // The same search again moves to the top, once.
        runFromRecentSearches("honda", "Honda");
        // Rerunning the slot-9 search moves it to the top and drops its old copy, so the count
        // stays 25 and Make 25 is still last.
        List<String> titles = recentTitles();
        assertEquals(25, titles.size());
        assertEquals("Honda Nationwide", titles.get(0));
        assertEquals(1, titles.stream().filter("Honda Nationwide"::equals).count());
        assertEquals("Make 25 Nationwide", titles.get(24));

        // A new one goes on top and the oldest drops off.
        runFromRecentSearches("kawasaki", "Kawasaki");
        // The new search would make 26 entries, so the oldest, Make 25, is dropped and Make 24
        // becomes last, with the earlier rerun now second.
        titles = recentTitles();
        assertEquals(25, titles.size());
        assertEquals(List.of("Kawasaki Nationwide", "Honda Nationwide", "Make 1 Nationwide"), titles.subList(0, 3));
        assertEquals("Make 24 Nationwide", titles.get(24));
    }

    /**
     * Runs one search through the recent-searches screen and waits for its results to load, so the
     * run has gone through before recentTitles reads the history.
     */
    private void runFromRecentSearches(String typed, String suggestion) {
        RecentSearchActivity recent = start(RecentSearchActivity.class);
        AutoCompleteTextView keyword = recent.findViewById(R.id.keywordInput);
        assertEquals(suggestion, suggestionsFor(keyword, typed).get(0));
        pick(keyword, 0);
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ExploreTest.resultTitles(follow(recent, VehicleSearchActivity.class));
    }

    /**
     * Opens a fresh RecentSearchActivity and reads each row's title; laidOut's 10000-pixel height
     * lets the list lay out its rows as children.
     */
    private List<String> recentTitles() {
        ListView list = laidOut(start(RecentSearchActivity.class).findViewById(R.id.recentList));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.recentSearchTitle)).getText().toString());
        }
        return titles;
    }

    /**
     * Builds a query for one make id and sets the display name that the recent-search titles show,
     * e.g. "Make 1" appears as "Make 1 Nationwide".
     */
    private static VehicleSearchQuery search(String makeId, String makeName) {
        VehicleSearchQuery q = new VehicleSearchQuery.Builder().make(makeId).build();
        q.setMakeNames(makeName);
        return q;
    }

    /** Searches run before this test, newest first. */
    private static void remember(VehicleSearchQuery... queries) {
        // Every entry gets the same searched-on label. commit writes synchronously, so the
        // activity started next reads the new list.
        List<RecentSearchModel> list = new ArrayList<>();
        for (VehicleSearchQuery q : queries) {
            list.add(new RecentSearchModel(q, "March 01, 2024"));
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("shared preferences", 0).edit()
                .putString("RecentSearches", new Gson().toJson(list)).commit();
    }

    /** Types into the keyword field and waits for the backend's suggestions. */
    private static List<String> suggestionsFor(AutoCompleteTextView keyword, String typed) {
        keyword.setText(typed);
        // The adapter can be null before the field first filters, so both null and empty keep the
        // wait going.
        waitUntil("suggestions for " + typed, () -> keyword.getAdapter() != null && keyword.getAdapter().getCount() > 0);
        ListAdapter adapter = keyword.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(String.valueOf(adapter.getItem(i)));
        }
        return out;
    }

    /** Picks a suggestion from the dropdown, as a tap on it does. */
    private static void pick(AutoCompleteTextView keyword, int position) {
        // performCompletion completes from the list selection of a showing popup, so the field is
        // focused and the dropdown shown and waited for first.
        keyword.requestFocus();
        keyword.showDropDown();
        waitUntil("the dropdown", keyword::isPopupShowing);
        keyword.setListSelection(position);
        keyword.performCompletion();
    }

    private static void choose(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Matches only when the spinner item equals the label string.
            if (label.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                laidOut(spinner);
                waitUntil("selected " + label, () -> true);
                return;
            }
        }
        // A missing label fails the test and names the label, instead of searching with the wrong
        // selection.
        throw new AssertionError("no " + label + " in the spinner");
    }

    private static <V extends View> V laidOut(V view) {
        // Exact 1000 by 10000 specs give the view a size without a window, so a ListView creates
        // rows for its entries and a spinner lays out its selection.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 10000);
        return view;
    }

    /** The query of the results screen the activity started. */
    private static VehicleSearchQuery query(Activity from) {
        // Takes and removes the next intent started from the given activity, which must target
        // VehicleSearchActivity; if nothing was started, next is null and the test fails there.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(VehicleSearchActivity.class.getName(), next.getComponent().getClassName());
        return next.getParcelableExtra(VehicleSearchActivity.EXTRA_SEARCH_QUERY);
    }
}
