/*
 * Drives the place-an-ad screens under Robolectric against the StubServer, one test per stage, and
 * checks both what the screens show and what the server ends up storing. Each test either signs in
 * through the base class's signIn before starting a screen, or starts signed out and signs in
 * through the app's own sign-in fragment. Screens are chained by following the activity each one
 * starts, and the draft ad id travels between them in the DRAFT_AD_ID extra. Asynchronous work is
 * awaited with waitUntil polling rather than fixed delays. Assertions read the server's stored
 * listing and account JSON through listing and str.
 */
package com.OBRERIO.traderonline.sell;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.paa.PaaAccountInfoActivity;
import com.OBRERIO.traderonline.ui.paa.PaaCompletedListingActivity;
import com.OBRERIO.traderonline.ui.paa.PaaFormActivity;
import com.OBRERIO.traderonline.ui.paa.PaaLandingActivity;
import com.OBRERIO.traderonline.ui.paa.PaaPackageConfirmationActivity;
import com.OBRERIO.traderonline.ui.paa.PaaPhotosActivity;
import com.OBRERIO.traderonline.ui.profile.signin.SigninFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.util.List;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J28, place an ad, one test per step a user goes through: the Sell tab (signed out: landing, form,
 * sign-in; signed in: the server draft, contact details), the package, photos and video, and the
 * checkout, which leaves the listing unpaid unless the test itself has the billing stand-in settle.
 */
public class PlaceAdTest extends SellTestBase {

