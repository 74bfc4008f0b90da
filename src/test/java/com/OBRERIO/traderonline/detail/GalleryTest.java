/*
 * Opens the gallery from a listing's second photo and checks that the pager starts at that photo
 * with its bottom sheet expanded. Switching to the grid collapses the sheet, and a grid thumbnail
 * reopens the pager at its own index with the sheet expanded again. A long press then asks for
 * storage permission. Once the grant is handed back, the photo is written to the app's pictures
 * folder and a toast names the file.
 */
package com.OBRERIO.traderonline.detail;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.imagegallery.ImageGalleryActivity;
import com.OBRERIO.traderonline.ui.vehicledetail.VehicleDetailActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: the photo gallery's grid and pager, and saving a photo with a long press. */
public class GalleryTest extends DetailTest {

    @Test
    public void gridPagerAndSaveImage() {
        VehicleDetailActivity detail = detail(RZR);
        ViewPager detailPhotos = detail.findViewById(R.id.viewPager);
        // Photos load after the listing does, so child 1 exists only once the pager has built more
        // than one page.
        waitUntil("photos", () -> detailPhotos.getChildCount() > 1);
        // Tapping the page at child index 1 opens the gallery at item 1, as checked below.
        click(detailPhotos.getChildAt(1));
        ImageGalleryActivity gallery = next(detail, ImageGalleryActivity.class);

        ViewPager pager = gallery.findViewById(R.id.viewPager);
        BottomSheetBehavior<?> sheet = BottomSheetBehavior.from(gallery.findViewById(R.id.bottomSheet));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());

        // Back to the grid of all six photos; a thumbnail opens the pager at it.
        shadowOf(gallery).clickMenuItem(R.id.action_gallery_grid);
        // The sheet animates to collapsed, so the main looper runs a second of posted frames
        // before the state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        RecyclerView grid = gallery.findViewById(R.id.recyclerView);
        // A RecyclerView makes no child rows until it is measured and laid out; layOut gives it a
        // 1080 by 1800 screen.
        layOut(grid);
        assertEquals(6, grid.getChildCount());
        click(grid.getChildAt(4));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4, pager.getCurrentItem());
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());

        // A long press asks to write to storage; once allowed the photo lands in the app's pictures.
        pager.getChildAt(0).performLongClick();
        // Robolectric records the request but does not answer it. The grant is set on the
        // application, and the result callback is called by hand with the same request code.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        gallery.onRequestPermissionsResult(shadowOf(gallery).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        String[] files = gallery.getExternalFilesDir(Environment.DIRECTORY_PICTURES).list();
        assertEquals(1, files.length);
        // The file name is the listing's title, an underscore, a run of digits and .jpg.
        assertTrue(files[0], files[0].matches("2023 Polaris RZR XP 1000_\\d+\\.jpg"));
        assertEquals("Image saved as " + files[0], ShadowToast.getTextOfLatestToast());
        // A non-empty file shows that the image bytes were written, not only the name.
        assertTrue(new File(gallery.getExternalFilesDir(Environment.DIRECTORY_PICTURES), files[0]).length() > 0);
    }
}
