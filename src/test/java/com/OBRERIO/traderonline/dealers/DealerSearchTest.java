/*
 * Drives the dealer search screen. On phones it is one list whose first row is a header (make,
 * distance, filter, result count, sort) and whose other rows are dealers. Tablets show a
 * three-column grid beside a refine panel. The tests cover a near-me search from a fixed location,
 * name order when location is refused, re-sorting, refining by make and distance, paging at 20 per
 * request, the no-results dialog and the tablet panel. Most refinements start a new
 * DealerSearchActivity, so each step follows to the next screen and reads the last dealers
 * request.
 */
package com.OBRERIO.traderonline.dealers;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.SplashActivity;
import com.OBRERIO.traderonline.ui.dealerdetail.DealerDetailActivity;
import com.OBRERIO.traderonline.ui.dealersearch.DealerSearchActivity;
import com.google.android.gms.location.FusedLocationProviderClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17: finding dealers (DealerSearchActivity). */
public class DealerSearchTest extends DealersTestBase {

    /**
     * All eight stub dealers in name order, the order used when no location is known.
     */
    private static final List<String> BY_NAME = Arrays.asList("Cascade Power & Water", "Desert Trail Outfitters",
            "Granite State Motorsports", "Keystone Cycle & Marine", "Lone Star Powersports", "Mile High Motorsports",
            "Northwoods Sled & ATV", "Peach State Powersports");

    /** From the Dealers tab with a location: dealers nearest first, with the phone list's header; a tap opens the dealer. */
    @Test
    public void nearMeListsTheNearestDealersFirst() {
        // Grants fine location and fixes the last known location, so the search sorts by distance
        // from those coordinates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location austin = new Location("test");
        austin.setLatitude(30.2430);
        austin.setLongitude(-97.7690);
        FusedLocationProviderClient.setLastLocationForTest(austin);

        // Starts from the splash screen and follows it into MainActivity, the way the app opens.
        MainActivity main = follow(start(SplashActivity.class), MainActivity.class);
        click(main.findViewById(R.id.navigation_dealers));
        DealerSearchActivity search = follow(main, DealerSearchActivity.class);
        RecyclerView list = list(search, 8);

        assertEquals(Arrays.asList("All Makes", "Any Distance", "Filter", "8 Results", "Nearest"),
                texts(list.getChildAt(0)));
        // The nearest dealer comes first with its distance; the eighth row is the farthest.
        assertEquals(Arrays.asList("Lone Star Powersports", "Austin, TX 78704", "0.4 mi. away"), texts(list.getChildAt(1)));
        assertEquals("Cascade Power & Water", texts(list.getChildAt(8)).get(0));
        // The first request with an offset is the first page. The coordinates are sent as set,
        // with 30.2430 printed as "30.243".
        Map<String, String> firstPage = received("dealers").stream().filter(q -> q.containsKey("offset")).findFirst().get();
        assertEquals("distance", firstPage.get("sort"));
        assertEquals("30.243", firstPage.get("latitude"));
        assertEquals("-97.769", firstPage.get("longitude"));
        assertEquals("0", firstPage.get("offset"));

        click(row(list, "Keystone Cycle & Marine"));
        DealerDetailActivity detail = follow(search, DealerDetailActivity.class);
        waitForDealer(detail, "Keystone Cycle & Marine");
    }

