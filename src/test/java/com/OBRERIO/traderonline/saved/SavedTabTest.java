/*
 * Checks the Saved screen on a phone and on tablets. Each of its three lists (searches, listings,
 * dealers) must show what saveTwoOfEach stored, open an item's screen, and delete an item by
 * swipe, long press or heart icon. Tests read the lists from the laid-out rows and the stored data
 * from Realm through the static helpers here, which SavedSyncTest reuses by static import. Each
 * deletion is checked both in the list and in storage, each through waitUntil, since the row and
 * the stored data update apart.
 */
package com.OBRERIO.traderonline.saved;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.OBRERIO.traderonline.BackendTest;
import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.model.RemoteVehicleModel;
import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.OBRERIO.traderonline.data.saveddealers.SavedDealersRepo;
import com.OBRERIO.traderonline.data.saveddealers.local.LocalSavedDealersDataSource;
import com.OBRERIO.traderonline.data.savedlistings.DeletedListingsRepo;
import com.OBRERIO.traderonline.data.savedlistings.SavedListingsRepo;
import com.OBRERIO.traderonline.data.savedlistings.local.DeletedListingDataSource;
import com.OBRERIO.traderonline.data.savedlistings.local.LocalSavedListingsDataSource;
import com.OBRERIO.traderonline.data.savedsearches.SavedSearchesRepo;
import com.OBRERIO.traderonline.data.savedsearches.local.LocalSavedSearchesDataSource;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.dealerdetail.DealerDetailActivity;
import com.OBRERIO.traderonline.ui.saved.SavedActivity;
import com.OBRERIO.traderonline.ui.saved.SavedParentFragment;
import com.OBRERIO.traderonline.ui.search.VehicleSearchActivity;
import com.OBRERIO.traderonline.ui.vehicledetail.VehicleDetailActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20: the Saved tab lists what was saved, opens an item and deletes one. */
public class SavedTabTest extends BackendTest {

    /** A new process starts with no sync running; the flag is a static of the app. */
    @Before
    public void noSyncRunning() {
        MyTraderUser.getCurrentUser().setSyncInProgress(false);
    }

