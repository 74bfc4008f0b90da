/*
 * Runs the photo and package step of posting a draft ad. The draft listing is loaded by the id in
 * the launch intent, then the ad packages are loaded, and the three package cards get their price
 * and summary. Tapping a package creates or updates the customer order and opens an inline photo
 * grid, plus a video section when that package allows video. Photos from the camera or a document
 * picker are decoded, scaled, sent as base64 JPEG, and the server's returned photo list rebuilds
 * the grid. State is shared through adPhotos, packages, selectedPackageNumber, activeOrder and the
 * static currentDraftAd, and the package taps do nothing until both loads have finished.
 */
package com.OBRERIO.traderonline.ui.paa;

import android.content.Context;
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.analytics.DWSTracker;
import com.OBRERIO.traderonline.data.datasource.AdPackagesDataSource;
import com.OBRERIO.traderonline.data.model.AdPackageListResult;
import com.OBRERIO.traderonline.data.model.AdPackageModel;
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
 * Screen controller for the photo and package step. It handles navigation taps, photo-slot
 * callbacks from PaaPhotoGridAdapter (add, move, remove) and video callbacks from YouTubeVideo.
 * Every network call is subscribed on the io scheduler, observed on the main thread, and collected
 * into disposables.
 */
public class PaaPhotosActivity extends BaseActivity implements
        NavigationListener, PaaPhotoGridAdapter.ImageOnClickListener, YouTubeVideo.YouTubeVideoListener {

    /**
     * CHANNEL highlights the tablet navigation item, and both constants name the page for the
     * tracker.
     */
    public static final String CHANNEL = "sell",
            PAGE_NAME = "sell/paa/photo";

    /**
     * Request codes for startActivityForResult. They must stay distinct so onActivityResult can
     * route each result, and the two video codes share one branch.
     */
    public static final int REQUEST_CAMERA_PHOTO = 0;
    public static final int REQUEST_FILE_PHOTO = 1;
    public static final int REQUEST_CAMERA_VIDEO = 303;
    public static final int REQUEST_FILE_VIDEO = 304;

    /**
     * The listing most recently loaded by getDraftAd. Because it is static it outlives this
     * activity instance, and a null value keeps the package taps inert.
     */
    private static MyListing currentDraftAd;
    private ArrayList<String> photoList;
    /**
     * One entry per photo slot of the open package: a photo URL, or "default" for an empty slot.
     * The adapter holds this same list, so it is cleared and refilled in place and then followed
     * by notifyDataSetChanged.
     */
    private ArrayList<String> photoGridData;
    private PaaPhotoGridAdapter adapter;
    /**
     * The ad's photos in display order. Upload and delete results replace this list wholesale,
     * while moveImage reorders it in place.
     */
    private List<Photo> adPhotos;
    /**
     * The listing's customer order. It is null until one exists or is restored, and once set,
     * package changes update it instead of creating a new one.
     */
    private MyListing.ActiveOrder activeOrder;
    /**
     * Packages keyed "one", "two" and "three", filled by setAdPackages from the ids held in string
     * resources.
     */
    private HashMap<String, AdPackageModel> packages = new HashMap<>();
    private String selectedAdId;
    private String selectedPackageId;
    private String selectedVideoId;
    /**
     * Key of the expanded package card, or null when none is open. It is also spliced into
     * resource names such as "package_two_photos".
     */
    private String selectedPackageNumber;
    private LinearLayout photoGrid;
    /**
     * Output URI handed to the camera. It is kept here because onActivityResult uploads from this
     * URI rather than from the result intent.
     */
    private Uri photoURI;
    private Uri selectedVideoUri;
    /**
     * Slot view and spinner chosen in selectImage. They are kept across the permission request,
     * the picker and the upload so results land in the right slot.
     */
    private ImageView currentSelectedPhoto;
    private ProgressBar currentSelectedPhotoLoader;
    private ImageView videoIcon;
    private FrameLayout videoSection;
    private ProgressBar loader;
    private ImageView videoThumbnail;
    private TextView deleteVideoIcon;
    private YouTubeVideo youTubeVideo;
    private LinearLayout videoUrlSection;
    /**
     * A non-null value means a video is attached, and it then blocks switching to a package whose
     * video count is zero.
     */
    private String currentYouTubeVideoId;
    /**
     * Either "image" or "video". It records which picker to reopen once the storage permission is
     * granted.
     */
    private String permissionRequestSource;
    /**
     * Longest side, in pixels, of an uploaded photo after getResizedBitmap.
     */
    public static final int MAX_IMAGE_SIZE = 2048;

    private Disposable disposable;
    /**
     * Cleared in onDestroy, which disposes every pending request so no callback touches views
     * after the activity is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Reassigned from TraderApp just before each request that uses it.
     */
    static NebulousApiService nebulousApiService;

    @BindView(R.id.tabletNavigationBar)
    Toolbar tabletNavigationBar;

    @BindView(R.id.navigation)
    BottomNavigationView navigationView;

    @BindView(R.id.package_one_includes)
    LinearLayout packageOneIncludes;

    @BindView(R.id.package_one_summary)
    TextView packageOneSummary;

    @BindView(R.id.package_two_summary)
    TextView packageTwoSummary;

    @BindView(R.id.package_three_summary)
    TextView packageThreeSummary;

    @BindView(R.id.package_one_price)
    TextView packageOnePrice;

    @BindView(R.id.package_two_price)
    TextView packageTwoPrice;

    @BindView(R.id.package_three_price)
    TextView packageThreePrice;

    @BindView(R.id.imagesLink)
    TextView imagesLink;

    @BindView(R.id.next_button_one)
    TextView nextButtonOne;

    @BindView(R.id.next_button_two)
    TextView nextButtonTwo;

    @BindView(R.id.next_button_three)
    TextView nextButtonThree;

    @BindView(R.id.paa_icon_form_check)
    ImageView paaIconFormCheck;

    @BindView(R.id.paa_icon_signin_check)
    ImageView paaIconSignInCheck;

    @BindColor(R.color.paa_type_buttons)
    int paaTypeButtonColor;


    /**
     * Keeps the user here when the sell item is tapped (returns false). Any other item opens
     * MainActivity with the menu id as "FragmentToLoad" and a fade transition.
     */
    @Override
    public boolean onItemSelected(int id) {
        if (id == R.id.navigation_sell) {
            return false;
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("FragmentToLoad", id);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paa_photos);
        ButterKnife.bind(this);
        // Tablets get the top bar, and phones get the bottom bar and are locked to portrait.
        if (OSUtilities.isOnTabletLayout()) {
            // setup the top navigation bar
            TabletNavigation tabletNav = new TabletNavigation(this, tabletNavigationBar);
            tabletNav.highlightNavItem(CHANNEL);
        } else {
            // setup bottom Navigation bar
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            BottomNavigation bottomNav = new BottomNavigation(this, navigationView);
            navigationView.getMenu().findItem(R.id.navigation_sell).setChecked(true);
        }
        setSupportActionBar(findViewById(R.id.toolbar));

        imagesLink.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        paaIconFormCheck.setVisibility(View.VISIBLE);
        paaIconFormCheck.bringToFront();
        paaIconSignInCheck.setVisibility(View.VISIBLE);
        paaIconSignInCheck.bringToFront();
        // Both lists must exist before getDraftAd, because its callbacks eventually run
        // buildPhotoGridData, which clears and fills photoGridData.
        photoList = new ArrayList<>();
        photoGridData = new ArrayList<>();
        // Starts the load chain: draft listing, then the next-button icons and packages, then any
        // restored package selection.
        getDraftAd();
        DWSTracker.trackPageView(this, CHANNEL, PAGE_NAME, null);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so pending subscriptions are disposed while the views still
        // exist.
        disposables.clear();
        super.onDestroy();
    }

    /**
     * Fetches the package list off the main thread and hands it to setAdPackages on the main
     * thread. A failure only prints the trace and shows a toast, which leaves packages empty so
     * the package taps stay inert.
     */
    private void getAdPackages() {
        NebulousApiService nebulousApiService = TraderApp.get(this).getNebulousApiService();
        AdPackagesDataSource dataSource = new AdPackagesDataSource(nebulousApiService);
        disposable = dataSource.getData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> setAdPackages(result),
                        error -> {
                            error.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Unable to load packages. Please try again.",
                                    Toast.LENGTH_SHORT).show();
                        });
        disposables.add(disposable);
    }

    /**
     * Matches each returned package to a card by comparing its id with the three string-resource
     * ids, then fills prices, summaries and the restored selection. The code that follows expects
     * all three ids to be present in the result, since each packages.get call is dereferenced
     * directly.
     */
    private void setAdPackages(AdPackageListResult result) {
        for (AdPackageModel package_ : result.getResult()) {
            String id = package_.getPackageId();
            if (id.equals(getString(R.string.package_one_id))) {
                packages.put("one", package_);
            }
            if (id.equals(getString(R.string.package_two_id))) {
                packages.put("two", package_);
            }
            if (id.equals(getString(R.string.package_three_id))) {
                packages.put("three", package_);
            }
        }

        setPrice(packageOnePrice, packages.get("one").getPrice());
        setPrice(packageTwoPrice, packages.get("two").getPrice());
        setPrice(packageThreePrice, packages.get("three").getPrice());

        // Integer division drops the remainder: a duration of 30 becomes 4 and one of 6 becomes 0.
        // The result fills the second placeholder of the summary format, after the photo count.
        int duration = packages.get("one").getDuration() / 7;
        packageOneSummary.setText( String.format(getResources().getString(R.string.package_one_summary_text),
                packages.get("one").getPhotoCount(), duration));
        packageOneSummary.setVisibility(View.VISIBLE);

        // The includes row is made visible here only for package one, and only when that package
        // allows at least one video.
        if (packages.get("one").getVideoCount() > 0) {
            packageOneIncludes.setVisibility(View.VISIBLE);
        }

        duration = packages.get("two").getDuration() / 7;
        packageTwoSummary.setText(String.format(getResources().getString(R.string.package_two_summary_text),
                packages.get("two").getPhotoCount(), duration));
        packageTwoSummary.setVisibility(View.VISIBLE);

        duration = packages.get("three").getDuration() / 7;
        packageThreeSummary.setText(String.format(getResources().getString(R.string.package_three_summary_text),
                packages.get("three").getPhotoCount(), duration));
        packageThreeSummary.setVisibility(View.VISIBLE);

        // Reopens the package already on the listing's order. selectedPackageNumber is still null
        // at this point, so the downsizing checks are skipped. Because activeOrder now holds the
        // same package id, no order update is sent.
        if (currentDraftAd != null) {
            if (currentDraftAd.getActiveOrder() != null) {
                activeOrder = currentDraftAd.getActiveOrder();
                if (activeOrder.getPackage() != null) {
                    String packageId = activeOrder.getPackage().getPackageId();
                    if (packageId.equals(getString(R.string.package_one_id))) {
                        setSelectedPackageNumber("one");
                    }
                    if (packageId.equals(getString(R.string.package_two_id))) {
                        setSelectedPackageNumber("two");
                    }
                    if (packageId.equals(getString(R.string.package_three_id))) {
                        setSelectedPackageNumber("three");
                    }
                }
            }
        }
    }

    /**
     * Zero or negative prices show "Free". Otherwise the double is appended after "$", so 9.99
     * shows "$9.99" and 10.0 shows "$10.0".
     */
    private void setPrice(TextView priceView, double price) {
        String priceString = "Free";
        if (price > 0) {
            priceString = "$" + price;
        }
        priceView.setText(String.valueOf(priceString));
    }

    /**
     * Each package card ignores taps until both the draft listing and the packages have loaded.
     */
    @OnClick(R.id.package_one_photos)
    public void selectPackageOne() {
        if (currentDraftAd == null || packages.isEmpty()) {
            return;
        }

        setSelectedPackageNumber("one");
    }

    @OnClick(R.id.package_two_photos)
    public void selectPackageTwo() {
        if (currentDraftAd == null || packages.isEmpty()) {
            return;
        }

        setSelectedPackageNumber("two");
    }

    @OnClick(R.id.package_three_photos)
    public void selectPackageThree() {
        if (currentDraftAd == null || packages.isEmpty()) {
            return;
        }

        setSelectedPackageNumber("three");
    }

    /**
     * Selects, opens or closes a package card, keeping the order and the inline grid in step with
     * the chosen package. The downsizing checks run only while another card is open and only
     * refuse the change, without modifying anything. Example: five photos and a target allowing
     * three gives "Please delete 2 photos.", and an excess of one gives "Please delete 1 photo.".
     */
    private void setSelectedPackageNumber(String packageNumber) {
        // If owner changes to a package with fewer photos or video, let them know how many to delete.
        if (selectedPackageNumber != null) {
            // Check for video
            if (currentYouTubeVideoId != null) {
                // A package with no video slot is refused while a video is attached, so the user
                // must remove the video first.
                int videoCount = packages.get(packageNumber).getVideoCount();
                if (videoCount == 0) {
                    String message = "Please delete the video.";
                    Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
            }

            // Check for photos
            if (adPhotos.size() > packages.get(packageNumber).getPhotoCount()) {

                String returnString = "Please delete ";
                int photoDiff = adPhotos.size() - packages.get(packageNumber).getPhotoCount();

                if (photoDiff > 1) {
                    returnString += photoDiff + " photos.";
                } else {
                    returnString += "1 photo.";
                }
                Toast toast = Toast.makeText(getApplicationContext(), returnString, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
        }

        // Resolves the id by resource name, so "two" reads the string resource package_two_id. The
        // name pattern must match the resources.
        String id = "package_" + packageNumber + "_id";
        int resId = getResources().getIdentifier(id, "string", getPackageName());
        selectedPackageId = getString(resId);

        // For an existing order, the server is told only when the package actually changes or none
        // was set. The local order is updated immediately in every case, and a failed update is
        // only logged.
        if (activeOrder != null) {
            if (activeOrder.getPackage() != null) {
                if (!activeOrder.getPackage().getPackageId().equals(selectedPackageId)) {
                    addPackageToOrder(selectedPackageId);
                }
            } else {
                addPackageToOrder(selectedPackageId);
            }
            activeOrder.setPackage(packages.get(packageNumber));
            currentDraftAd.setActiveOrder(activeOrder);
        } else {
            // With no order yet, one is created locally and a new customer order is posted. The
            // listing is then reloaded to keep the new order's id for later package changes.
            // Failures are only logged.
            activeOrder = new MyListing.ActiveOrder();
            activeOrder.setPackage(packages.get(packageNumber));

            HashMap<String, Object> args = new HashMap<>();
            args.put("adId", selectedAdId);
            args.put("ipAddress", DWSTracker.getIPAddress(true));

            // This local list shadows the packages field until the end of this block.
            List<String> packages = new ArrayList<>();
            packages.add(selectedPackageId);
            args.put("packages", packages);

            nebulousApiService = TraderApp.get(this).getNebulousApiService();
            // flatMap chains the listing reload after the order post. Only the reloaded active
            // order's id is kept, which addPackageToOrder needs later.
            disposables.add(nebulousApiService.postCustomerOrder(args)
                    .subscribeOn(Schedulers.io())
                    .flatMap(response -> nebulousApiService.getMyListing(selectedAdId))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            result -> {
                                activeOrder.setId(result.getResult().getActiveOrder().getId());
                            },
                            error -> {
                                DWSLog.e(MyTraderUser.TAG, "Error: " + error);
                            }
                    ));
        }

        // The three card views are found by building their id names from the package key, for
        // example package_one_includes, package_one_photos and package_one_photo_grid.
        String includesId = "package_" + packageNumber + "_includes";
        int includesResourceId = getResources().getIdentifier(includesId, "id", getPackageName());
        LinearLayout packageIncludesView = findViewById(includesResourceId);

        String photosId = "package_" + packageNumber + "_photos";
        int photosResourceId = getResources().getIdentifier(photosId, "id", getPackageName());
        LinearLayout packagePhotosView = findViewById(photosResourceId);

        String photoGridId = "package_" + packageNumber + "_photo_grid";
        int photoGridResourceId = getResources().getIdentifier(photoGridId, "id", getPackageName());
        LinearLayout packagePhotoGridView = findViewById(photoGridResourceId);

        // Show photo grid if not visible, else hide it.
        if (packagePhotosView.getVisibility() == View.GONE) {

            // Reset packages that may already be open.
            if (selectedPackageNumber != null) {
                String selectedIncludesId = "package_" + selectedPackageNumber + "_includes";
                int selectedIncludesResourceId = getResources().getIdentifier(selectedIncludesId, "id", getPackageName());
                LinearLayout includesView = findViewById(selectedIncludesResourceId);

                String selectedPhotosId = "package_" + selectedPackageNumber + "_photos";
                int selectedPhotosResourceId = getResources().getIdentifier(selectedPhotosId, "id", getPackageName());
                LinearLayout photosView = findViewById(selectedPhotosResourceId);

                String selectedPhotoGridId = "package_" + selectedPackageNumber + "_photo_grid";
                int selectedPhotoGridResourceId = getResources().getIdentifier(selectedPhotoGridId, "id", getPackageName());
                LinearLayout photoGridView = findViewById(selectedPhotoGridResourceId);
                photoGridView.removeView(photoGrid);

                photosView.setVisibility(View.GONE);

                if (packages.get(selectedPackageNumber).getVideoCount() > 0) {
                    includesView.setVisibility(View.VISIBLE);
                }
            }
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A fresh grid is inflated on every open, and the previous one was just detached
            // above.
            photoGrid = (LinearLayout) View.inflate(PaaPhotosActivity.this, R.layout.paa_photo_grid, null);

            // Hide package includes and add photo grid within this package
            packageIncludesView.setVisibility(View.GONE);
            packagePhotoGridView.addView(photoGrid);

            // This lookup succeeds only because the grid was attached to the window on the line
            // above, since the RecyclerView lives inside the inflated grid layout.
            RecyclerView recyclerView = findViewById(R.id.paa_photo_gridview);
            // Must be set before buildPhotoGridData, which reads the slot count from the selected
            // package.
            selectedPackageNumber = packageNumber;
            buildPhotoGridData();

            // The video views exist inside the inflated grid and are looked up only for packages
            // that allow video. Thumbnail and delete icon start hidden until a video id is known.
            if (packages.get(selectedPackageNumber).getVideoCount() > 0) {
                videoSection = findViewById(R.id.videoSection);
                videoSection.setVisibility(View.VISIBLE);

                videoIcon = findViewById(R.id.videoIcon);
                loader = findViewById(R.id.loader);
                videoThumbnail = findViewById(R.id.videoThumbnail);
                videoThumbnail.setVisibility(View.GONE);
                deleteVideoIcon = findViewById(R.id.deleteVideoIcon);
                deleteVideoIcon.setVisibility(View.GONE);

                // Get video ID and Url if there is an existing video.
                youTubeVideo = new YouTubeVideo(currentDraftAd, this);

                // Only the first attached video is used to restore the section.
                if (currentDraftAd.getAdVideos() != null && currentDraftAd.getAdVideos().size() > 0) {
                    Video video = currentDraftAd.getAdVideos().get(0);
                    selectedVideoId = video.getId();
                    currentYouTubeVideoId = video.getYouTubeVideoId();
                }

                // The section opens the video picker only while no video is selected.
                videoSection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (selectedVideoId == null) {
                            selectVideo();
                        }
                    }
                });

                // An existing video shows the spinner first, and showVideoThumbnail swaps in the
                // thumbnail after its delay.
                if (currentYouTubeVideoId != null) {
                    videoIcon.setVisibility(View.GONE);
                    loader.setVisibility(View.VISIBLE);
                    showVideoThumbnail(currentYouTubeVideoId);
                } else {
                    videoIcon.setVisibility(View.VISIBLE);
                }
            }

            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(layoutManager);

            // The adapter shares photoGridData, so later rebuilds only need notifyDataSetChanged.
            adapter = new PaaPhotoGridAdapter(this, photoGridData);
            recyclerView.setAdapter(adapter);
            packagePhotosView.setVisibility(View.VISIBLE);
        } else {
            // Tapping the open card closes it. Clearing selectedPackageNumber means the next tap
            // skips the downsizing checks.
            packagePhotoGridView.removeView(photoGrid);
            packagePhotosView.setVisibility(View.GONE);
            if (packages.get(packageNumber).getVideoCount() > 0) {
                packageIncludesView.setVisibility(View.VISIBLE);
            }
            selectedPackageNumber = null;
        }
    }

    /**
     * Replaces the order's package list with this single id and resends any existing promo code.
     * It relies on activeOrder already carrying a server id, which a newly created order receives
     * only after its post-and-reload chain completes. The response is ignored and failures are
     * only logged.
     */
    private void addPackageToOrder(String packageId) {
        HashMap<String, Object> args = new HashMap<>();

        List<String> packages = new ArrayList<>();
        packages.add(packageId);
        args.put("packages", packages);
        args.put("ipAddress", DWSTracker.getIPAddress(true));

        if (activeOrder.getPromoCode() != null) {
            args.put("promoCode", activeOrder.getPromoCode());
        }

        nebulousApiService = TraderApp.get(this).getNebulousApiService();
        disposables.add(nebulousApiService.updateCustomerOrder(activeOrder.getId(), args)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {

                        },
                        error -> {
                            DWSLog.e(MyTraderUser.TAG, "Error: " + error);
                        }
                ));
    }

    private void setNextButtons() {
        // One white chevron drawable is built and shared by all three next buttons.
        FontDrawable arrow = new FontDrawable(this, R.string.fa_icon_chevron_right, true, false);
        arrow.setTextColor(ContextCompat.getColor(this, android.R.color.white));

        nextButtonOne.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
        nextButtonTwo.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
        nextButtonThree.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
    }

    /**
     * Every next button opens the same confirmation screen, keyed by the draft id.
     */
    @OnClick({R.id.next_button_one, R.id.next_button_two, R.id.next_button_three})
    public void launchPaaPackageConfirmationScreen() {
        Intent intent = new Intent(this, PaaPackageConfirmationActivity.class);
        intent.putExtra(MainActivity.DRAFT_AD_ID, selectedAdId);
        startActivity(intent);
    }

    @OnClick(R.id.imagesLink)
    public void onClickFormLink() {
        // Returns to the ad form in resume-edit mode for the same draft.
        Intent intent = new Intent(this, PaaFormActivity.class);
        intent.putExtra(MainActivity.DRAFT_AD_ID, selectedAdId);
        intent.putExtra(MyListingsFragment.RESUME_EDIT, "yes");
        startActivity(intent);
    }

    /**
     * Called by the grid adapter when a slot is tapped. The target views are stored before the
     * permission check so onRequestPermissionsResult can call back with them. Without write
     * permission it returns at once and waits for the grant callback.
     */
    @Override
    public void selectImage(ImageView selectedPhoto, ProgressBar selectedPhotoLoader) {

        currentSelectedPhoto = selectedPhoto;
        currentSelectedPhotoLoader = selectedPhotoLoader;

        permissionRequestSource = "image";
        if (!OSUtilities.checkWritePermission(this)) {
            return;
        }

        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(PaaPhotosActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            String userChosenTask;

            public void onClick(DialogInterface dialog, int item) {
                // The choice is dispatched by comparing labels, so the labels and the branches
                // must stay in step.
                if (items[item].equals("Take Photo")) {
                    userChosenTask = "Take Photo";
                    cameraPhotoIntent();
                } else if (items[item].equals("Choose from Library")) {
                    userChosenTask = "Choose from Library";
                    galleryPhotoIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Same pattern as selectImage, but it checks read permission and offers a pasted URL, the
     * camera or a document picker.
     */
    private void selectVideoSource() {

        permissionRequestSource = "video";
        if (!OSUtilities.checkReadPermission(this)) {
            return;
        }

        final CharSequence[] items = {"Use an Existing Video Url", "Take a New Video", "Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(PaaPhotosActivity.this);
        builder.setTitle("Add a Video");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Use an Existing Video Url")) {
                    setupVideoUrlSection();
                } else if (items[item].equals("Take a New Video")) {
                    cameraVideoIntent();
                } else if (items[item].equals("Choose from Library")) {
                    galleryVideoIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only OSUtilities' request code is handled. Any stored source other than "image" resumes
        // the video picker, and a denial does nothing.
        if (requestCode == OSUtilities.PERMISSIONS_REQUEST_CODE) {
            // Only the first grant result is checked.
            if (permissionRequestSource != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (permissionRequestSource.equals("image")) {
                    selectImage(currentSelectedPhoto, currentSelectedPhotoLoader);
                } else {
                    selectVideoSource();
                }
            }
            return;
        }
    }

    /**
     * Creates a temp file, exposes it through FileProvider and asks the camera to write there. If
     * file creation throws, the exception is swallowed and no camera is launched.
     */
    private void cameraPhotoIntent() {
        // Create the File where the photo should go
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
        }
        // Continue only if the File was successfully created
        if (photoFile != null) {
            // The authority is the app package name plus ".provider", and it must match the
            // provider declared for the app.
            photoURI = FileProvider.getUriForFile(this, getPackageName() + ".provider", photoFile);
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, REQUEST_CAMERA_PHOTO);
        }
    }

    private void cameraVideoIntent() {
        // No output URI is given, so the recorded video's URI is read from the result intent's
        // data.
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        startActivityForResult(takeVideoIntent, REQUEST_CAMERA_VIDEO);
    }

    private void galleryPhotoIntent() {
        // The document picker is restricted to JPEG images.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/jpeg");
        startActivityForResult(intent, REQUEST_FILE_PHOTO);
    }

    private void galleryVideoIntent() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("video/*");
        startActivityForResult(intent, REQUEST_FILE_VIDEO);
    }

    /**
     * Anything other than RESULT_OK is ignored. Photo results go through saveImageFile, whose
     * IOException is only printed. Video results hand the URI to youTubeVideo after disabling the
     * section and showing the spinner, and a missing URI shows the unable-to-process alert.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_FILE_PHOTO) {
                try {
                    onSelectFromGalleryResult(data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == REQUEST_CAMERA_PHOTO) {
                try {
                    saveImageFile(photoURI);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == REQUEST_FILE_VIDEO || requestCode == REQUEST_CAMERA_VIDEO) {
                selectedVideoUri = data.getData();
                if (selectedVideoUri != null) {
                    videoIcon.setVisibility(View.GONE);
                    videoSection.setEnabled(false);
                    loader.setVisibility(View.VISIBLE);
                    youTubeVideo.uploadVideoToYouTube(selectedVideoUri);
                } else {
                    YouTubeVideo.unableToProcessVideoAlert();
                }
            }
        }
    }

    private void onSelectFromGalleryResult(Intent data) throws IOException {
        saveImageFile(data.getData());
    }

    /**
     * Builds one entry per slot of the selected package, falling back to (and storing) "one" when
     * none is selected. Example: four slots and two photos gives [url0, url1, "default",
     * "default"]. Photos beyond the slot count are left out.
     */
    private void buildPhotoGridData() {
        if (selectedPackageNumber == null) {
            selectedPackageNumber = "one";
        }
        int photoCt = packages.get(selectedPackageNumber).getPhotoCount();
        photoGridData.clear();

        int ctr = adPhotos.size();

        for (int i = 0; i < photoCt; i++) {
            if (ctr >= (i + 1)) {
                photoGridData.add(adPhotos.get(i).getUrl());
            } else {
                photoGridData.add("default");
            }
        }
    }

    /**
     * Reorders a photo, sends the full media-id order to the server, and rebuilds the grid only
     * after the server accepts it. Example: [A,B,C,D] moving 1 to 3 removes B to give [A,C,D],
     * then inserts at 3 to give [A,C,D,B].
     */
    @Override
    public void moveImage(int fromIndex, int toIndex) {
        if (fromIndex > toIndex) {
            Photo image = adPhotos.get(fromIndex);
            adPhotos.remove(fromIndex);
            adPhotos.add(toIndex, image);
        } else {
            Photo image = adPhotos.get(fromIndex);
            adPhotos.remove(fromIndex);
            try {
                adPhotos.add(toIndex, image);
            } catch (Exception e) {

                // After the removal the list is one shorter, so a target index past its end throws
                // and the photo is appended instead.
                adPhotos.add(image);
            }
        }
        List<String> mediaIds = new ArrayList<>();
        for (Photo photo : adPhotos) {
            mediaIds.add(photo.getMediaApiId());
        }

        HashMap<String, Object> args = new HashMap<>();
        args.put("adId", selectedAdId);
        args.put("photoOrder", mediaIds);
        nebulousApiService = TraderApp.get(this).getNebulousApiService();
        disposables.add(nebulousApiService.reorderPhotos(args)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            buildPhotoGridData();
                            adapter.notifyDataSetChanged();
                        },
                        error -> {
                            DWSLog.e(MyTraderUser.TAG, "Error: " + error);
                        }
                ));
    }

    /**
     * Asks for confirmation, then deletes the photo at pos on the server. Positions at or beyond
     * adPhotos.size(), the "default" slots, do nothing. The server's remaining photo list replaces
     * adPhotos and rebuilds the grid.
     */
    @Override
    public void removePhoto(int pos) {
        new android.app.AlertDialog.Builder(this)
                .setTitle(getString(R.string.paa_remove_photo_dialog_title))
                .setMessage(getString(R.string.paa_sure_remove_photo_text))
                .setPositiveButton("Remove", (dialog, WHICH) -> {
                    if (pos < adPhotos.size()) {
                        String mediaId = adPhotos.get(pos).getMediaApiId();
                        HashMap<String, String> args = new HashMap<>();
                        args.put("mediaId", mediaId);

                        nebulousApiService = TraderApp.get(this).getNebulousApiService();
                        disposables.add(nebulousApiService.deletePhoto(selectedAdId, args)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        result -> {
                                            adPhotos = result.getResult();
                                            buildPhotoGridData();
                                            adapter.notifyDataSetChanged();
                                        },
                                        error -> {
                                            DWSLog.e(MyTraderUser.TAG, "Error: " + error);
                                        }
                                ));
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, WHICH) -> {
                    dialog.dismiss();
                })
                .show();
    }

    private void selectVideo() {
        selectVideoSource();
    }

    /**
     * Records the video id and builds the thumbnail URL from a string resource formatted with that
     * id. After a fixed 3000 ms delay on this thread's Handler, the thumbnail loads with the
     * spinner and the delete icon appears. The section is also disabled and any URL form is
     * hidden, and delete is delegated to youTubeVideo.removeVideo.
     */
    @Override
    public void showVideoThumbnail(String videoId) {

        currentYouTubeVideoId = videoId;
        String videoUrl = getString(R.string.paa_video_thumbnail_url, videoId);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.with(getApplicationContext()).
                        loadVideoWithLoader(videoThumbnail, videoUrl, loader);

                videoThumbnail.setVisibility(View.VISIBLE);
                deleteVideoIcon.setVisibility(View.VISIBLE);
                videoSection.setEnabled(false);
                if (videoUrlSection != null) {
                    videoUrlSection.setVisibility(View.GONE);
                }

                deleteVideoIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        youTubeVideo.removeVideo();
                    }
                });
            }
        }, 3000);
    }

    /**
     * Returns the video section to its empty state. Clearing both ids lets the section open the
     * picker again and lets the user switch to a package without video.
     */
    @Override
    public void adjustVideoSectionAfterRemoval() {
        loader.setVisibility(View.GONE);
        videoThumbnail.setVisibility(View.GONE);
        deleteVideoIcon.setVisibility(View.GONE);
        if (videoUrlSection!=null) {
            videoUrlSection.setVisibility(View.GONE);
        }
        videoIcon.setVisibility(View.VISIBLE);
        videoSection.setEnabled(true);
        selectedVideoId = null;
        currentYouTubeVideoId = null;
        currentDraftAd.removeAdVideos();
    }

    /**
     * Does nothing when no slot was chosen. Otherwise it blanks the slot, shows its spinner and
     * passes the URI on to be decoded and uploaded.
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
     * Scales the bitmap to at most MAX_IMAGE_SIZE on its longer side, encodes it as quality-100
     * JPEG in base64 without line breaks, and posts it with the ad id. The returned photo list
     * replaces adPhotos and rebuilds the grid. On failure the slot spinner is hidden and a toast
     * is shown.
     */
    private void saveImageToNebulous(Bitmap imageBitmap) {

        imageBitmap = getResizedBitmap(imageBitmap, MAX_IMAGE_SIZE);
        String photo = Base64.encodeToString(getBytesFromBitmap(imageBitmap), Base64.NO_WRAP);

        HashMap<String, Object> args = new HashMap<>();
        args.put("adId", selectedAdId);
        args.put("media", photo);

        nebulousApiService = TraderApp.get(this).getNebulousApiService();
        disposables.add(nebulousApiService.savePhoto(args)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            adPhotos = result.getResult();
                            buildPhotoGridData();
                            adapter.notifyDataSetChanged();
                        },
                        error -> {
                            DWSLog.e(MyTraderUser.TAG, "Error: " + error);
                            currentSelectedPhotoLoader.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "Unable to upload photo", Toast.LENGTH_SHORT).show();
                        }
                ));
    }

    /**
     * Loads nothing unless the intent carries DRAFT_AD_ID, in which case every package tap stays
     * inert. When the listing arrives, it stores the draft and its photos, then sets up the
     * buttons and requests packages. Any exception in those steps leads to
     * MyTraderUser.refreshLogin, and request errors are only logged.
     */
    private void getDraftAd() {

        if (getIntent().getExtras() != null && getIntent().getStringExtra(MainActivity.DRAFT_AD_ID) != null) {
            selectedAdId = getIntent().getStringExtra(MainActivity.DRAFT_AD_ID);
            nebulousApiService = TraderApp.get(this).getNebulousApiService();
            disposables.add(nebulousApiService.getMyListing(selectedAdId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            result -> {
                                try {
                                    currentDraftAd = result.getResult();
                                    adPhotos = currentDraftAd.getPhotos();
                                    setNextButtons();
                                    getAdPackages();
                                } catch (Exception e) {
                                    MyTraderUser.refreshLogin(this);
                                }

                            },
                            error -> {
                                DWSLog.e(MyTraderUser.TAG, "Error: " + error);
                            }
                    ));
        }
    }

    /**
     * Encodes at JPEG quality 100 into memory.
     */
    public byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    @Override
    public void selectItem(int position) {
    }

    /**
     * Swaps the video icon for the URL form. Submit extracts an id with
     * StringUtils.extractYoutubeVideoId and passes it to youTubeVideo.saveVideo, while a null id
     * shows the invalid-URL toast. Cancel hides the form and re-enables the section.
     */
    @Override
    public void setupVideoUrlSection() {

        ImageView videoIcon = findViewById(R.id.videoIcon);
        videoIcon.setVisibility(View.GONE);
        videoSection.setEnabled(false);

        videoUrlSection = findViewById(R.id.videoUrlSection);
        videoUrlSection.setVisibility(View.VISIBLE);

        TextView submitVideoUrl = findViewById(R.id.submitVideoUrl);
        submitVideoUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText videoUrl = findViewById(R.id.videoUrl);
                String url = videoUrl.getText().toString();
                String videoId = StringUtils.extractYoutubeVideoId(url);
                if (videoId != null) {
                    youTubeVideo.saveVideo(videoId);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.paa_invalid_video_url_text), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });

        TextView cancelVideoUrl = findViewById(R.id.cancelVideoUrl);
        cancelVideoUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoUrlSection.setVisibility(View.GONE);
                videoIcon.setVisibility(View.VISIBLE);
                videoSection.setEnabled(true);
            }
        });
    }

    // Rotate image to correct orientation and create bitmap for Nebulous.
    private void getCorrectOrientation(Uri imageUri) {

        // Glide decodes the URI into a Bitmap and delivers it in onResourceReady, which uploads
        // it. A load failure hides the slot spinner and shows a toast.
        Glide.with(this)
                .asBitmap()
                .load(imageUri)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        Bitmap image = resource;
                        saveImageToNebulous(image);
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
     * The timestamped prefix and File.createTempFile's own random part keep names unique. The file
     * is created in the app's external pictures directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return image;
    }

    /**
     * Sets the longer side to maxSize and scales the other by the aspect ratio, with the cast
     * truncating. 4000x3000 gives a ratio of 1.333, so the result is 2048x1536, and 3000x4000
     * gives a ratio of 0.75, so the result is 1536x2048. Square images take the else branch
     * (2048x2048), and smaller images are scaled up, so 800x600 also becomes 2048x1536.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }
}
