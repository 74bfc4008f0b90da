/*
 * Drives the app through Robolectric against the stub backend to pin down account rules: which
 * sign-in, sign-up and forgot-password inputs the forms refuse before any request, which buttons
 * and texts each My listings row shows for its status and package, and what status the backend
 * stores for a sent reply. Each test starts from openProfile or signInAsDana and moves by clicks,
 * idling the main looper after each, and uses waitUntil wherever the app answers later. Assertions
 * read both the screen and the stub server's request log and stored account JSON, so results
 * depend on the accounts the stub server holds for Dana and Sam.
 */
package com.OBRERIO.traderonline.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.emailleads.EmailLeadsActivity;
import com.OBRERIO.traderonline.ui.emailleads.EmailLeadsReplyActivity;
import com.OBRERIO.traderonline.ui.paa.PaaPackageConfirmationActivity;
import com.OBRERIO.traderonline.ui.profile.mytrader.MyListingsFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the account jobs rest on: form validations, My listings by status, the reply's status. */
public class AccountRulesTest extends AccountTest {

    /**
     * Sam's sign-in, used by switchToSam; his listings give the best-package live row and the
     * free-package expired row, and replies sent as him are expected to be stored FAILED.
     */
    static final String SAM = "sam.seller@fraud.example", SAM_PW = "Two-Listings-2024!";