    @Test
    public void phoneTabsOpenAndDelete() {
        MainActivity main = start(MainActivity.class);
        // Two listings, two dealers and two searches, so every list has one row to delete and one
        // to keep.
        saveTwoOfEach(main);

        main.findViewById(R.id.navigation_saved).performClick();
        shadowOf(main.getMainLooper()).idle();
        Fragment saved = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The message shows the fragment actually found if the check fails.
        assertTrue(String.valueOf(saved), saved instanceof SavedParentFragment);
        TabLayout tabs = saved.getView().findViewById(R.id.tabs);

        // Searches: both rows; a tap opens the search's results; a left swipe deletes one.
        RecyclerView list = shownList(saved, 2);
        assertEquals(List.of("Quads", "UTVs"), sorted(rowTexts(list)));
        // rowTexts keeps row order, unlike the sorted copy above, so this is the position to click
        // and later swipe.
        int quads = rowTexts(list).indexOf("Quads");
        list.getLayoutManager().findViewByPosition(quads).performClick();
        VehicleSearchActivity results = follow(main, VehicleSearchActivity.class);
        assertEquals("quad", ((VehicleSearchQuery) results.getIntent().getParcelableExtra(VehicleSearchActivity.EXTRA_SEARCH_QUERY)).getKeywords());
        // The results screen is matched by a title the stub backend returns for the quad keyword.
        waitUntil("the search's results", () -> texts(results.getWindow().getDecorView()).contains("2018 Suzuki KingQuad 750AXi - Utility ATV"));
        swipeLeft(list, quads);
        // The row and the stored search must both go; the two are waited for apart.
        waitUntil("search row gone", () -> rowTexts(list).equals(List.of("UTVs")));
        waitUntil("search deleted", () -> searches().equals(List.of("UTVs")));

        // Listings: a tap opens the detail; a long press asks, then deletes.
        tabs.getTabAt(1).select();
        RecyclerView grid = shownList(saved, 2);
        // Position 0 of the grid; its title is read before opening so it can be looked for on the
        // detail screen and after the delete.
        View first = grid.getLayoutManager().findViewByPosition(0);
        String firstTitle = ((TextView) first.findViewById(R.id.title)).getText().toString();
        first.performClick();
        VehicleDetailActivity detail = follow(main, VehicleDetailActivity.class);
        waitUntil("the listing's detail", () -> texts(detail.getWindow().getDecorView()).contains(firstTitle));
        // The id comes from the intent the click built; getLongExtra gives 0 if the extra is
        // absent.
        long firstId = detail.getIntent().getLongExtra(VehicleDetailActivity.EXTRA_VEHICLE_ID, 0);
        // A long press on the same row opens a confirmation; only its positive button deletes.
        first.performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the dialog's action runs on the main looper.
        shadowOf(main.getMainLooper()).idle();
        waitUntil("listing row gone", () -> grid.getAdapter().getItemCount() == 1 && !texts(grid).contains(firstTitle));
        // A listing deletion, unlike the search and dealer ones here, is also kept as a
        // deleted-listing record for the next sync.
        waitUntil("listing deleted, remembered for the sync", () -> listings().size() == 1 && !listings().contains(firstId)
                && deletedListings().equals(List.of(firstId)));

        // Dealers: a tap opens the dealer; a left swipe deletes one.
        tabs.getTabAt(2).select();
        RecyclerView dealers = shownList(saved, 2);
        assertEquals(List.of(DEALER_B, "Lone Star Powersports"), sorted(names(dealers)));
        // Row order, not sorted: the first row is opened and then swiped, so the second must be
        // the one left.
        String opened = names(dealers).get(0), kept = names(dealers).get(1);
        dealers.getLayoutManager().findViewByPosition(0).performClick();
        DealerDetailActivity dealer = follow(main, DealerDetailActivity.class);
        waitUntil("the dealer's page", () -> texts(dealer.getWindow().getDecorView()).contains(opened));
        swipeLeft(dealers, 0);
        waitUntil("dealer row gone", () -> names(dealers).equals(List.of(kept)));
        waitUntil("dealer deleted", () -> savedDealers().equals(List.of(kept)));
    }

    /** Recreated on the Dealers tab, the tabs still show Dealers picked, and Searches can be picked again. */
    @Test
    public void phoneTabsFollowTheRestoredList() {
        // Built with a controller rather than start so recreate can rebuild the activity as after
        // a configuration change.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        saveTwoOfEach(controller.get());
        controller.get().findViewById(R.id.navigation_saved).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment saved = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ((TabLayout) saved.getView().findViewById(R.id.tabs)).getTabAt(2).select();
        // Waits for the dealers list so the switch to tab 2 has run before recreating.
        shownList(saved, 2);

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment restored = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        TabLayout tabs = restored.getView().findViewById(R.id.tabs);
        // The restored tabs show Dealers, position 2, as picked.
        assertEquals(2, tabs.getSelectedTabPosition());
        tabs.getTabAt(0).select();
        // Picking Searches again after the restore swaps the list back to the two saved searches.
        assertEquals(List.of("Quads", "UTVs"), sorted(rowTexts(shownList(restored, 2))));
    }