    @Test
    public void sellTabLandingFormSignInCreatesTheListing() {
        // Signed out, the Sell tab opens the landing screen; the signed-in test below goes
        // straight to the form instead.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.navigation_sell);
        PaaLandingActivity landing = follow(main, PaaLandingActivity.class);

        // The year typed at the end is taken off the phrase and put in front of the suggestions.
        AutoCompleteTextView phrase = landing.findViewById(R.id.year_make_model);
        phrase.setText("Yamaha Grizzly EPS 2019");
        // Suggestions arrive asynchronously, so the adapter is polled until it holds at least one
        // entry.
        waitUntil("suggestions", () -> phrase.getAdapter() != null && phrase.getAdapter().getCount() > 0);
        assertEquals("2019 Yamaha Grizzly EPS", phrase.getAdapter().getItem(0));
        // Tapping the field's right-end icon submits the phrase, which is what starts the form.
        tapRightIcon(phrase);

        PaaFormActivity form = follow(landing, PaaFormActivity.class);
        // The trim list is the last thing filled from the chosen suggestion, so three entries
        // there means the other spinners are already set.
        waitUntil("trims of the model", () -> ((Spinner) form.findViewById(R.id.trim_spinner)).getCount() == 3);
        assertEquals("2019", selected(form, R.id.year_spinner));
        assertEquals("ATV", selected(form, R.id.class_spinner));
        assertEquals("Utility Atv", selected(form, R.id.category_spinner));
        assertEquals("Yamaha", selected(form, R.id.make_spinner));
        assertEquals("Grizzly Eps", selected(form, R.id.model_spinner));
        // The title is built from the catalog spellings in the spinners ("Grizzly Eps"), not from
        // the typed "EPS".
        assertEquals("2019 Yamaha Grizzly Eps", text(form, R.id.adTitle));

        ((Spinner) form.findViewById(R.id.trim_spinner)).setSelection(2);
        ((Spinner) form.findViewById(R.id.tagline_spinner)).setSelection(3);
        ((EditText) form.findViewById(R.id.price)).setText("6,500");
        // Description: a bold word, an italic word, then a bullet line.
        EditText description = form.findViewById(R.id.description);
        // Index trace on "Garaged all winter." (19 chars): 0–7 is "Garaged" and gets bold; the
        // cursor at 19 turns bold off; 12–18 is "winter" and gets italic; the cursor at 19 turns
        // italic off. The bullet line then follows, giving the HTML asserted at the end.
        description.setText("Garaged all winter.");
        description.setSelection(0, 7);
        click(form, R.id.boldButton);
        description.setSelection(19);
        click(form, R.id.boldButton);
        description.setSelection(12, 18);
        click(form, R.id.italicButton);
        description.setSelection(19);
        click(form, R.id.italicButton);
        click(form, R.id.bulletButton);
        description.getText().append("New tires");
        LinearLayout options = form.findViewById(R.id.checkbox_options_view);
        // The first option row is ticked; the server later stores it as "Winch".
        options.getChildAt(0).performClick();
        // Choosing trim index 2 ("700 Eps") appends the trim to the title, but only after an async
        // update, hence the wait.
        waitUntil("title with trim", () -> text(form, R.id.adTitle).equals("2019 Yamaha Grizzly Eps 700 Eps"));

        // Signed out: the form is kept on the device and the user is asked to sign in.
        click(form, R.id.next_button);
        assertEquals(List.of("Sign In", "Please sign in or create an account to continue placing your ad.", "OK"),
                texts(latestDialog().getWindow().getDecorView()));
        // The draft is saved locally as JSON under "currentDraftAd", with the typed "6,500"
        // already turned into the number 6500.
        assertTrue(form.getSharedPreferences("shared preferences", 0).getString("currentDraftAd", "").contains("\"price\":6500"));
        latestDialog().findViewById(R.id.ok).performClick();

        // OK on the sign-in prompt sends the user back to the main screen, whose fragment
        // container holds the sign-in fragment.
        MainActivity profile = follow(form, MainActivity.class);

        // Back on the Sell tab before signing in, the form kept on the device is offered again.
        click(profile, R.id.navigation_sell);
        PaaFormActivity kept = followWhenStarted(profile, PaaFormActivity.class);
        waitUntil("draft found", () -> dialogShows("Draft Ad Found"));
        // option_two in the "Draft Ad Found" dialog restores the locally kept draft into the new
        // form.
        latestDialog().findViewById(R.id.option_two).performClick();
        waitUntil("kept draft", () -> "700 Eps".equals(selected(kept, R.id.trim_spinner)));
        assertEquals("6500", text(kept, R.id.price));
        assertEquals("Garage Kept", selected(kept, R.id.tagline_spinner));

        Fragment signin = profile.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The fragment is passed as the message, so a failure shows which fragment was found
        // instead.
        assertTrue(String.valueOf(signin), signin instanceof SigninFragment);
        ((EditText) signin.getView().findViewById(R.id.email)).setText(DANA);
        ((EditText) signin.getView().findViewById(R.id.password)).setText("Trail-Ready-2024!");
        click(signin.getView().findViewById(R.id.action_signin_with_email));

        // Back on the form, the kept draft is sent at once: a new listing on the account, then its details.
        PaaFormActivity resumed = followWhenStarted(profile, PaaFormActivity.class);
        String adId = followWhenStarted(resumed, PaaPhotosActivity.class).getIntent().getStringExtra(MainActivity.DRAFT_AD_ID);

        List<String> received = StubServer.get().requests();
        // Creating the listing must precede the PUT that fills in its details, because the PUT
        // needs the id the POST returned.
        assertTrue(received.indexOf("POST nebulous/customer-listings") < received.indexOf("PUT nebulous/customer-listings/" + adId));
        JsonObject listing = listing(DANA, adId);
        assertEquals("M", str(listing, "status"));
        assertEquals("2019", str(listing, "year"));
        assertEquals("2002", str(listing, "makeId"));
        assertEquals("3003", str(listing, "modelId"));
        assertEquals("4003", str(listing, "trimId"));
        assertEquals("528553", str(listing, "classId"));
        assertEquals("6500", str(listing, "price"));
        assertEquals("Garage Kept", str(listing, "tagLine"));
        // Bold and italic become b and i tags, and the bullet line becomes a br followed by the
        // bullet entity and the appended text.
        assertEquals("<p><b>Garaged</b> all <i>winter</i>.<br>&#8226; New tires</p>", str(listing, "description"));
        JsonArray ticked = listing.getAsJsonArray("options");
        assertEquals(1, ticked.size());
        assertEquals("Winch", ticked.get(0).getAsString());
    }

    @Test
    public void sellTabResumesTheServerDraftAndAsksForContactDetails() {
        // Signing in first makes the Sell tab skip the landing and open the account's server
        // draft, whose id is carried in the intent.
        signIn(JESSE, "First-Sale-2024!");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.navigation_sell);
        PaaFormActivity form = followWhenStarted(main, PaaFormActivity.class);
        assertEquals("5000005", form.getIntent().getStringExtra(MainActivity.DRAFT_AD_ID));

