/*
 * Drives the main screen's browse-by-make and browse-by-type rows, the delivery-truck tile and the
 * featured and recommended rows against the stub backend, and checks both the screens they open
 * and the search queries they carry. Each test starts an activity and waits with waitUntil until a
 * row's adapter or items arrive. It then lays the row out at a fixed size so its children exist,
 * clicks a child, and follows or inspects the next started activity. The static helpers are
 * package-visible, and KeywordSearchTest reuses resultTitles to read its own results screens.
 */
package com.OBRERIO.traderonline.explore;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.OBRERIO.traderonline.BackendTest;
import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.OBRERIO.traderonline.data.recents.RecentSearchModel;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.SplashActivity;
import com.OBRERIO.traderonline.ui.deliverytrucks.DeliveryTruckActivity;
import com.OBRERIO.traderonline.ui.search.VehicleSearchActivity;
import com.OBRERIO.traderonline.ui.vehicledetail.VehicleDetailActivity;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J03 browse by make and type (and the delivery-truck page), J04 the featured and recommended rows. */
public class ExploreTest extends BackendTest {

    /**
     * Clears the last location after each test, so a location set through inAustin in one test is
     * not seen by the next.
     */
    @After
    public void noLocation() {
        FusedLocationProviderClient.setLastLocationForTest(null);
    }

    @Test
    public void makeAndTypeTilesOpenTheirSearchResults() {
        MainActivity main = start(MainActivity.class);
        RecyclerView makes = row(main, R.id.browseByMakeSection);
        // Waits only for the adapter to be attached; tileNames lays the row out again before
        // reading, so its children exist by then.
        waitUntil("top makes", () -> makes.getAdapter() != null);
        // The ten makes with the most listings on the server, most first, then All Makes.
        assertEquals(List.of("Yamaha", "Honda", "Kawasaki", "Polaris", "Ski-Doo", "Harley-Davidson",
                "Can-Am", "Sea-Doo", "Suzuki", "Arctic Cat", "All Makes"), tileNames(makes));

        // Child 1 is the second name in the list above, so this opens the second most listed make,
        // and all five results must carry that make between spaces.
        makes.getChildAt(1).performClick();
        VehicleSearchActivity honda = follow(main, VehicleSearchActivity.class);
        List<String> hondas = resultTitles(honda);
        assertEquals(5, hondas.size());
        assertTrue(String.valueOf(hondas), hondas.stream().allMatch(t -> t.contains(" Honda ")));
        // Besides the titles, some text in the results list must equal the make name exactly,
        // because contains on a List compares whole strings.
        assertTrue(texts(honda.findViewById(R.id.recyclerView)).contains("Honda"));

        // row lays the type row out at 4000 by 600 pixels, so every tile is a child; index 4 below
        // is the fifth name, the side-by-side tile.
        RecyclerView types = row(main, R.id.browseByTypeSection);
        assertEquals(List.of("ATV / Four Wheeler", "Dune Buggy", "Golf Cart", "Sand Rail", "Side by Side",
                "Trailer", "All Types"), tileNames(types));
        types.getChildAt(4).performClick();
        VehicleSearchActivity sideBySides = follow(main, VehicleSearchActivity.class);
        List<String> utvs = resultTitles(sideBySides);
        assertEquals(7, utvs.size());
        // Every one of the seven titles must end with the UTV class name that follows the dash in
        // a result title.
        assertTrue(String.valueOf(utvs), utvs.stream().allMatch(t -> t.endsWith(" UTV")));
    }

    @Test
    public void deliveryTruckTileOpensItsPageWhereRemoteConfigNamesIt() {
        // The flag is published before the splash screen starts, so the main screen it leads to
        // can read the flag when it builds the type row.
        FirebaseRemoteConfig.getInstance().publish("delivery_category", "on");
        MainActivity main = follow(start(SplashActivity.class), MainActivity.class);

        RecyclerView types = row(main, R.id.browseByTypeSection);
        waitUntil("type tiles", () -> types.getAdapter() != null);
        List<String> names = tileNames(types);
        // With the extra tile the row has eight names: indices 5 to 7 are Trailer, the delivery
        // tile and All Types, so the delivery tile is child 6, which the next line clicks.
        assertEquals(List.of("Trailer", "Delivery Trucks", "All Types"), names.subList(5, 8));
        types.getChildAt(6).performClick();
        DeliveryTruckActivity page = follow(main, DeliveryTruckActivity.class);
        assertTrue(texts(page.getWindow().getDecorView()).contains("Shop Delivery Vans"));
    }

