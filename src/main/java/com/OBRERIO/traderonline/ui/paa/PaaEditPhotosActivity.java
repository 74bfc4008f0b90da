/*
 * Loads one of the user's listings and lets them manage its photos and, when the order allows, a
 * single video. getAdToEdit fetches the listing by the id in the launching intent, then
 * buildFormFields fills the header, sets up the video section and shows a two-column photo grid
 * whose slots come from buildPhotoGridData. Grid callbacks (selectImage, removePhoto, moveImage)
 * and YouTubeVideo callbacks change the listing through the API service and then refresh the grid
 * or video views. A new photo goes through a permission check, a chooser dialog, the camera or
 * document picker, onActivityResult, Glide decoding, resizing and a Base64 JPEG upload;
 * selectImage must first record the target grid cell. Every API subscription is added to
 * disposables, which onDestroy clears.
 */
package com.OBRERIO.traderonline.ui.paa;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.analytics.DWSTracker;
import com.OBRERIO.traderonline.data.model.MyListing;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.model.Photo;
import com.OBRERIO.traderonline.data.model.Video;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;
import com.OBRERIO.traderonline.data.youtube.YouTubeVideo;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.base.BaseActivity;
import com.OBRERIO.traderonline.ui.profile.mytrader.MyListingsFragment;
import com.OBRERIO.traderonline.util.BottomNavigation;
import com.OBRERIO.traderonline.util.DWSLog;
import com.OBRERIO.traderonline.util.ImageLoader;
import com.OBRERIO.traderonline.util.NavigationListener;
import com.OBRERIO.traderonline.util.OSUtilities;
import com.OBRERIO.traderonline.util.StringUtils;
import com.OBRERIO.traderonline.util.TabletNavigation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import info.androidhive.fontawesome.FontDrawable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the bottom/tablet navigation listener, the photo grid adapter's click listener and the
 * listener for YouTubeVideo callbacks.
 */
public class PaaEditPhotosActivity extends BaseActivity implements NavigationListener, PaaPhotoGridAdapter.ImageOnClickListener, YouTubeVideo.YouTubeVideoListener {

    /**
     * Passed with PAGE_NAME to DWSTracker.trackPageView in onCreate; PAGE_NAME resolves to
     * "myt/listings/updatephoto".
     */
    public static final String CHANNEL = "myt";
    public static final String PAGE_NAME = CHANNEL + "/listings/updatephoto";

    /**
     * Static, so it is shared by every instance; it is reassigned from TraderApp before each
     * request.
     */
    static NebulousApiService nebulousApiService;

    @BindView(R.id.adTitle) TextView adTitle;
    @BindView(R.id.thumbnail) ImageView thumbnail;
    @BindView(R.id.edit_link) RelativeLayout editLink;
    @BindView(R.id.edit_link_text) TextView editLinkText;
    @BindView(R.id.saveChanges) Button saveChanges;
    @BindView(R.id.typeText) TextView typeText;

    @BindView(R.id.navigation) BottomNavigationView navigationView;
    @BindView(R.id.tabletNavigationBar) Toolbar tabletNavigationBar;

    /**
     * Grid cell image and progress bar handed to selectImage; kept so that a later permission
     * grant or picker result updates that same cell.
     */
    private ProgressBar currentSelectedPhotoLoader;
    private ImageView currentSelectedPhoto;
    private ImageView videoThumbnail;
    private TextView deleteVideoIcon;
    private ImageView videoIcon;

    /**
     * Null until getMyListing succeeds; buildFormFields, editDetails and
     * adjustVideoSectionAfterRemoval all assume it has been loaded.
     */
    private MyListing currentAd;
    /**
     * The listing's photos in display order; replaced by the server's list after a save or delete
     * and reordered in place by moveImage.
     */
    private List<Photo> adPhotos;

    private String selectedAdId;
    /**
     * Id of the listing's first video; while it is non-null, clicks on the video section do
     * nothing.
     */
    private String selectedVideoId;
    private String currentYouTubeVideoId;
    /**
     * Set to "image" or "video" before the permission check, so onRequestPermissionsResult knows
     * which chooser to reopen.
     */
    private String permissionRequestSource;

