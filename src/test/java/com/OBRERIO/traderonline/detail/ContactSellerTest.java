/*
 * Tests the seller contact actions on the vehicle detail screen: the email, best-price,
 * request-price, trade-in, video-chat and offer forms, plus call, text and share. Each form is
 * opened from the detail screen and filled by the shared helpers. After the thank-you dialog, the
 * test reads the lead the stub server stored and checks its fields. Leads are read by a count that
 * grows by one for each form sent within a test. Refused input (an empty email, or an offer too
 * low or erased) must show a dialog and store no lead. A lead the backend rejects must give an
 * error dialog, not thanks.
 */
package com.OBRERIO.traderonline.detail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.emailseller.EmailSellerActivity;
import com.OBRERIO.traderonline.ui.emailseller.MakeAnOfferActivity;
import com.OBRERIO.traderonline.ui.emailseller.TradeWorthActivity;
import com.OBRERIO.traderonline.ui.emailseller.VideoChatRequestActivity;
import com.OBRERIO.traderonline.ui.vehicledetail.VehicleDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12: the lead forms send their leads; call, text and share the listing. */
public class ContactSellerTest extends DetailTest {

    @Test
    public void emailSellerSendsALead() {
        VehicleDetailActivity detail = detail(RZR);
        click(detail, R.id.action_email_seller);
        EmailSellerActivity form = next(detail, EmailSellerActivity.class);
        assertEquals("Email Seller", text(form, R.id.titleText));
        fillSender(form);
        click(form, R.id.doneButton);

        // The lead is posted to the backend, so the thank-you dialog is awaited before OK is
        // pressed on it.
        waitForThanks();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        // Pressing OK on the thank-you dialog also closes the form.
        assertTrue(form.isFinishing());
        JsonObject lead = lead(1);
        assertEquals("contact", field(lead, "type"));
        assertEquals("EMAIL", field(lead, "messageType"));
        assertEquals("610401", field(lead, "adId"));
        assertEquals("100001", field(lead, "dealerId"));
        assertEquals("Riley Buyer", field(lead, "name"));
        assertEquals("riley.buyer@example.com", field(lead, "email"));
        assertEquals("5125550199", field(lead, "phone"));
        // The message ends with the listing's title, then a blank line and the listing's web
        // address.
        assertTrue(field(lead, "message"), field(lead, "message")
                .contains("2023 Polaris RZR XP 1000\n\nhttps://www.traderonline.example/listing/2023-Polaris-RZR-XP-1000-Premium-610401"));
    }

