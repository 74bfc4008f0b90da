/*
 * Drives the vehicle search results screen under Robolectric against the stub backend, reaching it
 * from Explore tiles, a deep link, the sort panel and the refine screen. `allListings` opens a
 * search, `shown` waits until its first page is in the adapter, and `onScreen` lays the list out
 * at phone size. Each sort or refine step ends in `follow`, which starts a new
 * `VehicleSearchActivity`, so later assertions must use the activity it returns. Checks cover both
 * what the screen shows and the query parameters the stub server logged, read through `searches`
 * and `lastSearch` in the order the requests were made.
 */
package com.OBRERIO.traderonline.search;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.refinesearch.RefineSearchActivity;
import com.OBRERIO.traderonline.ui.search.VehicleSearchActivity;
import com.OBRERIO.traderonline.ui.search.adapter.VehicleSearchAdapter;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.RegularSearchViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.VehicleSearchHeaderViewModel;
import com.OBRERIO.traderonline.ui.vehicledetail.VehicleDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J07: the results of a search, a page at a time, in the layout chosen in refine, sorted, with breadcrumbs. */
public class VehicleSearchTest extends SearchTestBase {

    /** Explore's last type tile, "all classes": every listing, newest first. */
    static VehicleSearchActivity allListings() {
        // Explore is the fragment in the main activity's container, so its type tiles are reached
        // through `explore(main)`.
        MainActivity main = start(MainActivity.class);
        RecyclerView types = explore(main).getView().findViewById(R.id.browseByTypeSection).findViewById(R.id.recyclerView);
        // The tiles load asynchronously; each poll moves the main looper's clock on by 100 ms so
        // delayed posts run, then lays the list out, because children exist only after layout.
        waitUntil("type tiles", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return laid(types).getChildCount() > 0;
        });
        // The tall layout from `laid` makes every tile a child, so child count minus one is the
        // last tile.
        click(types.getChildAt(types.getChildCount() - 1));
        return shown(follow(main, VehicleSearchActivity.class));
    }

    /**
     * Waits for the first page of results, every row of it: they arrive one by one, and a list laid
     * out with a part of them may already have asked for the next page.
     */
    static VehicleSearchActivity shown(VehicleSearchActivity search) {
        // Item 0 of the adapter is the header view model, whose listing count is the search's
        // total.
        RecyclerView results = results(search);
        // The wait ends once the rows after the header reach 20, or the total if it is smaller. A
        // total of 7 needs 8 items; a total of 150 needs 21. Checking for more than one item first
        // means item 0 exists before it is cast to the header.
        waitUntil("results", () -> results.getAdapter() != null && results.getAdapter().getItemCount() > 1
                && results.getAdapter().getItemCount() - 1 >= Math.min(20, ((VehicleSearchHeaderViewModel) ((VehicleSearchAdapter) results.getAdapter()).getItem(0)).getListingCount()));
        return search;
    }

    static RecyclerView results(VehicleSearchActivity search) {
        return search.findViewById(R.id.recyclerView);
    }

    /** Lays the list out on a phone-sized screen. */
    static RecyclerView onScreen(RecyclerView results) {
        // At 1700 px tall, unlike the 6000 px of `laid`, only part of a page is on screen, so a
        // scroll to the last item is what asks for the next page.
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1700, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1080, 1700);
        return results;
    }

    static String text(VehicleSearchActivity search, int id) {
        return ((TextView) search.findViewById(id)).getText().toString();
    }

    static List<String> breadcrumbs(VehicleSearchActivity search) {
        // The crumbs are read only after layout, since a RecyclerView has no children before it.
        return texts(laid(search.findViewById(R.id.breadcrumbRecyclerView)));
    }

    @Test
    public void resultsArePagedAsTheListScrollsAndOpenTheListing() {
        VehicleSearchActivity search = allListings();
        RecyclerView results = onScreen(results(search));
        // The count reads as "N Vehicles"; dropping the suffix leaves the number.
        int total = Integer.parseInt(text(search, R.id.numberOfResults).replace(" Vehicles", ""));
        assertEquals("Newly Listed", text(search, R.id.currentSort));
        assertEquals(List.of("All Types", "All Categories", "All Makes", "All Models", "Nationwide"), breadcrumbs(search));
        assertTrue("more than a page: " + total, total > 20);
        // 21 is the header plus the 20 rows of the first page.
        assertTrue("the header and the first page", results.getAdapter().getItemCount() >= 21);

        // Scrolling to the end asks for the next page until every result is shown.
        while (results.getAdapter().getItemCount() < total + 1) {
            // Each pass scrolls to the current last item, lays out again so the adapter sees the
            // end, and waits for the count to grow. The loop stops at total + 1, the header plus
            // every listing.
            int before = results.getAdapter().getItemCount();
            results.scrollToPosition(before - 1);
            onScreen(results);
            waitUntil("next page", () -> results.getAdapter().getItemCount() > before);
        }
        // Position `total` is the last listing, because the header takes position 0.
        results.scrollToPosition(total);
        onScreen(results);
        idle();
        List<String> offsets = new ArrayList<>();
        // Requests without an offset give null from the map, recorded as the string "null".
        for (Map<String, String> sent : searches()) offsets.add(String.valueOf(sent.get("offset")));
        // The first two requests carry no offset: the counts and the first page. After them comes
        // one request per further page. A total of 45 expects ["null", "null", "20", "40"].
        List<String> expected = new ArrayList<>(List.of("null", "null"));
        for (int offset = 20; offset < total; offset += 20) expected.add(String.valueOf(offset));
        assertEquals("the counts, the first page, then one request per page", expected, offsets);
        assertEquals("createDate", lastSearch().get("sort"));
        assertEquals("descending", lastSearch().get("sortOrder"));

        // A tap on the last row opens that listing.
        RegularSearchViewModel last = (RegularSearchViewModel) ((VehicleSearchAdapter) results.getAdapter()).getItem(total);
        // The row must be scrolled into view and laid out before `findViewByPosition` can return
        // it.
        results.scrollToPosition(total);
        click(onScreen(results).getLayoutManager().findViewByPosition(total));
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(VehicleDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent must carry the id of the listing behind the tapped row. The default of
        // 0 makes a missing extra fail the check.
        assertEquals(last.getSearchResultModel().getVehicleObject().getId(), detail.getLongExtra(VehicleDetailActivity.EXTRA_VEHICLE_ID, 0));

        // A sort after scrolling shows the new order from its first page.
        results.scrollToPosition(0);
        onScreen(results);
        // The list is first scrolled back to the top, so the new sort is checked from its own
        // first page and not from the old scroll position.
        VehicleSearchActivity byYear = sortBy(search, "Year: Newest First");
        assertEquals("year", lastSearch().get("sort"));
        // Unlike the first load, the first year-sorted request sends offset "0" explicitly.
        assertEquals("0", searches().stream().filter(q -> "year".equals(q.get("sort"))).findFirst().get().get("offset"));
        assertTrue("the header and the first page", results(byYear).getAdapter().getItemCount() >= 21);
    }

    /** The refine screen's layout buttons switch the results from the list to cards, then to a grid. */
    @Test
    public void layoutChosenInRefine() {
        VehicleSearchActivity list = allListings();
        // Position 1 is the first listing. A list-layout row has `text1`, which the card check
        // below looks up as `thumbnail_container` instead.
        assertNotNull("list row", onScreen(results(list)).getLayoutManager().findViewByPosition(1).findViewById(R.id.text1));

        VehicleSearchActivity cards = relayout(list, R.id.layoutCardButton);
        RecyclerView cardResults = onScreen(results(cards));
        // A grid manager extends the plain linear one, so this check tells cards apart from the
        // grid.
        assertFalse(cardResults.getLayoutManager() instanceof GridLayoutManager);
        assertNotNull("card row", cardResults.getLayoutManager().findViewByPosition(1).findViewById(R.id.thumbnail_container));

        VehicleSearchActivity grid = relayout(cards, R.id.layoutGridButton);
        RecyclerView gridResults = results(grid);
        GridLayoutManager columns = (GridLayoutManager) gridResults.getLayoutManager();
        // The header fills the grid's width, each cell is half of it, and the cell at position 2
        // starts at the halfway point. Together these show positions 1 and 2 share the first row
        // of two columns.
        assertEquals(2, columns.getSpanCount());
        assertEquals("the header spans the grid", gridResults.getWidth(), columns.findViewByPosition(0).getWidth());
        assertEquals("a cell is one column", gridResults.getWidth() / 2, columns.findViewByPosition(1).getWidth());
        assertEquals(gridResults.getWidth() / 2, columns.findViewByPosition(2).getLeft());
    }

    /** Filter, a layout button, then the results button. */
    static VehicleSearchActivity relayout(VehicleSearchActivity search, int layoutButton) {
        // The filter button opens refine. `follow` hands refine a parcelled copy of the search
        // intent.
        click(search.findViewById(R.id.top_filter_button));
        RefineSearchActivity refine = follow(search, RefineSearchActivity.class);
        // Lays out the refine menu so its views exist before the layout button is clicked.
        laid(refine.findViewById(R.id.refineList));
        click(refine.findViewById(layoutButton));
        click(refine.findViewById(R.id.numberRefineResultsButton));
        // The results button starts a new search activity with the chosen layout, which is then
        // awaited like any first page.
        return shown(follow(refine, VehicleSearchActivity.class));
    }

    /** Sort from the header; Nearest needs a zip (set through a breadcrumb's refine screen), else it is Newly Listed. */
    @Test
    public void sortAndBreadcrumbs() {
        // Price low-to-high is sent as sort `price` with sortOrder `ascending`.
        VehicleSearchActivity byPrice = sortBy(allListings(), "Price: Low to High");
        assertEquals("Price: Low to High", text(byPrice, R.id.currentSort));
        assertEquals("price", lastSearch().get("sort"));
        assertEquals("ascending", lastSearch().get("sortOrder"));

        // Without a zip, Nearest falls back to Newly Listed, which is sent as `createDate` /
        // `descending`.
        VehicleSearchActivity newest = sortBy(byPrice, "Nearest");
        assertEquals("Newly Listed", text(newest, R.id.currentSort));
        assertEquals("createDate", lastSearch().get("sort"));
        assertEquals("descending", lastSearch().get("sortOrder"));

        // A breadcrumb opens refine on this search; a zip there comes back as the location crumb.
        click(laid((RecyclerView) newest.findViewById(R.id.breadcrumbRecyclerView)).getChildAt(4));
        RefineSearchActivity refine = follow(newest, RefineSearchActivity.class);
        ListView menu = refine.findViewById(R.id.refineList);
        // Sets zip 78704 with a 100-mile radius on the refine screen.
        RefineSearchTest.location(refine, "78704", 100);
        // The menu row updates asynchronously, so the test waits for its text before asking for
        // results.
        waitUntil("location", () -> value(menu, "Location").equals("Within 100 miles of 78704"));
        click(refine.findViewById(R.id.numberRefineResultsButton));
        VehicleSearchActivity near = shown(follow(refine, VehicleSearchActivity.class));
        assertEquals(List.of("All Types", "All Categories", "All Makes", "All Models", "Within 100 miles of 78704"), breadcrumbs(near));

        // With a zip set, Nearest holds: it is sent as `distance` / `ascending` along with the
        // zip, and the first row is in Austin, TX.
        VehicleSearchActivity nearest = sortBy(near, "Nearest");
        assertEquals("Nearest", text(nearest, R.id.currentSort));
        assertEquals("distance", lastSearch().get("sort"));
        assertEquals("ascending", lastSearch().get("sortOrder"));
        assertEquals("78704", lastSearch().get("zip"));
        assertTrue(texts(onScreen(results(nearest)).getLayoutManager().findViewByPosition(1)).contains("Austin, TX"));
    }

    /**
     * Opens the sort panel and clicks every option whose text equals the label. If none matches,
     * nothing starts and `follow` fails its not-null check.
     */
    static VehicleSearchActivity sortBy(VehicleSearchActivity search, String label) {
        click(search.findViewById(R.id.currentSort));
        assertEquals(View.VISIBLE, search.findViewById(R.id.sort_options).getVisibility());
        // The options list must be laid out before its rows can be read.
        ListView options = laid(search.findViewById(R.id.sort_options_list));
        for (int i = 0; i < options.getChildCount(); i++) {
            if (((TextView) options.getChildAt(i)).getText().toString().equals(label)) click(options.getChildAt(i));
        }
        return shown(follow(search, VehicleSearchActivity.class));
    }

    /** With location allowed (Austin), a make tile shows the nearest listings: one search's count over its rows. */
    @Test
    public void makeTileNearTheDevice() {
        // The latitude checked below as 30.25 reaches the search from `inAustin`.
        inAustin();
        MainActivity main = start(MainActivity.class);
        RecyclerView makes = explore(main).getView().findViewById(R.id.browseByMakeSection).findViewById(R.id.recyclerView);
        // The wait asks for more than 5 children so that index 5, the sixth make tile, exists.
        waitUntil("make tiles", () -> laid(makes).getChildCount() > 5);
        click(makes.getChildAt(5));
        VehicleSearchActivity harleys = shown(follow(main, VehicleSearchActivity.class));
        assertEquals("Nearest", text(harleys, R.id.currentSort));
        // Removing every non-digit also strips any thousands separator before parsing.
        int total = Integer.parseInt(text(harleys, R.id.numberOfResults).replaceAll("\\D", ""));
        // Exactly total + 1 items means the header plus every result, with no further page
        // requested.
        assertEquals(total + 1, results(harleys).getAdapter().getItemCount());
        assertEquals("30.25", lastSearch().get("latitude"));
    }

    @Test
    public void noMatchesShowTheZeroResultsDialog() {
        // A view intent with a search link is handled by the search screen directly; the keyword
        // is expected to match nothing.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.traderonline.example/search?keyword=hovercraft"));
        VehicleSearchActivity search = start(VehicleSearchActivity.class, link);
        // The zero-results dialog appears only after the search answers, so the test waits for it.
        waitUntil("dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("hovercraft", lastSearch().get("keywords"));

        // The action button opens refine. Cancel then closes the dialog and starts the main
        // activity on the Explore tab, passed through `FragmentToLoad`.
        click(dialog.findViewById(R.id.action));
        assertEquals(RefineSearchActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        click(dialog.findViewById(R.id.cancel));
        assertFalse(dialog.isShowing());
        Intent explore = shadowOf(search).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), explore.getComponent().getClassName());
        assertEquals(R.id.navigation_explore, explore.getIntExtra("FragmentToLoad", 0));
    }
}
