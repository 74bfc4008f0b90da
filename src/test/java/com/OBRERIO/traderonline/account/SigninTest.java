package com.OBRERIO.traderonline.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.OBRERIO.traderonline.BackendTest;
import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.nebulous.AccessTokenPref;
import com.OBRERIO.traderonline.data.nebulous.NebulousSyncService;
import com.OBRERIO.traderonline.data.savedlistings.SavedListingsRepo;
import com.OBRERIO.traderonline.data.savedlistings.local.LocalSavedListingsDataSource;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.profile.mytrader.MyTraderFragment;
import com.OBRERIO.traderonline.ui.profile.signin.SigninFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22: sign in by e-mail from the Profile tab, with its prompts and refusals. */
public class SigninTest extends BackendTest {

    static final String DANA = "dana.rider@example.com", DANA_PW = "Trail-Ready-2024!";

    @Test
    public void signInByEmail() {
        MainActivity main = openProfile();
        View form = shown(main).getView();

        // An empty e-mail is refused on the form; nothing goes to the backend.
        fill(form, "", DANA_PW);
        form.findViewById(R.id.action_signin_with_email).performClick();
        assertEquals("Required", ((TextInputLayout) form.findViewById(R.id.emailLayout)).getError());
        assertFalse(StubServer.get().requests().contains("POST nebulous/login"));

        fill(form, "Dana.Rider@example.com", DANA_PW);
        form.findViewById(R.id.action_signin_with_email).performClick();
        waitUntil("My Trader", () -> shown(main) instanceof MyTraderFragment);

        assertTrue(texts(shown(main).getView()).contains("Signed in as dana.rider@example.com"));
        List<String> received = StubServer.get().requests();
        assertTrue(received.toString(), received.containsAll(List.of("POST nebulous/login", "GET nebulous/token-identifier")));
        assertTrue(received.toString(), received.contains("POST nebulous/installations") || received.stream().anyMatch(r -> r.startsWith("PUT nebulous/installations/")));
        assertTrue(new AccessTokenPref(main).getUserTokenPref().get().startsWith("myt-"));
        assertEquals(NebulousSyncService.class.getName(),
                shadowOf(main.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void lockedAccountAndWrongPassword() {
        MainActivity main = openProfile();
        View form = shown(main).getView();

        fill(form, "casey.locked@example.com", "Locked-Out-2024!");
        form.findViewById(R.id.action_signin_with_email).performClick();
        waitUntil("locked popup", () -> popupTitle().equals(main.getString(R.string.account_locked_title)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // A wrong password: the generic message shows and the button comes back.
        ShadowToast.reset();
        fill(form, DANA, "not-my-password");
        form.findViewById(R.id.action_signin_with_email).performClick();
        waitUntil("invalid login", () -> main.getString(R.string.invalid_login).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, form.findViewById(R.id.action_signin_with_email).getVisibility());
        assertTrue(shown(main) instanceof SigninFragment);
    }

    @Test
    public void anotherUserIsAskedFirstThenToUpdateThePassword() {
        MainActivity main = signInAsDana();
        // Dana's saved listings come to the device with the sync the sign-in started.
        runSync(main);
        waitUntil("dana's saved listings on the device", () -> localSavedListings() == 2);
        shown(main).getView().findViewById(R.id.action_signout).performClick();
        shadowOf(main.getMainLooper()).idle();

        View form = shown(main).getView();
        assertEquals(DANA, ((EditText) form.findViewById(R.id.email)).getText().toString());
        fill(form, "morgan.update@example.com", "OldPass-2019!");
        form.findViewById(R.id.action_signin_with_email).performClick();
        assertEquals(main.getString(R.string.login_different_user_title), popupTitle());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Morgan's stored password no longer passes: asked to update it; the link is requested.
        waitUntil("update-password popup", () -> popupTitle().equals(main.getString(R.string.update_password_title)));
        assertEquals(0, localSavedListings());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("My Trader", () -> shown(main) instanceof MyTraderFragment);
        JsonObject morgan = StubServer.get().account("morgan.update@example.com");
        assertEquals("[\"password\"]", morgan.get("validationsSent").toString());
        assertEquals("Link sent - please check your email.", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    static MainActivity openProfile() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.navigation_profile).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof SigninFragment);
        return main;
    }

    static MainActivity signInAsDana() {
        MainActivity main = openProfile();
        View form = shown(main).getView();
        fill(form, DANA, DANA_PW);
        form.findViewById(R.id.action_signin_with_email).performClick();
        waitUntil("My Trader", () -> shown(main) instanceof MyTraderFragment);
        return main;
    }

    static void fill(View form, String email, String password) {
        ((EditText) form.findViewById(R.id.email)).setText(email);
        ((EditText) form.findViewById(R.id.password)).setText(password);
    }

    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String popupTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) return "";
        TextView title = dialog.findViewById(R.id.popup_title);
        return title == null ? "" : title.getText().toString();
    }

    private static void runSync(MainActivity main) {
        Robolectric.buildService(NebulousSyncService.class, shadowOf(main.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
    }

    private static int localSavedListings() {
        TraderApp app = (TraderApp) RuntimeEnvironment.getApplication();
        return new SavedListingsRepo(new LocalSavedListingsDataSource(app.getRealmConfiguration()))
                .getSavedListings().blockingGet().size();
    }
}
