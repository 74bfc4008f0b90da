/*
 * Exercises e-mail sign-in from MainActivity's Profile tab against a stub backend that records
 * each request as a "METHOD path" string. The tests cover five cases: the form refusing an empty
 * address, a successful sign-in and what it sets up, the locked-account and wrong-password
 * refusals, the prompt when a different user signs in after another, and the return to the sell
 * form. localSavedListings reads saved listings straight from the device store, so the tests can
 * see what a sign-in keeps or drops.
 */
package com.OBRERIO.traderonline.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.nebulous.AccessTokenPref;
import com.OBRERIO.traderonline.data.nebulous.NebulousSyncService;
import com.OBRERIO.traderonline.data.savedlistings.SavedListingsRepo;
import com.OBRERIO.traderonline.data.savedlistings.local.LocalSavedListingsDataSource;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.paa.PaaFormActivity;
import com.OBRERIO.traderonline.ui.profile.mytrader.MyTraderFragment;
import com.OBRERIO.traderonline.ui.profile.signin.SigninFragment;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22: sign in by e-mail from the Profile tab, with its prompts and refusals. */
public class SigninTest extends AccountTest {

    @Test
    public void signInByEmail() {
        MainActivity main = openProfile();
        View form = shown(main).getView();

        // An empty e-mail is refused on the form; nothing goes to the backend.
        fill(form, "", DANA_PW);
        click(form.findViewById(R.id.action_signin_with_email));
        assertEquals("Required", ((TextInputLayout) form.findViewById(R.id.emailLayout)).getError());
        // No login request reaching the stub shows that the form's check runs before any network
        // call.
        assertFalse(StubServer.get().requests().contains("POST nebulous/login"));

        fill(form, DANA, DANA_PW);
        click(form.findViewById(R.id.action_signin_with_email));
        // Sign-in finishes asynchronously, so the test waits for the fragment swap before reading
        // the home.
        waitUntil("My Trader", () -> shown(main) instanceof MyTraderFragment);

        assertTrue(texts(shown(main).getView()).contains("Signed in as " + DANA));
        List<String> received = StubServer.get().requests();
        assertTrue(received.toString(), received.containsAll(List.of("POST nebulous/login", "GET nebulous/token-identifier")));
        // Either verb and any suffix after the path pass, so both a new and an updated device
        // registration count.
        assertTrue(received.toString(), received.stream().anyMatch(r -> r.matches("(POST|PUT) nebulous/installations.*")));
        // The saved token must be the user token the stub issued; those tokens start with "myt-".
        assertTrue(new AccessTokenPref(main).getUserTokenPref().get().startsWith("myt-"));
        // Sign-in also starts the sync service. Robolectric only records started services and does
        // not run them.
        assertEquals(NebulousSyncService.class.getName(),
                shadowOf(main.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void lockedAccountAndWrongPassword() {
        MainActivity main = openProfile();
        View form = shown(main).getView();

        fill(form, "casey.locked@example.com", "Locked-Out-2024!");
        click(form.findViewById(R.id.action_signin_with_email));
        waitUntil("locked popup", () -> popupTitle().equals(main.getString(R.string.account_locked_title)));
        // The negative button closes the locked-account popup. The sign-in button must then be
        // visible again so the user can retry.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(View.VISIBLE, form.findViewById(R.id.action_signin_with_email).getVisibility());

        // A wrong password: the generic message shows and the button comes back.
        fill(form, DANA, "not-my-password");
        click(form.findViewById(R.id.action_signin_with_email));
        // A wrong password gets the generic invalid_login toast, and the form stays in place.
        waitUntil("invalid login", () -> main.getString(R.string.invalid_login).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, form.findViewById(R.id.action_signin_with_email).getVisibility());
        assertTrue(shown(main) instanceof SigninFragment);
    }

    @Test
    public void anotherUserIsAskedFirstThenToUpdateThePassword() {
        MainActivity main = signInAsDana();
        // Dana's saved listings come to the device with the sync the sign-in started.
        Robolectric.buildService(NebulousSyncService.class, shadowOf(main.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        waitUntil("dana's saved listings on the device", () -> localSavedListings() == 2);
        click(shown(main).getView().findViewById(R.id.action_signout));

        View form = shown(main).getView();
        // After sign-out the e-mail field is prefilled with the last address.
        assertEquals(DANA, ((EditText) form.findViewById(R.id.email)).getText().toString());
        // The same user typed in another letter case is not asked, and keeps the saved listings.
        fill(form, "Dana.Rider@Example.com", DANA_PW);
        click(form.findViewById(R.id.action_signin_with_email));
        assertEquals("", popupTitle());
        waitUntil("My Trader again", () -> shown(main) instanceof MyTraderFragment);
        assertEquals(2, localSavedListings());
        click(shown(main).getView().findViewById(R.id.action_signout));

        form = shown(main).getView();
        fill(form, "morgan.update@example.com", "OldPass-2019!");
        click(form.findViewById(R.id.action_signin_with_email));
        // A different address brings up the different-user prompt before sign-in. Accepting it
        // wipes the previous user's saved listings, as the zero count below checks.
        assertEquals(main.getString(R.string.login_different_user_title), popupTitle());
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));

        // Morgan's stored password no longer passes: asked to update it; the link is requested.
        waitUntil("update-password popup", () -> popupTitle().equals(main.getString(R.string.update_password_title)));
        assertEquals(0, localSavedListings());
        // Accepting the update prompt asks the backend for a password link, which the stub records
        // under validationsSent. The user still ends up signed in.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil("My Trader", () -> shown(main) instanceof MyTraderFragment);
        assertEquals("[\"password\"]", StubServer.get().account("morgan.update@example.com").get("validationsSent").toString());
        assertEquals("Link sent - please check your email.", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(shown(main).getView()).contains("Signed in as morgan.update@example.com"));
    }

    @Test
    public void signInFromTheSellFormGoesBackToTheForm() {
        // The sell form sends a signed-out user to the Profile tab to sign in.
        Intent fromForm = new Intent().putExtra("FragmentToLoad", R.id.navigation_profile).putExtra("From PAA", true);
        MainActivity main = start(MainActivity.class, fromForm);
        assertTrue(shown(main) instanceof SigninFragment);
        fill(shown(main).getView(), DANA, DANA_PW);
        click(shown(main).getView().findViewById(R.id.action_signin_with_email));
        // peekNextStartedActivity looks without taking the intent, so started() can still read it.
        waitUntil("back to the form", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(started(main, PaaFormActivity.class).getBooleanExtra(SigninFragment.FROM_LOGIN, false));
    }

    /**
     * Builds a repository over the app's local Realm configuration and blocks on the result, so
     * the count is what the device holds right now.
     */
    private static int localSavedListings() {
        TraderApp app = (TraderApp) RuntimeEnvironment.getApplication();
        return new SavedListingsRepo(new LocalSavedListingsDataSource(app.getRealmConfiguration()))
                .getSavedListings().blockingGet().size();
    }
}
