/*
 * Edits a live listing as a signed-in seller: first its details from My Listings, then its photos
 * and video from the edit screen. The test reads the saved state back from the stub server's
 * stored listing, not from the screens. Each save ends on the main activity with `MY_LISTINGS`
 * set, and the listing keeps status "A".
 */
package com.OBRERIO.traderonline.sell;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.MyListing;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.paa.PaaEditListingActivity;
import com.OBRERIO.traderonline.ui.paa.PaaEditPhotosActivity;
import com.OBRERIO.traderonline.ui.profile.mytrader.MyListingsFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.awt.Color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J29: edit a live listing, its details and then its photos and video. */
public class EditListingTest extends SellTestBase {

    @Test
    public void myListingsEditsTheDetailsOfALiveListing() {
        signIn(DANA, "Trail-Ready-2024!");
        // `FragmentToLoad` picks the profile tab, and `MY_LISTINGS` asks for the listings fragment
        // inside it.
        MainActivity main = start(MainActivity.class, new Intent()
                .putExtra("FragmentToLoad", R.id.navigation_profile).putExtra(MainActivity.MY_LISTINGS, true));
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(String.valueOf(shown), shown instanceof MyListingsFragment);
        ListView rows = shown.getView().findViewById(R.id.listings);
        // The seller has four listings; the adapter fills asynchronously.
        waitUntil("my listings", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
        // Scrolled to the live listing.
        int position = 0;
        // Finds the adapter position of listing 5000001 by its id.
        while (!((MyListing) rows.getAdapter().getItem(position)).getId().equals("5000001")) {
            position++;
        }
        rows.setSelection(position);
        rows(rows);
        // A ListView's children are only the visible rows, so the child index is the position
        // minus the first visible position. Position 3 with row 2 first visible gives child 1.
        View live = rows.getChildAt(position - rows.getFirstVisiblePosition());
        assertTrue(texts(live).contains("2019 Yamaha Grizzly EPS"));
        click(live.findViewById(R.id.editActiveListing));

        PaaEditListingActivity edit = followWhenStarted(main, PaaEditListingActivity.class);
        LinearLayout options = edit.findViewById(R.id.checkbox_options_view);
        // Ten option checkboxes, with the first two checked for this listing.
        waitUntil("options", () -> options.getChildCount() == 10);
        assertEquals("2019 Yamaha Grizzly EPS", text(edit, R.id.adTitle));
        assertEquals("7200", text(edit, R.id.price));
        assertEquals("One Owner", selected(edit, R.id.tagline_spinner));
        assertTrue(((CheckBox) options.getChildAt(0)).isChecked());
        assertTrue(((CheckBox) options.getChildAt(1)).isChecked());

        ((EditText) edit.findViewById(R.id.price)).setText("6,900");
        ((Spinner) edit.findViewById(R.id.tagline_spinner)).setSelection(3);
        // Unchecking the second option leaves only the first, which the stored listing shows as
        // its sole option, "Winch".
        click(options.getChildAt(1));
        // The price typed as "6,900" is stored as "6900", and spinner entry 3 is stored as tagline
        // "Garage Kept".
        click(edit, R.id.saveChanges);

        MainActivity back = followWhenStarted(edit, MainActivity.class);
        assertTrue(back.getIntent().getBooleanExtra(MainActivity.MY_LISTINGS, false));
        JsonObject listing = listing(DANA, "5000001");
        assertEquals("A", str(listing, "status"));
        assertEquals("6900", str(listing, "price"));
        assertEquals("Garage Kept", str(listing, "tagLine"));
        JsonArray kept = listing.getAsJsonArray("options");
        assertEquals(1, kept.size());
        assertEquals("Winch", kept.get(0).getAsString());
        // The description is not edited, so the saved listing still holds the existing text.
        assertEquals("<p>Always garaged, new tires last spring. Winch and plow included.</p>", str(listing, "description"));
    }

    @Test
    public void editPhotosRemovesAndAddsPhotosAndAVideo() {
        signIn(DANA, "Trail-Ready-2024!");
        PaaEditListingActivity edit = start(PaaEditListingActivity.class,
                new Intent().putExtra(MyListingsFragment.MY_LISTING_ID, "5000001"));
        // The title appears only once the listing has loaded, which must happen before the photos
        // link is used.
        waitUntil("listing", () -> text(edit, R.id.adTitle).length() > 0);
        click(edit, R.id.edit_photos_link);
        PaaEditPhotosActivity photos = follow(edit, PaaEditPhotosActivity.class);

        // The listing's Enhanced package: twelve slots, three of them with photos, and a video.
        RecyclerView grid = photos.findViewById(R.id.paa_photo_gridview);
        // Slots 0 to 2 hold photos and show a delete control; slot 3 onward are empty.
        waitUntil("photo slots", () -> rows(grid) == 12);
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.deletePhoto).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(3).findViewById(R.id.deletePhoto).getVisibility());
        assertEquals(View.VISIBLE, photos.findViewById(R.id.videoSection).getVisibility());

        // Deleting asks for confirmation; the positive button removes the photo on the server,
        // leaving 2 of 3.
        click(grid.getChildAt(0).findViewById(R.id.deletePhoto));
        click(((android.app.AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil("photo removed", () -> listing(DANA, "5000001").getAsJsonArray("photos").size() == 2);

        // Adding one asks for storage access first; the grant comes back on the screen's request.
        waitUntil("slots again", () -> rows(grid) == 12
                && grid.getChildAt(2).findViewById(R.id.deletePhoto).getVisibility() == View.GONE);
        // After the removal the photos shift up, so slot 2 is the first empty slot.
        click(grid.getChildAt(2));
        // Robolectric records the permission request without answering it. The test grants the
        // permissions and calls back with the request's own code, as the system would.
        ShadowActivity.PermissionsRequest asked = shadowOf(photos).getLastRequestedPermission();
        shadowOf(photos.getApplication()).grantPermissions(asked.requestedPermissions);
        photos.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        chooseInDialog("Choose from Library");
        // The picker returns a green image file; once uploaded, the listing is back to three
        // photos.
        answerPicker(photos, photoFile(Color.GREEN));
        waitUntil("photo added", () -> listing(DANA, "5000001").getAsJsonArray("photos").size() == 3);

        // Read access is granted up front, so the video section does not stop to ask.
        shadowOf(photos.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        click(photos, R.id.videoSection);
        chooseInDialog("Use an Existing Video Url");
        ((EditText) photos.findViewById(R.id.videoUrl)).setText("https://www.youtube.com/watch?v=dQw4w9WgXcQ");
        click(photos, R.id.submitVideoUrl);
        waitUntil("video saved", () -> listing(DANA, "5000001").getAsJsonArray("adVideos").size() == 1);
        // The stored video holds the id taken from the submitted URL.
        assertEquals("dQw4w9WgXcQ", str(listing(DANA, "5000001").getAsJsonArray("adVideos").get(0).getAsJsonObject(), "youTubeVideoId"));

        // Saving returns to My Listings, and the listing stays live.
        click(photos, R.id.saveChanges);
        MainActivity back = followWhenStarted(photos, MainActivity.class);
        assertTrue(back.getIntent().getBooleanExtra(MainActivity.MY_LISTINGS, false));
        assertEquals("A", str(listing(DANA, "5000001"), "status"));
    }
}