        waitUntil("draft found", () -> dialogShows("Draft Ad Found"));
        latestDialog().findViewById(R.id.option_two).performClick();
        // Model and category are filled last, so once both match, the earlier spinners are settled
        // too.
        waitUntil("draft in the form", () -> "Summit X".equals(selected(form, R.id.model_spinner))
                && "Mountain".equals(selected(form, R.id.category_spinner)));
        assertEquals("2018", selected(form, R.id.year_spinner));
        assertEquals("Ski-Doo", selected(form, R.id.make_spinner));
        assertEquals("Mountain", selected(form, R.id.category_spinner));
        assertEquals("7900", text(form, R.id.price));
        assertEquals("Draft: mountain sled, one owner.", text(form, R.id.description));

        // The draft has no options yet; ticking one adds it.
        LinearLayout options = form.findViewById(R.id.checkbox_options_view);
        // The draft has no options, so the list is waited on until its 10 rows are built; row 2 is
        // "Heated Grips".
        waitUntil("options", () -> options.getChildCount() == 10);
        options.getChildAt(2).performClick();
        click(form, R.id.next_button);

        // The account has no street address or phone: the contact step comes first.
        PaaAccountInfoActivity contact = followWhenStarted(form, PaaAccountInfoActivity.class);
        // The contact step replaces the form, and the ticked option is already on the server by
        // the time that step opens.
        assertTrue(form.isFinishing());
        assertEquals(List.of("Heated Grips"), strings(listing(JESSE, "5000005").getAsJsonArray("options")));
        assertEquals("Jesse", text(contact, R.id.firstName));
        assertEquals("Colorado Springs", text(contact, R.id.city));
        // The state spinner is set after its list loads, so it is polled.
        waitUntil("state", () -> "Colorado".equals(selected(contact, R.id.state_spinner)));
        click(contact, R.id.next_button);
        // With address and phone empty, Next stays on the screen and a toast lists the missing
        // fields in that order.
        assertEquals("Missing fields: address1, phone", ShadowToast.getTextOfLatestToast());