    /** Without a location dealers come by name; the sort sheet, the make list and the distance slider each search again. */
    @Test
    public void byNameThenSortedAndRefinedByMakeAndLocation() {
        DealerSearchActivity search = start(DealerSearchActivity.class);
        // Answers the location request with a refusal, so the screen falls back to name order.
        search.onRequestPermissionsResult(5, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(BY_NAME, names(list(search, 8)));

        click(view(search.findViewById(R.id.recyclerView), "Name: A to Z"));
        click(view(search.findViewById(R.id.sort_options_list), "Name: Z to A"));
        DealerSearchActivity sorted = follow(search, DealerSearchActivity.class);
        // The reverse of the name order, expected after choosing Z to A.
        List<String> reversed = BY_NAME.stream().sorted(Collections.reverseOrder()).collect(Collectors.toList());
        assertEquals(reversed, names(list(sorted, 8)));
        assertEquals("descending", last("dealers").get("sortOrder"));

        openMakes(sorted);
        // The tap goes to the label's parent, the make row itself.
        click((View) view(sorted.findViewById(R.id.refineSuboptions), "Honda").getParent());
        DealerSearchActivity honda = follow(sorted, DealerSearchActivity.class);
        // The make filter keeps the Z-to-A sort, narrows the list to three dealers and sends
        // makeId 2001.
        assertEquals(Arrays.asList("Peach State Powersports", "Lone Star Powersports", "Keystone Cycle & Marine"),
                names(list(honda, 3)));
        assertEquals("2001", last("dealers").get("makeId"));

        // Tapping the distance chip opens the slider panel, where a zip and a distance are set.
        click(view(honda.findViewById(R.id.recyclerView), "Any Distance"));
        ((EditText) honda.findViewById(R.id.zipcodeField)).setText("78745");
        ((SeekBar) honda.findViewById(R.id.locationSeekBar)).setProgress(60);
        // The test expects progress 60 to read as 50 miles, which is then sent as radius "50".
        assertEquals("Within 50 miles", ((TextView) honda.findViewById(R.id.refineLocationHeader)).getText().toString());
        click(honda.findViewById(R.id.refine_list_slider_close_button));
        DealerSearchActivity near = follow(honda, DealerSearchActivity.class);
        RecyclerView nearList = list(near, 1);
        // The header now shows the make, the zip-based distance label, one result and the kept
        // sort.
        assertEquals(Arrays.asList("Honda", "Within 50 mi of 78745", "Filter", "1 Results", "Name: Z to A"),
                texts(nearList.getChildAt(0)));
        assertEquals(Collections.singletonList("Lone Star Powersports"), names(nearList));
        Map<String, String> sent = last("dealers");
        assertEquals(Arrays.asList("2001", "78745", "50"),
                Arrays.asList(sent.get("makeId"), sent.get("zip"), sent.get("radius")));

        // Opening the slider again and closing it without moving the thumb keeps the distance.
        click(view(near.findViewById(R.id.recyclerView), "Within 50 mi of 78745"));
        // Closing the panel without moving the thumb must leave radius at 50, not reset it.
        click(near.findViewById(R.id.refine_list_slider_close_button));
        list(follow(near, DealerSearchActivity.class), 1);
        assertEquals("50", last("dealers").get("radius"));
    }

    /**
     * Taps "All Makes" once the screen has its makes: they come from the backend after it opens, and until
     * they have arrived a tap opens nothing, so a user would tap again. Then lays the opened list out.
     */
    private static void openMakes(DealerSearchActivity search) {
        View panel = search.findViewById(R.id.refineSuboptions);
        // Waits for the makes request, then taps until the panel shows. Tapping only while it is
        // hidden keeps a second tap from closing a list that is already open.
        waitUntil("the makes asked for", () -> !received("makes").isEmpty());
        waitUntil("the make list open", () -> {
            if (panel.getVisibility() != View.VISIBLE) {
                click(view(search.findViewById(R.id.recyclerView), "All Makes"));
            }
            return panel.getVisibility() == View.VISIBLE;
        });
        layout(search);
    }

    /** Scrolling to the end asks for the page after the first one (the first is asked for on phones too). */
    @Test
    public void scrollingLoadsTheNextPage() throws Exception {
        moreDealersAndListings();
        DealerSearchActivity search = start(DealerSearchActivity.class, DealerSearchActivity.getLaunchIntent(
                RuntimeEnvironment.getApplication(), null));
        // Waits for the first page of 20; the scroll then asks for the page at offset 20.
        RecyclerView list = list(search, 20);
        list.scrollBy(0, 10);
        list = list(search, 21);

        // Index 3 of the header's texts is the result count.
        assertEquals("24 Results", texts(list.getChildAt(0)).get(3));
        List<String> names = names(list);
        assertEquals(24, names.size());
        // 24 names, all distinct, so the second page neither repeats the first page's dealers nor
        // leaves any out. The last name is the last in name order.
        assertEquals(24, names.stream().distinct().count());
        assertEquals("Peach State Powersports", names.get(23));
        List<String> offsets = received("dealers").stream().map(q -> q.get("offset")).filter(o -> o != null)
                .collect(Collectors.toList());
        // Only the first two offsets are checked; later requests may follow.
        assertEquals(Arrays.asList("0", "20"), offsets.subList(0, 2));
    }

    /** A search that finds nothing says so; OK searches all dealers instead. */
    @Test
    public void noResultsDialogOffersAllDealers() {
        DealerSearchActivity search = dealerSearch(Collections.singletonMap("nameContains", "Zephyr"));
        // A name that matches no dealer brings up this dialog instead of an empty list.
        waitUntil("the no-results dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("No Results Found"));

        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(BY_NAME, names(list(search, 8)));
        // OK searches again without the name filter and lists all eight dealers by name.
        assertNull(last("dealers").get("nameContains"));
    }

    /**
     * Tablets show the dealers in a grid beside the refine form, whose state rows and search button search again
     * and where an exact dealer name opens the dealer.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    public void tabletGridWithRefinePanel() {
        DealerSearchActivity search = start(DealerSearchActivity.class, DealerSearchActivity.getLaunchIntent(
                RuntimeEnvironment.getApplication(), null));
        RecyclerView grid = list(search, 7);
        // Tablet landscape uses a three-span grid and a "N Vehicle Dealers" label in place of the
        // header row.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("8 Vehicle Dealers", ((TextView) search.findViewById(R.id.numberOfResults)).getText().toString());
        assertEquals(Arrays.asList("Cascade Power & Water", "1401 Elliott Ave W", "Seattle, WA 98101", "(206) 555-0160",
                "Search 4 Vehicles"), texts(grid.getChildAt(0)));

        View panel = search.findViewById(R.id.refineDealerSearchOptions);
        // State rows with their dealer counts appear after the panel loads. Tapping one starts a
        // search with that state's two-letter code.
        waitUntil("dealers by state", () -> shown(panel, "Colorado (1)") != null);
        click(view(panel, "Colorado (1)"));
        assertEquals("CO", query(shadowOf(search).getNextStartedActivity()).getParams().get("state"));

        ((EditText) panel.findViewById(R.id.zip_code)).setText("80903");
        ((Spinner) panel.findViewById(R.id.radius_spinner)).setSelection(4);
        layout(search);
        // Spinner position 4 is expected to send radius "100", with zip 80903 and results sorted
        // by distance.
        click(panel.findViewById(R.id.search_button));
        DealerSearchActivity near = follow(search, DealerSearchActivity.class);
        RecyclerView nearGrid = list(near, 0);
        assertEquals(Arrays.asList("Mile High Motorsports", "2150 Blake St", "Denver, CO 80202", "64.4 miles away",
                "(303) 555-0120", "Search 5 Vehicles"), texts(nearGrid.getChildAt(0)));
        Map<String, String> sent = last("dealers");
        assertEquals(Arrays.asList("80903", "100", "distance"),
                Arrays.asList(sent.get("zip"), sent.get("radius"), sent.get("sort")));

        AutoCompleteTextView name = panel.findViewById(R.id.dealerName);
        // The name field's adapter is set once the dealer names have arrived. An exact name then
        // opens that dealer directly instead of a result list.
        waitUntil("dealer names", () -> name.getAdapter() != null);
        name.setText("Desert Trail Outfitters");
        click(panel.findViewById(R.id.search_button));
        waitUntil("the dealer found", () -> shadowOf(search).peekNextStartedActivity() != null);
        DealerDetailActivity detail = follow(search, DealerDetailActivity.class);
        waitForDealer(detail, "Desert Trail Outfitters");
        // Its listings fill a row of three columns, the third within the grid.
        RecyclerView listings = detail.findViewById(R.id.recyclerView);
        waitUntil("the dealer's listings", () -> listings.getChildCount() > 2);
        // The third listing cell is a third of the list's width, using integer division (1000
        // gives 333), and ends inside the list.
        assertEquals(listings.getWidth() / 3, listings.getChildAt(2).getWidth());
        assertTrue(listings.getChildAt(2).getRight() <= listings.getWidth());
    }

    /** The dealer names of the phone list's rows (the header row left out). */
    private static List<String> names(RecyclerView list) {
        // Skips the header at index 0 and takes each row's first text, the dealer name.
        return IntStream.range(1, list.getChildCount())
                .mapToObj(i -> texts(list.getChildAt(i)).get(0)).collect(Collectors.toList());
    }
}
