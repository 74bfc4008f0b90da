/*
 * Drives the signed-in My Trader home in two layouts. On a phone it is a fragment in
 * MainActivity's Profile tab; on a tablet MytraderActivity hosts it, with a settings frame beside
 * the listings. Both tests sign in, check the signed-in line, run the shared settings-link checks
 * and move between listings and settings. They then sign out and check that the user and the
 * stored token are cleared and that sign-in is offered again.
 */
package com.OBRERIO.traderonline.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.nebulous.AccessTokenPref;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.profile.MytraderActivity;
import com.OBRERIO.traderonline.ui.profile.mytrader.MyListingsFragment;
import com.OBRERIO.traderonline.ui.profile.mytrader.MyTraderFragment;
import com.OBRERIO.traderonline.ui.profile.signin.SigninFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25: the signed-in home, My Trader, on phones (a fragment of the Profile tab) and tablets (its own screen). */
public class MyTraderTest extends AccountTest {

    @Test
    public void myTraderOnPhone() {
        MainActivity main = signInAsDana();
        View home = shown(main).getView();
        // containsAll ignores order and any other texts on the page. The name and version lines
        // are formatted from the about_app_* resources, so rewording those resources does not
        // break the check.
        assertTrue(texts(home).containsAll(List.of("Signed in as " + DANA,
                main.getString(R.string.about_app_name, main.getString(R.string.app_name)),
                main.getString(R.string.about_app_version, "3.1.0.9"))));
        opensTheSettingsLinks(main, home);

        click(home.findViewById(R.id.my_listings_action));
        assertTrue(shown(main) instanceof MyListingsFragment);
        click(shown(main).getView().findViewById(R.id.backToProfile));
        assertTrue(shown(main) instanceof MyTraderFragment);

        // Signing out must swap the home for the sign-in form in the same tab, and clear both the
        // in-memory user and the saved user token.
        click(shown(main).getView().findViewById(R.id.action_signout));
        assertTrue(shown(main) instanceof SigninFragment);
        assertFalse(MyTraderUser.getCurrentUser().isLoggedIn());
        assertFalse(new AccessTokenPref(main).getUserTokenPref().isSet());
        // The Profile tab offers sign-in again.
        click(main.findViewById(R.id.navigation_explore));
        click(main.findViewById(R.id.navigation_profile));
        assertTrue(shown(main) instanceof SigninFragment);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void myTraderOnTablet() {
        MytraderActivity home = signInAsDanaOnTablet();

        View settings = home.findViewById(R.id.accountSettingsFrame);
        assertEquals(View.VISIBLE, settings.getVisibility());
        assertTrue(texts(settings).contains("Signed in as " + DANA));
        opensTheSettingsLinks(home, settings);

        click(home.findViewById(R.id.my_listings_action));
        // On tablets the listings take the settings frame's place. The frame is hidden (GONE), not
        // removed, so the same view reference works when it comes back.
        assertEquals(View.GONE, settings.getVisibility());
        // Four rows, one for each status checked on the next line.
        waitUntil("listings", () -> rows(home.findViewById(R.id.listings)).size() == 4);
        assertTrue(texts(home.findViewById(R.id.listings)).containsAll(List.of("Active", "Draft", "Pending", "Expired")));
        click(home.findViewById(R.id.account_settings_action));
        assertEquals(View.VISIBLE, settings.getVisibility());

        click(home.findViewById(R.id.action_signout));
        // On a tablet, sign-out ends MytraderActivity and hands over to MainActivity, which shows
        // sign-in.
        assertTrue(home.isFinishing());
        assertFalse(MyTraderUser.getCurrentUser().isLoggedIn());
        MainActivity profile = follow(home, MainActivity.class);
        assertTrue(shown(profile) instanceof SigninFragment);
    }

    /** Feedback mail, terms and privacy pages, call and text support. */
    private static void opensTheSettingsLinks(Activity activity, View settings) {
        click(settings.findViewById(R.id.feedback));
        // Feedback starts an intent that carries the mail intent under EXTRA_INTENT, as a chooser
        // does, so the action and recipients are read from that inner intent.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[]{activity.getString(R.string.feedback_email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        click(settings.findViewById(R.id.terms_of_use));
        // getNextStartedActivity takes intents from a queue in start order, so each read must come
        // straight after its own click.
        assertEquals(activity.getString(R.string.url_termsofuse), shadowOf(activity).getNextStartedActivity().getDataString());
        click(settings.findViewById(R.id.privacy_policy));
        assertEquals(activity.getString(R.string.url_privacypolicy), shadowOf(activity).getNextStartedActivity().getDataString());
        click(settings.findViewById(R.id.callCustomerService));
        assertEquals("tel:" + activity.getString(R.string.customer_service_phone), shadowOf(activity).getNextStartedActivity().getDataString());
        click(settings.findViewById(R.id.textCustomerService));
        assertEquals(activity.getString(R.string.customer_service_text),
                shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }
}