    /**
     * Content URI of the file the camera writes to; read back in onActivityResult for
     * REQUEST_CAMERA_PHOTO.
     */
    private Uri photoURI;
    /**
     * One entry per allowed photo slot, holding either a photo URL or "default";
     * buildPhotoGridData clears and refills this same instance and each refill is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<String> photoGridData;
    private PaaPhotoGridAdapter adapter;
    private RecyclerView gridView;
    private FrameLayout videoSection;
    private ProgressBar loader;
    private Disposable disposable;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Uri selectedVideoUri;
    private YouTubeVideo youTubeVideo;
    private LinearLayout videoUrlSection;

    /**
     * The profile tab returns false and the activity stays put; any other tab opens MainActivity
     * with that id as "FragmentToLoad", fades across and returns true.
     */
    @Override
    public boolean onItemSelected(int fragmentToLoad) {
        if (fragmentToLoad == R.id.navigation_profile) {
            return false;
        }
        else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("FragmentToLoad", fragmentToLoad);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_paa_edit_photos);
        ButterKnife.bind(this);

        // Tablets highlight "profile" in the toolbar; phones are locked to portrait and the
        // profile item is checked in the bottom navigation.
        if (OSUtilities.isOnTabletLayout()) {
            TabletNavigation tabletNavigation = new TabletNavigation(this, tabletNavigationBar);
            tabletNavigation.highlightNavItem("profile");
        }
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            BottomNavigation bottomNavigation = new BottomNavigation(this, navigationView);
            navigationView.getMenu().findItem(R.id.navigation_profile).setChecked(true);
        }

        // Created before the fetch starts because buildPhotoGridData, run when the listing
        // arrives, fills it.
        photoGridData = new ArrayList();
        getAdToEdit();

        DWSTracker.trackPageView(this, CHANNEL, PAGE_NAME, null);
    }

    /**
     * The request runs on the io scheduler and its result is delivered on the main thread. A
     * network error is only logged, so the form stays empty.
     */
    private void getAdToEdit() {

        selectedAdId = getIntent().getStringExtra(MyListingsFragment.MY_LISTING_ID);
        nebulousApiService = TraderApp.get(this).getNebulousApiService();
        disposables.add(nebulousApiService.getMyListing(selectedAdId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {

                    // Any exception while reading the result or building the form marks the
                    // current user as logged out and sends them to the profile tab of
                    // MainActivity.
                    try {
                        currentAd = result.getResult();
                        buildFormFields();
                    }
                    catch (Exception exception) {
                        MyTraderUser.getCurrentUser().setLogin(false);
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtra("FragmentToLoad", R.id.navigation_profile);
                        startActivity(intent);
                    }
                }, error -> {
                    DWSLog.e(MyTraderUser.TAG, "Error: " + error);
                }));
    }

    /**
     * Runs once the listing has arrived; it fills the header, then sets up the video section and
     * the photo grid.
     */
    private void buildFormFields() {

        adTitle.setText(currentAd.getYearMakeModel());

        // The type line shows the class name when the refineType_Display string is "Class", and
        // the category name otherwise.
        if (getString(R.string.refineType_Display).equals("Class")) {
            typeText.setText(currentAd.getClassName());
        }
        else {
            typeText.setText(currentAd.getCategory().getName());
        }

        if (currentAd.getPhotoUrl() != null) {
            ImageLoader.with(this).load(thumbnail, currentAd.getPhotoUrl());
        }
        else {
            // With no photo URL, the thumbnail uses the drawable named "imagecomingsoon", looked
            // up by name at runtime.
            int id = getResources().getIdentifier("imagecomingsoon", "drawable", getPackageName());
            thumbnail.setImageResource(id);
        }

        editLinkText.setText(getString(R.string.paa_edit_details_link_text));
        editLink.setVisibility(View.VISIBLE);

        // White chevron drawn at the end of the save button.
        FontDrawable drawable = new FontDrawable(this, R.string.fa_icon_chevron_right, true, false);
        drawable.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        saveChanges.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        // The video allowance comes from the last order unless the active order has a package,
        // which then wins; for example, last order 0 and package 1 gives 1, so the section is
        // shown. When the allowance is 0, videoSection, loader and the other video views stay
        // null.
        int currentIndex = currentAd.getOrders().size();
        MyListing.Order lastOrder = currentAd.getOrders().get(currentIndex -1);
        int adVideoCount = lastOrder.getVideoCount();

        MyListing.ActiveOrder activeOrder = currentAd.getActiveOrder();
        if (activeOrder.getPackage() != null) {
            adVideoCount = activeOrder.getPackage().getVideoCount();
        }

        if (adVideoCount > 0) {

            videoSection = (FrameLayout)findViewById(R.id.videoSection);
            videoSection.setVisibility(View.VISIBLE);
            videoIcon = findViewById(R.id.videoIcon);
            loader = (ProgressBar)findViewById(R.id.loader);
            videoThumbnail = (ImageView)findViewById(R.id.videoThumbnail);
            videoThumbnail.setVisibility(View.GONE);
            deleteVideoIcon = (TextView)findViewById(R.id.deleteVideoIcon);
            deleteVideoIcon.setVisibility(View.GONE);
            // YouTubeVideo receives the listing and this activity as its listener; it calls back
            // into showVideoThumbnail, setupVideoUrlSection and adjustVideoSectionAfterRemoval.
            youTubeVideo = new YouTubeVideo(currentAd, this);

            // Only the first attached video is considered.
            if (currentAd.getAdVideos() != null && currentAd.getAdVideos().size() > 0) {

                Video video = currentAd.getAdVideos().get(0);
                selectedVideoId = video.getId();
                currentYouTubeVideoId = video.getYouTubeVideoId();
            }

            videoSection.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (selectedVideoId == null) {
                        selectVideo();
                    }
                }
            });

            // For an existing video the icon is hidden and the loader shown, until the delayed
            // thumbnail load in showVideoThumbnail replaces them.
            if (currentYouTubeVideoId != null) {

                videoIcon.setVisibility(View.GONE);
                loader.setVisibility(View.VISIBLE);
                showVideoThumbnail(currentYouTubeVideoId);
            }
            else {
                videoIcon.setVisibility(View.VISIBLE);
            }
        }

        gridView = (RecyclerView)findViewById(R.id.paa_photo_gridview);

        adPhotos = currentAd.getPhotos();
        buildPhotoGridData();

        gridView.setLayoutManager(new GridLayoutManager(this,2));
        adapter = new PaaPhotoGridAdapter(this, photoGridData);
        gridView.setAdapter(adapter);
    }

    /**
     * The slot count uses the same rule as the video allowance. Slot x holds photo x when x <
     * photoCount, else "default"; for example, 4 allowed slots and 2 photos give [url0, url1,
     * "default", "default"]. Photos beyond the allowance are not shown.
     */
    private void buildPhotoGridData() {

        int currentIndex = currentAd.getOrders().size();
        MyListing.Order lastOrder = currentAd.getOrders().get(currentIndex -1);
        int adPhotoCount = lastOrder.getPhotoCount();

        MyListing.ActiveOrder activeOrder = currentAd.getActiveOrder();
        if (activeOrder.getPackage() != null) {
            adPhotoCount = activeOrder.getPackage().getPhotoCount();
        }

        photoGridData.clear();
        int photoCount = adPhotos.size();

        // Fill every allowed slot, using "default" for empty ones
        for (int x = 0; x < adPhotoCount; x++) {

            if (photoCount >= x + 1) {
                photoGridData.add(adPhotos.get(x).getUrl());
            }
            else {
                photoGridData.add("default");
            }
        }
    }

    /**
     * Records the id, builds the thumbnail URL by formatting the paa_video_thumbnail_url string
     * with it, and posts the view update to a Handler on the calling thread's looper with a 3000
     * ms delay.
     */
    @Override
    public void showVideoThumbnail(String youTubeId) {

        currentYouTubeVideoId = youTubeId;
        String videoThumbnailImage = getString(R.string.paa_video_thumbnail_url, youTubeId);
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                // After the delay the thumbnail loads with the loader, the delete icon appears,
                // section clicks are disabled and any URL entry form is hidden.
                ImageLoader.with(getApplicationContext()).loadVideoWithLoader(videoThumbnail, videoThumbnailImage, loader);

                videoThumbnail.setVisibility(View.VISIBLE);
                deleteVideoIcon.setVisibility(View.VISIBLE);

                videoSection.setEnabled(false);

                if (videoUrlSection != null) {
                    videoUrlSection.setVisibility(View.GONE);
                }

                deleteVideoIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Removal is handed to youTubeVideo rather than done here.
                        youTubeVideo.removeVideo();
                    }
                });
            }
        }, 3000);
    }

    private void selectVideo() {
        selectVideoSource();
    }

    /**
     * Marks the request as "video" before the read permission check; if permission is missing it
     * returns, and onRequestPermissionsResult reopens this chooser after a grant.
     */
    private void selectVideoSource() {

        permissionRequestSource = "video";

        if (!OSUtilities.checkReadPermission(this)) {
            return;
        }

        final CharSequence[] items = {"Use an Existing Video Url", "Take a New Video", "Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add a Video");

        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {

                // Choices are matched by their label text, so a label has to be changed both in
                // items and in these comparisons.
                if (items[item].equals("Use an Existing Video Url")) {
                    setupVideoUrlSection();
                }
                else if (items[item].equals("Take a New Video")) {
                    cameraVideoIntent();
                }
                else if (items[item].equals("Choose from Library")) {
                    galleryVideoIntent();
                }
                else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });

        builder.show();
    }

    /**
     * The recorded video's URI comes back through data.getData() in onActivityResult.
     */
    private void cameraVideoIntent() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        startActivityForResult(intent, PaaPhotosActivity.REQUEST_CAMERA_VIDEO);
    }

    private void galleryVideoIntent() {
        // The document picker is limited to openable items of any video type.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("video/*");
        startActivityForResult(intent, PaaPhotosActivity.REQUEST_FILE_VIDEO);
    }

    /**
     * Replaces the add-video icon with the URL entry form and disables section clicks so the form
     * is not reopened behind itself.
     */
    @Override
    public void setupVideoUrlSection() {

        final ImageView videoIcon = (ImageView)findViewById(R.id.videoIcon);
        videoIcon.setVisibility(View.GONE);

        videoSection.setEnabled(false);

        videoUrlSection = (LinearLayout)findViewById(R.id.videoUrlSection);
        videoUrlSection.setVisibility(View.VISIBLE);
        TextView submitVideoUrl = (TextView)findViewById(R.id.submitVideoUrl);

        submitVideoUrl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                EditText videoUrlInput = (EditText)findViewById(R.id.videoUrl);
                String youTubeUrl = videoUrlInput.getText().toString();
                // A null id means the text could not be read as a YouTube link, and only a toast
                // is shown.
                String youTubeId = StringUtils.extractYoutubeVideoId(youTubeUrl);

                if (youTubeId != null) {
                    youTubeVideo.saveVideo(youTubeId);
                }
                else {
                    Toast.makeText(getApplicationContext(), getString(R.string.paa_invalid_video_url_text), Toast.LENGTH_SHORT).show();
                }
            }
        });

        TextView cancelVideoUrl = (TextView)findViewById(R.id.cancelVideoUrl);

        cancelVideoUrl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Cancel restores the empty state: form hidden, icon shown, section clickable
                // again.
                videoUrlSection.setVisibility(View.GONE);
                videoIcon.setVisibility(View.VISIBLE);
                videoSection.setEnabled(true);
            }
        });
    }

    @Override
    public void adjustVideoSectionAfterRemoval() {

        loader.setVisibility(View.GONE);
        videoThumbnail.setVisibility(View.GONE);
        deleteVideoIcon.setVisibility(View.GONE);

        if (videoUrlSection != null) {
            videoUrlSection.setVisibility(View.GONE);
        }

        videoIcon.setVisibility(View.VISIBLE);

        videoSection.setEnabled(true);

        selectedVideoId = null;
        currentYouTubeVideoId = null;

        currentAd.removeAdVideos();
    }

    @Override
    public void selectImage(ImageView imageView, ProgressBar progressBar) {

        // The cell is stored before the permission check so that the re-entry from
        // onRequestPermissionsResult and the later picker result both target it.
        this.currentSelectedPhoto = imageView;
        this.currentSelectedPhotoLoader = progressBar;

        permissionRequestSource = "image";

        // Photos check write permission, while the video chooser checks read permission.
        if (!OSUtilities.checkWritePermission(this)) {
            return;
        }

        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");

        builder.setItems(items, new DialogInterface.OnClickListener() {
            String userChosenTask;

            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (items[item].equals("Take Photo")) {

                    userChosenTask = "Take Photo";
                    cameraPhotoIntent();
                }
                else if (items[item].equals("Choose from Library")) {

                    userChosenTask = "Choose from Library";
                    galleryPhotoIntent();
                }
                else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only a grant for OSUtilities' request code resumes a picker. Denials and other codes do
        // nothing.
        if (requestCode == OSUtilities.PERMISSIONS_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // Any source other than "image" reopens the video chooser.
            if (permissionRequestSource.equals("image")) {
                selectImage(currentSelectedPhoto, currentSelectedPhotoLoader);
            }
            else {
                selectVideoSource();
            }
        }
    }

    /**
     * If the temp file cannot be created, photoFile stays null and the camera is not launched. The
     * file is exposed through the FileProvider authority "<package>.provider" and passed as
     * EXTRA_OUTPUT, so the camera writes the full image there.
     */
    private void cameraPhotoIntent() {

        File photoFile = null;

        try {
            photoFile = createImageFile();
        }
        catch (IOException ex) {
            // Do nothing
        }

        if (photoFile != null) {

            photoURI = FileProvider.getUriForFile(this, getPackageName() + ".provider", photoFile);
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, PaaPhotosActivity.REQUEST_CAMERA_PHOTO);
        }
    }

    private void galleryPhotoIntent() {

        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The library picker is limited to JPEG images.
        intent.setType("image/jpeg");
        startActivityForResult(intent, PaaPhotosActivity.REQUEST_FILE_PHOTO);
    }

    @Override
    public void removePhoto(int position) {

        new android.app.AlertDialog.Builder(this)
                .setTitle(getString(R.string.paa_remove_photo_dialog_title))
                .setMessage(getString(R.string.paa_sure_remove_photo_text))
                .setPositiveButton("Remove", (dialog, which) -> {

                    String photoId = adPhotos.get(position).getMediaApiId();
                    HashMap<String, String> data = new HashMap<>();
                    data.put("mediaId", photoId);

                    nebulousApiService = TraderApp.get(this).getNebulousApiService();
                    disposables.add(nebulousApiService.deletePhoto(selectedAdId, data)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {

                                // The server returns the remaining photos, which replace adPhotos
                                // before the grid is refilled.
                                adPhotos = result.getResult();
                                buildPhotoGridData();
                                adapter.notifyDataSetChanged();
                            }, error -> {
                                DWSLog.e(MyTraderUser.TAG, "Error: " + error);
                            }));
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void moveImage(int dragIndex, int dropIndex) {

        if (dragIndex > dropIndex) {

            Photo dragPhoto = adPhotos.get(dragIndex);
            adPhotos.remove(dragIndex);
            adPhotos.add(dropIndex, dragPhoto);
        }
        else {

            Photo dragPhoto = adPhotos.get(dragIndex);
            adPhotos.remove(dragIndex);

            try {
                // A drop index past the shortened list, such as a drop onto an empty "default"
                // slot, throws, and the photo is appended instead.
                adPhotos.add(dropIndex, dragPhoto);
            }
            catch (Exception exception) {
                adPhotos.add(dragPhoto);
            }
        }

        ArrayList<String> photoData = new ArrayList<>();

        for (Photo photo : adPhotos) {
            photoData.add(photo.getMediaApiId());
        }

        HashMap<String, Object> data = new HashMap<>();
        data.put("adId", selectedAdId);
        data.put("photoOrder", photoData);

        nebulousApiService = TraderApp.get(this).getNebulousApiService();
        disposables.add(nebulousApiService.reorderPhotos(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    buildPhotoGridData();
                    adapter.notifyDataSetChanged();
                }, error -> {
                    DWSLog.e(MyTraderUser.TAG, "Error: " + error);
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == PaaPhotosActivity.REQUEST_FILE_PHOTO) {

                try {
                    onSelectFromGalleryResult(data);
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else if (requestCode == PaaPhotosActivity.REQUEST_CAMERA_PHOTO) {

                try {
                    saveImageFile(photoURI);
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else if (requestCode == PaaPhotosActivity.REQUEST_FILE_VIDEO || requestCode == PaaPhotosActivity.REQUEST_CAMERA_VIDEO) {

                selectedVideoUri = data.getData();

                // A null video URI shows YouTubeVideo's alert. Otherwise the loader replaces the
                // icon, section clicks are disabled and the file goes to uploadVideoToYouTube.
                if (selectedVideoUri != null) {

                    videoIcon.setVisibility(View.GONE);
                    videoSection.setEnabled(false);
                    loader.setVisibility(View.VISIBLE);

                    youTubeVideo.uploadVideoToYouTube(selectedVideoUri);
                }
                else {
                    YouTubeVideo.unableToProcessVideoAlert();
                }
            }
        }
    }

    private void onSelectFromGalleryResult(Intent data) throws IOException {

        Uri imageUri = data.getData();
        saveImageFile(imageUri);
    }

    /**
     * Does nothing unless selectImage has recorded a cell. The cell is blanked and its loader
     * shown before decoding starts.
     */
    private void saveImageFile(Uri imageUri) throws IOException {

        if (currentSelectedPhoto == null) {
            return;
        }

        currentSelectedPhoto.setImageResource(android.R.color.transparent);
        currentSelectedPhotoLoader.setVisibility(View.VISIBLE);

        getCorrectOrientation(imageUri);
    }

    /**
     * The bitmap is resized to PaaPhotosActivity.MAX_IMAGE_SIZE on its longer side, compressed to
     * JPEG and Base64-encoded with NO_WRAP, so the string has no line breaks. It is sent with the
     * listing id.
     */
    private void saveImageToNebulous(Bitmap selectedImage) {

        selectedImage = getResizedBitmap(selectedImage, PaaPhotosActivity.MAX_IMAGE_SIZE);

        byte[] imageData = getBytesFromBitmap(selectedImage);
        String mediaStrings = Base64.encodeToString(imageData, Base64.NO_WRAP);

        HashMap<String, Object> data = new HashMap<>();
        data.put("adId", selectedAdId);
        data.put("media", mediaStrings);

        nebulousApiService = TraderApp.get(this).getNebulousApiService();
        disposables.add(nebulousApiService.savePhoto(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {

                    // The server's photo list replaces adPhotos; the refilled grid shows the new
                    // photo in place of the blanked cell.
                    adPhotos = result.getResult();
                    buildPhotoGridData();
                    adapter.notifyDataSetChanged();
                }, error -> {
                    DWSLog.e(MyTraderUser.TAG, "Error: " + error);
                    // On failure the loader is hidden and the grid is rebuilt from the unchanged
                    // adPhotos, so the blanked cell gets its previous content back.
                    currentSelectedPhotoLoader.setVisibility(View.GONE);
                    buildPhotoGridData();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(this, "Unable to upload photo", Toast.LENGTH_SHORT).show();
                }));
    }

    /**
     * Always encodes as JPEG at quality 100, whatever the source format was.
     */
    public byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    @OnClick(R.id.edit_link)
    public void editDetails() {
        Intent intent = new Intent(this, PaaEditListingActivity.class);
        intent.putExtra(MyListingsFragment.MY_LISTING_ID, currentAd.getId());
        startActivity(intent);
    }

    @OnClick(R.id.saveChanges)
    public void onClickSaveChangesButton() {

        // Show a confirmation, then return to the listings page after a short delay
        Toast toast = Toast.makeText(this, "Ad Updated", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();

        // The wait runs on a new background thread that sleeps 1500 ms and then calls
        // returnToListings, so the toast has time to show.
        Thread thread = new Thread() {

            @Override
            public void run() {

                try {
                    Thread.sleep(1500);
                    returnToListings();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        thread.start();
    }

    /**
     * Opens MainActivity on the profile tab with MY_LISTINGS set to true.
     */
    private void returnToListings() {

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("FragmentToLoad", R.id.navigation_profile);
        intent.putExtra(MainActivity.MY_LISTINGS, true);
        startActivity(intent);
    }

    /**
     * Glide decodes the picked or captured URI into a Bitmap and hands it to saveImageToNebulous.
     * On failure the cell's loader is hidden and a toast is shown.
     */
    private void getCorrectOrientation(Uri imageUri) {

        Glide.with(this)
                .asBitmap()
                .load(imageUri)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        saveImageToNebulous(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        currentSelectedPhotoLoader.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "Unable to load the selected photo.",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The timestamp pattern uses Locale.US so the digits stay ASCII. createTempFile adds a unique
     * part between the "JPEG_..._" prefix and ".jpg" and places the file in the app's external
     * Pictures directory.
     */
    private File createImageFile() throws IOException {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        return File.createTempFile(imageFileName, ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    //Scales the bitmap so its longer side equals maxSize, keeping the aspect ratio
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {

        int width = image.getWidth();
        int height = image.getHeight();

        // For 4000x3000 with maxSize 1000, the ratio is 1.333, giving 1000x750. For 3000x4000 the
        // else branch gives height 1000 and width 750. A square image takes the else branch and
        // becomes maxSize on both sides, and images smaller than maxSize are scaled up too.
        float bitmapRatio = (float)width / (float)height;

        if (bitmapRatio > 1) {

            width = maxSize;
            height = (int)(width / bitmapRatio);
        }
        else {

            height = maxSize;
            width = (int)(height * bitmapRatio);
        }

        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes all pending API subscriptions, so their callbacks do not touch this
        // activity's views after it is destroyed.
        disposables.clear();
        super.onDestroy();
    }

    /**
     * Required by an implemented interface; it does nothing here.
     */
    @Override
    public void selectItem(int brandId) {}
}
