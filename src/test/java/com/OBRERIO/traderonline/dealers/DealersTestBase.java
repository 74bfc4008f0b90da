package com.OBRERIO.traderonline.dealers;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.OBRERIO.traderonline.BackendTest;
import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.dealersearch.DealerSearchQuery;
import com.OBRERIO.traderonline.ui.dealerdetail.DealerDetailActivity;
import com.OBRERIO.traderonline.ui.dealersearch.DealerSearchActivity;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the dealer tests share: views found by their text, clicks, and the dealer requests the server got. */
abstract class DealersTestBase extends BackendTest {

    @After
    public void forgetLocationAndData() {
        FusedLocationProviderClient.setLastLocationForTest(null);
        System.clearProperty("stub.data");
    }

    /** Serves the usual data plus 16 more stocked dealers and 20 more listings of Lone Star Powersports, so lists page. */
    static void moreDealersAndListings() throws Exception {
        JsonObject root = JsonParser.parseString(Files.readString(Paths.get("stubs/server/data.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray dealers = root.getAsJsonArray("dealers"), listings = root.getAsJsonArray("listings");
        JsonObject dealer = dealers.get(0).getAsJsonObject(), listing = listings.get(0).getAsJsonObject();
        for (int i = 1; i <= 36; i++) {
            JsonObject l = listing.deepCopy();
            l.addProperty("id", 690000 + i);
            if (i <= 16) {
                JsonObject d = dealer.deepCopy();
                d.addProperty("id", 100100 + i);
                d.addProperty("name", "Extra Dealer " + (char) ('A' + i));
                dealers.add(d);
                l.addProperty("dealerId", 100100 + i);
            }
            listings.add(l);
        }
        Path file = Files.createTempFile("dealers", ".json");
        file.toFile().deleteOnExit();
        Files.writeString(file, root.toString());
        System.setProperty("stub.data", file.toString());
        StubServer.reset();
    }

    /**
     * Lays the screen out tall enough for every row of its lists to be made (after what is pending, which
     * would lay it out again at the window's size).
     */
    static void layout(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(12000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 12000);
    }

    /** Clicks, then lets the click's posted work (and the debounce reset of bound views) run. */
    static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view under root whose text is exactly the given one, or null. */
    static View shown(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View view(View root, String text) {
        // A list filled from the backend may still be on its way.
        long end = System.currentTimeMillis() + 5000;
        while (shown(root, text) == null && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        View found = shown(root, text);
        assertNotNull("\"" + text + "\" not shown in " + texts(root), found);
        return found;
    }

    /** The row of the list that shows the text. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row \"" + text + "\" in " + texts(list));
    }

    /** Waits until the screen's list holds more than the given number of rows, and lays them out. */
    static RecyclerView list(Activity activity, int moreThan) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil("more than " + moreThan + " rows",
                () -> list.getAdapter() != null && list.getAdapter().getItemCount() > moreThan);
        layout(activity);
        return list;
    }

    static void waitForDealer(DealerDetailActivity detail, String name) {
        TextView shownName = detail.findViewById(R.id.dealershipName);
        waitUntil(name + " shown", () -> name.contentEquals(shownName.getText()));
    }

    static DealerSearchActivity dealerSearch(Map<String, String> params) {
        return start(DealerSearchActivity.class,
                DealerSearchActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), new DealerSearchQuery(params)));
    }

    static DealerSearchQuery query(Intent intent) {
        DealerSearchQuery query = intent.getParcelableExtra(DealerSearchActivity.EXTRA_DEALERSEARCH_QUERY);
        assertNotNull(query);
        return query;
    }

    /** The query parameters of every GET of that endpoint of the app's API, oldest first. */
    static List<Map<String, String>> received(String endpoint) {
        return StubServer.get().queries("GET nebulous/" + endpoint);
    }

    static Map<String, String> last(String endpoint) {
        List<Map<String, String>> all = received(endpoint);
        assertTrue("no GET " + endpoint, !all.isEmpty());
        return all.get(all.size() - 1);
    }
}
