/*
 * Drives the refine screen opened from Explore's filter link, picking values in its menu rows and
 * checking both the row's shown value and the results button's count. The count arrives after each
 * pick, so each step waits on the button's text before going on. lastSearch gives the parameters
 * of the latest search request, which lets a test check what a pick sent. The first test goes from
 * picks to the results screen and back to Clear; the second covers seller type, taking a choice
 * off, and the category panel.
 */
package com.OBRERIO.traderonline.search;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.refinesearch.RefineSearchActivity;
import com.OBRERIO.traderonline.ui.search.VehicleSearchActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J06: the refine screen, reached from Explore's filter link. */
public class RefineSearchTest extends SearchTestBase {

    /**
     * Class id sent for the default type, which the Type row shows as ATV.
     */
    static final String ATV = "528553";

    /**
     * Opens the refine screen through Explore's filterTrigger and returns the activity it started.
     */
    static RefineSearchActivity openFilter(MainActivity main) {
        click(explore(main).getView().findViewById(R.id.filterTrigger));
        return follow(main, RefineSearchActivity.class);
    }

    /** The results button ("Show N Results"). */
    static TextView resultsButton(RefineSearchActivity refine) {
        return refine.findViewById(R.id.numberRefineResultsButton);
    }

    /**
     * Waits until the button reads exactly Show N Results for the given total.
     */
    static void waitForTotal(RefineSearchActivity refine, int total) {
        waitForText(refine, "Show " + total + " Results");
    }

    static void waitForText(RefineSearchActivity refine, String shown) {
        waitUntil(shown, () -> resultsButton(refine).getText().toString().equals(shown));
    }

    /** Sets the location panel's zip and radius and closes it with Done. */
    static void location(RefineSearchActivity refine, String zip, int radius) {
        click(row(refine.findViewById(R.id.refineList), "Location"));
        ((TextView) refine.findViewById(R.id.zipcodeField)).setText(zip);
        ((SeekBar) refine.findViewById(R.id.locationSeekBar)).setProgress(radius);
        click(refine.findViewById(R.id.doneLink));
    }

    @Test
    public void refineThenShowResults() {
        MainActivity main = start(MainActivity.class);
        RefineSearchActivity refine = openFilter(main);
        ListView menu = refine.findViewById(R.id.refineList);
        // No recent search yet: the default type, counted by the backend.
        waitForTotal(refine, backendTotal(new VehicleSearchQuery.Builder().classId(ATV).build()));
        assertEquals("ATV", value(menu, "Type"));

        // Year: a box per year with the backend's count; picking one shows that count.
        click(row(menu, "Year"));
        RecyclerView years = laid(refine.findViewById(R.id.refineOptionsBoxedList).findViewById(R.id.recyclerView));
        // The 2021 box's second text is its count, taken as shown so the button can be matched
        // against it.
        String count2021 = texts(child(years, "2021")).get(1);
        click(child(years, "2021"));
        waitForText(refine, "Show " + count2021 + " Results");
        assertEquals("2021", value(menu, "Year"));

        // Location: a zip and a radius on the slider.
        location(refine, "78704", 100);
        waitUntil("location", () -> value(menu, "Location").equals("Within 100 miles of 78704"));

        // Make: a multi-select list; Update Search applies the picks.
        click(row(menu, "Make"));
        RecyclerView makes = refine.findViewById(R.id.multiRefineSuboptionsRecycler).findViewById(R.id.recyclerView);
        // The makes list fills after the panel opens, so its rows are waited for before Yamaha is
        // clicked.
        waitUntil("makes", () -> laid(makes).getChildCount() > 0);
        click(child(makes, "Yamaha"));
        // Picks in the multi-select apply only on Update Search.
        click(refine.findViewById(R.id.updateSearchButton));
        waitUntil("make", () -> value(menu, "Make").equals("Yamaha"));

        // Keywords apply when the box loses focus; none match here, so there is nothing to show.
        AutoCompleteTextView keywords = refine.findViewById(R.id.keywordInput);
        keywords.requestFocus();
        keywords.setText("rancher");
        keywords.clearFocus();
        // With no match the button shows the no-results string and cannot be clicked.
        waitForText(refine, refine.getString(R.string.no_results_found));
        assertFalse(resultsButton(refine).isClickable());
        keywords.requestFocus();
        keywords.setText("");
        keywords.clearFocus();
        // Clearing the box drops keywords from the next request and brings back a numeric count.
        waitUntil("keyword gone", () -> lastSearch().get("keywords") == null && resultsButton(refine).getText().toString().matches("Show \\d+ Results"));

        // Kept to compare with the number of results below and with the reopened screen.
        String shown = resultsButton(refine).getText().toString();
        click(resultsButton(refine));
        VehicleSearchActivity search = follow(refine, VehicleSearchActivity.class);
        RecyclerView results = search.findViewById(R.id.recyclerView);
        waitUntil("results", () -> results.getAdapter() != null && results.getAdapter().getItemCount() > 1);
        // The request behind the results carries every pick: one year box sets both min and max
        // year to 2021, and keywords is absent.
        Map<String, String> sent = lastSearch();
        assertEquals(ATV, sent.get("classId"));
        assertEquals("2021", sent.get("minYear"));
        assertEquals("2021", sent.get("maxYear"));
        assertEquals("78704", sent.get("zip"));
        assertEquals("100", sent.get("radius"));
        assertNull(sent.get("keywords"));
        List<String> titles = titles(laid(results));
        // The button's count equals the number of result titles laid out.
        assertEquals(shown, "Show " + titles.size() + " Results");
        assertTrue(titles.toString(), titles.stream().allMatch(t -> t.startsWith("2021 Yamaha ") && t.endsWith(" ATV")));

        // Back on Explore, the filter starts from that search; Clear goes back to the default type.
        RefineSearchActivity again = openFilter(main);
        // Reopened, the screen starts from the last search, so it shows the same count.
        waitForText(again, shown);
        ListView againMenu = again.findViewById(R.id.refineList);
        assertEquals("Yamaha", value(againMenu, "Make"));
        click(again.findViewById(R.id.clearSearch));
        // Clear starts a fresh refine screen, back to the default type, all makes and no location.
        RefineSearchActivity cleared = follow(again, RefineSearchActivity.class);
        waitForTotal(cleared, backendTotal(new VehicleSearchQuery.Builder().classId(ATV).build()));
        ListView clearedMenu = cleared.findViewById(R.id.refineList);
        assertEquals("ATV", value(clearedMenu, "Type"));
        assertEquals("All Makes", value(clearedMenu, "Make"));
        assertEquals("Nationwide", value(clearedMenu, "Location"));
    }

