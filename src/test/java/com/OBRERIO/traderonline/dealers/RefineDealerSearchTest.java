/*
 * Tests the dealer search form: its Filter route from a results screen, its make, radius, zip and
 * state searches, and its dealer name field. Each test drives the form, follows the activity it
 * starts, and checks the results header and the last "dealers" query the stub server got. A zip
 * search goes out sorted by distance even when the results it came from were sorted by name.
 */
package com.OBRERIO.traderonline.dealers;

import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.dealersearch.DealerSearchQuery;
import com.OBRERIO.traderonline.ui.dealerdetail.DealerDetailActivity;
import com.OBRERIO.traderonline.ui.dealersearch.DealerSearchActivity;
import com.OBRERIO.traderonline.ui.dealersearch.RefineDealerSearchActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J18: the dealer search form (RefineDealerSearchActivity). */
public class RefineDealerSearchTest extends DealersTestBase {

    /** From the results' Filter button: make, radius and zip search again; a state row lists that state's dealers. */
    @Test
    public void searchesByMakeRadiusAndZipOrByState() {
        DealerSearchActivity results = dealerSearch(Collections.singletonMap("sort", "name"));
        // The list must hold more than eight rows before the header's Filter button is looked for
        // and clicked.
        click(view(list(results, 8), "Filter"));
        RefineDealerSearchActivity form = follow(results, RefineDealerSearchActivity.class);
        Spinner make = form.findViewById(R.id.make_spinner);
        // Both the make spinner and the state list fill from the backend, so the test waits for
        // more than two makes and exactly eight state rows before choosing anything.
        waitUntil("makes and states", () -> make.getCount() > 2
                && ((ViewGroup) form.findViewById(R.id.dealer_state_list)).getChildCount() == 8);

        select(make, "Honda");
        select(form.findViewById(R.id.radius_spinner), "25 miles");
        ((EditText) form.findViewById(R.id.zip_code)).setText("78745");
        layout(form);
        // The layout pass just before the click makes the button and the newly set fields measured
        // and shown.
        click(form.findViewById(R.id.search_button));
        DealerSearchActivity honda = follow(form, DealerSearchActivity.class);
        RecyclerView list = list(honda, 1);
        // Row 0 is the header: the chosen make, the radius and zip line, Filter, the count and the
        // sort label.
        assertEquals(Arrays.asList("Honda", "Within 25 mi of 78745", "Filter", "1 Results", "Nearest"),
                texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("Lone Star Powersports", "Austin, TX 78704", "3.0 mi. away"), texts(list.getChildAt(1)));
        Map<String, String> sent = last("dealers");
        // The radius and zip switch the sort to "distance", though the results the form was opened
        // from were sorted by name.
        assertEquals(Arrays.asList("2001", "78745", "25", "distance"),
                Arrays.asList(sent.get("makeId"), sent.get("zip"), sent.get("radius"), sent.get("sort")));

        // A state row searches that state alone, with the form's make left out, so the header
        // reads "All Makes" and the sort is by name.
        click(view(form.findViewById(R.id.dealer_state_list), "Pennsylvania (1)"));
        DealerSearchActivity pennsylvania = follow(form, DealerSearchActivity.class);
        assertEquals(Arrays.asList("All Makes", "Pennsylvania", "Filter", "1 Results", "Name: A to Z"),
                texts(list(pennsylvania, 1).getChildAt(0)));
        assertEquals("PA", last("dealers").get("state"));
    }

    /**
     * The name field suggests dealer names; a name typed exactly as listed (spaces around it aside) opens that
     * dealer, anything else searches names containing the text.
     */
    @Test
    public void exactDealerNameOpensTheDealer() {
        RefineDealerSearchActivity form = start(RefineDealerSearchActivity.class);
        AutoCompleteTextView name = form.findViewById(R.id.dealerName);
        waitUntil("dealer names", () -> name.getAdapter() != null);

        name.setText("Keys");
        waitUntil("one suggestion", () -> name.getAdapter().getCount() == 1);
        assertEquals("Keystone Cycle & Marine", String.valueOf(name.getAdapter().getItem(0)));

        // The same name in other letter case is no exact match, so it goes out as "nameContains"
        // with no "dealerId".
        name.setText("keystone cycle & marine");
        click(form.findViewById(R.id.search_button));
        // The contains search starts at once, so there is no wait here, unlike the exact-name case
        // below.
        DealerSearchQuery partial = query(shadowOf(form).getNextStartedActivity());
        assertEquals("keystone cycle & marine", partial.getParams().get("nameContains"));
        assertNull(partial.getParams().get("dealerId"));

        // Spaces around the name are ignored, so this opens the dealer page.
        name.setText(" Keystone Cycle & Marine ");
        click(form.findViewById(R.id.search_button));
        // The exact name is first looked up through a "dealers" request with "dealerId", so the
        // detail screen starts only after that request returns.
        waitUntil("the dealer found", () -> shadowOf(form).peekNextStartedActivity() != null);
        DealerDetailActivity detail = follow(form, DealerDetailActivity.class);
        waitForDealer(detail, "Keystone Cycle & Marine");
        assertEquals("100003", last("dealers").get("dealerId"));
        assertFalse(last("dealers").containsKey("nameContains"));
    }

    /**
     * Selects the first entry whose String.valueOf equals the given text, and fails the test if
     * none matches.
     */
    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no " + item + " to choose");
    }
}
