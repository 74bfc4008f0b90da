/*
 * Shows a vehicle's photos as a grid that opens a swipeable pager in a bottom sheet, with buttons
 * to email or call the seller, toggle the listing as a favorite, and save the shown image to
 * storage. onCreate reads the vehicle and photo list from the launch intent built by
 * getLaunchIntent, wires the grid and pager, then asks the saved-listings repo off the main thread
 * whether the listing is a favorite. Grid taps and menu items go through showFullImage, which
 * moves the pager and expands the sheet; every sheet state change rebuilds the options menu for
 * that state. Image saving runs saveImage, an optional permission request and
 * onRequestPermissionsResult, ending in saveImageToLocalStorage, which needs imageToSave set
 * first.
 */
package com.OBRERIO.traderonline.ui.imagegallery;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.analytics.DWSTracker;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.model.Photo;
import com.OBRERIO.traderonline.data.model.VehicleModel;
import com.OBRERIO.traderonline.data.savedlistings.SavedListingsRepo;
import com.OBRERIO.traderonline.data.savedlistings.local.LocalSavedListingsDataSource;
import com.OBRERIO.traderonline.ui.base.BaseActivity;
import com.OBRERIO.traderonline.ui.components.imagepager.ImagePager;
import com.OBRERIO.traderonline.ui.components.imagepager.PinchableImagePagerAdapter;
import com.OBRERIO.traderonline.ui.components.imagepager.SimpleImagePagerAdapter;
import com.OBRERIO.traderonline.ui.emailseller.EmailSellerActivity;
import com.OBRERIO.traderonline.util.DWSLog;
import com.OBRERIO.traderonline.util.IntentHelper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Registered as the pager adapter's listener in setupBottomSheet, so the adapter can call
 * showLoadingDone when its images are ready.
 */
public class ImageGalleryActivity extends BaseActivity implements SimpleImagePagerAdapter.ViewPagerListener {
    public static final String EXTRA_PHOTO_LIST = "PHOTO_LIST";
    /**
     * The same key carries the vehicle into this activity and into EmailSellerActivity.
     */
    public static final String VEHICLE = "vehicle";

    public static final String EXTRA_POS = "POSITION";
    /**
     * Bundle key under which onSaveInstanceState keeps the bottom sheet state across recreation.
     */
    private static final String STATE_BOTTOM_SHEET = "bottom_sheet_state";
    private static final int COLUMNS = 3;

