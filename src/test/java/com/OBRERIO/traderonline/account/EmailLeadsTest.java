/*
 * Follows Dana from My listings into the live listing's e-mail leads, opens the second lead's
 * thread and replies, checking both the screen and what the stub server stored. Each step follows
 * the activity the previous one started and waits for its content before going on. The first reply
 * text holds a flagged word: it is refused, the word is marked and nothing is stored. The second
 * is stored with sender, recipient, status and an external id, and the thread screen then
 * finishes.
 */
package com.OBRERIO.traderonline.account;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.emailleads.EmailLeadsActivity;
import com.OBRERIO.traderonline.ui.emailleads.EmailLeadsReplyActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J27: a listing's e-mail leads, one thread, and a reply that passes the word checks. */
public class EmailLeadsTest extends AccountTest {

    @Test
    public void readLeadsAndReply() {
        MainActivity main = signInAsDana();
        click(shown(main).getView().findViewById(R.id.my_listings_action));
        ListView listings = shown(main).getView().findViewById(R.id.listings);
        // Waiting for exactly four rows makes sure the whole list has loaded before a row is
        // picked by status.
        waitUntil("listings", () -> rows(listings).size() == 4);
        click(row(listings, "Active").findViewById(R.id.emails));

        EmailLeadsActivity leads = follow(main, EmailLeadsActivity.class);
        ListView list = leads.findViewById(R.id.emailLeads);
        waitUntil("leads", () -> rows(list).size() == 2);
        assertTrue(texts(leads.findViewById(R.id.adTitle)).contains("2019 Yamaha Grizzly EPS"));
        assertTrue(texts(rows(list).get(0)).contains("from Quinn Shopper"));
        // Row 0 is Quinn Shopper's lead; row 1 is Riley Buyer's, whose thread already holds one
        // reply.
        click(rows(list).get(1).findViewById(R.id.messageView));

        EmailLeadsReplyActivity thread = follow(leads, EmailLeadsReplyActivity.class);
        waitUntil("thread", () -> texts(thread.findViewById(R.id.scrollview)).contains("From: Riley Buyer"));
        assertTrue(texts(thread.findViewById(R.id.reply_list)).containsAll(List.of("To: Riley Buyer", "Yes it is, Saturday morning works.")));
        click(thread.findViewById(R.id.reply_button));
        waitUntil("reply form", () -> thread.findViewById(R.id.replySection).getVisibility() == View.VISIBLE);

        // A bad word is marked and nothing is sent.
        EditText reply = thread.findViewById(R.id.replyText);
        reply.setText("Sold to some jerk already, sorry");
        click(thread.findViewById(R.id.send_button));
        waitUntil("bad word marked", () -> "Please remove offensive words.".equals(ShadowToast.getTextOfLatestToast()));
        // The flagged word is marked inside the EditText's own text with a ForegroundColorSpan;
        // exactly one span, covering jerk, shows no other word was marked.
        Spanned marked = (Spanned) reply.getText();
        ForegroundColorSpan[] red = marked.getSpans(0, marked.length(), ForegroundColorSpan.class);
        assertEquals(1, red.length);
        assertEquals("jerk", marked.subSequence(marked.getSpanStart(red[0]), marked.getSpanEnd(red[0])).toString());
        // Still only the earlier reply, so the refused text never reached the server.
        assertEquals(1, replies("Riley Buyer").size());

        reply.setText("See you Saturday at 10.");
        click(thread.findViewById(R.id.send_button));
        waitUntil("sent", () -> "Reply Has Been Sent.".equals(ShadowToast.getTextOfLatestToast()));
        // Index 1 is the new reply, stored after the existing one.
        JsonObject sent = replies("Riley Buyer").get(1).getAsJsonObject();
        assertEquals("See you Saturday at 10.", sent.get("message").getAsString());
        assertEquals("PENDING", sent.get("status").getAsString());
        assertEquals(DANA, sent.get("from").getAsString());
        assertEquals("riley.buyer@example.com", sent.get("to").getAsString());
        assertTrue(sent.get("externalId").getAsString().startsWith("mytrader-"));
        // Advancing the looper clock two seconds lets delayed work run; the thread screen must be
        // finishing by then.
        shadowOf(thread.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(thread.isFinishing());
    }

    /** The stored replies to the lead from that buyer on Dana's live listing. */
    static JsonArray replies(String buyer) {
        // Only the first stored listing, index 0, is searched, taken here as Dana's live one; a
        // lead with no replies yields an empty array so a count starts from zero.
        for (JsonElement lead : StubServer.get().account(DANA).getAsJsonArray("listings").get(0).getAsJsonObject().getAsJsonArray("leads")) {
            JsonObject l = lead.getAsJsonObject();
            if (l.get("name").getAsString().equals(buyer)) return l.has("replies") ? l.getAsJsonArray("replies") : new JsonArray();
        }
        throw new AssertionError("no lead from " + buyer);
    }
}
