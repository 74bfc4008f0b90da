/*
 * Checks the place-an-ad rules: which fields the form names as missing, how photos and a video
 * block a switch to a smaller package, and the order of the checkout gates. The tests drive each
 * screen directly against the stub server. They wait for lists and totals that load
 * asynchronously, then verify effects through toasts, stored listings and the stub server's
 * request log.
 */
package com.OBRERIO.traderonline.sell;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.paa.PaaCompletedListingActivity;
import com.OBRERIO.traderonline.ui.paa.PaaFormActivity;
import com.OBRERIO.traderonline.ui.paa.PaaLandingActivity;
import com.OBRERIO.traderonline.ui.paa.PaaPackageConfirmationActivity;
import com.OBRERIO.traderonline.ui.paa.PaaPhotosActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules J28 rests on: the form's required fields, the packages' photo limits, the order of the checkout gates. */
public class PlaceAdRulesTest extends SellTestBase {

    @Test
    public void formNamesEachMissingDetailAndTrimOnlyWhenTheModelHasTrims() {
        // The right icon of the year/make/model field on the landing screen opens the form.
        PaaLandingActivity landing = start(PaaLandingActivity.class);
        tapRightIcon((AutoCompleteTextView) landing.findViewById(R.id.year_make_model));
        PaaFormActivity form = follow(landing, PaaFormActivity.class);
        // The make list loads asynchronously; more than two entries means real makes are present.
        waitUntil("makes", () -> ((Spinner) form.findViewById(R.id.make_spinner)).getCount() > 2);
        // The class is chosen from the class list; the type buttons it stands for are not shown.
        assertFalse(form.findViewById(R.id.typeButtons).isShown());

        click(form, R.id.next_button);
        // With nothing chosen, every field is named, trim included.
        assertEquals("Missing fields: class, year, make, model, category, price, description, trim", ShadowToast.getTextOfLatestToast());

        // Choices go in dependency order, since each one loads the next list: class gives
        // categories, make gives models, and model gives trims.
        choose(form, R.id.class_spinner, "ATV");
        waitUntil("categories", () -> ((Spinner) form.findViewById(R.id.category_spinner)).getCount() > 1);
        choose(form, R.id.category_spinner, "Sport Atv");
        choose(form, R.id.year_spinner, "2020");
        choose(form, R.id.make_spinner, "Honda");
        waitUntil("models", () -> ((Spinner) form.findViewById(R.id.model_spinner)).getCount() > 1);
        choose(form, R.id.model_spinner, "Fourtrax Rancher");
        waitUntil("trims", () -> ((Spinner) form.findViewById(R.id.trim_spinner)).getCount() == 4);
        click(form, R.id.next_button);
        // Once a model with trims is chosen, trim is still required.
        assertEquals("Missing fields: price, description, trim", ShadowToast.getTextOfLatestToast());

        // A model without trims needs none.
        choose(form, R.id.model_spinner, "Trx250x");
        // A disabled trim spinner marks a model without trims, and trim drops out of the missing
        // list.
        waitUntil("no trims", () -> !form.findViewById(R.id.trim_spinner).isEnabled());
        click(form, R.id.next_button);
        assertEquals("Missing fields: price, description", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.price)).setText("3500");
        ((EditText) form.findViewById(R.id.description)).setText("Ridden twice.");
        // Resetting makes the zero count below cover only this last click.
        ShadowToast.reset();
        click(form, R.id.next_button);
        assertEquals(0, ShadowToast.shownToastCount());
        // When the form is complete but no one is signed in, the sign-in dialog shows. The draft,
        // holding the last model chosen (id 3002), is kept in shared preferences.
        assertTrue(dialogShows("Please sign in or create an account to continue placing your ad."));
        assertTrue(form.getSharedPreferences("shared preferences", 0).getString("currentDraftAd", "").contains("\"modelId\":\"3002\""));
    }

    @Test
    public void packagesAllowAsManyPhotosAndVideosAsTheyInclude() {
        // `ordered` reads the first package of the listing's active order from the stub server, so
        // package changes are checked where they are stored.
        signIn(AVERY, "Ready-To-Sell-2024!");
        PaaPhotosActivity photos = start(PaaPhotosActivity.class, new Intent().putExtra(MainActivity.DRAFT_AD_ID, "5000006"));
        Supplier<String> ordered = () -> listing(AVERY, "5000006").getAsJsonObject("activeOrder")
                .getAsJsonArray("packages").get(0).getAsString();

        // The order's Enhanced package opens with its twelve slots, five of them with photos.
        waitUntil("Enhanced open", () -> photos.findViewById(R.id.package_two_photos).getVisibility() == View.VISIBLE);
        RecyclerView grid = photos.findViewById(R.id.paa_photo_gridview);
        // Slots 0 to 4 hold the five photos; slot 5 is empty.
        waitUntil("slots", () -> rows(grid) == 12);
        assertEquals(View.VISIBLE, grid.getChildAt(4).findViewById(R.id.deletePhoto).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(5).findViewById(R.id.deletePhoto).getVisibility());

        // Basic has four slots: refused while five photos are on the listing.
        click(photos, R.id.package_one);
        // Five photos against four slots asks for one deletion. The package panel stays closed and
        // the order keeps package 1002.
        assertEquals("Please delete 1 photo.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, photos.findViewById(R.id.package_one_photos).getVisibility());
        assertEquals("1002", ordered.get());

        click(photos, R.id.package_three);
        // The grid is looked up again after the switch. The wait covers both its 24 slots and the
        // order's move to package 1003.
        RecyclerView best = photos.findViewById(R.id.paa_photo_gridview);
        waitUntil("Best", () -> best.getAdapter().getItemCount() == 24 && ordered.get().equals("1003"));

        // With a video on the listing, a package without video is refused too.
        shadowOf(photos.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        click(photos, R.id.videoSection);
        chooseInDialog("Use an Existing Video Url");
        ((EditText) photos.findViewById(R.id.videoUrl)).setText("https://youtu.be/dQw4w9WgXcQ");
        click(photos, R.id.submitVideoUrl);
        waitUntil("video", () -> listing(AVERY, "5000006").getAsJsonArray("adVideos").size() == 1);
        // The thumbnail wait makes the video count as present on the screen before the package
        // switch is tried.
        waitForVideoThumbnail(photos);
        // Even with space for the photos, the video alone blocks the smaller package, and the
        // order stays on 1003.
        click(photos, R.id.package_one);
        assertEquals("Please delete the video.", ShadowToast.getTextOfLatestToast());
        assertEquals("1003", ordered.get());
    }

    @Test
    public void checkoutNeedsTheTermsThenACardOrTheRiskCheckForAFreeOrder() {
        signIn(AVERY, "Ready-To-Sell-2024!");
        PaaPackageConfirmationActivity confirm = start(PaaPackageConfirmationActivity.class,
                new Intent().putExtra(MainActivity.DRAFT_AD_ID, "5000006"));
        Button checkout = confirm.findViewById(R.id.checkout_button);
        // Checkout starts disabled and stays so until the terms are accepted.
        assertFalse(checkout.isEnabled());

        // 1. The terms are offered once the payment service is set up; checkout waits for them.
        waitUntil("terms", () -> confirm.findViewById(R.id.termsSection).getVisibility() == View.VISIBLE
                && text(confirm, R.id.orderTotal).equals("$24.99"));
        assertFalse(checkout.isEnabled());
        click(confirm, R.id.checkTerms);
        assertTrue(checkout.isEnabled());

        // 2. A total above zero goes to the card drop-in; leaving it without a card charges nothing.
        click(checkout);
        // Leaving the card drop-in without a card keeps the confirmation open and charges nothing.
        // Only the one card service request is made, and there is no finalization.
        runDropIn(confirm);
        assertFalse(confirm.isFinishing());
        assertEquals(1, count("POST braintree/graphql"));
        assertEquals(0, count("POST nebulous/payment-finalization"));

        // 3. A zero total skips the card and goes through the risk check, which asks for review:
        // the listing is paid for but pending, not live.
        EditText promo = confirm.findViewById(R.id.promo_code);
        // The promo code is applied through the field's right icon; the total then drops to $0.00.
        promo.setText("FREEAD");
        tapRightIcon(promo);
        waitUntil("free", () -> text(confirm, R.id.orderTotal).equals("$0.00"));
        click(checkout);
        // No activity for result means the card drop-in is skipped for a free order.
        assertNull(shadowOf(confirm).getNextStartedActivityForResult());
        PaaCompletedListingActivity completed = followWhenStarted(confirm, PaaCompletedListingActivity.class);
        waitUntil("result", () -> text(completed, R.id.listing_status).equals("Your listing will be live soon."));
        // The risk check is called once, and the card service count stays at 1. The order is
        // marked paid, but the listing is pending ("P") because review was asked for.
        assertEquals(1, count("POST kount/"));
        assertEquals(1, count("POST braintree/graphql"));
        JsonObject listing = listing(AVERY, "5000006");
        assertEquals("P", str(listing, "status"));
        assertEquals("paid", str(listing.getAsJsonObject("activeOrder"), "status"));
    }

    private static void choose(android.app.Activity activity, int spinnerId, String item) {
        Spinner spinner = activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Spinner items are compared by their string form, so any item type works.
            if (item.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                // The form reloads its lists on a choice, at times twice: all answers land before the next choice.
                waitUntilSettled();
                return;
            }
        }
        // Naming the spinner's resource entry shows which list lacked the item.
        throw new AssertionError("no " + item + " in " + activity.getResources().getResourceEntryName(spinnerId));
    }

    private static long count(String request) {
        // Counts logged requests that equal the given method and path exactly.
        return StubServer.get().requests().stream().filter(request::equals).count();
    }
}
