/*
 * Checks the forgot-password screen reached from sign-in: its phone link starts a dial intent and
 * its e-mail link a wrapped mailto intent addressed to the feedback address. An empty address is
 * refused on the form without any request, while Dana's address returns to sign-in with a toast
 * and leaves a reset mark on her stored account.
 */
package com.OBRERIO.traderonline.account;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.profile.signin.ForgotPasswordFragment;
import com.OBRERIO.traderonline.ui.profile.signin.SigninFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24: forgot password, from the sign-in screen. */
public class ForgotPasswordTest extends AccountTest {

    @Test
    public void resetLinkIsSentAndSupportCanBeReached() {
        MainActivity main = openProfile();
        click(shown(main).getView().findViewById(R.id.action_forgot_password));
        assertTrue(shown(main) instanceof ForgotPasswordFragment);
        View form = shown(main).getView();

        // Support by phone and by e-mail.
        click(form.findViewById(R.id.support_phone));
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + main.getString(R.string.customer_service_phone), call.getDataString());
        click(form.findViewById(R.id.email_support));
        // The e-mail link's started intent carries the mailto intent in EXTRA_INTENT, as a chooser
        // does, so the address is read from the inner one.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{main.getString(R.string.feedback_email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // An empty e-mail is refused on the form; nothing goes to the backend.
        EditText email = form.findViewById(R.id.email_address);
        click(form.findViewById(R.id.submitButton));
        assertNotNull(email.getError());
        // contains needs the exact method-and-path entry, so this proves only that no
        // forgot-password POST was made.
        assertFalse(StubServer.get().requests().contains("POST nebulous/customer-forgot-password"));

        email.setText(DANA);
        click(form.findViewById(R.id.submitButton));
        // Success is awaited by the fragment change back to sign-in, after which the toast is
        // read.
        waitUntil("back on sign-in", () -> shown(main) instanceof SigninFragment);
        assertEquals("Link sent - please check your email.", ShadowToast.getTextOfLatestToast());
        // The stored account gaining passwordResetSentAt shows the request reached the server, not
        // only that the toast appeared.
        assertTrue(StubServer.get().account(DANA).has("passwordResetSentAt"));
    }
}