        ((EditText) contact.findViewById(R.id.address1)).setText("88 Ridge Rd");
        ((EditText) contact.findViewById(R.id.phone)).setText("7195550123");
        click(contact, R.id.next_button);
        PaaPhotosActivity photos = followWhenStarted(contact, PaaPhotosActivity.class);
        assertEquals("5000005", photos.getIntent().getStringExtra(MainActivity.DRAFT_AD_ID));
        JsonObject account = StubServer.get().account(JESSE);
        assertEquals("88 Ridge Rd", str(account, "address1"));
        assertEquals("7195550123", str(account, "phone"));
        // The spinner shows "Colorado", while the account stores the two-letter code.
        assertEquals("CO", str(account, "stateCode"));
    }

    @Test
    public void photosStepTakesPackagePhotosAndVideo() {
        signIn(DANA, "Trail-Ready-2024!");
        // Starting the photos screen directly with a draft id skips the earlier steps.
        PaaPhotosActivity photos = start(PaaPhotosActivity.class,
                new Intent().putExtra(MainActivity.DRAFT_AD_ID, "5000002"));
        waitUntil("packages", () -> text(photos, R.id.package_three_price).equals("$49.99"));
        assertEquals("Free", text(photos, R.id.package_one_price));
        assertEquals("12 photos, 8 weeks online", text(photos, R.id.package_two_summary));
        // Next for a package stays hidden until a package is chosen.
        assertFalse(photos.findViewById(R.id.next_button_one).isShown());

        // Choosing Basic makes the order; its four slots are empty and it has no video.
        click(photos, R.id.package_one);
        RecyclerView grid = photos.findViewById(R.id.paa_photo_gridview);
        // rows lets a frame pass so the grid lays out; Basic gives four empty slots.
        waitUntil("four slots", () -> rows(grid) == 4);
        assertEquals(View.GONE, photos.findViewById(R.id.videoSection).getVisibility());

        // The first photo asks for storage access; the grant comes back on the screen's request.
        click(grid.getChildAt(0));
        // Robolectric records the permission request but never answers it, so the test grants the
        // permissions and calls the screen's callback with the same request code.
        ShadowActivity.PermissionsRequest asked = shadowOf(photos).getLastRequestedPermission();
        shadowOf(photos.getApplication()).grantPermissions(asked.requestedPermissions);
        photos.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        chooseInDialog("Choose from Library");
        answerPicker(photos, photoFile(Color.RED));
        // The first upload is what creates the listing's active order, holding Basic's package id.
        waitUntil("first photo", () -> listing(DANA, "5000002").getAsJsonArray("photos").size() == 1);
        JsonObject order = listing(DANA, "5000002").getAsJsonObject("activeOrder");
        assertEquals("1001", order.getAsJsonArray("packages").get(0).getAsString());
        // Basic's checkout: free, so no video row and no promo code.
        click(photos, R.id.next_button_one);
        PaaPackageConfirmationActivity basic = follow(photos, PaaPackageConfirmationActivity.class);
        waitUntil("Basic checkout", () -> text(basic, R.id.package_name).equals("Basic package selected"));
        assertEquals(View.GONE, basic.findViewById(R.id.video_info).getVisibility());
        assertEquals(View.GONE, basic.findViewById(R.id.promo_code).getVisibility());
        // Storage access was already granted, so the second slot goes straight to the source
        // dialog.
        click(grid.getChildAt(1));
        chooseInDialog("Choose from Library");
        answerPicker(photos, photoFile(Color.BLUE));
        // A filled slot shows its delete icon; this is how the second photo is detected in the
        // grid.
        waitUntil("second photo shown", () -> rows(grid) == 4
                && grid.getChildAt(1).findViewById(R.id.deletePhoto).getVisibility() == View.VISIBLE);
        // The media ids are read in upload order so the reorder and delete below can be checked
        // against them.
        JsonArray sent = listing(DANA, "5000002").getAsJsonArray("photos");
        String first = str(sent.get(0).getAsJsonObject(), "mediaApiId");
        String second = str(sent.get(1).getAsJsonObject(), "mediaApiId");

        // Dragging the first photo onto the second swaps them; removing the one now first leaves the
        // photo sent first.
        drag(grid, 0, 1);
        // After the swap the second upload is first on the server.
        waitUntil("reordered", () -> second.equals(str(listing(DANA, "5000002").getAsJsonArray("photos").get(0).getAsJsonObject(), "mediaApiId")));
        click(grid.getChildAt(0).findViewById(R.id.deletePhoto));
        click(((android.app.AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Deleting slot 0 (now the second upload) empties slot 1 again while four slots remain.
        waitUntil("one photo left", () -> rows(grid) == 4 && grid.getChildAt(1).findViewById(R.id.deletePhoto).getVisibility() == View.GONE);
        sent = listing(DANA, "5000002").getAsJsonArray("photos");
        assertEquals(1, sent.size());
        assertEquals(first, str(sent.get(0).getAsJsonObject(), "mediaApiId"));

        // Enhanced changes the same order: twelve slots and a video.
        click(photos, R.id.package_two);
        // The adapter count is checked rather than laid-out rows, because twelve is a count of
        // slots.
        waitUntil("twelve slots", () -> grid.getAdapter().getItemCount() == 12);
        waitUntil("order changed", () -> listing(DANA, "5000002").getAsJsonObject("activeOrder")
                .getAsJsonArray("packages").get(0).getAsString().equals("1002"));
        // The order keeps its id: changing package updates the existing order instead of making a
        // new one.
        assertEquals(str(order, "id"), str(listing(DANA, "5000002").getAsJsonObject("activeOrder"), "id"));
        View videoSection = photos.findViewById(R.id.videoSection);
        assertEquals(View.VISIBLE, videoSection.getVisibility());
        // Permission is granted up front, so tapping the video section goes straight to the source
        // dialog.
        shadowOf(photos.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        click(videoSection);
        chooseInDialog("Choose from Library");
        answerPicker(photos, videoFile());
        waitUntil("video on the listing", () -> listing(DANA, "5000002").getAsJsonArray("adVideos").size() == 1);
        // The thumbnail shows only after the screen's delay, which may come after the server has
        // stored the video.
        waitForVideoThumbnail(photos);
        assertEquals(View.VISIBLE, photos.findViewById(R.id.deleteVideoIcon).getVisibility());
        // The server gives the video an 11-character id of letters, digits, '_' and '-'.
        assertTrue(str(listing(DANA, "5000002").getAsJsonArray("adVideos").get(0).getAsJsonObject(), "youTubeVideoId")
                .matches("[A-Za-z0-9_-]{11}"));

        click(photos, R.id.next_button_two);
        PaaPackageConfirmationActivity confirm = follow(photos, PaaPackageConfirmationActivity.class);
        assertEquals("5000002", confirm.getIntent().getStringExtra(MainActivity.DRAFT_AD_ID));
    }

    @Test
    public void checkoutWithADeclinedCardLeavesTheListingUnpaid() {
        signIn(AVERY, "Ready-To-Sell-2024!");
        // This account's draft already has a pending Enhanced order, so checkout can be opened
        // directly.
        PaaPackageConfirmationActivity confirm = start(PaaPackageConfirmationActivity.class,
                new Intent().putExtra(MainActivity.DRAFT_AD_ID, "5000006"));
        waitUntil("terms", () -> confirm.findViewById(R.id.termsSection).getVisibility() == View.VISIBLE
                && text(confirm, R.id.orderTotal).equals("$24.99"));
        assertEquals("Enhanced package selected", text(confirm, R.id.package_name));
        assertEquals("8 weeks online", text(confirm, R.id.weeks_online));
        // Five photos are already on the draft.
        assertEquals(" - 5 Used", text(confirm, R.id.number_of_photos_used));
        assertEquals("12 photos", text(confirm, R.id.number_of_photos_in_package));

        // A promo code lowers the total the server works out.
        EditText promo = confirm.findViewById(R.id.promo_code);
        promo.setText("SAVE10");
        tapRightIcon(promo);
        // Worked number: $24.99 − $2.50 = $22.49, with both the total and the discount computed by
        // the server.
        waitUntil("discount", () -> text(confirm, R.id.orderTotal).equals("$22.49"));
        assertEquals("-$2.50", text(confirm, R.id.discount));
        assertEquals("Promo code accepted.", ShadowToast.getTextOfLatestToast());

        click(confirm, R.id.checkTerms);
        // The card is registered before checkout so the drop-in returns it once.
        cardInDropIn();
        click(confirm, R.id.checkout_button);
        // runDropIn runs the drop-in activity and hands its result back to the checkout screen.
        runDropIn(confirm);
        // Nothing configured the stub to settle charges here, so the charge is declined.
        waitUntil("declined", () -> dialogShows("Transaction Declined"));

        JsonObject listing = listing(AVERY, "5000006");
        // A declined charge leaves the listing's status and the pending order as they were, with
        // the promo code kept on the order.
        assertEquals("M", str(listing, "status"));
        assertEquals("pending", str(listing.getAsJsonObject("activeOrder"), "status"));
        assertEquals("SAVE10", str(listing.getAsJsonObject("activeOrder"), "promoCode"));
        // The charge request carries the discounted amount, and finalization is never requested.
        assertTrue(StubServer.get().bodies("POST braintree/graphql").stream().anyMatch(b -> b.contains("\"amount\":\"22.49\"")));
        assertFalse(StubServer.get().requests().contains("POST nebulous/payment-finalization"));
    }

    @Test
    public void checkoutWithASettledChargePublishesTheListing() {
        // Both stub settings are switched on before sign-in so the next charge settles and passes
        // its check.
        StubServer.get().braintree().settleNextCharges(true);
        StubServer.get().kount().approveNext(true);
        signIn(AVERY, "Ready-To-Sell-2024!");
        PaaPackageConfirmationActivity confirm = start(PaaPackageConfirmationActivity.class,
                new Intent().putExtra(MainActivity.DRAFT_AD_ID, "5000006"));
        waitUntil("terms", () -> confirm.findViewById(R.id.termsSection).getVisibility() == View.VISIBLE
                && text(confirm, R.id.orderTotal).equals("$24.99"));
        click(confirm, R.id.checkTerms);
        cardInDropIn();
        click(confirm, R.id.checkout_button);
        runDropIn(confirm);

        PaaCompletedListingActivity completed = followWhenStarted(confirm, PaaCompletedListingActivity.class);
        // The completed screen replaces checkout.
        assertTrue(confirm.isFinishing());
        waitUntil("result", () -> text(completed, R.id.listing_status).equals("Your listing is now live."));
        assertEquals("2021 Polaris Ranger XP 1000", text(completed, R.id.ad_title));
        JsonObject listing = listing(AVERY, "5000006");
        // Payment moves the listing from status M to A and the order from pending to paid.
        assertEquals("A", str(listing, "status"));
        assertEquals("paid", str(listing.getAsJsonObject("activeOrder"), "status"));
    }

    /**
     * Collects each element's string so a JSON array can be compared with List.of.
     */
    private static List<String> strings(JsonArray array) {
        List<String> out = new java.util.ArrayList<>();
        array.forEach(e -> out.add(e.getAsString()));
        return out;
    }
}
