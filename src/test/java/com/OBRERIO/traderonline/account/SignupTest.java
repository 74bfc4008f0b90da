/*
 * Checks e-mail sign-up, reached from the sign-in form's link. A too-short password is refused on
 * the form. A valid entry creates the account on the stub backend, signs the user in and shows My
 * Trader. fillSignup sets all six fields on every call, so a later fill replaces every earlier
 * value.
 */
package com.OBRERIO.traderonline.account;

import android.view.View;
import android.widget.EditText;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.profile.mytrader.MyTraderFragment;
import com.OBRERIO.traderonline.ui.profile.signup.email.EmailSignupFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.Duration;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23: sign up by e-mail from the sign-in screen, then signed in. */
public class SignupTest extends AccountTest {

    @Test
    public void signUpByEmail() {
        MainActivity main = openProfile();
        click(shown(main).getView().findViewById(R.id.signUpLink));
        assertTrue(shown(main) instanceof EmailSignupFragment);
        View form = shown(main).getView();

        // A short password is refused on the form; nothing goes to the backend.
        fillSignup(form, "Jo", "Newman", "jo.newman@example.com", "Sh0rt!", "Sh0rt!", "78745");
        click(form.findViewById(R.id.action_signup_with_email));
        assertEquals("Must be at least 10 characters", ((TextInputLayout) form.findViewById(R.id.passwordLayout)).getError());
        assertFalse(StubServer.get().requests().contains("POST nebulous/create-customer"));

        // The address is kept as sign-in keeps it, in lower case.
        fillSignup(form, "Jo", "Newman", "Jo.Newman@Example.com", "Long-Enough-25", "Long-Enough-25", "78745");
        click(form.findViewById(R.id.action_signup_with_email));
        waitUntil("signed in", () -> MyTraderUser.getCurrentUser().isLoggedIn());
        // Moves the main looper on by two seconds so that delayed work after sign-in runs before
        // the screen is checked.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(shown(main) instanceof MyTraderFragment);
        assertTrue(texts(shown(main).getView()).contains("Signed in as jo.newman@example.com"));
        JsonObject account = StubServer.get().account("jo.newman@example.com");
        assertEquals("Newman", account.get("lastName").getAsString());
        assertEquals("78745", account.get("zip").getAsString());
        assertTrue(StubServer.get().requests().contains("POST nebulous/login"));
        // The earlier password error must be cleared once a valid password is sent.
        assertNull(((TextInputLayout) form.findViewById(R.id.passwordLayout)).getError());
    }

    /**
     * Password and confirmation are separate arguments so that a mismatch can be entered.
     */
    static void fillSignup(View form, String first, String last, String email, String password, String confirm, String zip) {
        ((EditText) form.findViewById(R.id.firstName)).setText(first);
        ((EditText) form.findViewById(R.id.lastName)).setText(last);
        ((EditText) form.findViewById(R.id.email)).setText(email);
        ((EditText) form.findViewById(R.id.password)).setText(password);
        ((EditText) form.findViewById(R.id.confirmPassword)).setText(confirm);
        ((EditText) form.findViewById(R.id.zipcode)).setText(zip);
    }
}
