/*
 * Runs My listings for Dana on a phone and on a sw600dp tablet, clicking each row's actions and
 * checking the activity each starts and the extras it carries. Rows are found by their status
 * label, and the stub server's stored account is read back to confirm an order or a deletion took
 * effect there. For renewal and upgrade the confirmation activity is started from the captured
 * intent, and its activeOrder is read only after the summary shows. Two further tests cover a
 * second delete tapped before the first is answered, and a refresh that fails once the stub server
 * is stopped.
 */
package com.OBRERIO.traderonline.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.emailleads.EmailLeadsActivity;
import com.OBRERIO.traderonline.ui.paa.PaaEditListingActivity;
import com.OBRERIO.traderonline.ui.paa.PaaFormActivity;
import com.OBRERIO.traderonline.ui.paa.PaaPackageConfirmationActivity;
import com.OBRERIO.traderonline.ui.profile.MytraderActivity;
import com.OBRERIO.traderonline.ui.profile.mytrader.MyListingsFragment;
import com.OBRERIO.traderonline.ui.vehicledetail.VehicleDetailActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J26: the account's listings by status, with view, edit, delete, upgrade or renew, and e-mails. */
public class MyListingsTest extends AccountTest {

    @Test
    public void myListingsOnPhone() {
        MainActivity main = signInAsDana();
        click(shown(main).getView().findViewById(R.id.my_listings_action));
        MyListingsFragment fragment = (MyListingsFragment) shown(main);
        ListView list = fragment.getView().findViewById(R.id.listings);
        waitUntil("listings", () -> rows(list).size() == 4);

        // Oldest first: expired, live, pending, draft; the live one with its views and e-mails.
        assertEquals(List.of("Expired", "Active", "Pending", "Draft"), statuses(list));
        // texts collects every string in the row, so title, view count and e-mail count only need
        // to appear somewhere in it.
        assertTrue(texts(row(list, "Active")).containsAll(List.of("2019 Yamaha Grizzly EPS", "57 views", "2 emails")));

        click(row(list, "Active").findViewById(R.id.imageView));
        // started only captures the intent; the detail activity is launched from it so its loaded
        // title and price can be checked.
        VehicleDetailActivity detail = start(VehicleDetailActivity.class, started(main, VehicleDetailActivity.class));
        waitUntil("the listing's detail", () -> texts(detail.getWindow().getDecorView()).containsAll(List.of("2019 Yamaha Grizzly EPS", "$7,200")));
        click(row(list, "Draft").findViewById(R.id.resumeDraftListing));
        Intent draft = started(main, PaaFormActivity.class);
        // A resumed draft carries its id in DRAFT_AD_ID with RESUME_EDIT set to yes, while edit
        // and e-mails use MY_LISTING_ID.
        assertEquals("5000002", draft.getStringExtra(MainActivity.DRAFT_AD_ID));
        assertEquals("yes", draft.getStringExtra(MyListingsFragment.RESUME_EDIT));
        click(row(list, "Active").findViewById(R.id.editActiveListing));
        assertEquals("5000001", started(main, PaaEditListingActivity.class).getStringExtra(MyListingsFragment.MY_LISTING_ID));
        click(row(list, "Active").findViewById(R.id.emails));
        assertEquals("5000001", started(main, EmailLeadsActivity.class).getStringExtra(MyListingsFragment.MY_LISTING_ID));

        // Upgrade a live listing: the package dialog, then the confirmation screen.
        click(row(list, "Active").findViewById(R.id.upgradeActiveListing));
        waitUntil("package dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView best = ShadowDialog.getLatestDialog().findViewById(R.id.option_one);
        // On Dana's live listing option_one is Best, so the chosen id below is package_three_id.
        assertTrue(best.getText().toString(), best.getText().toString().startsWith("Best $49.99"));
        click(best);
        assertEquals(main.getString(R.string.package_three_id),
                started(main, PaaPackageConfirmationActivity.class).getStringExtra(MyListingsFragment.LISTING_UPGRADE));
        // Renew an expired one: its package again, ordered as a renewal.
        click(row(list, "Expired").findViewById(R.id.upgradeExpiredListing));
        Intent renew = started(main, PaaPackageConfirmationActivity.class);
        // A renewal puts the text Renew in LISTING_UPGRADE where an upgrade puts a package id.
        assertEquals("Renew", renew.getStringExtra(MyListingsFragment.LISTING_UPGRADE));
        PaaPackageConfirmationActivity confirm = start(PaaPackageConfirmationActivity.class, renew);
        waitUntil("renewal summary", () -> texts(confirm.findViewById(R.id.package_name)).contains("Enhanced package selected"));
        // The renewal order is read from the stub server after the summary shows: type renew and a
        // JSON array with one package id.
        JsonObject order = listing("5000004").getAsJsonObject("activeOrder");
        assertEquals("renew", order.get("type").getAsString());
        assertEquals("[\"1002\"]", order.get("packages").toString());

        // Delete asks first.
        click(row(list, "Pending").findViewById(R.id.deletePendingListing));
        // The row goes only after the positive button; the toast and the stored ids then confirm
        // the delete reached the server.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil("row removed", () -> rows(list).size() == 3);
        assertFalse(statuses(list).contains("Pending"));
        assertEquals("Listing Deleted.", ShadowToast.getTextOfLatestToast());
        assertFalse(listingIds().contains("5000003"));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void myListingsOnTablet() {
        MytraderActivity home = signInAsDanaOnTablet();
        click(home.findViewById(R.id.my_listings_action));
        ListView list = home.findViewById(R.id.listings);
        waitUntil("listings", () -> rows(list).size() == 4);
        assertEquals(List.of("Expired", "Active", "Pending", "Draft"), statuses(list));

        click(row(list, "Active").findViewById(R.id.upgradeActiveListing));
        waitUntil("package dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.option_one));
        Intent upgrade = started(home, PaaPackageConfirmationActivity.class);
        // On the tablet the upgrade's listing id is checked in DRAFT_AD_ID, and the stored order
        // has type upgrade rather than renew.
        assertEquals("5000001", upgrade.getStringExtra(MainActivity.DRAFT_AD_ID));
        PaaPackageConfirmationActivity confirm = start(PaaPackageConfirmationActivity.class, upgrade);
        waitUntil("upgrade summary", () -> texts(confirm.findViewById(R.id.package_name)).contains("Best package selected"));
        JsonObject order = listing("5000001").getAsJsonObject("activeOrder");
        assertEquals("upgrade", order.get("type").getAsString());
        assertEquals("[\"1003\"]", order.get("packages").toString());
        click(row(list, "Pending").findViewById(R.id.editPendingListing));
        assertEquals("5000003", started(home, PaaEditListingActivity.class).getStringExtra(MyListingsFragment.MY_LISTING_ID));
        click(row(list, "Active").findViewById(R.id.emails));
        assertEquals("5000001", started(home, EmailLeadsActivity.class).getStringExtra(MyListingsFragment.MY_LISTING_ID));

        click(row(list, "Draft").findViewById(R.id.deleteDraftListing));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil("row removed", () -> rows(list).size() == 3);
        assertFalse(listingIds().contains("5000002"));
    }

    @Test
    public void deleteTwoListingsInARow() {
        MainActivity main = signInAsDana();
        click(shown(main).getView().findViewById(R.id.my_listings_action));
        ListView list = shown(main).getView().findViewById(R.id.listings);
        waitUntil("listings", () -> rows(list).size() == 4);

        // The pending one is deleted; while the server has not answered yet, the draft's delete is tapped.
        AlertDialog draft;
        // The pending delete is confirmed and the draft's delete dialog opened inside one block
        // holding the StubServer instance's lock, so the draft's dialog exists before the pending
        // row disappears.
        synchronized (StubServer.get()) {
            click(row(list, "Pending").findViewById(R.id.deletePendingListing));
            click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
            click(row(list, "Draft").findViewById(R.id.deleteDraftListing));
            draft = ShadowAlertDialog.getLatestAlertDialog();
        }
        waitUntil("pending removed", () -> rows(list).size() == 3);
        // The draft's dialog, opened while the first delete was in flight, is confirmed only after
        // the pending row is gone; Expired and Active must then remain.
        click(draft.getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil("draft removed", () -> rows(list).size() == 2);
        assertEquals(List.of("Expired", "Active"), statuses(list));
        assertFalse(listingIds().contains("5000002"));
    }

    @Test
    public void failedRefreshShowsTheRefreshIconAgain() {
        MainActivity main = signInAsDana();
        click(shown(main).getView().findViewById(R.id.my_listings_action));
        View view = shown(main).getView();
        waitUntil("listings", () -> rows(view.findViewById(R.id.listings)).size() == 4);

        // With the stub server stopped the refresh cannot succeed; the refresh icon must come back
        // and the loading icon hide so the user can try again.
        StubServer.stop();
        click(view.findViewById(R.id.refreshIcon));
        waitUntil("refresh icon back", () -> view.findViewById(R.id.refreshIcon).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view.findViewById(R.id.loadingIcon).getVisibility());
    }

    /**
     * The status labels in on-screen order.
     */
    private static List<String> statuses(ListView list) {
        List<String> out = new ArrayList<>();
        rows(list).forEach(r -> out.add(((TextView) r.findViewById(R.id.status)).getText().toString()));
        return out;
    }

    /**
     * Finds a stored listing of Dana's by id and fails the test if none matches.
     */
    private static JsonObject listing(String id) {
        for (JsonElement l : StubServer.get().account(DANA).getAsJsonArray("listings")) {
            if (l.getAsJsonObject().get("id").getAsString().equals(id)) return l.getAsJsonObject();
        }
        throw new AssertionError("no listing " + id);
    }

    /**
     * All listing ids stored for Dana, used to show a deleted listing is gone on the server too.
     */
    private static List<String> listingIds() {
        List<String> ids = new ArrayList<>();
        for (JsonElement l : StubServer.get().account(DANA).getAsJsonArray("listings")) {
            ids.add(l.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }
}