    @Test
    public void callTextAndShare() {
        VehicleDetailActivity detail = detail(RZR);
        click(detail, R.id.action_call_seller);
        // getNextStartedActivity consumes the intent, so the text-seller check below sees its own
        // intent and not the dial intent.
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals(Uri.parse("tel:5125550110"), call.getData());

        click(detail, R.id.action_text_seller);
        Intent text = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, text.getAction());
        // The number goes in the "address" extra, and the prefilled text names the listing and its
        // stock number.
        assertEquals("5125550111", text.getStringExtra("address"));
        assertEquals("I'm interested in the 2023 Polaris RZR XP 1000 (stock number:STK610401) I saw on TraderOnline.com",
                text.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(detail).clickMenuItem(R.id.action_share);
        // Sharing starts its activity only after the link is built, so the test waits for an
        // intent instead of reading it at once.
        waitUntil("share started", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The listing's address is carried as the "link" query parameter of the shared URL, not as
        // the shared text itself.
        assertEquals("https://www.traderonline.example/listing/2023-Polaris-RZR-XP-1000-Premium-610401",
                Uri.parse(share.getStringExtra(Intent.EXTRA_TEXT)).getQueryParameter("link"));
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void tabletPanelSendsTheLead() {
        VehicleDetailActivity detail = detail(STREET_GLIDE);
        View panel = detail.findViewById(R.id.contactSellerPanel);
        // Email Seller opens the panel; a tap on the dimmed overlay or on Close closes it.
        click(detail, R.id.action_email_seller);
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(detail, R.id.contactPanelOverlay);
        waitUntil("panel closed by the overlay", () -> panel.getVisibility() == View.GONE);
        // Request Video Chat reopens the panel so that the Close icon can be tried next.
        click(detail, R.id.requestVideoChat);
        tap(detail, panel.findViewById(R.id.closeContactPanelIcon));
        waitUntil("panel closed by Close", () -> panel.getVisibility() == View.GONE);

        click(detail, R.id.requestVideoChat);
        assertEquals(View.VISIBLE, panel.getVisibility());
        fillSender(panel, "riley.buyer@example.com");
        ((Spinner) panel.findViewById(R.id.day_spinner)).setSelection(2);
        ((Spinner) panel.findViewById(R.id.time_spinner)).setSelection(1);
        // The panel has its own send icon in place of the form's Done button.
        click(panel.findViewById(R.id.action_panel_sendIcon));

        waitForThanks();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        // After OK on the thanks, the panel hides itself and does not finish the screen.
        waitUntil("panel closed", () -> panel.getVisibility() == View.GONE);
        JsonObject lead = lead(1);
        assertEquals("videoChatRequest", field(lead, "type"));
        assertEquals("610109", field(lead, "adId"));
    }

    /** Rules: the lead type each form sends, and what a form refuses to send. */
    @Test
    public void eachFormSendsItsLeadTypeAndAnEmptyEmailIsRefused() {
        VehicleDetailActivity rzr = detail(RZR);
        click(rzr, R.id.action_email_seller);
        EmailSellerActivity email = next(rzr, EmailSellerActivity.class);
        // An empty email address is passed in so that the form refuses to send.
        fillSender(email.getWindow().getDecorView(), "");
        click(email, R.id.doneButton);
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Please enter a valid email address\n"));
        // The refused form must not reach the backend at all.
        assertTrue(leadBodies().isEmpty());

        // Request Best Price sends the same lead type as Request Price below.
        click(rzr, R.id.requestBestPriceButton);
        EmailSellerActivity bestPrice = next(rzr, EmailSellerActivity.class);
        send(bestPrice);
        assertEquals("requestPrice/REQUEST", type(lead(1)));

        VehicleDetailActivity jetSki = detail(JET_SKI);
        click(jetSki, R.id.requestPriceButton);
        EmailSellerActivity requestPrice = next(jetSki, EmailSellerActivity.class);
        assertEquals("Request Price", text(requestPrice, R.id.titleText));
        send(requestPrice);
        assertEquals("requestPrice/REQUEST", type(lead(2)));

        VehicleDetailActivity glide = detail(STREET_GLIDE);
        click(glide, R.id.tradeWorth);
        TradeWorthActivity tradeIn = next(glide, TradeWorthActivity.class);
        Spinner models = tradeIn.findViewById(R.id.models_spinner);
        // The trade-in makes and models load from the backend, and the send waits for them so that
        // the message carries a make and model.
        waitUntil("trade-in makes and models", () -> models.getAdapter() != null && models.getAdapter().getCount() > 0);
        send(tradeIn);
        assertEquals("requestTradeinValue/EMAIL", type(lead(3)));
        // The trade-in block lists the type, make, model and year taken from the spinners' default
        // picks.
        assertTrue(field(lead(3), "message"), field(lead(3), "message").contains("TRADE-IN DETAILS\nType: ATV\nMake: Can-Am\nModel: Maverick X3\nYear:"));

        click(glide, R.id.requestVideoChat);
        VideoChatRequestActivity videoChat = next(glide, VideoChatRequestActivity.class);
        ((Spinner) videoChat.findViewById(R.id.day_spinner)).setSelection(1);
        ((Spinner) videoChat.findViewById(R.id.time_spinner)).setSelection(1);
        send(videoChat);
        assertEquals("videoChatRequest/EMAIL", type(lead(4)));
        assertTrue(field(lead(4), "message"), field(lead(4), "message").contains(" - Time Requested: Morning- Device: Android."));
    }

    /** Rule: an offer more than 20% under the price is refused, 10-20% under is warned about. */
    @Test
    public void offerIsCheckedAgainstTheRange() {
        VehicleDetailActivity detail = detail(STREET_GLIDE);
        click(detail, R.id.makeAnOfferButton);
        MakeAnOfferActivity form = next(detail, MakeAnOfferActivity.class);
        assertEquals("$15,800", text(form, R.id.asking_price));
        fillSender(form);
        EditText offer = form.findViewById(R.id.offerText);

        offer.setText("12639");
        // $15,800 less 20% is $12,640, so $12,639 falls under the floor and is refused.
        assertEquals("Your offer is too low to send. Please enter a higher amount.", text(form, R.id.offer_validation));
        assertTrue(form.findViewById(R.id.offer_validation).isShown());
        click(form, R.id.doneButton);
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Please enter a higher offer.\n"));
        assertTrue(leadBodies().isEmpty());
        // The refusal dialog is closed before the next amounts are tried.
        ShadowDialog.getLatestDialog().dismiss();

        offer.setText("12640");
        // From $12,640 up to $14,219, the amount is 10 to 20% under the price, so it is warned
        // about but may still be sent.
        assertEquals("Your offer is well below the asking price; the seller may not accept it.", text(form, R.id.offer_validation));
        offer.setText("14219");
        assertEquals("Your offer is well below the asking price; the seller may not accept it.", text(form, R.id.offer_validation));
        offer.setText("14220");
        // $15,800 less 10% is $14,220, so from that amount on no warning is shown.
        assertEquals("", text(form, R.id.offer_validation));
        click(form, R.id.doneButton);
        assertEquals("makeAnOffer/EMAIL", type(lead(1)));
        // The offer goes at the end of the message, formatted as dollars with a thousands comma.
        assertTrue(field(lead(1), "message"), field(lead(1), "message").endsWith(" - OFFER: $14,220."));
    }

    /** Rule: an offer typed and then erased is no offer: the form asks for one and sends nothing. */
    @Test
    public void anErasedOfferIsNotSent() {
        VehicleDetailActivity detail = detail(STREET_GLIDE);
        click(detail, R.id.makeAnOfferButton);
        MakeAnOfferActivity form = next(detail, MakeAnOfferActivity.class);
        fillSender(form);
        EditText offer = form.findViewById(R.id.offerText);
        offer.setText("14220");
        // Once cleared, the offer field counts as having no offer, not as a zero or the earlier
        // amount.
        offer.setText("");
        click(form, R.id.doneButton);
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Please enter an offer.\n"));
        assertTrue(leadBodies().isEmpty());
    }

    /** A lead the backend refuses is reported as not sent, not thanked for. */
    @Test
    public void aRefusedLeadIsReportedAsNotSent() {
        VehicleDetailActivity detail = detail(RZR);
        // With the listing removed on the stub server, the lead for it is refused.
        StubServer.get().removeListing(RZR);
        click(detail, R.id.action_email_seller);
        EmailSellerActivity form = next(detail, EmailSellerActivity.class);
        fillSender(form);
        click(form, R.id.doneButton);
        // The error dialog comes after the backend answers, so the test waits until it is showing
        // with the error text.
        waitUntil("error shown", () -> ShadowDialog.getLatestDialog().isShowing()
                && dialogTexts().contains("Your message could not be sent. Please try again."));
        assertFalse(dialogTexts().contains("Thank You!"));
    }

    /**
     * Fills in the sender, presses Done, waits for the thanks and closes them with OK, so one lead
     * is stored for each call.
     */
    private static void send(android.app.Activity form) {
        fillSender(form);
        click(form, R.id.doneButton);
        waitForThanks();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
    }

    /**
     * Joins the lead's "type" and "messageType" with a slash, giving one string to compare per
     * form.
     */
    private static String type(JsonObject lead) {
        return field(lead, "type") + "/" + field(lead, "messageType");
    }
}
