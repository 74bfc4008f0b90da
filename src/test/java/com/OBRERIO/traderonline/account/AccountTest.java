package com.OBRERIO.traderonline.account;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.OBRERIO.traderonline.BackendTest;
import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.profile.MytraderActivity;
import com.OBRERIO.traderonline.ui.profile.mytrader.MyTraderFragment;
import com.OBRERIO.traderonline.ui.profile.signin.SigninFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the account tests: the Profile tab, signing in, what is shown. */
abstract class AccountTest extends BackendTest {

    static final String DANA = "dana.rider@example.com", DANA_PW = "Trail-Ready-2024!";

    /** MainActivity, then the Profile tab: the bottom bar's on phones, the top bar's on tablets. */
    static MainActivity openProfile() {
        // Location was allowed before (Explore asks for it on tablets).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = start(MainActivity.class);
        boolean tablet = main.findViewById(R.id.nav_profile) != null;
        click(main.findViewById(tablet ? R.id.nav_profile : R.id.navigation_profile));
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof SigninFragment);
        return main;
    }

    static MainActivity signInAsDana() {
        return signIn(DANA, DANA_PW);
    }

    /** Signed in from the Profile tab of a phone: My Trader shows. */
    static MainActivity signIn(String email, String password) {
        MainActivity main = openProfile();
        View form = shown(main).getView();
        fill(form, email, password);
        click(form.findViewById(R.id.action_signin_with_email));
        waitUntil("My Trader", () -> shown(main) instanceof MyTraderFragment);
        return main;
    }

    /** Signed in as Dana from the Profile tab of a tablet: My Trader opens as its own screen. */
    static MytraderActivity signInAsDanaOnTablet() {
        MainActivity main = openProfile();
        fill(shown(main).getView(), DANA, DANA_PW);
        click(shown(main).getView().findViewById(R.id.action_signin_with_email));
        waitUntil("My Trader opened", () -> shadowOf(main).peekNextStartedActivity() != null);
        return follow(main, MytraderActivity.class);
    }

    static void fill(View form, String email, String password) {
        ((EditText) form.findViewById(R.id.email)).setText(email);
        ((EditText) form.findViewById(R.id.password)).setText(password);
    }

    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Clicks a view, then lets the main thread run (ButterKnife takes one click per frame). */
    static void click(View view) {
        assertTrue("not clickable: " + view, view.performClick());
        idle();
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The rows a ListView shows, laid out at a tablet-sized box. */
    static List<View> rows(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1200, 6000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** The row of the list whose status reads so ("Active", "Pending", "Draft", "Expired"). */
    static View row(ListView list, String status) {
        for (View row : rows(list)) {
            if (((TextView) row.findViewById(R.id.status)).getText().toString().equals(status)) return row;
        }
        throw new AssertionError("no " + status + " row in " + texts(list));
    }

    /** The next activity the given one started, checked for its type. */
    static Intent started(Activity from, Class<? extends Activity> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Title of the showing popup_dialog_custom_notice alert, or "". */
    static String popupTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) return "";
        TextView title = dialog.findViewById(R.id.popup_title);
        return title == null ? "" : title.getText().toString();
    }
}