    /** A seller type from its list; Category, a multi-select under the chosen type, in a panel over the whole menu. */
    @Test
    public void sellerTypeAndCategory() {
        RefineSearchActivity refine = openFilter(start(MainActivity.class));
        ListView menu = refine.findViewById(R.id.refineList);
        waitForTotal(refine, backendTotal(new VehicleSearchQuery.Builder().classId(ATV).build()));

        click(row(menu, "Seller Type"));
        RecyclerView sellers = refine.findViewById(R.id.verticalRefineSuboptionsRecycler).findViewById(R.id.recyclerView);
        // Each seller row shows its label and its count in parentheses.
        assertEquals(List.of("Private Seller", "(2)"), texts(child(sellers, "Private Seller")));
        click(child(sellers, "Private Seller"));
        waitForTotal(refine, 2);
        assertEquals("private", lastSearch().get("sellerType"));

        // A tap on a chosen row takes the choice off (Private Seller, then ATV); the next opens the list.
        click(row(menu, "Seller Type"));
        click(row(menu, "Type"));
        waitUntil("type off", () -> value(menu, "Type").equals("All Types"));
        click(row(menu, "Type"));
        RecyclerView types = refine.findViewById(R.id.verticalRefineSuboptionsRecycler).findViewById(R.id.recyclerView);
        click(child(types, "Snowmobile"));
        // With seller type off and Snowmobile picked, the backend total is 6.
        waitForTotal(refine, 6);
        click(row(menu, "Category"));
        RecyclerView categories = refine.findViewById(R.id.multiRefineSuboptionsRecycler).findViewById(R.id.recyclerView);
        waitUntil("categories", () -> laid(categories).getChildCount() > 0);
        View panel = refine.findViewById(R.id.refineSuboptions), host = refine.findViewById(R.id.refineSearchOptions);
        // The category panel is exactly as wide and tall as the menu's host view, covering it
        // whole.
        assertEquals(List.of(host.getWidth(), host.getHeight()), List.of(panel.getWidth(), panel.getHeight()));
        click(child(categories, "Mountain"));
        click(refine.findViewById(R.id.updateSearchButton));
        waitUntil("category", () -> value(menu, "Category").equals("Mountain"));
        waitForTotal(refine, 3);
        // The Mountain pick is sent as its category id.
        assertEquals("70402", lastSearch().get("categoryId"));
    }
}
