/*
 * Shows one vehicle listing and routes every user action on it. createPresenter reads the vehicle
 * id from an intent extra or a deep-link path and builds the presenter with its repositories. The
 * presenter loads the listing and calls back setData, which fills price, MSRP or savings, lease,
 * rental, photos, contact buttons and the dealer section. For dealer listings, initDealer also
 * starts a Places lookup for rating, reviews and hours, and loads a list of the dealer's other
 * listings. Clicks go to the presenter, which calls back view methods such as emailSeller or
 * saveRemoveListing; on tablets contact actions slide in a panel, while on phones they start
 * activities. Analytics calls run on short-lived background threads, and isSavedListing and
 * reviewRating are shared between the save UI, the menu, tracking and contact intents.
 */
package com.OBRERIO.traderonline.ui.vehicledetail;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.analytics.DWSTracker;
import com.OBRERIO.traderonline.data.model.MyListing;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.model.Photo;
import com.OBRERIO.traderonline.data.model.PlaceResults;
import com.OBRERIO.traderonline.data.model.PopularityStats;
import com.OBRERIO.traderonline.data.model.RemoteVehicleModel;
import com.OBRERIO.traderonline.data.model.VehicleModel;
import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;
import com.OBRERIO.traderonline.data.places.APIClient;
import com.OBRERIO.traderonline.data.places.ApiInterface;
import com.OBRERIO.traderonline.data.recents.RecentListingsDataSource;
import com.OBRERIO.traderonline.data.saveddealers.SavedDealersRepo;
import com.OBRERIO.traderonline.data.saveddealers.local.LocalSavedDealersDataSource;
import com.OBRERIO.traderonline.data.savedlistings.SavedListingsRepo;
import com.OBRERIO.traderonline.data.savedlistings.local.LocalSavedListingsDataSource;
import com.OBRERIO.traderonline.data.search.remote.VehicleQuerySearchDataSource;
import com.OBRERIO.traderonline.ui.WebViewActivity;
import com.OBRERIO.traderonline.ui.advideos.VideoListActivity;
import com.OBRERIO.traderonline.ui.components.horizontal_vehicles_section.HorizontalVehiclesPresenter;
import com.OBRERIO.traderonline.ui.components.horizontal_vehicles_section.MoreFromDealerLayout;
import com.OBRERIO.traderonline.ui.components.imagepager.AdImagePagerAdapter;
import com.OBRERIO.traderonline.ui.components.imagepager.ImagePager;
import com.OBRERIO.traderonline.ui.components.imagepager.SimpleImagePagerAdapter;
import com.OBRERIO.traderonline.ui.components.reviews.ReviewsAdapter;
import com.OBRERIO.traderonline.ui.emailseller.EmailSellerActivity;
import com.OBRERIO.traderonline.ui.emailseller.MakeAnOfferActivity;
import com.OBRERIO.traderonline.ui.emailseller.TradeWorthActivity;
import com.OBRERIO.traderonline.ui.emailseller.VideoChatRequestActivity;
import com.OBRERIO.traderonline.ui.imagegallery.ImageGalleryActivity;
import com.OBRERIO.traderonline.ui.paymentscalculator.PaymentCalculatorActivity;
import com.OBRERIO.traderonline.ui.shippingestimate.ShippingCalculatorActivity;
import com.OBRERIO.traderonline.ui.vehicledetail.detail_photo_grid.DetailPhotoGridAdapter;
import com.OBRERIO.traderonline.util.AdUtils;
import com.OBRERIO.traderonline.util.ContactSeller;
import com.OBRERIO.traderonline.util.DealDesignationDialog;
import com.OBRERIO.traderonline.util.FirebaseConfig;
import com.OBRERIO.traderonline.util.GoogleMapPreview;
import com.OBRERIO.traderonline.util.ImageLoader;
import com.OBRERIO.traderonline.util.IntentHelper;
import com.OBRERIO.traderonline.util.NumberUtils;
import com.OBRERIO.traderonline.util.OSUtilities;
import com.OBRERIO.traderonline.util.ResUtil;
import com.OBRERIO.traderonline.util.StringUtils;
import com.OBRERIO.traderonline.util.TagLineBuilder;
import com.OBRERIO.traderonline.util.TradeIn;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Mosby LCE activity whose content view is a RelativeLayout and whose model is a VehicleModel. It
 * also serves as the image pager's listener and as the closer that contact forms use to retract
 * the tablet contact panel.
 */