    /**
     * The test ends by checking the stub server's request log for login, create-customer and
     * forgot-password POSTs, so a form that showed the right error but still sent its request
     * would fail it.
     */
    @Test
    public void formValidations() {
        MainActivity main = openProfile();
        View signin = shown(main).getView();
        // signinError fills both fields each time, so only the field under test is invalid, e.g. a
        // five-character password against the six-character minimum with Dana's valid address.
        assertEquals("Invalid email", signinError(main, "dana.rider@", DANA_PW, R.id.emailLayout));
        assertEquals("Must be at least 6 characters", signinError(main, DANA, "abc12", R.id.passwordLayout));

        // The sign-up fragment replaces sign-in in the same container, so shown(main) now gives
        // the sign-up view.
        click(signin.findViewById(R.id.signUpLink));
        View signup = shown(main).getView();
        // The requirements the info dialog names are the ones checked below.
        click(signup.findViewById(R.id.passwordInfo));
        // The dialog's text is compared word for word, so changing the requirements means changing
        // this string and the refused table together.
        assertEquals("Use at least 10 characters, with an uppercase letter, a lowercase letter, a number and a symbol.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_text)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // Each row holds password, confirmation, zip code, the id name of the layout expected to
        // carry the error, and its text; each breaks one rule and keeps the others, e.g. the
        // mismatch row uses two passwords that each pass every strength rule, so only
        // confirmPasswordLayout can report.
        String[][] refused = {
                {"all-lower-case-1", "all-lower-case-1", "78745", "passwordLayout", "Must contain an uppercase letter"},
                {"ALL-UPPER-CASE-1", "ALL-UPPER-CASE-1", "78745", "passwordLayout", "Must contain a lowercase letter"},
                {"No-Digits-Here", "No-Digits-Here", "78745", "passwordLayout", "Must contain a number"},
                {"NoSymbolsHere1", "NoSymbolsHere1", "78745", "passwordLayout", "Must contain a symbol"},
                {"Long-Enough-25", "Long-Enough-26", "78745", "confirmPasswordLayout", "Password does not match"},
                {"Long-Enough-25", "Long-Enough-25", "7874", "zipcodeLayout", "Must be 5 characters"},
                {"Long-Enough-25", "Long-Enough-25", "7874a", "zipcodeLayout", "Must be a number"},
        };
        for (String[] c : refused) {
            SignupTest.fillSignup(signup, "Jo", "Newman", "jo.newman@example.com", c[0], c[1], c[2]);
            click(signup.findViewById(R.id.action_signup_with_email));
            // The layout id is looked up from its resource name at run time, so the table can name
            // fields as strings; that name is also the assertion message.
            int layout = main.getResources().getIdentifier(c[3], "id", main.getPackageName());
            assertEquals(c[3], c[4], String.valueOf(((TextInputLayout) signup.findViewById(layout)).getError()));
        }
        // Back leaves sign-up for sign-in; idle lets the back stack pop before the forgot-password
        // link is looked up.
        main.onBackPressed();
        idle();

        click(shown(main).getView().findViewById(R.id.action_forgot_password));
        EditText forgot = shown(main).getView().findViewById(R.id.email_address);
        forgot.setText("dana.rider@");
        click(shown(main).getView().findViewById(R.id.submitButton));
        // The same malformed address as on sign-in, but here the error sits on the EditText
        // itself, not on a TextInputLayout.
        assertEquals("Please enter a valid email address", String.valueOf(forgot.getError()));

        List<String> received = StubServer.get().requests();
        // Entries are matched whole against the method-and-path pattern; the full log becomes the
        // message if any forbidden request is found.
        assertFalse(received.toString(), received.stream().anyMatch(r -> r.matches("POST nebulous/(login|create-customer|customer-forgot-password)")));
    }

    /**
     * Rows are picked by their status label rather than by position, so the checks hold whatever
     * order the list shows; Dana's rows cover the lower live package, pending, draft and a paid
     * expired listing, Sam's the best live package and a free expired one.
     */
    @Test
    public void listingStatusRules() {
        MainActivity main = signInAsDana();
        ListView dana = myListings(main);
        // Live on a package below the best: edit, upgrade, remove; views and e-mails.
        assertEquals(View.VISIBLE, row(dana, "Active").findViewById(R.id.buttons_edit_upgrade_remove).getVisibility());
        // Pending: edit and remove, its start and package, no views or e-mails.
        View pending = row(dana, "Pending");
        assertEquals(View.VISIBLE, pending.findViewById(R.id.buttons_edit_remove).getVisibility());
        assertEquals(View.GONE, pending.findViewById(R.id.leads).getVisibility());
        // The row's collected texts are the failure message, so a failed check prints what the row
        // did show.
        assertTrue(texts(pending).toString(), texts(pending).containsAll(List.of("Best Package", "4/24 photos | 0/2 videos")));
        assertTrue(texts(pending).toString(), texts(pending).stream().anyMatch(t -> t.startsWith("Started ")));
        // Draft: resume and delete, no package yet.
        View draft = row(dana, "Draft");
        assertEquals(View.VISIBLE, draft.findViewById(R.id.buttons_draft).getVisibility());
        assertTrue(texts(draft).toString(), texts(draft).containsAll(List.of("No Package Selected", "0 photos added")));
        assertEquals(View.GONE, draft.findViewById(R.id.leads).getVisibility());
        // Expired after a paid package: renewed as it was, no choice.
        assertEquals("RENEW", ((TextView) row(dana, "Expired").findViewById(R.id.upgradeExpiredListingText)).getText().toString());
        // A live listing on Enhanced is offered Best only.
        click(row(dana, "Active").findViewById(R.id.upgradeActiveListing));
        // getLatestDialog is null until some dialog exists, hence the null check before isShowing.
        waitUntil("package dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.option_two_section).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();
        // Only a live listing opens its detail, also in the row a removed live one leaves behind.
        click(row(dana, "Active").findViewById(R.id.deleteActiveListing));
        // The positive button confirms the removal; the row count then has to drop from four to
        // three.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil("live listing removed", () -> rows(dana).size() == 3);
        // performClick returns false when the view has no click listener; after the removal the
        // list may reuse the live row's view, so a listener left behind from the live listing
        // would make this true.
        assertFalse(row(dana, "Pending").findViewById(R.id.imageView).performClick());
        // backToProfile returns to My Trader, where switchToSam finds the sign-out button.
        click(shown(main).getView().findViewById(R.id.backToProfile));
        switchToSam(main);
        ListView sam = myListings(main);
        // Live on the best package: edit and remove only.
        View best = row(sam, "Active");
        assertEquals(View.VISIBLE, best.findViewById(R.id.buttons_edit_remove).getVisibility());
        assertEquals(View.GONE, best.findViewById(R.id.buttons_edit_upgrade_remove).getVisibility());
        // Expired after the free package: an upgrade, offered Enhanced and Best; e-mails only with leads.
        View expired = row(sam, "Expired");
        assertEquals("UPGRADE", ((TextView) expired.findViewById(R.id.upgradeExpiredListingText)).getText().toString());
        // Sam's expired listing has no leads: the count reads 0 emails and its e-mails view takes
        // no click.
        assertTrue(texts(expired).contains("0 emails"));
        assertFalse(expired.findViewById(R.id.emails).performClick());
        click(expired.findViewById(R.id.upgradeExpiredListing));
        waitUntil("package dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog choice = ShadowDialog.getLatestDialog();
        // option_one and option_two hold the packages above the free one, each text starting with
        // name and price.
        assertTrue(((TextView) choice.findViewById(R.id.option_one)).getText().toString().startsWith("Enhanced $24.99"));
        assertTrue(((TextView) choice.findViewById(R.id.option_two)).getText().toString().startsWith("Best $49.99"));
        click(choice.findViewById(R.id.option_one));
        Intent upgrade = started(main, PaaPackageConfirmationActivity.class);
        // Here option_one asks for package_two_id, whereas on Dana's live Enhanced listing
        // option_one is Best; the slots follow what the listing can still move up to.
        assertEquals(main.getString(R.string.package_two_id), upgrade.getStringExtra(MyListingsFragment.LISTING_UPGRADE));
        // The upgrade names its listing through DRAFT_AD_ID, the same extra a resumed draft uses.
        assertEquals("5001302", upgrade.getStringExtra(MainActivity.DRAFT_AD_ID));
    }

    /**
     * Both replies are stored by the stub server; only their status differs from the PENDING that
     * EmailLeadsTest expects for a clean reply from Dana.
     */
    @Test
    public void replyStatus() {
        // A fraud word in the reply: sent, marked FAILED.
        MainActivity main = signInAsDana();
        // reply waits for the sent toast, so the stored status is read only after the send has
        // finished.
        reply(DANA, 0, "Riley Buyer", "Please pay by wire transfer before pickup.");
        assertEquals("FAILED", lastReply(DANA, 0, "Riley Buyer").get("status").getAsString());

        // A clean reply from an address on the fraud list: sent, marked FAILED.
        switchToSam(main);
        reply(SAM, 0, "Riley Buyer", "Yes, still for sale.");
        assertEquals("FAILED", lastReply(SAM, 0, "Riley Buyer").get("status").getAsString());
    }

    // ---- helpers ----

    private static String signinError(MainActivity main, String email, String password, int layout) {
        // String.valueOf turns a missing error into the text null, so a field that reports nothing
        // fails the equality check with a readable message.
        View form = shown(main).getView();
        fill(form, email, password);
        click(form.findViewById(R.id.action_signin_with_email));
        return String.valueOf(((TextInputLayout) form.findViewById(layout)).getError());
    }

    private static ListView myListings(MainActivity main) {
        click(shown(main).getView().findViewById(R.id.my_listings_action));
        ListView list = shown(main).getView().findViewById(R.id.listings);
        // Waits for any row rather than a count, since Dana and Sam hold different numbers of
        // listings.
        waitUntil("listings", () -> rows(list).size() > 0);
        return list;
    }

    /** Opens the lead's thread ready to reply (as its reply link does) and sends the text. */
    private static void reply(String seller, int listing, String buyer, String text) {
        // The lead id is read from the stub server's stored account rather than from the leads
        // list on screen; IS_REPLY makes the thread open with its reply form.
        Intent open = new Intent().putExtra(EmailLeadsActivity.EMAIL_LEAD_ID, lead(seller, listing, buyer).get("id").getAsString())
                .putExtra(EmailLeadsActivity.IS_REPLY, true);
        EmailLeadsReplyActivity thread = start(EmailLeadsReplyActivity.class, open);
        waitUntil("reply form", () -> thread.findViewById(R.id.replySection).getVisibility() == View.VISIBLE);
        ((EditText) thread.findViewById(R.id.replyText)).setText(text);
        click(thread.findViewById(R.id.send_button));
        waitUntil("sent", () -> "Reply Has Been Sent.".equals(ShadowToast.getTextOfLatestToast()));
        // ShadowToast keeps the latest toast across calls; clearing it stops a later wait for the
        // same text from passing on this one.
        ShadowToast.reset();
    }

    private static JsonObject lead(String seller, int listing, String buyer) {
        // listing is an index into the seller's stored listings array, not a listing id; the lead
        // is matched on its name field.
        JsonArray leads = StubServer.get().account(seller).getAsJsonArray("listings").get(listing).getAsJsonObject().getAsJsonArray("leads");
        for (JsonElement l : leads) if (l.getAsJsonObject().get("name").getAsString().equals(buyer)) return l.getAsJsonObject();
        throw new AssertionError("no lead from " + buyer);
    }

    private static JsonObject lastReply(String seller, int listing, String buyer) {
        JsonArray replies = lead(seller, listing, buyer).getAsJsonArray("replies");
        // The reply just sent is taken to be the last entry; a lead without a replies member fails
        // here.
        return replies.get(replies.size() - 1).getAsJsonObject();
    }

    /** Signs out of My Trader and in again as Sam, agreeing to the different-user prompt. */
    private static void switchToSam(MainActivity main) {
        click(shown(main).getView().findViewById(R.id.action_signout));
        fill(shown(main).getView(), SAM, SAM_PW);
        click(shown(main).getView().findViewById(R.id.action_signin_with_email));
        // The different-user prompt appears because Dana signed in before; its positive button
        // accepts the switch, and the wait then looks for Sam's address in the signed-in text.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil("Sam's My Trader", () -> texts(shown(main).getView()).contains("Signed in as " + SAM));
    }
}