    @Test
    public void featuredAndRecommendedRowsOpenListingsAndTheirSearch() {
        Context app = RuntimeEnvironment.getApplication();
        // The user allowed location and is in Austin; the last search was for Kawasakis.
        inAustin();
        // The stored search carries a make id and a display name set with setMakeNames; the
        // recommended row must then return only listings of that make.
        VehicleSearchQuery kawasaki = new VehicleSearchQuery.Builder().make("2004").build();
        kawasaki.setMakeNames("Kawasaki");
        // Same preferences file and key that KeywordSearchTest.remember writes, holding a JSON
        // list of one RecentSearchModel; commit writes before the activity starts.
        app.getSharedPreferences("shared preferences", 0).edit().putString("RecentSearches",
                new Gson().toJson(List.of(new RecentSearchModel(kawasaki, "March 01, 2024")))).commit();

        // The rows drop an answer that comes before they are on the window. On a device nothing
        // runs between a screen's start and its window showing; here the looper runs in between,
        // so the backend answers once the screen is up.
        MainActivity main;
        synchronized (StubServer.get()) {
            main = start(MainActivity.class);
        }

        // Featured listings within 500 miles, nearest first.
        View featured = main.findViewById(R.id.featuredRecycler);
        RecyclerView featuredRow = featured.findViewById(R.id.recyclerView);
        // getAdapter is not null-checked here, so the featured row must already have its adapter,
        // and only its item count is waited on.
        waitUntil("featured listings", () -> featuredRow.getAdapter().getItemCount() > 0);
        layout(featuredRow);
        // Compared as sorted sets, so this check does not depend on the order of the tiles.
        assertEquals(Set.of("2023 Honda FourTrax Rancher", "2022 Honda Rebel 500", "2023 Polaris RZR XP 1000"),
                new TreeSet<>(childTexts(featuredRow, R.id.yearMakeModel)));
        // "View all 3" carries the count of featured listings, matching the three titles above.
        assertTrue(texts(featured).containsAll(List.of("Featured Listings", "View all 3")));

        View recommended = main.findViewById(R.id.recentAdsRecycler);
        RecyclerView recommendedRow = recommended.findViewById(R.id.recyclerView);
        waitUntil("recommended listings", () -> recommendedRow.getAdapter().getItemCount() > 0);
        layout(recommendedRow);
        assertTrue(texts(recommended).contains("Recommended for You"));
        List<String> kawasakis = childTexts(recommendedRow, R.id.yearMakeModel);
        assertEquals(5, kawasakis.size());
        assertTrue(String.valueOf(kawasakis), kawasakis.stream().allMatch(t -> t.contains(" Kawasaki ")));

        // A tap opens the listing.
        String tapped = childTexts(featuredRow, R.id.yearMakeModel).get(0);
        featuredRow.getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(VehicleDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A missing extra gives 0, which tappedTitle turns into "listing 0", so the comparison
        // fails and shows that id.
        long id = detail.getLongExtra(VehicleDetailActivity.EXTRA_VEHICLE_ID, 0);
        assertEquals(tapped, tappedTitle(id));

        // "View all" opens the featured search.
        featured.findViewById(R.id.moreText).performClick();
        VehicleSearchActivity all = follow(main, VehicleSearchActivity.class);
        // The featured search it opens returns the same three listings that the row shows.
        assertEquals(3, resultTitles(all).size());
    }

    /** The query each browse tile opens the results with. */
    @Test
    public void queriesBuiltByTiles() {
        // These are the five class ids that a make tile and the All Makes tile both search in; the
        // first type tile sends only the first of them.
        List<String> realmClasses = List.of("528553", "356953", "9404794", "301857", "1049211046");
        MainActivity main = start(MainActivity.class);
        RecyclerView makes = row(main, R.id.browseByMakeSection);
        waitUntil("top makes", () -> makes.getAdapter() != null);
        layout(makes);

        // The clicks here are not followed, so query takes each intent off MainActivity's
        // started-activity queue; clicks and query calls must alternate, so that each query reads
        // the intent of the click just before it.
        makes.getChildAt(1).performClick();
        VehicleSearchQuery honda = query(main);
        assertEquals(List.of("2001"), honda.getMakes());
        assertEquals(realmClasses, honda.getClasses());
        assertEquals("createDate descending", sort(honda));
        assertEquals("Honda All Types Nationwide", honda.getSearchName());

        // Index 10 is All Makes, the eleventh tile: it sends no make but keeps the same classes
        // and sort.
        makes.getChildAt(10).performClick();
        VehicleSearchQuery allMakes = query(main);
        assertEquals(List.of(), allMakes.getMakes());
        assertEquals(realmClasses, allMakes.getClasses());
        assertEquals("createDate descending", sort(allMakes));

        RecyclerView types = row(main, R.id.browseByTypeSection);
        types.getChildAt(0).performClick();
        VehicleSearchQuery atv = query(main);
        assertEquals(List.of("528553"), atv.getClasses());
        assertEquals(List.of(), atv.getMakes());
        assertEquals("createDate descending", sort(atv));

        // Without the delivery tile, index 6 is All Types, which sends no classes at all.
        types.getChildAt(6).performClick();
        VehicleSearchQuery allTypes = query(main);
        assertEquals(List.of(), allTypes.getClasses());
        assertEquals("createDate descending", sort(allTypes));
    }

    /**
     * getNextStartedActivity removes the intent it returns; if nothing was started, next is null
     * and the test fails with a NullPointerException.
     */
    private static VehicleSearchQuery query(MainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VehicleSearchActivity.class.getName(), next.getComponent().getClassName());
        return next.getParcelableExtra(VehicleSearchActivity.EXTRA_SEARCH_QUERY);
    }

