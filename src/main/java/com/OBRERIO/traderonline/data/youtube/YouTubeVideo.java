/*
 * Each instance holds one listing, its listener and the stored video's record id. Context is
 * static and is overwritten by each new instance. An upload runs uploadVideoToYouTube, then the
 * token request, then upload(), then saveVideo(), and ends in showVideoThumbnail. Every failure on
 * that path goes through uploadFailed. removeVideo needs the videoId that the constructor or
 * saveVideo recorded.
 */
package com.OBRERIO.traderonline.data.youtube;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;

import com.OBRERIO.traderonline.BuildConfig;
import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.model.MyListing;
import com.OBRERIO.traderonline.util.AlertBuilder;
import com.OBRERIO.traderonline.util.DWSLog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Objects;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.InputStreamEntity;
import cz.msebera.android.httpclient.message.BasicHeader;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The one video of a listing being placed or edited. A picked or recorded video is uploaded to
 * YouTube (an access token from the app's refresh token, then a media upload); a YouTube id, typed
 * or uploaded, is stored on the listing through ad-video. The activity must implement
 * YouTubeVideoListener and hears back on the main thread.
 */
public class YouTubeVideo {

    private static final String TAG = YouTubeVideo.class.getSimpleName();

    public interface YouTubeVideoListener {
        void showVideoThumbnail(String youTubeId);

        void setupVideoUrlSection();

        void adjustVideoSectionAfterRemoval();
    }

    /**
     * The latest screen, for the static alert.
     */
    @SuppressLint("StaticFieldLeak")
    private static Activity context;

    private final MyListing listing;
    private final YouTubeVideoListener listener;
    /**
     * The stored video's record id, needed to remove it; null while the listing has none.
     */
    private String videoId;

    /**
     * The activity is cast to the listener, so one that does not implement YouTubeVideoListener
     * throws ClassCastException here. Only the first of the listing's ad videos is tracked.
     */
    public YouTubeVideo(MyListing listing, Activity listener) {
        this.listing = listing;
        this.listener = (YouTubeVideoListener) listener;
        context = listener;
        if (listing.getAdVideos() != null && !listing.getAdVideos().isEmpty()) {
            videoId = listing.getAdVideos().get(0).getId();
        }
    }

    /**
     * Static, so it can be called without an instance. It shows the alert on whichever screen was
     * given to the last constructed instance.
     */
    public static void unableToProcessVideoAlert() {
        AlertBuilder.showAlert(AlertBuilder.buildAlert(context, null, "Unable to process video."));
    }

    /**
     * Used both for an id the user typed and for the id returned from a finished upload. On
     * success, the record id that comes back is kept so that removeVideo can remove it later.
     */
    public void saveVideo(String youTubeId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("adId", listing.getId());
        params.put("youTubeVideoId", youTubeId);
        params.put("action", "save");
        TraderApp.get(context).getNebulousApiService().saveRemoveVideo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(video -> {
                    videoId = video.getId();
                    listener.showVideoThumbnail(youTubeId);
                }, e -> {
                    DWSLog.e(TAG, "Error: " + e);
                    unableToProcessVideoAlert();
                    listener.adjustVideoSectionAfterRemoval();
                });
    }

    /**
     * Sends the tracked record id, which is null if the listing had no video and none has been
     * saved since. On failure the video section is left as it is, unlike a failed save.
     */
    public void removeVideo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("adId", listing.getId());
        params.put("videoId", videoId);
        params.put("action", "remove");
        TraderApp.get(context).getNebulousApiService().saveRemoveVideo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(video -> {
                    videoId = null;
                    listener.adjustVideoSectionAfterRemoval();
                }, e -> {
                    DWSLog.e(TAG, "Error: " + e);
                    unableToProcessVideoAlert();
                });
    }

    /**
     * Opens the video, then gets a token and uploads it, read as it is sent on the upload's own
     * thread. Any failure shows the alert and puts the video section back as it was before the
     * pick.
     */
    public void uploadVideoToYouTube(Uri videoUri) {
        InputStream video;
        try {
            // openInputStream may return null, and requireNonNull turns that into an exception, so
            // a null stream and an unreadable one both end in uploadFailed.
            video = Objects.requireNonNull(context.getContentResolver().openInputStream(videoUri));
        } catch (IOException | NullPointerException e) {
            uploadFailed(e);
            return;
        }

        String baseUrl = context.getString(R.string.youtube_url);
        RequestParams tokenParams = new RequestParams();
        tokenParams.put("client_id", BuildConfig.YOUTUBE_CLIENT_ID);
        tokenParams.put("client_secret", BuildConfig.YOUTUBE_CLIENT_SECRET);
        tokenParams.put("refresh_token", BuildConfig.YOUTUBE_REFRESH_TOKEN);
        tokenParams.put("grant_type", "refresh_token");
        // The two onFailure overloads cover error bodies that parse as JSON and those that do not,
        // and both lead to the same failure path.
        new AsyncHttpClient().post(baseUrl + "token", tokenParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Hands the stream that was opened earlier to the upload, once the token
                    // request has produced an access token.
                    upload(baseUrl, response.getString("access_token"), video);
                } catch (JSONException e) {
                    uploadFailed(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                uploadFailed(throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                uploadFailed(throwable);
            }
        });
    }

    private void upload(String baseUrl, String accessToken, InputStream video) {
        // Built without a length, so the file is read as it is sent rather than loaded into memory
        // first.
        InputStreamEntity entity = new InputStreamEntity(video);
        entity.setContentType(new BasicHeader("Content-Type", "video/*"));
        AsyncHttpClient client = new AsyncHttpClient();
        // 120000 ms is two minutes, to give large files time to go through.
        client.setTimeout(120000);
        client.addHeader("Authorization", "Bearer " + accessToken);
        // uploadType=media sends the raw bytes with no metadata, and part=snippet,status asks for
        // those parts in the reply, whose "id" is the new YouTube id.
        client.post(context, baseUrl + "upload/youtube/v3/videos?uploadType=media&part=snippet,status",
                entity, "video/*", new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            // Goes on into saveVideo, so a good upload only shows its thumbnail
                            // after ad-video has stored the id.
                            saveVideo(response.getString("id"));
                        } catch (JSONException e) {
                            uploadFailed(e);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        uploadFailed(throwable);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        uploadFailed(throwable);
                    }
                });
    }

    /**
     * The one failure path for opening, getting the token and uploading: it logs, shows the alert
     * and resets the video section.
     */
    private void uploadFailed(Throwable e) {
        DWSLog.e(TAG, "Error: " + e);
        unableToProcessVideoAlert();
        listener.adjustVideoSectionAfterRemoval();
    }
}
