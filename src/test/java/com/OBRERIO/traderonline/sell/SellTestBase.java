package com.OBRERIO.traderonline.sell;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.OBRERIO.traderonline.BackendTest;
import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.model.LoginRequest;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.model.LoginResponse;
import com.OBRERIO.traderonline.data.nebulous.AccessTokenPref;
import com.braintreepayments.api.dropin.DropInActivity;
import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import retrofit2.Response;

import stubs.server.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the place-an-ad tests: sign-in, the stand-in's stored listings, pickers and dialogs. */
abstract class SellTestBase extends BackendTest {

    static final String DANA = "dana.rider@example.com";
    /** Has a server draft (5000005, no options) and no street address or phone on the account. */
    static final String JESSE = "jesse.newseller@example.com";
    /** Has a server draft (5000006) with 5 photos and a pending order for the Enhanced package. */
    static final String AVERY = "avery.seller@example.com";

    /** Signs in as the sign-in screen does: login, the user token, Firebase, the logged-in flag. */
    static void signIn(String email, String password) {
        TraderApp app = (TraderApp) RuntimeEnvironment.getApplication();
        Response<LoginResponse> login = app.getNebulousApiService().signin(new LoginRequest(email, password)).blockingGet();
        new AccessTokenPref(app).getUserTokenPref().set(login.body().getAuth());
        FirebaseAuth.getInstance().signInWithCustomToken(login.body().getFirebasetoken());
        waitUntil("Firebase sign-in", () -> FirebaseAuth.getInstance().getCurrentUser() != null);
        MyTraderUser.getCurrentUser().setLogin(true);
        MyTraderUser.getCurrentUser().setEmail(email);
        MyTraderUser.getCurrentUser().setPassword(password);
    }

    /** The stand-in's stored listing of that account. */
    static JsonObject listing(String email, String id) {
        for (JsonElement l : StubServer.get().account(email).getAsJsonArray("listings")) {
            if (l.getAsJsonObject().get("id").getAsString().equals(id)) {
                return l.getAsJsonObject();
            }
        }
        fail("no listing " + id + " of " + email);
        return null;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static String selected(Activity activity, int spinnerId) {
        Object item = ((Spinner) activity.findViewById(spinnerId)).getSelectedItem();
        return item == null ? null : item.toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The photos screen shows the video's thumbnail 3 s after the upload's answer reaches it, which
     * may be after the server has stored the video: moves the clock on until it shows.
     */
    static void waitForVideoThumbnail(Activity photos) {
        waitUntil("video shown", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return photos.findViewById(R.id.videoThumbnail).getVisibility() == View.VISIBLE;
        });
    }

    /** Taps the icon at the right end of a field (the landing's caret, the promo code's arrow). */
    static void tapRightIcon(EditText field) {
        long now = SystemClock.uptimeMillis();
        float x = field.getRight() - 2;
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }

    /**
     * Waits for the screen to start the next one and follows it. System requests started meanwhile
     * (a permission prompt another part of the app asks for) are passed over.
     */
    static <T extends Activity> T followWhenStarted(Activity from, Class<T> type) {
        waitUntil(type.getSimpleName() + " started", () -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            while (next != null && next.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
                next = shadowOf(from).peekNextStartedActivity();
            }
            return next != null;
        });
        return follow(from, type);
    }

    /** A tap: the main looper runs first, as between a user's taps (bound buttons ignore a second tap in one frame). */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Lets the screen draw a frame (lists lay out their rows then) and returns the list's rows. */
    static int rows(ViewGroup list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.getChildCount();
    }

    /** Long-presses a row of the list and drags it onto another one, as a finger would. */
    static void drag(RecyclerView list, int from, int to) {
        View start = list.getChildAt(from), target = list.getChildAt(to);
        float x = start.getLeft() + start.getWidth() / 2f, y = start.getTop() + start.getHeight() / 2f;
        // A little past the target's middle, so the dragged row covers more than it.
        float toX = x + (target.getLeft() - start.getLeft()) * 1.2f, toY = y + (target.getTop() - start.getTop()) * 1.2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        for (int step = 1; step <= 10; step++) {
            long now = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE,
                    x + (toX - x) * step / 10, y + (toY - y) * step / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        long up = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Whether the latest dialog shows that text. */
    static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text);
    }

    static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        return dialog;
    }

    /** Picks an entry of the shown list dialog (the photo and video source choices). */
    static void chooseInDialog(String entry) {
        ListView list = ((androidx.appcompat.app.AlertDialog) latestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        fail("no entry " + entry);
    }

    /** Answers the document picker the screen started with the given file. */
    static void answerPicker(Activity activity, File file) {
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (!Intent.ACTION_OPEN_DOCUMENT.equals(picker.getAction())) {
            fail("expected the document picker, got " + picker);
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /**
     * Runs the payment drop-in the screen launched and hands its answer back: no card unless the
     * test gave one to DropInRequest.setResultForTest.
     */
    static void runDropIn(Activity from) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("the drop-in was not opened", request);
        shadowOf(from).getNextStartedActivity();
        DropInActivity dropIn = Robolectric.buildActivity(DropInActivity.class, request.intent).setup().get();
        shadowOf(from).receiveResult(request.intent, shadowOf(dropIn).getResultCode(), shadowOf(dropIn).getResultIntent());
    }

    /** A card the drop-in returns once, as a user entering one would. */
    static void cardInDropIn() {
        DropInRequest.setResultForTest(new DropInResult(new PaymentMethodNonce("fake-valid-nonce"),
                "{\"device_session_id\":\"a1b2c3\"}"));
    }

    /** A small JPEG photo in a temporary file. */
    static File photoFile(Color color) {
        try {
            BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 48; y++) {
                for (int x = 0; x < 64; x++) {
                    image.setRGB(x, y, color.getRGB());
                }
            }
            File file = File.createTempFile("photo", ".jpg");
            file.deleteOnExit();
            ImageIO.write(image, "jpg", file);
            return file;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A few bytes standing for a recorded video. */
    static File videoFile() {
        try {
            File file = File.createTempFile("video", ".mp4");
            file.deleteOnExit();
            Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
            return file;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
