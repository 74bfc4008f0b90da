package com.OBRERIO.traderonline;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.location.FusedLocationProviderClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: runs the app under Robolectric against the stand-in backend of stubs/,
 * started in-process with fresh data for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    @Before
    public void startBackend() {
        StubServer.start();
        StubServer.reset();
    }

    /**
     * Lets the app's work in flight end inside this test: an answer handled later would run at the
     * next test's start, before its application exists.
     */
    @After
    public void settle() {
        waitUntilSettled();
    }

    /**
     * Runs the main looper until no worker thread is running a task and the main thread has nothing
     * left to do: every answer the app asked for has been handled.
     */
    protected static void waitUntilSettled() {
        waitUntil("the app's background work done", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(BackendTest::working)
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** A thread of RxJava, OkHttp, Glide or AsyncTask, or of the stand-in backend, that is running a task. */
    private static boolean working(Thread thread) {
        String name = thread.getName();
        return thread.getState() == Thread.State.RUNNABLE && (name.startsWith("Rx") || name.startsWith("OkHttp")
                || name.startsWith("glide") || name.startsWith("AsyncTask") || name.startsWith("stub-server"));
    }

    /** The user has allowed location, and the device is in Austin, TX. */
    protected static void inAustin() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location austin = new Location("gps");
        austin.setLatitude(30.25);
        austin.setLongitude(-97.75);
        FusedLocationProviderClient.setLastLocationForTest(austin);
    }

    /** Runs the main looper until the condition holds; the backend answers on other threads. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("Timed out waiting for: " + what);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    /** Starts the activity that the given one asked for, which must be of the given type. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    /** Every text shown under the view, depth first. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
