package com.OBRERIO.traderonline.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.OBRERIO.traderonline.BackendTest;
import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.vehicledetail.VehicleDetailActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the listing-detail tests share: the listings they open, and clicks, forms and leads. */
abstract class DetailTest extends BackendTest {

    /** 2023 Polaris RZR XP 1000, new with an MSRP, at Lone Star Powersports (reviews, hours, videos, best price). */
    static final long RZR = 610401;
    /** 2016 Harley-Davidson Street Glide, used, a Great Deal, at Lone Star Powersports (offer, trade-in, video chat). */
    static final long STREET_GLIDE = 610109;
    /** 2021 Kawasaki Jet Ski SX-R with no price: "Request Price". */
    static final long JET_SKI = 610203;

    /** The listing's screen as the app opens it from a row of results, Saved or My listings. */
    static VehicleDetailActivity detail(long id) {
        VehicleDetailActivity detail = start(VehicleDetailActivity.class,
                VehicleDetailActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), id));
        return loaded(detail);
    }

    static VehicleDetailActivity loaded(VehicleDetailActivity detail) {
        waitUntil("listing and its popularity shown", () -> detail.findViewById(R.id.popularityStatsView).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** A tap, then what it posted to the main thread (ButterKnife lets one click through per frame). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** A finger's tap on the screen where the view is shown: whatever lies on top there gets it. */
    static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the activity started, past any permission prompt, which must be of the given type. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return start(type, started(from, type.getName()));
    }

    static Intent started(Activity from, String className) {
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivity();
            assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        } while (next.getComponent() == null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()));
        if (className != null) {
            assertEquals(className, next.getComponent().getClassName());
        }
        return next;
    }

    /** Fills the sender's part of a lead form, as a buyer types it. */
    static void fillSender(View form, String email) {
        ((EditText) form.findViewById(R.id.firstName)).setText("Riley");
        ((EditText) form.findViewById(R.id.lastName)).setText("Buyer");
        ((EditText) form.findViewById(R.id.email)).setText(email);
        ((EditText) form.findViewById(R.id.phone)).setText("5125550199");
    }

    static void fillSender(Activity form) {
        fillSender(form.getWindow().getDecorView(), "riley.buyer@example.com");
    }

    static List<String> leadBodies() {
        return StubServer.get().bodies("POST nebulous/leads");
    }

    /** The n-th lead (from 1) the backend received, once it has. */
    static JsonObject lead(int n) {
        waitUntil("lead " + n + " received", () -> leadBodies().size() >= n);
        return JsonParser.parseString(leadBodies().get(n - 1)).getAsJsonObject().getAsJsonObject("lead");
    }

    static String field(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    /** The texts of the dialog shown last. */
    static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        return texts(dialog.getWindow().getDecorView());
    }

    static void waitForThanks() {
        waitUntil("thank-you dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && dialogTexts().contains("Thank You!"));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lays a list out on a phone-sized screen so its rows exist. */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1800);
    }
}