    /**
     * Joins the sort field and its direction, e.g. createDate and descending give "createDate
     * descending"; a missing option shows as "null".
     */
    private static String sort(VehicleSearchQuery q) {
        return q.getOptions().get("sort") + " " + q.getOptions().get("sortOrder");
    }

    /**
     * Maps the three featured listing ids to their titles; any other id becomes "listing <id>",
     * which matches none of the three, so the assertion fails with the id shown.
     */
    private static String tappedTitle(long id) {
        switch ((int) id) {
            case 610001: return "2023 Honda FourTrax Rancher";
            case 610102: return "2022 Honda Rebel 500";
            case 610401: return "2023 Polaris RZR XP 1000";
            default: return "listing " + id;
        }
    }

    /**
     * Finds the RecyclerView inside a section layout and lays it out, so getChildAt can return its
     * tiles at once.
     */
    static RecyclerView row(MainActivity main, int section) {
        RecyclerView row = main.findViewById(section).findViewById(R.id.recyclerView);
        layout(row);
        return row;
    }

    /** Lays a horizontal row out wide enough for every tile. */
    static void layout(View view) {
        // Exact 4000 by 600 specs give the row a size without a window, so the RecyclerView
        // creates a child for each tile that fits.
        view.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 4000, 600);
    }

    /** The name each tile shows (null where it shows none). */
    static List<String> tileNames(RecyclerView row) {
        layout(row);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView title = row.getChildAt(i).findViewById(R.id.itemTitle);
            // A tile with a hidden title adds null, so the list keeps each tile at its position
            // for comparison.
            names.add(title.getVisibility() == View.VISIBLE ? title.getText().toString() : null);
        }
        return names;
    }

    static List<String> childTexts(RecyclerView row, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            // Every child must hold a TextView with the given id; otherwise the cast or the call
            // on null fails.
            out.add(((TextView) row.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** The listing titles ("2023 Honda ... - Sport ATV") of a results screen, once loaded. */
    static List<String> resultTitles(VehicleSearchActivity results) {
        RecyclerView list = results.findViewById(R.id.recyclerView);
        // The wait ends only once at least one year-prefixed title is seen, so a results screen
        // without any such row never satisfies it.
        waitUntil("results", () -> list.getAdapter() != null && !titles(list).isEmpty());
        return titles(list);
    }

    private static List<String> titles(RecyclerView list) {
        // A 20000-pixel height lets the list lay out many rows at once, so the loaded results
        // appear as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> titles = new ArrayList<>();
        for (String text : texts(list)) {
            // Keeps texts that begin with four digits and a space, i.e. a model year followed by
            // the name; other labels in the rows are dropped.
            if (text.matches("\\d{4} .+")) {
                titles.add(text);
            }
        }
        return titles;
    }
}
