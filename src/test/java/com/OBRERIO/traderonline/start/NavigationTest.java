package com.OBRERIO.traderonline.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.OBRERIO.traderonline.BackendTest;
import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.dealersearch.DealerSearchActivity;
import com.OBRERIO.traderonline.ui.explore.ExploreFragment;
import com.OBRERIO.traderonline.ui.paa.PaaLandingActivity;
import com.OBRERIO.traderonline.ui.profile.signin.SigninFragment;
import com.OBRERIO.traderonline.ui.saved.SavedActivity;
import com.OBRERIO.traderonline.ui.saved.SavedParentFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J02: the bottom bar on phones, the toolbar tabs on tablets, the offline dialog. */
public class NavigationTest extends BackendTest {

    @Test
    public void bottomBarOpensEachScreen() {
        MainActivity main = start(MainActivity.class);

        tap(main, R.id.navigation_dealers);
        assertStarted(main, DealerSearchActivity.class);
        tap(main, R.id.navigation_saved);
        assertTrue(shown(main) instanceof SavedParentFragment);
        tap(main, R.id.navigation_sell);
        assertStarted(main, PaaLandingActivity.class);
        tap(main, R.id.navigation_profile);
        assertTrue(shown(main) instanceof SigninFragment);
        tap(main, R.id.navigation_explore);
        assertTrue(shown(main) instanceof ExploreFragment);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletTabsOpenEachScreenAndHighlightTheChosenOne() {
        // As the other screens' tab bars open it.
        MainActivity main = start(MainActivity.class,
                new Intent().putExtra("FragmentToLoad", R.id.navigation_explore));
        assertTrue(shown(main) instanceof ExploreFragment);
        assertHighlighted(main, R.id.searchLinkBar);

        tap(main, R.id.nav_dealer);
        assertStarted(main, DealerSearchActivity.class);
        tap(main, R.id.nav_saved);
        assertTrue(shown(main) instanceof SavedParentFragment);
        assertHighlighted(main, R.id.savedLinkBar);
        tap(main, R.id.nav_sell);
        assertStarted(main, PaaLandingActivity.class);
        tap(main, R.id.nav_profile);
        assertTrue(shown(main) instanceof SigninFragment);
        tap(main, R.id.nav_search);
        assertTrue(shown(main) instanceof ExploreFragment);
        assertHighlighted(main, R.id.searchLinkBar);
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void tabletLandscapeOpensSavedInItsOwnScreen() {
        MainActivity main = start(MainActivity.class);
        tap(main, R.id.nav_saved);
        assertStarted(main, SavedActivity.class);
    }

    @Test
    public void offlineShowsTheNoConnectionDialog() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        MainActivity main = start(MainActivity.class);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.no_connection_title), shadowOf(dialog).getTitle().toString());
        assertEquals(main.getString(R.string.no_connection_message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("OK closes the app", main::isFinishing);
    }

    private static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        waitUntil("the tap handled", () -> true);
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void assertStarted(Activity from, Class<? extends Activity> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next == null ? null : next.getComponent().getClassName());
    }

    private static void assertHighlighted(Activity activity, int barId) {
        for (int bar : new int[] {R.id.searchLinkBar, R.id.dealerLinkBar, R.id.savedLinkBar,
                R.id.sellLinkBar, R.id.profileLinkBar}) {
            assertEquals(bar == barId ? View.VISIBLE : View.INVISIBLE, activity.findViewById(bar).getVisibility());
        }
        int accent = activity.getColor(R.color.colorAccent);
        int text = barId == R.id.searchLinkBar ? R.id.searchLinkText : R.id.savedLinkText;
        assertEquals(accent, ((TextView) activity.findViewById(text)).getCurrentTextColor());
    }
}
