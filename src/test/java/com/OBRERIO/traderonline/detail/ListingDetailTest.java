/*
 * Two ways into a listing's detail screen. The first goes from Explore to the first make tile,
 * then to the search results, then to the second result row. It checks the detail against that
 * row, and checks that the opened id is the only one kept as recent in Realm. The second test
 * shares a listing and pulls the listing URL out of the share text. It resolves that URL through
 * the package manager as a browsable view, starts the activity the resolution names, and checks
 * the listing's fields.
 */
package com.OBRERIO.traderonline.detail;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.recents.RecentVehicleModel;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.search.VehicleSearchActivity;
import com.OBRERIO.traderonline.ui.vehicledetail.VehicleDetailActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J09: a listing's detail, reached from the search results and from a listing URL. */
public class ListingDetailTest extends DetailTest {

    @Test
    public void resultRowOpensTheListingAndKeepsItInRecents() {
        MainActivity main = start(MainActivity.class);
        Fragment explore = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // More than three texts means the Explore fragment has drawn past its headings, so the
        // make section has content.
        waitUntil("top makes on Explore", () -> texts(explore.getView()).size() > 3);
        RecyclerView makes = explore.getView().findViewById(R.id.browseByMakeSection).findViewById(R.id.recyclerView);
        waitUntil("make tiles", () -> makes.getAdapter() != null && makes.getAdapter().getItemCount() > 0);
        layOut(makes);
        click(makes.getChildAt(0));
        VehicleSearchActivity results = next(main, VehicleSearchActivity.class);
        RecyclerView list = results.findViewById(R.id.recyclerView);
        waitUntil("results", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // Laying the list out is what makes its rows exist as children, so getChildAt works only
        // after this.
        layOut(list);
        View row = list.getChildAt(1);
        String rowTitle = ((TextView) row.findViewById(R.id.text1)).getText().toString();

        click(row);
        // started skips any permission-prompt intents and asserts that the next started screen is
        // the detail activity. Its extra carries the id that the recents check compares with.
        Intent opened = started(results, VehicleDetailActivity.class.getName());
        long id = opened.getLongExtra(VehicleDetailActivity.EXTRA_VEHICLE_ID, 0);
        // The intent is started by hand because Robolectric only records what an activity starts;
        // loaded then waits for the popularity stats.
        VehicleDetailActivity detail = loaded(start(VehicleDetailActivity.class, opened));

        String title = text(detail, R.id.title);
        // A result row reads the detail title, then " - " and more. For example, a title "X"
        // matches a row "X - rest".
        assertTrue(rowTitle + " / " + title, rowTitle.startsWith(title + " - "));
        assertTrue(text(detail, R.id.priceMileage).startsWith("$"));
        List<String> specs = texts(detail.findViewById(R.id.specsLayout));
        assertEquals("Year", specs.get(0));
        // The spec list alternates label and value, so index 1 is the year value, and the title
        // begins with it followed by a space.
        assertTrue(title, title.startsWith(specs.get(1) + " "));
        assertTrue(text(detail, R.id.adPopStatsTimesSeenText), text(detail, R.id.adPopStatsTimesSeenText).matches("Seen \\d+ times"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.dealerInfoLayout).getVisibility());
        waitUntil("more from this dealer", () -> texts(detail.findViewById(R.id.moreFromDealerSection)).size() > 1);

        // try-with-resources closes this Realm instance. The app's own configuration is used so
        // the test reads the same records the app wrote.
        try (Realm realm = Realm.getInstance(((TraderApp) RuntimeEnvironment.getApplication()).getRealmConfiguration())) {
            List<Long> recents = new ArrayList<>();
            realm.where(RecentVehicleModel.class).findAll().forEach(r -> recents.add(r.getId()));
            // A one-element list: opening the detail stored exactly this id in recents and nothing
            // else.
            assertEquals(List.of(id), recents);
        }
    }

    @Test
    public void sharedListingUrlOpensTheListing() {
        VehicleDetailActivity sharedFrom = detail(RZR);
        shadowOf(sharedFrom).clickMenuItem(R.id.action_share);
        waitUntil("share started", () -> shadowOf(sharedFrom).peekNextStartedActivity() != null);
        Intent share = shadowOf(sharedFrom).getNextStartedActivity();
        // The share text is a URL whose link query parameter holds the listing's own address.
        String url = Uri.parse(share.getStringExtra(Intent.EXTRA_TEXT)).getQueryParameter("link");
        assertEquals("https://www.traderonline.example/listing/2023-Polaris-RZR-XP-1000-Premium-610401", url);

        // The manifest hands the link to the detail screen.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Flag 0 resolves among all matching activities; a null here would mean no manifest filter
        // takes the link.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertNotNull(handler);
        assertEquals(VehicleDetailActivity.class.getName(), handler.activityInfo.name);
        // setClassName makes the view intent explicit, so start launches the resolved activity
        // with the link as its data.
        VehicleDetailActivity detail = loaded(start(VehicleDetailActivity.class,
                link.setClassName(handler.activityInfo.packageName, handler.activityInfo.name)));

        assertEquals("2023 Polaris RZR XP 1000", text(detail, R.id.title));
        assertEquals("$24,299", text(detail, R.id.priceMileage));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.msrpLabel).getVisibility());
        assertEquals("Warranty Included", text(detail, R.id.tagLineText));
        List<String> specs = texts(detail.findViewById(R.id.specsLayout));
        // Each label is followed by its value, so a value is read one index after its label.
        assertEquals("Premium", specs.get(specs.indexOf("Trim") + 1));
        assertEquals("3NSNAE999PH000501", specs.get(specs.indexOf("VIN") + 1));
        ((TabLayout) detail.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting the second tab hides the specs and shows the description instead.
        assertEquals(View.GONE, detail.findViewById(R.id.specsLayout).getVisibility());
        assertTrue(text(detail, R.id.descriptionLayout).startsWith("Premium trim with Fox shocks"));
        // The trailing space is part of the displayed text.
        assertEquals("Saved by 19 people ", text(detail, R.id.adPopStatsNumberTimesSavedText));
        assertEquals("Lone Star Powersports", text(detail, R.id.dealerName));
        waitUntil("more from this dealer", () -> texts(detail.findViewById(R.id.moreFromDealerSection))
                .contains("2016 Harley-Davidson Street Glide"));
    }
}
