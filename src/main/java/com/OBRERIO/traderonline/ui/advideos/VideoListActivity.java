/*
 * Reads a VehicleModel from the intent, titles the toolbar with its year, make and model, and
 * fills a vertical RecyclerView with its ad videos followed by its dealer videos. Each row shows a
 * thumbnail built from the video's YouTube id. A row click opens the watch URL with ACTION_VIEW,
 * and the toolbar's up arrow acts as back.
 */
package com.OBRERIO.traderonline.ui.advideos;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.VehicleModel;
import com.OBRERIO.traderonline.data.model.Video;
import com.OBRERIO.traderonline.ui.base.ArrayRecyclerAdapter;
import com.OBRERIO.traderonline.ui.base.BaseActivity;
import com.OBRERIO.traderonline.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the listing's videos, then the dealer's, as YouTube thumbnails. A tap plays the video in
 * whatever app handles its YouTube page.
 *
 * Extra: "vehicle" (the listing, Parcelable).
 */
public class VideoListActivity extends BaseActivity {

    /**
     * Callers must put a Parcelable VehicleModel under this key.
     */
    public static final String EXTRA_VEHICLE = "vehicle";
    private static final String YOUTUBE_WATCH_URL = "https://www.youtube.com/watch?v=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        // The extra is required: the code below dereferences vehicle without a null check.
        VehicleModel vehicle = getIntent().getParcelableExtra(EXTRA_VEHICLE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setTitle(vehicle.getYearMakeModel());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Ad videos come first, then dealer videos, and a null list is skipped. For example, 2 ad
        // videos and 1 dealer video give 3 rows, with the dealer video at position 2.
        List<Video> videos = new ArrayList<>();
        if (vehicle.getAdVideos() != null) {
            videos.addAll(vehicle.getAdVideos());
        }
        if (vehicle.getDealerVideos() != null) {
            videos.addAll(vehicle.getDealerVideos());
        }

        VideoAdapter adapter = new VideoAdapter(videos);
        // The base adapter resolves the video from the holder's adapter position at click time, so
        // the click still plays the right video after the list changes.
        adapter.setOnItemClickListener((view, position, video) -> playVideo(video));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void playVideo(Video video) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(YOUTUBE_WATCH_URL + video.getYouTubeVideoId())));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    static class VideoAdapter extends ArrayRecyclerAdapter<VideoAdapter.ViewHolder, Video> {

        VideoAdapter(List<Video> videos) {
            super(videos);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The super call wires the row click to the listener; without it, rows do not respond
            // to taps.
            super.onBindViewHolder(holder, position);
            holder.bind(getItem(position));
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView videoThumbnail;
            private final ImageView playIcon;

            ViewHolder(View itemView) {
                super(itemView);
                videoThumbnail = itemView.findViewById(R.id.videoThumbnail);
                playIcon = itemView.findViewById(R.id.playIcon);
            }

            void bind(Video video) {
                // The play icon shows once the thumbnail has loaded.
                playIcon.setVisibility(View.GONE);
                // The thumbnail URL comes from a string resource formatted with the video id.
                String thumbnailUrl = itemView.getContext().getString(R.string.paa_video_thumbnail_url, video.getYouTubeVideoId());
                // Hiding the icon before this call matters because holders are recycled: otherwise
                // a reused row could show the previous video's icon over a thumbnail that is still
                // loading.
                ImageLoader.with(itemView.getContext()).loadFull(videoThumbnail, thumbnailUrl, playIcon);
            }
        }
    }
}