public class VehicleDetailActivity extends MvpLceActivity<RelativeLayout, VehicleModel, VehicleDetailMvpView, VehicleDetailPresenter> 
										implements VehicleDetailMvpView, SimpleImagePagerAdapter.ViewPagerListener, ContactSeller.ContactPanelCloser
{

	/**
	 * Channel and page names passed to every DWSTracker page-view and generic-event call made from
	 * this screen.
	 */
	public static final String CHANNEL = "find";
	public static final String PAGE_NAME = "detail";
	/**
	 * Extra keys written by the getLaunchIntent overloads and read back in createPresenter.
	 */
	public static final String EXTRA_VEHICLE_ID = "VEHICLE_ID";
	public static final String EXTRA_DISTANCE_FROM_USER = "DISTANCE_FROM_USER";

	@Inject VehicleSearchQuery searchObject;

	@BindView(R.id.toolbar) Toolbar toolbar;
	@BindView(R.id.floatingToolbar) CollapsingToolbarLayout floatingToolbar;
	@BindView(R.id.app_bar) AppBarLayout appBar;
	@BindView(R.id.title) TextView title;
	/**
	 * Bound to the price/mileage view; setData may later overwrite the formatted price here with
	 * the MSRP string.
	 */
	@BindView(R.id.priceMileage) TextView price;
	@BindView(R.id.imagePager) ImagePager imagePager;
	@BindView(R.id.imagePlaceholder) ImageView imagePlaceholder;
	@BindView(R.id.loadingIcon) ProgressBar loadingIcon;
	@BindView(R.id.textIcon) TextView textIcon;
	@BindView(R.id.privateSellerBadge) TextView privateSellerBadge;
	@BindView(R.id.dealDesignationBadge) TextView dealDesignationBadge;
	@BindView(R.id.tabLayout) TabLayout tabLayout;
	@BindView(R.id.specsLayout) ViewGroup specsLayout;
	@BindView(R.id.descriptionLayout) TextView descriptionLayout;
	@BindView(R.id.saveButtonText) TextView saveButtonText;
	@BindView(R.id.saveIcon) TextView saveIcon;
	@BindView(R.id.hoursButtonFrame) FrameLayout hoursButtonFrame;
	@BindView(R.id.websiteButtonFrame) FrameLayout websiteButtonFrame;
	@BindView(R.id.distance) TextView distance;
	@BindView(R.id.location) TextView location;
	@BindView(R.id.phoneNumber) TextView phoneNumber;
	@BindView(R.id.dealerName) TextView dealerName;
	@BindView(R.id.dealerAddress) TextView dealerAddress;
	@BindView(R.id.dealerPhone) TextView dealerPhone;
	@BindView(R.id.dealerLogo) ImageView dealerLogo;
	@BindView(R.id.saveDealerlink) ImageView saveDealerlink;
	@BindView(R.id.mapPreview) ImageView mapPreview;
	@BindView(R.id.phoneNumberFrame) FrameLayout phoneNumberFrame;
	@BindView(R.id.mapPreviewFrame) FrameLayout mapPreviewFrame;
	@BindView(R.id.dealerInfoLayout) View dealerInfoLayout;
	@BindView(R.id.loadingView) ShimmerFrameLayout shimmerLayout;
	@BindView(R.id.paymentsButton) FrameLayout paymentsButton;
	@BindView(R.id.requestPriceButton) FrameLayout requestPriceButton;
	@BindView(R.id.requestBestPriceButton) FrameLayout requestBestPriceButton;
	@BindView(R.id.requestBestPriceText) TextView requestBestPriceText;
	@BindView(R.id.requestVideoChat) FrameLayout requestVideoChat;
	@BindView(R.id.saveCta) FrameLayout saveListingCta;
	@BindView(R.id.middleCallButton) FrameLayout middleCallButton;
	@BindView(R.id.makeAnOfferButton) FrameLayout makeAnOfferButton;
	@BindView(R.id.videoChatIcon) TextView videoChatIcon;
	@BindView(R.id.priceDisclaimer) TextView priceDisclaimer;
	@BindView(R.id.priceAsterisk) TextView priceAsterisk;
	@BindView(R.id.business_reviews) View businessReviewsView;
	@BindView(R.id.business_hours) View businessHoursView;
	@BindView(R.id.tagLineText) TextView tagLineText;
	@BindView(R.id.tagLineIcon) TextView tagLineIcon;
	@BindView(R.id.moreFromDealerSection) MoreFromDealerLayout moreFromDealerSection;
	@BindView(R.id.adPopStatsSeenIcon) TextView adPopStatsSeenIcon;
	@BindView(R.id.adPopStatsSavedIcon) TextView adPopStatsSavedIcon;
	@BindView(R.id.adPopStatsTimesSeenText) TextView adPopStatsTimesSeenText;
	@BindView(R.id.adPopStatsLastDaysText) TextView adPopStatsLastDaysText;
	@BindView(R.id.adPopStatsSavedText) TextView adPopStatsSavedText;
	@BindView(R.id.adPopStatsNumberTimesSavedText) TextView adPopStatsNumberTimesSavedText;
	@BindView(R.id.popularityStatsView) View popularityStatsView;
	@BindView(R.id.top_price) TextView topPriceText;
	@BindView(R.id.top_payment_calculator_button) FrameLayout topCalculatorButton;
	@BindView(R.id.top_save_button) FrameLayout fabSave;
	@BindView(R.id.top_share_button) FrameLayout fabShare;
	@BindView(R.id.detailPhotosSectionGrid) RecyclerView detailPhotosSectionGrid;
	@BindView(R.id.playButton) ImageButton playButton;
	@BindView(R.id.tradeWorth) FrameLayout tradeWorthView;
	@BindView(R.id.leaseData) View leaseData;
	@BindView(R.id.leaseDetails) TextView leaseDetails;
	@BindView(R.id.leaseAmount) TextView leaseAmount;
	@BindView(R.id.rentalData) View rentalData;
	@BindView(R.id.rentalAmount) TextView rentalAmount;
	@BindView(R.id.msrpText) TextView msrpText;
	@BindView(R.id.msrpLabel) TextView msrpLabel;
	@BindView(R.id.floorplanButton) FrameLayout floorplanButton;
	@BindView(R.id.action_call_seller) View callSellerView;
	@BindView(R.id.button_divider1) View button_divider1;
	@BindView(R.id.action_text_seller) View textSellerView;
	@BindView(R.id.button_divider2) View button_divider2;
	@BindView(R.id.ratingBar) RatingBar ratingBar;
	@BindView(R.id.reviewRatingBar) RatingBar reviewRatingBar;
	@BindView(R.id.ratingInfo) LinearLayout ratingInfo;
	@BindView(R.id.totalRatings) TextView totalRatings;
	@BindView(R.id.ratingText) TextView ratingText;
	@BindView(R.id.reviewLink) TextView reviewLink;

	/**
	 * Distance passed in by the launcher, with -1 meaning unknown. It hides the distance label,
	 * becomes null for the deal bubble, and makes the 300-mile check false.
	 */
	private double distanceFromUser;

	private SavedListingsRepo savedListingsRepo;
	private CompositeDisposable compositeDisposable;
	/**
	 * Drives which menu resource is inflated and whether the popularity-stats text link may save.
	 * It changes only through showListingSaved.
	 */
	private Boolean isSavedListing = false;
	/**
	 * Bundle key under which onCreate looks for map state in the saved instance state.
	 */
	private static final String MAP_VIEW_BUNDLE_KEY = "MapViewBundleKey";
	private Bundle mapViewBundle;

	/**
	 * Last model passed to setData. The Places callbacks use it for tracking and the floor plan
	 * dialog uses it to build its image URL, so both depend on setData having run first.
	 */
	private VehicleModel listingVehicle;

	/**
	 * Remote config source for the make-an-offer switch and the reviews default.
	 */
	private FirebaseConfig mFirebaseRemoteConfig;

	private DetailPhotoGridAdapter detailPhotoGridAdapter;
	private AdImagePagerAdapter adImagePagerAdapter;
	/**
	 * Stays null until the first hours request returns. onClickBusinessHours uses null to decide
	 * whether to fetch or to show the cached list.
	 */
	private List<String> businessHours;
	private List<PlaceResults.Place.Review> reviews;
	private ReviewsAdapter reviewsAdapter;
	/**
	 * Built once, on the first display of the hours list, and reused afterwards.
	 */
	private ArrayAdapter hoursAdapter;
	/**
	 * Stays null unless the Places rating is at least 3. trackDetailEvent then reports "none", and
	 * the email-seller intent carries a null value.
	 */
	private Float reviewRating;
	/**
	 * Id of the first Places text-search match. The hours request depends on it.
	 */
	private String placeId;
	private ApiInterface placesApiService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view must be set and ButterKnife bound before any bound field is touched
		// below.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle_detail);
		ButterKnife.bind(this);
		// Only the phone layout has the collapsing toolbar and tabs; the tablet layout skips both
		// setups.
		if (!OSUtilities.isOnTabletLayout()) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			setupFloatingToolbarLayout();
		}
		// Cleared first, so a fresh start has no map state; it is restored only when the system
		// recreates the activity.
		mapViewBundle = null;
		if (savedInstanceState != null) {
			mapViewBundle = savedInstanceState.getBundle(MAP_VIEW_BUNDLE_KEY);
		}
		mFirebaseRemoteConfig = new FirebaseConfig();
		// The presenter must already exist here. The same load runs again in onResume, so setData
		// can run more than once for one listing.
		loadData(false);
		if (!OSUtilities.isOnTabletLayout())
			setUpTabLayout();
	}

	/**
	 * Switches the toolbar between a light-on-photo style and a dark-on-plain style as the app bar
	 * collapses. verticalOffset is 0 when fully expanded and grows more negative as the bar
	 * collapses, so height plus offset is the visible height. Example: height 600 and minimum
	 * height 56 give a threshold of 112. An offset of -500 leaves 100 visible, which is below 112,
	 * so icons turn black and the background is removed. An offset of -100 leaves 500, so icons
	 * stay white over the translucent background.
	 */
	private void setupFloatingToolbarLayout() {
		appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
			if (floatingToolbar.getHeight() + verticalOffset < (2 * ViewCompat.getMinimumHeight(floatingToolbar))) {
				toolbar.getNavigationIcon().setColorFilter(Color.BLACK, android.graphics.PorterDuff.Mode.SRC_ATOP);
				colorMenuIcons(Color.TRANSPARENT);
				toolbar.setBackgroundResource(0);
			} else {
				toolbar.getNavigationIcon().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_ATOP);
				colorMenuIcons(Color.WHITE);
				toolbar.setBackgroundResource(R.drawable.background_toolbar_transparent);
			}
		});

		toolbar.setNavigationOnClickListener(view -> onBackPressed());
		// The toolbar stays hidden until setData has a title to show.
		toolbar.setVisibility(View.GONE);
	}
	/**
	 * Tabs are added in this order, so position 0 means Specifications and position 1 means
	 * Description when the index reaches the presenter.
	 */
	private void setUpTabLayout() {
		tabLayout.addTab(tabLayout.newTab().setText("Specifications"));
		tabLayout.addTab(tabLayout.newTab().setText("Description"));
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				presenter.tabSelected(tab.getPosition());
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}
		});
	}

	/**
	 * Color.TRANSPARENT is used as a signal to remove the tint entirely rather than to paint icons
	 * transparent. Any other color is applied with SRC_ATOP over each menu icon.
	 */
	private void colorMenuIcons(int color) {
		for (int i = 0; i < toolbar.getMenu().size(); i++) {
			Drawable drawable = toolbar.getMenu().getItem(i).getIcon();
			if (color == Color.TRANSPARENT)
				drawable.clearColorFilter();
			else
				drawable.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
		}
	}

	@Optional
	@OnClick({R.id.paymentsButton, R.id.top_payment_calculator_button})
	public void onClickPaymentButton() {
		presenter.onPaymentButtonClicked();
	}

	@Optional
	@OnClick(R.id.option_two)
	public void onOptionTwoButtonClicked() {
		presenter.onOptionTwoButtonClicked();
	}

	@Optional
	@OnClick({R.id.saveCta, R.id.top_save_button})
	public void onSaveClicked() {
		presenter.onSaveButtonClicked();
	}

	/**
	 * Unlike the save buttons, which always reach the presenter and so toggle the saved state,
	 * this text link saves only when the listing is not yet saved. Tapping it while it reads
	 * "Saved" does nothing.
	 */
	@OnClick(R.id.adPopStatsSavedText)
	public void onSaveTextClicked() {
		if (!isSavedListing) {
			presenter.onSaveButtonClicked();
		}
	}

	@Optional
	@OnClick(R.id.top_share_button)
	public void onShareClicked() {
		presenter.shareButtonClicked(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Reruns whenever showListingSaved invalidates the menu on phones, so the saved variant
		// appears right after a save.
		int menuId = isSavedListing ?
				R.menu.menu_vehicle_detail_saved : R.menu.menu_vehicle_detail;

		getMenuInflater().inflate(menuId, menu);

		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public VehicleDetailPresenter createPresenter() {
		// The id comes either from a deep-link path or from EXTRA_VEHICLE_ID. -1 marks failure and
		// closes the activity.
		long vehicleId;

		// Deep links (listing and "browse" URLs) carry the vehicle id as the trailing number of the path

		if (Intent.ACTION_VIEW.equals(getIntent().getAction()) || Intent.CATEGORY_BROWSABLE.equals(getIntent().getAction()))  {
			// The action is compared with both ACTION_VIEW and CATEGORY_BROWSABLE. Only the path
			// is kept, so the query string of the link is dropped here.
			String uri = Uri.parse(getIntent().getDataString()).getPath();

			try {
				// The id is whatever follows the last hyphen, stripped to digits. Example: path
				// "/listing/2015-Make-Model-5012345" gives "5012345" and id 5012345. A path with
				// no digits after the last hyphen leaves an empty string, and Long.parseLong then
				// throws into the catch below.
				int idStart = uri.lastIndexOf( "-" ) + 1;
				int idEnd   = uri.contains( "?" ) ? uri.indexOf( "?" ) : uri.length();
				uri = uri.substring( idStart, idEnd );
				uri = uri.replaceAll( "[^\\d]", "" );
				vehicleId = Long.parseLong( uri );
			} catch ( Exception e ) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Unexpected error. Please open the link using your browser.", Toast.LENGTH_SHORT).show();
				// finish only schedules closing, so execution continues and the presenter is still
				// built with id -1.
				finish();
				vehicleId = -1;
			}
		} else {
			vehicleId = getIntent().getLongExtra(EXTRA_VEHICLE_ID, -1);
		}
		// Absent extra gives -1, which the rest of the class reads as distance unknown.
		distanceFromUser = getIntent().getDoubleExtra(EXTRA_DISTANCE_FROM_USER, -1);
		if (vehicleId == -1) {
			finish();
		}
		TraderApp app = TraderApp.get(this);
		NebulousApiService nebulousApiService = app.getNebulousApiService();

		RealmConfiguration realmConfig = app.getRealmConfiguration();
		RecentListingsDataSource recentListingsDataSource =
				RecentListingsDataSource.getInstance(
						TraderApp.get(this).getRealmConfiguration());

		// The saved-listings repo is kept in a field as well as handed to the presenter. Saved
		// dealers use a repo that only the presenter holds.
		LocalSavedListingsDataSource localSavedListingsDataSource = new LocalSavedListingsDataSource(realmConfig);
		savedListingsRepo = new SavedListingsRepo(localSavedListingsDataSource);

		LocalSavedDealersDataSource localSavedDealersDataSource = new LocalSavedDealersDataSource(realmConfig);
		SavedDealersRepo savedDealersRepo = new SavedDealersRepo(localSavedDealersDataSource);

		return new VehicleDetailPresenter(
				vehicleId,
				nebulousApiService,
				recentListingsDataSource,
				savedListingsRepo,
				savedDealersRepo);
	}

	@Override
	protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
		// The LCE error view shows the throwable's localized message as is.
		return e.getLocalizedMessage();
	}

	@Override 
	public void setData(final VehicleModel vehicle) {
		// Stored for the Places callbacks, tracking and the floor plan dialog, which run later and
		// read the field rather than a parameter.
		listingVehicle = vehicle;
		setTitle(vehicle.getYearMakeModel());
		toolbar.setSubtitle(vehicle.getYearMakeModel());
		toolbar.setVisibility(View.VISIBLE);
		if (listingVehicle.getFloorPlanMediaId() != null) {
			floorplanButton.setVisibility(View.VISIBLE);
		}
		title.setText(vehicle.getYearMakeModel());

		// Listings with ad type "RNT" skip the whole price block, so neither the price nor the
		// request-price button is touched for them. A price of 0 or less hides the price and shows
		// the request-price button instead.
		if (!vehicle.getAdType().equals("RNT")) {
			if (vehicle.getPrice() > 0) {
				showPrice(vehicle);
			} else {
				hidePrice();
			}
		}

		if (vehicle.isRequestBestPrice()) {
			// The make list is looked up by name at run time; getIdentifier returns 0 when the
			// build has no "srpMakes" array, and then the label keeps its layout text. The button
			// itself is shown whenever the listing requests a best price.
			int srpMakesListId = getResources().getIdentifier("srpMakes", "array", getPackageName());

			if (srpMakesListId != 0) {
				String[] srpMakesArray = getResources().getStringArray(srpMakesListId);
				List<String> srpMakesList = Arrays.asList(srpMakesArray);
				if (srpMakesList.contains(vehicle.getMakeId())) {
					requestBestPriceText.setText("Get Quote");
				}
			}

			requestBestPriceButton.setVisibility(View.VISIBLE);
		}

		TagLineBuilder.buildTagLine(this, vehicle, tagLineIcon, tagLineText);

		String msrpLabelString = null;

		// Without the combined experience, a present MSRP replaces the price text and shows the
		// MSRP label. Example: "32999.99" truncates to 32999 and shows "$32,999". With no MSRP but
		// a nonzero rebate, only a savings line is built. Example: rebate 1500.4 gives "Savings:
		// $1,500".
		if (!vehicle.hasTradertraxxCombinedExperience()) {
			if ((vehicle.getMsrp() != null) && (vehicle.getMsrp().length() > 0)) {
				double msrp = Double.parseDouble(vehicle.getMsrp());
				int msrpInt = (int) msrp;
				String msrpString = "$" + String.format(Locale.US, "%,d", msrpInt);
				price.setText(msrpString);
				msrpLabel.setVisibility(View.VISIBLE);
			} else if (((vehicle.getMsrp() == null) || (vehicle.getMsrp().length() == 0)) && (vehicle.getRebate() != 0)) {
				msrpLabelString = "Savings: $"+String.format(Locale.US, "%,.0f", vehicle.getRebate());
			}
		}

		// The inner test reads as (MSRP present) or (rebate nonzero), and it applies only with the
		// combined experience. Example: rebate 1500 and MSRP "32999" give "Savings: $1,500 / MSRP:
		// $32,999". Rebate 0 gives just "MSRP: $32,999".
		if (vehicle.hasTradertraxxCombinedExperience() &&  ((vehicle.getMsrp() != null) && (vehicle.getMsrp().length() > 0) || (vehicle.getRebate() != 0))) {
			String savingsString = "";
			if (vehicle.getRebate() != 0) {
				savingsString = "Savings: $"+String.format(Locale.US, "%,.0f", vehicle.getRebate());
			}
			String msrpString = "";
			if ((vehicle.getMsrp() != null) && (vehicle.getMsrp().length() > 0)) {
				double msrp = Double.parseDouble(vehicle.getMsrp());
				int msrpInt = (int) msrp;
				msrpString = "MSRP: $" + String.format(Locale.US, "%,d", msrpInt);
			}
			if (savingsString.length() > 0 && msrpString.length() > 0) {
				msrpLabelString = "Savings: $"+String.format(Locale.US, "%,.0f", vehicle.getRebate())+" / "+msrpString;
			} else if (savingsString.length() > 0) {
				msrpLabelString = savingsString;
			} else {
				msrpLabelString = msrpString;
			}
		}

		// A null label means neither branch produced text, so the line is hidden.
		if (msrpLabelString != null) {
			msrpText.setText(msrpLabelString);
			msrpText.setVisibility(View.VISIBLE);
		} else {
			msrpText.setVisibility(View.GONE);
		}

		// The disclaimer is made to start with "*". The first asterisk, now at index 0, is then
		// colored red and bolded.
		if (vehicle.getPriceDisclaimer() != null && !vehicle.getPriceDisclaimer().equals("")) {
			String disclaimer = vehicle.getPriceDisclaimer();
			if (!String.valueOf(disclaimer.charAt(0)).equals("*")) {
				disclaimer = "*" + disclaimer;
			}
			SpannableStringBuilder str=new SpannableStringBuilder(disclaimer);
			StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
			str.setSpan(new ForegroundColorSpan(Color.RED), disclaimer.indexOf("*"), disclaimer.indexOf("*") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			str.setSpan(boldSpan, disclaimer.indexOf("*"), disclaimer.indexOf("*") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			priceDisclaimer.setText(str);
			priceDisclaimer.setVisibility(View.VISIBLE);
			// The asterisk beside the price appears only for non-MSRP prices that have a
			// disclaimer.
			if (!vehicle.isMsrp()) {
				priceAsterisk.setVisibility(View.VISIBLE);
			}
		}

		// Requires a non-hibernating listing with a non-empty phone number. Tablets show the
		// formatted number in two places, while phones swap the save button for a middle call
		// button.
		if (!vehicle.isHibernate() && vehicle.getPhoneNumber() != null && !vehicle.getPhoneNumber().equals("")) {
			if (OSUtilities.isOnTabletLayout()) {
				phoneNumber.setText(StringUtils.FormatStringAsPhoneNumber(vehicle.getPhoneNumber()));
				phoneNumberFrame.setVisibility(View.VISIBLE);
				dealerPhone.setText(StringUtils.FormatStringAsPhoneNumber(vehicle.getPhoneNumber()));
				dealerPhone.setVisibility(View.VISIBLE);
			} else {
				saveListingCta.setVisibility(View.GONE);
				middleCallButton.setVisibility(View.VISIBLE);
			}
		}

		if (vehicle.hasVideoChatRequest()) {
			requestVideoChat.setVisibility(View.VISIBLE);
		}

		// Both the remote switch, which must equal exactly "ON", and the listing's own flag are
		// needed.
		if (mFirebaseRemoteConfig.fetchMakeAnOfferButtonEnabled(this).equals("ON") && vehicle.isMakeAnOffer()) {
			makeAnOfferButton.setVisibility(View.VISIBLE);
		}

		// The monthly price and down payment are rounded to whole dollars. Example: 299.5 over 36
		// months with 1999.6 down gives "Lease $300/month" and "for 36 months with $2000 down
		// payment and credit approval...". A zero down payment drops the "with ... down payment"
		// clause.
		if (vehicle.getLeasePrice() != 0) {
			double leasePriceD = vehicle.getLeasePrice();
			double downPaymentD = vehicle.getLeaseDownPayment();

			int leasePriceI = (int) Math.round(leasePriceD);
			int downPaymentI = (int) Math.round(downPaymentD);

			int term = vehicle.getLeaseLength();
			String leasePriceString = "Lease $" + leasePriceI + "/month";
			leaseAmount.setText(leasePriceString);

			String leaseDetailsString = "";
			leaseDetailsString = "for " + term + " months";

			if (downPaymentD != 0) {
				leaseDetailsString += " with $" + downPaymentI + " down payment";
			}
			leaseDetailsString += " and credit approval. Additional taxes and license fees may apply.";
			leaseDetails.setText(leaseDetailsString);
			leaseData.setVisibility(View.VISIBLE);
		}

		// Each present rate is appended with a leading space, and trim removes the space left when
		// daily is zero. If all three rates are zero, the call-for-price string is used instead.
		if (vehicle.getRentalFlag() != null && vehicle.getRentalFlag().equals("Y")) {
			String rentalString = "";

			if (vehicle.getRentalPricePerDay() != 0) {
				rentalString += "Daily: " + NumberUtils.formatCurrency(vehicle.getRentalPricePerDay());
			}

			if (vehicle.getRentalPricePerWeek() != 0) {
				rentalString += " Weekly: " + NumberUtils.formatCurrency(vehicle.getRentalPricePerWeek());
			}

			if (vehicle.getRentalPricePerMonth() != 0) {
				rentalString += " Monthly: " + NumberUtils.formatCurrency(vehicle.getRentalPricePerMonth());
			}

			if (rentalString.length() == 0) {
				rentalString = getString(R.string.call_for_rental_price);
			}

			rentalAmount.setText(rentalString.trim());
			rentalData.setVisibility(View.VISIBLE);
		}

		// Distance and location exist only in the phone layout; a -1 distance hides the label.
		if (!OSUtilities.isOnTabletLayout()) {
			if (distanceFromUser != -1) {
				distance.setText(NumberUtils.formatDistance(distanceFromUser));
			} else {
				distance.setVisibility(View.GONE);
			}
			location.setText(vehicle.getLocation());
		}

		if (vehicle.getPhotos().size() > 0) {
			// Tablets show the first photo large and the rest in a grid; tapping the main photo
			// opens the gallery at index 0.
			if (OSUtilities.isOnTabletLayout()) {
				ImageView mainPhoto = (ImageView)findViewById(R.id.mainPhoto);
				ImageLoader.with(this).loadImageWithLoader(mainPhoto, vehicle.getPhotos().get(0).getUrl(), "medium", loadingIcon);
				mainPhoto.setOnClickListener(view ->
						startActivity(ImageGalleryActivity.getLaunchIntent(this, vehicle, vehicle.getPhotos(), 0)));

				if (vehicle.getPhotos().size() > 1) {
					// A copy is taken so that removing the first photo does not change the
					// vehicle's own list. A span count of 2 with HORIZONTAL orientation lays the
					// rest out in two rows that scroll sideways.
					List<Photo> subPhotos = new ArrayList<>(vehicle.getPhotos());
					subPhotos.remove(0);
					detailPhotoGridAdapter = new DetailPhotoGridAdapter(vehicle, subPhotos);
					detailPhotosSectionGrid.setAdapter(detailPhotoGridAdapter);
					GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
					detailPhotosSectionGrid.setLayoutManager(mLayoutManager);
				}
			} else {
				// Phones page through all photos, with this activity receiving pager events.
				adImagePagerAdapter = new AdImagePagerAdapter(this, vehicle, ImageView.ScaleType.CENTER_CROP);
				adImagePagerAdapter.setListener(this);
				imagePager.setAdapter(adImagePagerAdapter);
			}
		} else {
			// With no photos, the placeholder replaces the pager and the loading spinner is
			// hidden.
			if (!OSUtilities.isOnTabletLayout())
				imagePager.setVisibility(View.GONE);
			imagePlaceholder.setVisibility(View.VISIBLE);
			loadingIcon.setVisibility(View.GONE);
		}

		// The description is treated as HTML markup, not plain text.
		Spanned descriptionHtml = Html.fromHtml( vehicle.getDescription() );
		descriptionLayout.setText( descriptionHtml );

		// Phone bottom bar: call and text buttons each appear with their divider only for a
		// non-hibernating listing with the matching number.
		if (!OSUtilities.isOnTabletLayout()) {
			if (!vehicle.isHibernate() && vehicle.getPhoneNumber() != null && !vehicle.getPhoneNumber().equals("")) {
				button_divider1.setVisibility(View.VISIBLE);
				callSellerView.setVisibility(View.VISIBLE);
			} else {
				button_divider1.setVisibility(View.GONE);
				callSellerView.setVisibility(View.GONE);
			}
			if (!vehicle.isHibernate() && vehicle.getTextNumber() != null && !vehicle.getTextNumber().equals("")) {
				button_divider2.setVisibility(View.VISIBLE);
				textSellerView.setVisibility(View.VISIBLE);
			} else {
				button_divider2.setVisibility(View.GONE);
				textSellerView.setVisibility(View.GONE);
			}
		}

		StringUtils.setFontAwesome(this, videoChatIcon, "regular");
		StringUtils.setFontAwesome(this, adPopStatsSeenIcon, "regular");
		StringUtils.setFontAwesome(this, adPopStatsSavedIcon, "solid");

		//initialize dealer info section
		if (vehicle.getSellerType() == 1) {
			privateSellerBadge.setVisibility(View.VISIBLE);
			dealerInfoLayout.setVisibility(View.GONE);
			moreFromDealerSection.setVisibility(View.GONE);
		} else {
			privateSellerBadge.setVisibility(View.GONE);
			dealerInfoLayout.setVisibility(View.VISIBLE);
			moreFromDealerSection.setVisibility(View.VISIBLE);
			initDealer(vehicle);
		}

		// The play button shows when either the ad video list or the dealer video list is
		// non-empty.
		if ((vehicle.getAdVideos() == null || vehicle.getAdVideos().isEmpty()) &&
				(vehicle.getDealerVideos() == null || vehicle.getDealerVideos().isEmpty()))
			playButton.setVisibility(View.GONE);
		else
			playButton.setVisibility(View.VISIBLE);

		//initialize specs
		ViewGroup vehicleSpecs = (ViewGroup) findViewById(R.id.specsLayout);
		// The adapter fills the specs group in its constructor; the instance is not kept.
		new VehicleSpecsAdapter(vehicleSpecs, vehicle, distanceFromUser);

		// Tracking runs last, after the views it does not depend on are filled.
		trackVehicleView(vehicle);

	}

	/**
	 * Tablets show the price and calculator in the top bar, while phones use the header price and
	 * payments button. hidePrice clears the same pair and shows the request-price button on both
	 * layouts.
	 */
	private void showPrice(VehicleModel vehicle) {
		if (OSUtilities.isOnTabletLayout()) {
			topPriceText.setText(NumberUtils.formatVehiclePrice(vehicle));
			topPriceText.setVisibility(View.VISIBLE);
			topCalculatorButton.setVisibility(View.VISIBLE);
		} else {
			price.setText(NumberUtils.formatVehiclePrice(vehicle));
			price.setVisibility(View.VISIBLE);
			paymentsButton.setVisibility(View.VISIBLE);
		}
	}

	private void hidePrice() {
		if (OSUtilities.isOnTabletLayout()) {
			topPriceText.setVisibility(View.GONE);
			topCalculatorButton.setVisibility(View.GONE);
		} else {
			price.setVisibility(View.GONE);
			paymentsButton.setVisibility(View.GONE);
		}
		requestPriceButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void showPopularityStats(PopularityStats conversions) {
		// The count arrives as a string, and the literal "0" selects the first-viewer text.
		// Example: "1" gives "Seen 1 time" and "12" gives "Seen 12 times"; the last-days suffix is
		// shown only for nonzero counts.
		if (!conversions.getAdViewsCount().equals("0")) {
			int ads = Integer.parseInt(conversions.getAdViewsCount());
			String timesSeen = "Seen " + ads + (ads > 1 ? " times" : " time");

			adPopStatsTimesSeenText.setTypeface(null, Typeface.BOLD);
			adPopStatsLastDaysText.setVisibility(View.VISIBLE);
			adPopStatsTimesSeenText.setText(timesSeen);
		} else {
			adPopStatsTimesSeenText.setTypeface(null, Typeface.NORMAL);
			adPopStatsLastDaysText.setVisibility(View.GONE);
			adPopStatsTimesSeenText.setText("You are the first user to view this listing");
		}

		String putText;
		// Example: 5 gives "Saved by 5 people ", 1 gives "Saved by 1 person ", and 0 or less gives
		// "Be the first user to".
		if (conversions.getSavedCount() > 1) {
			putText = "Saved by " + conversions.getSavedCount() + " people ";
		} else if (conversions.getSavedCount() == 1) {
			putText = "Saved by 1 person ";
		} else {
			putText = "Be the first user to";
		}
		adPopStatsNumberTimesSavedText.setText(putText);
		if (isSavedListing) {
			adPopStatsSavedText.setText("Saved");
		}

		popularityStatsView.setVisibility(View.VISIBLE);
	}

	/**
	 * Fills the dealer block and starts its asynchronous lookups: Places rating, more-from-dealer
	 * listings and the saved-dealer check.
	 */
	private void initDealer(VehicleModel vehicle) {
		ImageLoader.with(this).load(dealerLogo, vehicle.getDealerLogo());

		dealerName.setText(vehicle.getDealerName());

		tradeWorthView.setVisibility(vehicle.isRequestTradeIn() ? View.VISIBLE : View.GONE);
		String reviewsSetting = mFirebaseRemoteConfig.fetchReviewsDefault(this);
		// Reviews are fetched only on phones, when remote config says "show_reviews" and the
		// listing does not hide dealer reviews. The search text is "name,state zip".
		if (!OSUtilities.isOnTabletLayout()
				&& reviewsSetting.equals("show_reviews")
				&& !vehicle.hasHideDealerReviews()) {
			String placeSearchResultsString = vehicle.getDealerName() + "," + vehicle.getState() + " " + vehicle.getZip();
			fetchPlaces(placeSearchResultsString);
		}

		// Hibernating listings lose the website button and address, and the dealer name stops
		// being clickable. Otherwise the website button needs a non-blank URL, and phones get a
		// map preview at the dealer's coordinates.
		if (!vehicle.isHibernate()) {
			websiteButtonFrame.setVisibility(vehicle.getDealerWebsite().trim().length() != 0? View.VISIBLE : View.GONE);
			if (!OSUtilities.isOnTabletLayout()) {
				LatLng mDealerPoint =  new LatLng(vehicle.getLatitude(), vehicle.getLongitude());
				new GoogleMapPreview(this, mapPreviewFrame, mDealerPoint);
				mapPreviewFrame.setVisibility(View.VISIBLE);
			}
		} else {
			websiteButtonFrame.setVisibility(View.GONE);
			dealerAddress.setVisibility(View.GONE);
			dealerName.setClickable(false);
		}

		// A null street address falls back to the location alone. Otherwise the text is two lines:
		// street, then location and zip.
		String dealerAddressText = vehicle.getAddress() == null ? vehicle.getLocation() : String.format(Locale.US,"%s\n%s %s", vehicle.getAddress(), vehicle.getLocation(), vehicle.getZip());
		dealerAddress.setText(dealerAddressText);
		getMoreFromDealerData(vehicle.getDealerId());
		if (vehicle.isDealDesignation()) {
			List<RemoteVehicleModel.DealDesignation> dealDesignationList = vehicle.getDealDesignation();
			// An unknown distance (-1) is passed to the bubble as null.
			Double distance = distanceFromUser != -1 ? distanceFromUser : null;
			trackDetailEvent(vehicle, "event205=1");
			AdUtils.setDealDesignationBubble(dealDesignationList, dealDesignationBadge, distance);
		}
		// Requires the model to be a RemoteVehicleModel; any other VehicleModel implementation
		// throws ClassCastException here.
		presenter.checkDealerIsSaved(((RemoteVehicleModel) vehicle).getDealerInfo());
	}

	/**
	 * Points the more-from-dealer section at this dealer's listings, ordered by creation date
	 * ascending, and starts its load.
	 */
	private void getMoreFromDealerData(long dealerId) {
		VehicleSearchQuery dealerQueryObject;
		NebulousApiService nebulousApiService = TraderApp.get(this).getNebulousApiService();

		dealerQueryObject = new VehicleSearchQuery.Builder()
				.dealerId(dealerId)
				.orderByAscending(VehicleSearchQuery.SortParam.CREATE_DATE)
				.build();

		// Only the existence of the bool resource is tested, not its value. The identifier is 0
		// when the build lacks it.
		Integer useRealm = ResUtil.getInstance().getIdentifier(
				"use_realm_specific_types",
				"bool",
				ResUtil.getInstance().getPackageName());

		if (useRealm != 0) {
			String[] realmClasses = ResUtil.getInstance().getStringArray(R.array.realmClasses);

			List<String> classes = new ArrayList<>();
			// Each entry is split on "|" and its second part is kept; an entry "a|b" contributes
			// "b". An entry without "|" would throw ArrayIndexOutOfBoundsException.
			for (String c : realmClasses) {
				String[] classesParts = c.split("\\|");
				classes.add(classesParts[1]);
			}
			// Copies the existing query and adds the class filter, keeping the dealer id and sort
			// order.
			dealerQueryObject = new VehicleSearchQuery.Builder(dealerQueryObject).classes(classes).build();
		}

		moreFromDealerSection.setPresenter(new HorizontalVehiclesPresenter(
				new VehicleQuerySearchDataSource(nebulousApiService, dealerQueryObject), null));
		moreFromDealerSection.loadData(false);
	}

	/**
	 * Share, save and home mirror the on-screen buttons. Anything else goes to the default
	 * handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_share) {
			presenter.shareButtonClicked(this);
			return true;
		}

		if (id == R.id.action_save) {
			presenter.onSaveButtonClicked();
			return true;
		}

		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	@Override
	public void loadData(boolean pullToRefresh) {
		presenter.loadData(pullToRefresh);
	}

	/**
	 * The distance extra is added only when known. Otherwise createPresenter reads its default of
	 * -1.
	 */
	public static Intent getLaunchIntent(Context context, VehicleModel vehicle) {
		if (vehicle.getDistance() != null) {
			return getLaunchIntent(context, vehicle.getId(), vehicle.getDistance());
		} else {
			return getLaunchIntent(context, vehicle.getId());
		}
	}

	/**
	 * The listing id is a string and must be numeric, or Long.parseLong throws
	 * NumberFormatException.
	 */
	public static Intent getLaunchIntent(@NonNull Context context, MyListing listing) {
		long vehicleId = Long.parseLong(listing.getId());
		return getLaunchIntent(context, vehicleId);
	}

	public static Intent getLaunchIntent(Context context, long vehicleId) {
		Intent intent = new Intent(context, VehicleDetailActivity.class);
		intent.putExtra(VehicleDetailActivity.EXTRA_VEHICLE_ID, vehicleId);
		return intent;
	}

	public static Intent getLaunchIntent(Context context, long vehicleId, Double distanceFromUser) {
		Intent intent = new Intent(context, VehicleDetailActivity.class);
		intent.putExtra(VehicleDetailActivity.EXTRA_VEHICLE_ID, vehicleId);
		intent.putExtra(VehicleDetailActivity.EXTRA_DISTANCE_FROM_USER, distanceFromUser);
		return intent;
	}

	@Override
	public void openPaymentCalculator(VehicleModel vehicle) {
		Intent paymentIntent = new PaymentCalculatorActivity.IntentBuilder(this).setVehicle(vehicle)
				.setImageUrl(vehicle.getPhotoUrl())
				.setPrice(vehicle.getPrice())
				.setTitle(vehicle.getYearMakeModel())
				.build();
		startActivity(paymentIntent);
	}

	@Override
	public void openOptionTwo(VehicleModel vehicle) {
		// A string resource picks the second option. "shipping" opens the shipping calculator, and
		// any other value opens the warranty page with a slide-up transition.
		String optionTwoIntent = getString(R.string.vehicle_detail_option_two);

		if (optionTwoIntent.equals("shipping")) {
			Intent intent = new ShippingCalculatorActivity.IntentBuilder(this)
					.vehicle(vehicle)
					.title(vehicle.getYearMakeModel())
					.year(vehicle.getYear()+"")
					.make(vehicle.getMake())
					.model(vehicle.getModel())
					.classId(vehicle.getClassId())
					.shipFromLocation(vehicle.getLocation())
					.shipFromZipcode(vehicle.getZip()).build();
			startActivity(intent);
		} else {
			Intent warrantyUrl = new WebViewActivity.IntentBuilder(this)
					.url(getString(R.string.warranty_url)).build();
			startActivity(warrantyUrl);
			overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
		}
	}

	@Override
	public void showLoadingDone() {
		// Resets the pager's counter before showing it, so the counter starts fresh after a
		// reload.
		imagePager.resetImageCounter();
		imagePager.setVisibility(View.VISIBLE);
		loadingIcon.setVisibility(View.GONE);
	}

	@Override
	public void showListingSaved() {
		showListingSaved(true);
	}

	/**
	 * Records the saved state, then restyles the controls for the current layout. Tablets switch
	 * the save icon between solid and regular styles. Phones also restyle the button and stats
	 * text and rebuild the options menu, which the tablet branch does not do.
	 */
	@Override
	public void showListingSaved(boolean isSaved) {
		isSavedListing = isSaved;
		if (OSUtilities.isOnTabletLayout()) {
			if (isSavedListing) {
				StringUtils.setFontAwesome(this, saveIcon, "solid");
			} else {
				StringUtils.setFontAwesome(this, saveIcon, "regular");
			}
		} else {
			if (isSavedListing) {
				saveListingCta.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_realm_button));
				saveButtonText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_favorite_white_24dp,0,0,0);
				saveButtonText.setText(R.string.vehicle_has_been_saved);
				saveButtonText.setTextColor(getResources().getColor(android.R.color.white));
				adPopStatsSavedText.setText("Saved");
			} else {
				saveListingCta.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_red_corners));
				saveButtonText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_favorite_red_24dp,0,0,0);
				saveButtonText.setText(R.string.vehicle_not_yet_saved);
				saveButtonText.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
				adPopStatsSavedText.setText("Save This Listing");
			}
			invalidateOptionsMenu();
		}
	}

	/**
	 * Replaces the base class's loading animation with an instant swap to the shimmer placeholder.
	 */
	@Override
	protected void animateLoadingViewIn() {
		shimmerLayout.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
	}

	/**
	 * Instant swap back to content; the shimmer itself is stopped in showContent.
	 */
	@Override
	protected void animateContentViewIn() {
		contentView.setVisibility(View.VISIBLE);
		shimmerLayout.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
	}

	@Override
	public void showLoading(boolean pullToRefresh) {
		super.showLoading(pullToRefresh);
		shimmerLayout.startShimmer();
	}

	@Override
	public void showContent() {
		super.showContent();
		shimmerLayout.stopShimmer();
	}

	/**
	 * A throwable whose text contains "HTTP 404" is read as a removed listing. The dialog's Ok
	 * button closes the activity, and every other error goes to the shared system message.
	 */
	@Override
	public void showError(Throwable e, boolean pullToRefresh) {
		super.showError(e, pullToRefresh);

		if (e.toString().contains("HTTP 404")) {
			String vehicleAdRemovedTitle = getString(R.string.vehicle_ad_removed_title);
			String vehicleAdRemovedMessage = getString(R.string.vehicle_ad_removed, getString(R.string.vehicle_singular_lowercase));
			new AlertDialog.Builder(this).setTitle(vehicleAdRemovedTitle).setMessage(vehicleAdRemovedMessage)
							.setPositiveButton("Ok", (dialog, which) -> finish())
							.show();
		} else {
			OSUtilities.showSystemErrorMessage(e, this);
		}
	}

	@Override
	public void showSavedErrorMessage(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showSpecs() {
		// Specs and description share one spot, so showing one always hides the other.
		descriptionLayout.setVisibility(View.GONE);
		specsLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void showDescription() {
		specsLayout.setVisibility(View.GONE);
		descriptionLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void handleShareLink(Uri shortUrl) {
		trackGenericEvent("share-ad");
		startActivity(IntentHelper.createShareTextIntent(shortUrl.toString()));
	}
	/**
	 * Shares the tablet phone number as text, re-formatting the value already shown in the view.
	 */
	@Optional
	@OnClick({R.id.phoneNumberFrame, R.id.dealerPhone})
	public void sharePhoneNumber() {
		trackGenericEvent("tablet-phone-share");
		startActivity(IntentHelper.createShareTextIntent(StringUtils.FormatStringAsPhoneNumber(phoneNumber.getText().toString())));

	}

	/**
	 * When no app can handle the intent, the exception is only printed and nothing else happens.
	 */
	@Override
	public void openIntent(Intent intent) {
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Optional
	@OnClick(R.id.backToReturn)
	public void backPressed() {
		onBackPressed();
	}

	@Optional
	@OnClick({R.id.action_call_seller, R.id.middleCallButton})
	public void onCallSellerClicked() {
		presenter.callSeller();
	}

	@Optional
	@OnClick(R.id.action_text_seller)
	public void onTextSellerClicked() {
		presenter.textSeller();
	}

	@Optional
	@OnClick(R.id.action_email_seller)
	public void onEmailSellerClicked() {
		presenter.emailSeller();
	}

	@OnClick(R.id.websiteButtonFrame)
	public void onOpenWebsite() {
		presenter.openDealerWebsite();
	}

	@Optional
	@OnClick({R.id.dealerAddress, R.id.mapPreview})
	public void onGetDirections() {
		presenter.getDirections();
	}

	@OnClick(R.id.tradeWorth)
	public void onTradeWorthClicked() {
		presenter.getTradeWorth();
	}

	@OnClick(R.id.requestPriceButton)
	public void onRequestPriceClicked() {
		presenter.getRequestPrice();
	}

	@OnClick(R.id.requestBestPriceButton)
	public void onBestPriceClicked() {
		presenter.getBestPrice();
	}

	@OnClick(R.id.requestVideoChat)
	public void onRequestVideoChatClicked() {
		presenter.getVideoChatRequest();
	}

	@OnClick(R.id.makeAnOfferButton)
	public void onMakeAnOfferClicked() {
		presenter.getMakeAnOffer();
	}

	/**
	 * Tablet-only contact flow. It shows the overlay, slides the panel up and builds the form
	 * inside it. The trade-worth type gets a TradeIn form and every other type a ContactSeller
	 * form. The panel closes through closeContactPanel or a tap on the overlay.
	 */
	private void slideInContactForm(String contactType, VehicleModel vehicle) {
		FrameLayout contactSellerPanel = findViewById(R.id.contactSellerPanel);
		LinearLayout contactPanelOverlay = findViewById(R.id.contactPanelOverlay); // get the overlayer
		RelativeLayout contactSellerForm = findViewById(R.id.contactSellerForm);
		Animation slideUp;

		contactPanelOverlay.setVisibility(View.VISIBLE);
		slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
		contactSellerPanel.startAnimation(slideUp);
		contactSellerPanel.setVisibility(View.VISIBLE);
		if (contactType.equals(getString(R.string.tradeWorthEmailType))) {
			new TradeIn(this, contactSellerForm, contactType, vehicle, null, false);
		} else {
			new ContactSeller(this, contactSellerForm, contactType, vehicle, null, false);
		}
	}

	@Override
	public void emailSeller(VehicleModel vehicle) {
		trackDetailEvent(vehicle, "event3=1");
		if (OSUtilities.isOnTabletLayout()) {
			slideInContactForm("Email Seller", vehicle);
		} else {
			Intent emailIntent = new Intent(this, EmailSellerActivity.class);
			emailIntent.putExtra("vehicle", (Parcelable) vehicle);
			emailIntent.putExtra("emailType", "Email Seller");
			emailIntent.putExtra("googlereview", reviewRating);
			startActivity(emailIntent);
		}
	}

	@Override
	public void textSeller(VehicleModel vehicle) {
		// When a stock number exists, it is appended to the title. Example: "2018 Make Model
		// (stock number:A12)".
		String stockNumber = " (stock number:" + vehicle.getStockNumber() + ")";
		String yearMakeModel = vehicle.getYearMakeModel();

		if (vehicle.getStockNumber() != null)
			yearMakeModel += stockNumber;

		String smsText = getString(R.string.sms_text, yearMakeModel) + " " + getString(R.string.websiteName) + ".com";

		trackDetailEvent(vehicle, "event63=1");

		// A plain-text send intent carrying the listing's text number in an "address" extra
		// alongside the message.
		Intent smsIntent = new Intent();
		smsIntent.setAction(Intent.ACTION_SEND);
		smsIntent.putExtra("address", vehicle.getTextNumber());
		smsIntent.putExtra(Intent.EXTRA_TEXT, smsText);
		smsIntent.setType("text/plain");
		startActivity(smsIntent);
	}

	@Override
	public void getTradeWorth(VehicleModel vehicle) {
		trackDetailEvent(vehicle, "event3=1");
		if (OSUtilities.isOnTabletLayout()) {
			slideInContactForm(getString(R.string.tradeWorthEmailType), vehicle);
		} else {
			Intent tradeWorthIntent = new Intent(this, TradeWorthActivity.class);
			tradeWorthIntent.putExtra("vehicle", (Parcelable) vehicle);
			tradeWorthIntent.putExtra("emailType", getString(R.string.tradeWorthEmailType));
			startActivity(tradeWorthIntent);
		}
	}

	@Override
	public void getRequestPrice(VehicleModel vehicle) {
		trackDetailEvent(vehicle, "event3=1");
		if (OSUtilities.isOnTabletLayout()) {
			slideInContactForm(getString(R.string.requestPriceEmailType), vehicle);
		} else {
			Intent priceIntent = new Intent(this, EmailSellerActivity.class);
			priceIntent.putExtra("vehicle", (Parcelable) vehicle);
			priceIntent.putExtra("emailType", getString(R.string.requestPriceEmailType));
			startActivity(priceIntent);
		}
	}

	@Override
	public void getBestPrice(VehicleModel vehicle) {
		trackDetailEvent(vehicle, "event3=1");
		if (OSUtilities.isOnTabletLayout()) {
			slideInContactForm(getString(R.string.bestpriceEmailType), vehicle);
		} else {
			Intent priceIntent = new Intent(this, EmailSellerActivity.class);
			priceIntent.putExtra("vehicle", (Parcelable) vehicle);
			priceIntent.putExtra("emailType", getString(R.string.bestpriceEmailType));
			startActivity(priceIntent);
		}
	}

	@Override
	public void getVideoChatRequest(VehicleModel vehicle) {
		trackDetailEvent(vehicle, "event3=1");
		if (OSUtilities.isOnTabletLayout()) {
			slideInContactForm(getString(R.string.requestVideoChatEmailType), vehicle);
		} else {
			Intent videoChatIntent = new Intent(this, VideoChatRequestActivity.class);
			videoChatIntent.putExtra("vehicle", (Parcelable) vehicle);
			videoChatIntent.putExtra("emailType", getString(R.string.requestVideoChatEmailType));
			startActivity(videoChatIntent);
		}
	}

	@Override
	public void getMakeAnOffer(VehicleModel vehicle) {
		trackDetailEvent(vehicle, "event3=1");
		if (OSUtilities.isOnTabletLayout()) {
			slideInContactForm(getString(R.string.makeAnOfferEmailType), vehicle);
		} else {
			Intent makeAnOfferIntent = new Intent(this, MakeAnOfferActivity.class);
			makeAnOfferIntent.putExtra("vehicle", (Parcelable) vehicle);
			makeAnOfferIntent.putExtra("emailType", getString(R.string.makeAnOfferEmailType));
			startActivity(makeAnOfferIntent);
		}
	}

	public void trackVehicleView(final VehicleModel vehicle)
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> dwsTrackerData = DWSTracker.vehicleDetailData(VehicleDetailActivity.this, vehicle);
				TraderApp.log(PAGE_NAME, dwsTrackerData);

				trackDetailEvent(vehicle, "event105=1");

				DWSTracker.trackPageView(VehicleDetailActivity.this, CHANNEL, PAGE_NAME, dwsTrackerData);

				// VDP-view tracking is skipped only for the one site whose websiteName matches the
				// literal checked here.
				if (!ResUtil.getInstance().getString(R.string.websiteName).equals("SnowmobileTrader"))
					DWSTracker.trackVdpView(getApplicationContext(), String.valueOf(vehicle.getId()));
			}
		}).start();
	}

	@Override
	public void playVideo(VehicleModel vehicle) {
		// A null vehicle does nothing, because there is nothing to pass to the video list.
		if (vehicle != null) {
			Intent videoIntent = new Intent(VehicleDetailActivity.this, VideoListActivity.class);
			videoIntent.putExtra("vehicle", (Parcelable) vehicle);
			startActivity(videoIntent);
		}
	}

	/**
	 * Called both by contact forms through ContactPanelCloser and by taps on the overlay.
	 */
	@Override
	@Optional
	@OnClick(R.id.contactPanelOverlay)
	public void closeContactPanel() {
		retractContactPanel();
	}

	public void retractContactPanel() {
		// The soft keyboard is hidden first, so it does not stay open over the page once the panel
		// is gone.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focusedView = getCurrentFocus();
		if (focusedView != null) {
			imm.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		FrameLayout contactSellerPanel = findViewById(R.id.contactSellerPanel);
		LinearLayout contactPanelOverlay = findViewById(R.id.contactPanelOverlay);
		Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
		slideDown.setAnimationListener( new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			// The panel and overlay are hidden only when the slide ends. Hiding them earlier would
			// cut the animation, and the overlay keeps catching taps until then.
			@Override
			public void onAnimationEnd(Animation animation) {
				contactSellerPanel.setVisibility(View.GONE);
				contactPanelOverlay.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		contactSellerPanel.startAnimation(slideDown);
	}

	@OnClick(R.id.saveDealerlink)
	public void onClickSaveDealerLink() {
		presenter.onSaveDealerButtonClicked();
	}

	@Optional
	@OnClick(R.id.playButton)
	public void onClickPlayButton() {
		presenter.playVideo();
	}

	@Override
	public void showDealerSaved() { showDealerSaved(true); }

	/**
	 * The dealer save link stays hidden until the presenter reports the dealer's saved state for
	 * the first time.
	 */
	@Override
	public void showDealerSaved(boolean isDealerSaved) {
		if (isDealerSaved) {
			saveDealerlink.setImageResource(R.drawable.ic_favorite_red_24dp);
		} else {
			saveDealerlink.setImageResource(R.drawable.ic_favorite_24dp);
		}

		saveDealerlink.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.dealDesignationBadge)
	public void openDealDesignationInfo() {
		presenter.getDealDesignationInfo();
	}

	@Override
	public void getDealDesignationInfo(VehicleModel vehicle) {
		// Unknown distance (-1) counts as not near. Example: 120.5 gives true, 300 gives true, and
		// 300.1 gives false.
		boolean lessThan300miles = (distanceFromUser != -1 && distanceFromUser <= 300);
		new DealDesignationDialog(this, vehicle, lessThan300miles);
		trackDetailEvent(vehicle, "event108=1");
	}

	@Override
	public void trackDetailEvent(VehicleModel vehicle, final String event) {
		if (vehicle != null) {
			Map<String, Object> params = new HashMap<>();
			params.put("googlereview", reviewRating != null ? Float.toString(reviewRating) : "none");

			new Thread(new Runnable() {
				@Override
				public void run() {
					DWSTracker.vehicleDetailEvent(VehicleDetailActivity.this, vehicle, event, false, null, params);
				}
			}).start();
		}
	}

	@Override
	public void saveRemoveListing(VehicleModel vehicle, SavedListingsRepo savedListingsRepo) {
		if (compositeDisposable == null) {
			compositeDisposable = new CompositeDisposable();
		}
		compositeDisposable.add(
			savedListingsRepo.isSaved(vehicle.getId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
					.subscribe(isSaved -> {
						if (isSaved) {
							MyTraderUser.getCurrentUser().removeFromFavorites(this, vehicle);
							showListingSaved(false);
						} else {
							MyTraderUser.getCurrentUser().saveToFavorites(this, vehicle);
							showListingSaved(true);
							trackDetailEvent(vehicle, "event56=1");
						}
					}, error -> {})
		);
	}

	/**
	 * Text-searches Places for the dealer. Only an "OK" status continues, taking the first match's
	 * id and requesting its reviews. Any other status and failed responses end the chain with
	 * nothing shown.
	 */
	private void fetchPlaces(String searchString) {
		placesApiService = APIClient.getClient(this).create(ApiInterface.class);
		Call<PlaceResults> call = placesApiService.getPlaces(searchString, "textquery", "YOUR_PLACES_API_KEY");
		call.enqueue(new Callback<PlaceResults>() {
			@Override
			public void onResponse(Call<PlaceResults> call, Response<PlaceResults> response) {
				if (response.isSuccessful()) {
					PlaceResults placeResponse = response.body();
					if (placeResponse.status.equals("OK")) {
						PlaceResults.Place place = placeResponse.places.get(0);
						placeId = place.getPlaceId();
						fetchPlaceData(placeId, "reviews");
					}
				} else {
					int statusCode = response.code();
				}
			}

			@Override
			public void onFailure(Call<PlaceResults> call, Throwable t) {
				call.cancel();
			}
		});
	}

	/**
	 * Fetches place details for placeId. "hours" asks for opening hours, and any other type asks
	 * for rating, reviews, total count and business status.
	 */
	private void fetchPlaceData(String placeId, final String type) {
		placesApiService = APIClient.getClient(this).create(ApiInterface.class);
		String fields = type.equals("hours") ? "opening_hours" : "rating,review,user_ratings_total,business_status";
		Call<PlaceResults> call = placesApiService.getPlace(placeId, fields, "YOUR_PLACES_API_KEY");
		call.enqueue(new Callback<PlaceResults>() {
			@Override
			public void onResponse(Call<PlaceResults> call, Response<PlaceResults> response) {
				if (response.isSuccessful()) {
					PlaceResults dealership = response.body();
					PlaceResults.Place place = dealership.place;
					// Only "reviews" goes to setRating. Any other type is treated as an hours
					// response, cached and shown.
					if (type.equals("reviews")) {
						setRating(place);
					} else {
						businessHours = place.getHours();
						displayBusinessHours();
					}
				} else {
					// Unsuccessful responses show a toast with their HTTP status code.
					int statusCode = response.code();
					if (statusCode != 200)
						Toast.makeText(getApplicationContext(), "Error " + statusCode + " found.", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Call<PlaceResults> call, Throwable t) {
				call.cancel();
			}
		});
	}

	/**
	 * Below a rating of 3 nothing is shown and reviewRating stays null, although the lookup is
	 * still tracked. Example: 4.2 fills the stars and the "(total)" count and shows the review
	 * link, while 2.9 shows none of these. The hours button also needs the status "OPERATIONAL".
	 */
	private void setRating(PlaceResults.Place dealership) {
		Map<String, String> params = new HashMap<>();
		float rating = dealership.getRating();
		if (rating >= 3) {
			reviewRating = rating;
			reviews = dealership.getReviews();
			ratingBar.setRating(reviewRating);
			CharSequence totalString = "(" + dealership.getRatingsTotal() + ")";
			totalRatings.setText(totalString);
			ratingInfo.setVisibility(View.VISIBLE);
			reviewLink.setVisibility(View.VISIBLE);
			if (dealership.getBusinessStatus().equals("OPERATIONAL"))
				hoursButtonFrame.setVisibility(View.VISIBLE);
		}
		trackDetailEvent(listingVehicle, "event106=1");
	}

	@Optional
	@OnClick(R.id.reviewLink)
	public void onClickBusinessReviews() {
		trackDetailEvent(listingVehicle, "event107=1");
		displayBusinessReviews();
	}

	/**
	 * Requires reviewRating and reviews to be set. That holds because the review link appears only
	 * after setRating accepts a rating. Example: rating 4.5 gives "4.5 of 5 customer rating".
	 * Reviews rated below 3 are removed from the list in place before the adapter is built.
	 */
	private void setReviews() {
		reviewRatingBar.setRating(reviewRating);
		String ratingText = reviewRating + " of 5 customer rating";
		this.ratingText.setText(ratingText);
		for (Iterator<PlaceResults.Place.Review> iterator = reviews.iterator(); iterator.hasNext();) {
			PlaceResults.Place.Review review = iterator.next();
			if (review.getRating() < 3) {
				iterator.remove();
			}
		}
		reviewsAdapter = new ReviewsAdapter(this, reviews);
		ListView listView = findViewById(R.id.reviews_list);
		listView.setAdapter(reviewsAdapter);
	}

	public void displayBusinessReviews() {
		// The adapter is built once, so later openings reuse the already filtered list.
		if (reviewsAdapter == null)
			setReviews();

		Animation slideUp;
		slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
		businessReviewsView.startAnimation(slideUp);
		businessReviewsView.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.closeReviews)
	public void onClickCloseBusinessReviews() {
		Animation slideDown;
		slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
		businessReviewsView.startAnimation(slideDown);
		businessReviewsView.setVisibility(View.GONE);
	}

	@Optional
	@OnClick(R.id.hoursButtonFrame)
	public void onClickBusinessHours() {
		// The first tap fetches hours, and the callback then displays them; later taps reuse the
		// cached list. placeId is set by then, because the button appears only after a place
		// lookup succeeded.
		if (businessHours == null) {
			fetchPlaceData(placeId, "hours");
		} else {
			displayBusinessHours();
		}
	}

	private void setBusinessHours() {
		hoursAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, businessHours);
		ListView listView = findViewById(R.id.hours_list);
		listView.setAdapter(hoursAdapter);
	}

	public void displayBusinessHours() {
		// The adapter is built once from the cached hours. Every display is tracked, whether or
		// not a fetch was needed.
		if (hoursAdapter == null)
			setBusinessHours();

		trackGenericEvent("vdp_hours_click");
		Animation slideUp;
		slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
		businessHoursView.startAnimation(slideUp);
		businessHoursView.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.closeHours)
	public void onClickCloseBusinessHours() {
		Animation slideDown;
		slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
		businessHoursView.startAnimation(slideDown);
		businessHoursView.setVisibility(View.GONE);
	}

	@Optional
	@OnClick(R.id.floorplanButton)
	public void showFloorplan() {
		trackGenericEvent("Detail-Floorplan");
		new FloorPlanDialog(this);
	}

	/**
	 * Inner class, so it reads the activity's listingVehicle. The button that opens it is shown
	 * only when a floor plan media id exists.
	 */
	public class FloorPlanDialog extends Dialog {

		FloorPlanDialog(final Context context) {
			super(context);
			View popupView = getLayoutInflater().inflate(R.layout.popup_floorplan, null);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.popup_floorplan);
			ProgressBar loadingIcon = findViewById(R.id.floorplan_loader);
			loadingIcon.setVisibility(View.VISIBLE);
			ImageView floorplanImage = findViewById(R.id.floorplanImage);
			// The URL is the cdn_url format filled with the site's domain name, followed by the
			// media id and ".jpg".
			String floorplanDomain = String.format(ResUtil.getInstance().getString(R.string.cdn_url), ResUtil.getInstance().getString(R.string.websiteDomainName));
			String floorplanUrl = floorplanDomain + listingVehicle.getFloorPlanMediaId()+".jpg";
			ImageLoader.with(context).loadFloorplan(floorplanImage, floorplanUrl, loadingIcon);
			ImageView closeIcon = findViewById(R.id.closeIcon);
			closeIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					FloorPlanDialog.this.dismiss();
				}
			});
			// After show, the window is set to full width, content height and centered, and its
			// background drawable is set to null.
			show();
			Window window = this.getWindow();
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);
			window.setBackgroundDrawable(null);
		}
	}

	/**
	 * Fire-and-forget: each call starts a new thread for one generic event.
	 */
	public void trackGenericEvent(final String data_track) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				DWSTracker.trackGenericEvent(VehicleDetailActivity.this, CHANNEL, PAGE_NAME, data_track);
			}
		}).start();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, including right after onCreate, so the listing's state is
		// refreshed after returning from other screens.
		loadData(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the pager's ad views, which exist only when the phone pager was set up, then
		// cancels any pending saved-state query.
		if (adImagePagerAdapter != null) {
			adImagePagerAdapter.destroyAdview();
		}
		if (compositeDisposable != null) {
			compositeDisposable.dispose();
		}
	}
}
