/*
 * Drives the launch path end to end: SplashActivity must finish and start MainActivity, whose
 * fragment container must show ExploreFragment with content loaded from the backend.
 */
package com.OBRERIO.traderonline;

import androidx.fragment.app.Fragment;

import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.SplashActivity;
import com.OBRERIO.traderonline.ui.explore.ExploreFragment;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** J01: the launcher opens MainActivity on Explore. Prints where the app lands (README). */
public class StartAppTest extends BackendTest {

    @Test
    public void launcherLandsOnExplore() {
        SplashActivity splash = start(SplashActivity.class);
        assertTrue(splash.isFinishing());
        MainActivity main = follow(splash, MainActivity.class);

        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(String.valueOf(shown), shown instanceof ExploreFragment);
        // Explore's content arrives from the backend on other threads, so this runs the main
        // looper until at least four visible texts exist, failing after 15 seconds.
        waitUntil("top makes on Explore", () -> texts(shown.getView()).size() > 3);

        System.out.println("Landed on: " + main.getClass().getSimpleName()
                + " / " + shown.getClass().getSimpleName());
        System.out.println("Texts shown: " + texts(main.getWindow().getDecorView()));
    }
}