    public static final String TAG = ImageGalleryActivity.class.getSimpleName();

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.imagePager)
    ImagePager imageViewPager;
    private PinchableImagePagerAdapter pagerAdapter;

    @BindView(R.id.loadingIcon)
    ProgressBar loadingIcon;

    @BindView(R.id.bottomSheet)
    View bottomSheetLayout;

    /**
     * Created in setupBottomSheet; onSaveInstanceState, onCreateOptionsMenu and showFullImage all
     * read it, so setupBottomSheet must run in onCreate before any of them.
     */
    BottomSheetBehavior bottomSheetBehavior;

    @BindView(R.id.saveImageLink)
    CardView saveImageLink;

    @BindView(R.id.leadButtons)
    LinearLayout leadButtons;

    @BindView(R.id.emailButton)
    FrameLayout emailButton;

    @BindView(R.id.callButton)
    FrameLayout callButton;

    @BindView(R.id.saveButton)
    FrameLayout saveButton;

    @BindView(R.id.saveButtonIcon)
    TextView saveButtonIcon;


    /**
     * Kept between saveImage and the permission answer so saveImageToLocalStorage can still find
     * the image after the user responds.
     */
    private ImageView imageToSave;

    PagerAdapter imagePagerAdapter;

    private VehicleModel vehicle;
    /**
     * Whether the listing is a favorite; set by the repo query and by each toggle, it picks the
     * icon color and which toggle the save button runs.
     */
    private boolean isSaved = false;

    /**
     * Request code that onRequestPermissionsResult matches to resume the save.
     */
    private static final int REQUEST_WRITE_PERMISSION = 9;
    private SavedListingsRepo savedListingsRepo;

    /**
     * Disposed in onDestroy so a late repo result cannot touch views of a destroyed activity.
     */
    private CompositeDisposable compositeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // checkForSaved calls vehicle.getId() with no null check, so callers must supply this
        // extra.
        vehicle = getIntent().getParcelableExtra(VEHICLE);

        ArrayList<Photo> photos = getIntent().getParcelableArrayListExtra(EXTRA_PHOTO_LIST);
        setupRecyclerView(photos);
        // Must precede showDefaultImage, because showFullImage sets the state of the behavior
        // created here.
        setupBottomSheet(photos);

        // Only on a fresh start; after recreation onRestoreInstanceState puts back the saved sheet
        // state instead.
        if (savedInstanceState == null) {
            showDefaultImage();
        }

        RealmConfiguration configuration = TraderApp.get(TraderApp.get(this)).getRealmConfiguration();
        savedListingsRepo = new SavedListingsRepo(new LocalSavedListingsDataSource(configuration));

        checkForSaved();

        saveImageLink.setVisibility(View.VISIBLE);

        leadButtons.setVisibility(View.VISIBLE);
    }

    /**
     * Runs the query on the io scheduler and delivers on the main thread, because showListingSaved
     * changes a view; a failure only shows a toast and leaves isSaved false.
     */
    private void checkForSaved() {
        compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(
                savedListingsRepo.isSaved(vehicle.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(isSaved -> {
                                    this.isSaved = isSaved;
                                    showListingSaved();
                                },
                                error -> showSavedErrorMessage(R.string.error_listing_saving))
        );
    }

    @Override
    protected void onDestroy() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        if (pagerAdapter != null) {
            pagerAdapter.destroyAdview();
        }
        super.onDestroy();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Restored in onRestoreInstanceState, which falls back to collapsed when the key is
        // absent.
        outState.putInt(STATE_BOTTOM_SHEET, bottomSheetBehavior.getState());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int state = savedInstanceState.getInt(STATE_BOTTOM_SHEET, BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.setState(state);
    }

    private void setupRecyclerView(ArrayList<Photo> photos) {
        PhotoGalleryAdapter photoAdapter = new PhotoGalleryAdapter(photos);
        // The clicked grid position is handed straight to the pager as its page index.
        photoAdapter.setOnItemClickListener((mView, position, item) -> showFullImage(position));

        recyclerView.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        recyclerView.setAdapter(photoAdapter);
    }

    private void setupBottomSheet(ArrayList<Photo> photos) {

        pagerAdapter = new PinchableImagePagerAdapter(vehicle, this);
        pagerAdapter.setListener(this);

        imageViewPager.setAdapter(pagerAdapter);

        // init the bottom sheet behavior
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
        // The menu is rebuilt on every state change because onCreateOptionsMenu chooses its menu
        // from the current state.
        bottomSheetBehavior.setBottomSheetCallback(
                new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {
                        invalidateOptionsMenu();
                    }

                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {
                        // Opacity follows the slide offset, which is 1 when expanded and 0 when
                        // collapsed; halfway through a drag, an offset of 0.5 gives a
                        // half-transparent sheet.
                        bottomSheet.setAlpha(slideOffset);
                    }
                });
    }

    private void showDefaultImage() {
        // Falls back to the first photo when the launch intent carries no position.
        int position = getIntent().getIntExtra(EXTRA_POS, 0);
        showFullImage(position);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Expanded or settling inflates menu_image_gallery, collapsed or dragging inflates
        // menu_image_gallery_full; in any other state neither menu is added.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED
                || bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING) {
            getMenuInflater().inflate(R.menu.menu_image_gallery, menu);
        }

        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED
                || bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_DRAGGING) {
            getMenuInflater().inflate(R.menu.menu_image_gallery_full, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_show_image_pager:
                // Opens the pager at the first photo, not at the last one viewed.
                showFullImage(0);
                return true;
            case R.id.action_gallery_grid:
                collapseBottomSheet();
                return true;
            case android.R.id.home:
                // The toolbar's up arrow acts like the back button.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    private void collapseBottomSheet() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    private void showFullImage(int position) {
        imageViewPager.setCurrentItem(position);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public static Intent getLaunchIntent(Context context, VehicleModel vehicle, List<Photo> photosList) {
        return getLaunchIntent(context, vehicle, photosList, 0);
    }

    public static Intent getLaunchIntent(Context context, VehicleModel vehicle, List<Photo> photosList, int defaultPos) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.putExtra(VEHICLE, (Parcelable) vehicle);
        // Copied into an ArrayList because the extra needs one; a null list throws here.
        intent.putParcelableArrayListExtra(EXTRA_PHOTO_LIST, new ArrayList<>(photosList));
        intent.putExtra(EXTRA_POS, defaultPos);
        return intent;
    }

    /**
     * checkPermission returns true when the permission is missing, so a granted permission saves
     * at once and a missing one goes to requestPermissionAndContinue; a null view does nothing.
     */
    public void saveImage(ImageView imageView) {
        imageToSave = imageView;

        if (imageToSave != null) {
            // Check for the external storage permission
            if (!checkPermission()) {
                saveImageToLocalStorage();
            } else if (checkPermission()) {
                requestPermissionAndContinue();
            } else {
                saveImageToLocalStorage();
            }
        }
    }

    /**
     * True when WRITE_EXTERNAL_STORAGE is not granted, false when it is.
     */
    private boolean checkPermission() {
        return ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissionAndContinue() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult with code 9, which then performs
            // the save.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
        } else {
            saveImageToLocalStorage();
        }
    }

    public void saveImageToLocalStorage() {
        if(imageToSave == null) return;

        // With the cache enabled, getDrawingCache returns a bitmap of what the view currently
        // shows.
        imageToSave.setDrawingCacheEnabled(true);

        Bitmap bitmap = imageToSave.getDrawingCache();

        String sFileName;
        Random rand = new Random();
        // A random suffix from 0 to 9999 makes name clashes rare; a clash deletes and overwrites
        // the older file.
        int n = rand.nextInt(10000);

        if (vehicle.getYearMakeModel() != null) {
            sFileName = vehicle.getYearMakeModel();
            // Strips everything but letters, digits and whitespace: "2015 Ford F-150" with n =
            // 4821 becomes "2015 Ford F150_4821.jpg".
            String string = sFileName.replaceAll("[^a-zA-Z0-9\\s]", "");

            sFileName = string + "_" + n + ".jpg";
        } else {
            sFileName = "Photo_" + n + ".jpg";
        }


        // App-specific pictures folder on external storage.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File file = new File(dir, sFileName);
        if (file.exists()) {
            file.delete();
        }

        try {
            dir.mkdirs();
            FileOutputStream outStream = new FileOutputStream(file);
            // The finally block closes the stream even when compress or flush throws; the
            // exception still reaches the outer catch.
            try {
                // Quality 100 is the highest JPEG quality setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

                outStream.flush();
            } finally {
                outStream.close();
            }

            // Registers the written file with MediaStore by its path, so gallery apps can list it.
            // From Android 10 MediaStore refuses a path for apps built for it (insert throws).
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());

            ContentResolver contentResolver = getContentResolver();
            Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) contentResolver.insert(contentUri, values);

            Toast.makeText(this, "Image saved as " + sFileName, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, "Exception: " + e, Toast.LENGTH_SHORT).show();
            DWSLog.e(TAG, "Error - " + e);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        if (requestCode == REQUEST_WRITE_PERMISSION) {
            // A denial or an empty result, as when the dialog is cancelled, saves nothing and
            // shows no message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveImageToLocalStorage();
            }
        }
    }

    @Override
    public void showLoadingDone() {
        // Resets the pager's image counter and swaps the spinner for the pager once loading ends.
        imageViewPager.resetImageCounter();
        imageViewPager.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.GONE);
    }

    @OnClick(R.id.emailButton)
    public void emailSeller() {
        // The tracking event is sent before the email screen opens.
        trackDetailEvent(vehicle, "event3=1");

        Intent intent = new Intent(this, EmailSellerActivity.class);
        intent.putExtra(VEHICLE, (Parcelable) vehicle);
        intent.putExtra("emailType", "Email Seller");
        intent.putExtra("useFullScreen", true);
        startActivity(intent);
    }

    public void trackDetailEvent(final VehicleModel vehicle, final String eventCode) {
        // Each call starts a new thread so the tracker call stays off the main thread; a null
        // vehicle sends nothing.
        if (vehicle != null) {
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    DWSTracker.vehicleDetailEvent(ImageGalleryActivity.this, vehicle, eventCode,
                            false, null, null);
                }
            })).start();
        }
    }

    @OnClick(R.id.callButton)
    public void callSeller() {
        trackDetailEvent(vehicle, "event19=1");

        // If the phone intent cannot be started, the number is offered through a share-text intent
        // instead.
        try {
            startActivity(IntentHelper.createPhoneCallIntent(vehicle.getPhoneNumber()));
        } catch (Throwable any) {
            startActivity(IntentHelper.createShareTextIntent(vehicle.getPhoneNumber()));
        }
    }

    @OnClick(R.id.saveButton)
    public void onSaveButtonClicked() {
        // Toggles the favorite state, using isSaved to choose the direction.
        if (!isSaved) {
            saveToFavorites();
        } else {
            removeFromFavorites();
        }
    }

    private void removeFromFavorites() {
        MyTraderUser.getCurrentUser().removeFromFavorites(this, vehicle);
        // The flag and icon update right away, without waiting for the user object's call to
        // finish.
        this.isSaved = false;
        showListingSaved();
    }

    private void saveToFavorites() {
        if (vehicle == null) return;

        MyTraderUser.getCurrentUser().saveToFavorites(this, vehicle);
        this.isSaved = true;
        showListingSaved();
    }

    public void showListingSaved() {
        // Red marks a saved listing, white an unsaved one.
        if (isSaved) {
            saveButtonIcon.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
        } else {
            saveButtonIcon.setTextColor(getResources().getColor(android.R.color.white));
        }
    }

    public void showSavedErrorMessage(int errorMsg) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }
}
