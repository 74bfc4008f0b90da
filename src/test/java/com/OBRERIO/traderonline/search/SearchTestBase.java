package com.OBRERIO.traderonline.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.OBRERIO.traderonline.BackendTest;
import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.OBRERIO.traderonline.data.search.remote.VehicleQuerySearchDataSource;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.squareup.leakcanary.internal.LeakCanaryInternals;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps the search tests share: the Explore screen, the refine menu rows, laid-out lists, what the backend got. */
abstract class SearchTestBase extends BackendTest {

    /**
     * Each test starts the app anew in the same process: LeakCanary installs only once per
     * process, and the signed-in user is a process-wide singleton.
     */
    @After
    public void forgetProcessState() throws ReflectiveOperationException {
        LeakCanaryInternals.installedRefWatcher = null;
        Field user = MyTraderUser.class.getDeclaredField("instance");
        user.setAccessible(true);
        user.set(null, null);
        FusedLocationProviderClient.setLastLocationForTest(null);
    }

    /**
     * Starts the activity that the given one asked for, as BackendTest.follow does, but with the
     * intent passed through a Parcel as Android passes it: the new screen gets its own copy of the
     * query, not the very object the caller (or a preset such as Explore's tiles) holds.
     */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        next.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        copy.setExtrasClassLoader(type.getClassLoader());
        return start(type, copy);
    }

    static Fragment explore(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Lets the main thread run; ButterKnife takes one click per frame. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    /** Measures and lays the view out on a tall phone screen, so every row of a short list exists. */
    static <V extends View> V laid(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 6000);
        return view;
    }

    /** The refine menu row with that title. */
    static View row(ListView menu, String title) {
        laid(menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView t = menu.getChildAt(i).findViewById(R.id.optionTitle);
            if (t != null && t.getText().toString().equals(title)) return menu.getChildAt(i);
        }
        throw new AssertionError("no refine row " + title + " in " + texts(menu));
    }

    /** The value a refine menu row shows. */
    static String value(ListView menu, String title) {
        return ((TextView) row(menu, title).findViewById(R.id.optionValue)).getText().toString();
    }

    /** The RecyclerView row (after layout) whose texts include the given one. */
    static View child(RecyclerView list, String text) {
        laid(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** The query of every listing search the backend answered since the test began, oldest first. */
    static List<Map<String, String>> searches() {
        return StubServer.get().queries("GET nebulous/searchresults");
    }

    static Map<String, String> lastSearch() {
        List<Map<String, String>> all = searches();
        return all.get(all.size() - 1);
    }

    /** The backend's total for a query, asked directly (it is logged like any other search). */
    static int backendTotal(VehicleSearchQuery query) {
        return new VehicleQuerySearchDataSource(TraderApp.get(RuntimeEnvironment.getApplication()).getNebulousApiService(), query)
                .getData().blockingGet().getPagination().getTotal();
    }

    /** Titles ("2021 Yamaha Grizzly EPS - Utility ATV") of the result rows laid out. */
    static List<String> titles(View results) {
        List<String> out = new ArrayList<>();
        for (String t : texts(results)) {
            if (t.matches("\\d{4} .* - .*")) out.add(t);
        }
        return out;
    }
}
