/*
 * One listing is saved with a result row's heart and a second from its detail screen's menu; the
 * second is then unsaved with the gallery's heart. The gallery heart's color shows the saved
 * state. The unsave must leave a deleted-listing record in Realm for the account's next sync.
 * Last, the listings list on the Saved tab must hold only the first listing.
 */
package com.OBRERIO.traderonline.detail;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.savedlistings.DeletedListingsRepo;
import com.OBRERIO.traderonline.data.savedlistings.local.DeletedListingDataSource;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.imagegallery.ImageGalleryActivity;
import com.OBRERIO.traderonline.ui.search.VehicleSearchActivity;
import com.OBRERIO.traderonline.ui.vehicledetail.VehicleDetailActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J10: the heart in the results, on the detail and in the gallery saves or unsaves; Saved follows. */
public class SaveListingTest extends DetailTest {

    @Test
    public void saveFromResultsAndDetailUnsaveFromGallery() {
        // The current user is marked as not syncing before the main screen starts.
        MyTraderUser.getCurrentUser().setSyncInProgress(false);
        MainActivity main = start(MainActivity.class);
        Fragment explore = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        waitUntil("top makes on Explore", () -> texts(explore.getView()).size() > 3);
        RecyclerView makes = explore.getView().findViewById(R.id.browseByMakeSection).findViewById(R.id.recyclerView);
        waitUntil("make tiles", () -> makes.getAdapter() != null && makes.getAdapter().getItemCount() > 0);
        layOut(makes);
        click(makes.getChildAt(0));
        VehicleSearchActivity results = next(main, VehicleSearchActivity.class);
        RecyclerView list = results.findViewById(R.id.recyclerView);
        // More than two items, so that children 1 and 2 both exist once the list is laid out.
        waitUntil("results", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        layOut(list);

        // The heart of the first row saves it.
        View first = list.getChildAt(1), second = list.getChildAt(2);
        String savedTitle = title(first);
        click(first.findViewById(R.id.saveListingIcon));

        // The second one is saved on its detail screen...
        click(second);
        // loaded waits for the popularity stats, whose saved text turns to Saved once the menu's
        // save lands.
        VehicleDetailActivity detail = loaded(next(results, VehicleDetailActivity.class));
        shadowOf(detail).clickMenuItem(R.id.action_save);
        waitUntil("detail shows it saved", () -> text(detail, R.id.adPopStatsSavedText).equals("Saved"));

        // ...and unsaved again with the gallery's heart.
        ViewPager photos = detail.findViewById(R.id.viewPager);
        waitUntil("photos", () -> photos.getChildCount() > 0);
        click(photos.getChildAt(0));
        ImageGalleryActivity gallery = next(detail, ImageGalleryActivity.class);
        // The gallery draws its heart in this red while the listing is saved, so the waits read
        // the state from this color.
        int red = gallery.getResources().getColor(android.R.color.holo_red_dark);
        waitUntil("gallery shows it saved", () -> ((TextView) gallery.findViewById(R.id.saveButtonIcon)).getCurrentTextColor() == red);
        click(gallery, R.id.saveButton);
        // The heart leaving red shows only that the tap was taken; the Realm record below shows
        // the removal was stored.
        waitUntil("gallery shows it unsaved", () -> ((TextView) gallery.findViewById(R.id.saveButtonIcon)).getCurrentTextColor() != red);
        // Through the account, as the detail's heart: the removal is kept for the account's next sync.
        long unsaved = detail.getIntent().getLongExtra(VehicleDetailActivity.EXTRA_VEHICLE_ID, 0);
        // A repo over the app's own Realm configuration reads the same records the app wrote;
        // blockingGet waits for its result.
        DeletedListingsRepo deleted = new DeletedListingsRepo(new DeletedListingDataSource(TraderApp.get(gallery).getRealmConfiguration()));
        // Matched by the id in the detail intent, which is the second listing's.
        waitUntil("deleted-listing record", () -> deleted.getDeletedListings().blockingGet().stream().anyMatch(l -> l.getId() == unsaved));

        click(main, R.id.navigation_saved);
        Fragment saved = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ((TabLayout) saved.getView().findViewById(R.id.tabs)).getTabAt(1).select();
        // Runs what the tab change posted, so the child list fragment exists before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment listings = saved.getChildFragmentManager().findFragmentById(R.id.savedListContainer);
        RecyclerView savedList = listings.getView().findViewById(R.id.recyclerView);
        waitUntil("saved listings shown", () -> savedList.getChildCount() > 0);
        // Exactly one item, because the first listing stays saved and the second was unsaved.
        assertEquals(1, savedList.getAdapter().getItemCount());
        // A result row's title adds " - " and more after the listing title, so only the part
        // before it is compared with the Saved row.
        assertEquals(savedTitle.split(" - ")[0],
                ((TextView) savedList.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    /**
     * The text of a result row's title view.
     */
    private static String title(View resultRow) {
        return ((TextView) resultRow.findViewById(R.id.text1)).getText().toString();
    }
}