    /** Tablet portrait keeps the Saved tab when the user comes back from a listing. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletPortraitKeepsTheListAfterOpeningOne() {
        // The sw600dp qualifier gives the tablet layout, whose navigation view is nav_saved rather
        // than navigation_saved.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        saveTwoOfEach(main);

        main.findViewById(R.id.nav_saved).performClick();
        shadowOf(main.getMainLooper()).idle();
        Fragment saved = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(String.valueOf(saved), saved instanceof SavedParentFragment);
        ((TabLayout) saved.getView().findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView grid = shownList(saved, 2);
        grid.getLayoutManager().findViewByPosition(0).performClick();
        follow(main, VehicleDetailActivity.class);

        // Back from the detail: the same grid, still filled.
        controller.pause().stop().restart().start().resume();
        shadowOf(main.getMainLooper()).idle();
        // The same fragment instance, not a new one, is still in the container.
        assertEquals(saved, main.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        // The grid view taken before the detail opened still holds the titles of both saved
        // listings.
        assertEquals(List.of("2022 Polaris Sportsman 570", "2023 Honda FourTrax Rancher"), sorted(rowTexts(grid)));
    }

    /** A 1024x600 tablet held sideways. */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h600dp-land")
    public void tabletLandscapeCountsOpenAndDelete() {
        // In landscape on this tablet, Saved opens a separate SavedActivity with all three lists
        // and their counts side by side.
        MainActivity main = start(MainActivity.class);
        saveTwoOfEach(main);

        main.findViewById(R.id.nav_saved).performClick();
        SavedActivity saved = follow(main, SavedActivity.class);
        // Waits on the listing count; the other two counts are read once it has been set.
        waitUntil("three lists", () -> text(saved, R.id.numberSavedListings).equals("2 Listings"));
        assertEquals("2 Searches", text(saved, R.id.numberSavedSearches));
        assertEquals("2 Dealers", text(saved, R.id.numberSavedDealers));
        RecyclerView searches = saved.findViewById(R.id.savedSearchesView);
        RecyclerView listings = saved.findViewById(R.id.savedListingsView);
        RecyclerView dealers = saved.findViewById(R.id.savedDealersView);
        assertEquals(List.of("Quads", "UTVs"), sorted(rowTexts(searches)));

        // A listing has room for its price on one line. Open it, then delete it with its heart.
        View row = listings.getLayoutManager().findViewByPosition(0);
        TextView price = row.findViewById(R.id.priceText);
        // The price view's laid-out width is at least the measured width of its text in its own
        // paint, so the price fits on one line.
        assertTrue(price.getWidth() >= price.getPaint().measureText(price.getText().toString()));
        row.performClick();
        // Read from the saved activity's started intents without following it, so the row stays on
        // screen for the heart click.
        Intent open = shadowOf(saved).getNextStartedActivity();
        assertEquals(VehicleDetailActivity.class.getName(), open.getComponent().getClassName());
        long openedId = open.getLongExtra(VehicleDetailActivity.EXTRA_VEHICLE_ID, 0);
        // The heart, savedListingIcon, asks for confirmation; the positive button deletes.
        row.findViewById(R.id.savedListingIcon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The count text, the adapter and storage all drop to one, and the opened id is the one
        // gone.
        waitUntil("listing deleted", () -> text(saved, R.id.numberSavedListings).equals("1 Listings")
                && listings.getAdapter().getItemCount() == 1 && listings().size() == 1 && !listings().contains(openedId));

        // A swiped search and dealer leave their lists and their counts.
        swipeLeft(searches, 0);
        swipeLeft(dealers, 0);
        waitUntil("search and dealer deleted", () -> searches().size() == 1 && savedDealers().size() == 1);
        assertEquals(1, searches.getAdapter().getItemCount());
        assertEquals(1, dealers.getAdapter().getItemCount());
        assertEquals("1 Searches", text(saved, R.id.numberSavedSearches));
        assertEquals("1 Dealers", text(saved, R.id.numberSavedDealers));
    }

    // ---- helpers ----

    static final String DEALER_B = "Keystone Cycle & Marine";

    /** Two listings with their dealers and two searches, saved as the detail and search screens save them. */
    static void saveTwoOfEach(MainActivity main) {
        TraderApp app = app();
        // Listings 610001 and 610003 from the stub backend; each dealer is stored straight through
        // the dealer repo, which blocks until written.
        for (long id : new long[]{610001, 610003}) {
            RemoteVehicleModel vehicle = app.getNebulousApiService().getVehicle(id).blockingGet();
            MyTraderUser.getCurrentUser().saveToFavorites(main, vehicle);
            new SavedDealersRepo(new LocalSavedDealersDataSource(app.getRealmConfiguration())).saveDealer(vehicle.getDealerInfo()).blockingGet();
        }
        MyTraderUser.saveSearch(main, new VehicleSearchQuery.Builder().keywords("quad").build(), "Quads", false);
        MyTraderUser.saveSearch(main, new VehicleSearchQuery.Builder().keywords("utv").build(), "UTVs", false);
        // Waits for the listing and search saves; the dealers need no wait since their saves
        // already blocked above.
        waitUntil("saved on the device", () -> searches().size() == 2 && listings().size() == 2);
        // Dismiss the sign-in prompt the first signed-out save shows.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        if (prompt != null) prompt.dismiss();
    }

    /**
     * The Robolectric application, cast to the app's class to reach its API service and Realm
     * configuration.
     */
    static TraderApp app() {
        return (TraderApp) RuntimeEnvironment.getApplication();
    }

    /**
     * Titles of the saved searches in Realm, sorted so the order of saving does not matter.
     */
    static List<String> searches() {
        List<String> out = new ArrayList<>();
        new SavedSearchesRepo(new LocalSavedSearchesDataSource(app().getRealmConfiguration())).getSavedSearches().blockingGet()
                .forEach(s -> out.add(s.getTitle()));
        return sorted(out);
    }

    /**
     * Ids of the saved listings, sorted ascending; sort(null) uses Long's natural order.
     */
    static List<Long> listings() {
        List<Long> out = new ArrayList<>();
        new SavedListingsRepo(new LocalSavedListingsDataSource(app().getRealmConfiguration())).getSavedListings().blockingGet()
                .forEach(l -> out.add(l.getId()));
        out.sort(null);
        return out;
    }

    /**
     * Ids of the deleted-listing records in the repo's order, unsorted; the tests compare it only
     * with empty or one-element lists.
     */
    static List<Long> deletedListings() {
        List<Long> out = new ArrayList<>();
        new DeletedListingsRepo(new DeletedListingDataSource(app().getRealmConfiguration())).getDeletedListings().blockingGet()
                .forEach(l -> out.add(l.getId()));
        return out;
    }

    /**
     * Names of the saved dealers in the repo's order, unsorted; the tests compare it only with a
     * one-element list or by size.
     */
    static List<String> savedDealers() {
        List<String> out = new ArrayList<>();
        new SavedDealersRepo(new LocalSavedDealersDataSource(app().getRealmConfiguration())).getSavedDealers().blockingGet()
                .forEach(d -> out.add(d.getName()));
        return out;
    }

    /** The list the Saved tab shows now, once it holds the given number of rows. */
    static RecyclerView shownList(Fragment saved, int rows) {
        // Idles first so a pending tab switch or fragment transaction has run before the
        // container's child is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment list = saved.getChildFragmentManager().findFragmentById(R.id.savedListContainer);
        RecyclerView view = list.getView().findViewById(R.id.recyclerView);
        // Counts laid-out child views, not adapter items, so the rows must be on screen; the wait
        // label names the list fragment's class.
        waitUntil("rows of " + list.getClass().getSimpleName(), () -> view.getChildCount() == rows);
        return view;
    }

    /**
     * Titles of laid-out rows in adapter order; an item whose row has no view is skipped, so the
     * result can be shorter than the item count.
     */
    static List<String> rowTexts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            if (row != null) out.add(((TextView) row.findViewById(R.id.title)).getText().toString());
        }
        return out;
    }

    /**
     * Same as rowTexts for dealer rows, reading dealerName instead of title.
     */
    static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            if (row != null) out.add(((TextView) row.findViewById(R.id.dealerName)).getText().toString());
        }
        return out;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns a sorted copy and leaves the input list in its own order.
     */
    static <T extends Comparable<T>> List<T> sorted(List<T> in) {
        List<T> out = new ArrayList<>(in);
        out.sort(null);
        return out;
    }

    /** Drags the row at the position across the list to the left, as a finger would. */
    static void swipeLeft(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // Starts at the row's vertical middle and at 90% of the list's width.
        float y = row.getTop() + row.getHeight() / 2f, from = list.getWidth() * 0.9f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        // Ten moves 10 ms apart, each 8% of the width further left: the tenth is at 0.9 - 0.8 =
        // 10% of the width, where ACTION_UP lands at 110 ms.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, from - i * list.getWidth() * 0.08f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, from - list.getWidth() * 0.8f, y, 0));
        // Lets two seconds of main-looper time pass so the swipe's settling and the delete it
        // starts can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
