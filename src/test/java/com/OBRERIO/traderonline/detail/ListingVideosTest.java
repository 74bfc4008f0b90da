/*
 * Goes from the listing's play button to its video list. The list's bar title is the listing's
 * year, make and model, and the list shows two rows. Once its thumbnail has loaded and its play
 * icon shows, each row opens its own YouTube watch address with ACTION_VIEW.
 */
package com.OBRERIO.traderonline.detail;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.advideos.VideoListActivity;
import com.OBRERIO.traderonline.ui.vehicledetail.VehicleDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J15: the listing's and its dealer's videos, and playing one. */
public class ListingVideosTest extends DetailTest {

    @Test
    public void listsTheVideosAndPlaysOne() {
        VehicleDetailActivity detail = detail(RZR);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.playButton).getVisibility());
        click(detail, R.id.playButton);
        VideoListActivity videos = next(detail, VideoListActivity.class);
        assertEquals("2023 Polaris RZR XP 1000", videos.getSupportActionBar().getTitle());

        RecyclerView list = videos.findViewById(R.id.recyclerView);
        layOut(list);
        assertEquals(2, list.getChildCount());
        // Play icons appear only after the thumbnails load, so both rows are waited for before any
        // tap.
        waitUntil("thumbnails loaded", () -> list.getChildAt(0).findViewById(R.id.playIcon).getVisibility() == View.VISIBLE
                && list.getChildAt(1).findViewById(R.id.playIcon).getVisibility() == View.VISIBLE);

        click(list.getChildAt(0));
        // getNextStartedActivity removes what it returns, so the later call sees only the second
        // row's intent.
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://www.youtube.com/watch?v=Uq7Hd2Kp9sW", play.getDataString());
        click(list.getChildAt(1));
        assertEquals("https://www.youtube.com/watch?v=Ls7Tour2Dlr", shadowOf(videos).getNextStartedActivity().getDataString());
    }
}
