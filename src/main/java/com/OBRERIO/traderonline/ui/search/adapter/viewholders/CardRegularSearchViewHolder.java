/*
 * Binds one vehicle search result into a card row and wires a tap on the row to the detail screen.
 * Bind sizes the photo area from the screen width, then fills the badges, title, price, mileage
 * and tag line from the result's VehicleModel. A heart icon shows and toggles saved state through
 * a SavedListingsRepo built on the app's Realm configuration. Each lookup runs on an io thread and
 * its result is applied on the main thread. Because rows are recycled, bind resets most views it
 * touches and cancels the earlier saved-state lookup before starting a new one.
 */
package com.OBRERIO.traderonline.ui.search.adapter.viewholders;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.analytics.DWSAnalytics;
import com.OBRERIO.traderonline.data.analytics.DWSTracker;
import com.OBRERIO.traderonline.data.analytics.events.ListingEvent;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.model.Photo;
import com.OBRERIO.traderonline.data.model.VehicleModel;
import com.OBRERIO.traderonline.data.savedlistings.SavedListingsRepo;
import com.OBRERIO.traderonline.data.savedlistings.local.LocalSavedListingsDataSource;
import com.OBRERIO.traderonline.ui.base.AbstractViewHolder;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.RegularSearchViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.SearchResultModel;
import com.OBRERIO.traderonline.ui.vehicledetail.VehicleDetailActivity;
import com.OBRERIO.traderonline.util.AdUtils;
import com.OBRERIO.traderonline.util.ImageLoader;
import com.OBRERIO.traderonline.util.NumberUtils;
import com.OBRERIO.traderonline.util.ResUtil;
import com.OBRERIO.traderonline.util.TagLineBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmConfiguration;

import java.text.NumberFormat;
import java.util.Locale;

public class CardRegularSearchViewHolder extends AbstractViewHolder<RegularSearchViewModel> {

    public static final int LAYOUT = R.layout.search_results_vehicle_card_item;
    @BindView(R.id.thumbnail)
    ImageView thumbnail;
    @BindView(R.id.thumbnail_two)
    ImageView thumbnailTwo;
    @BindView(R.id.yearMakeModel)
    TextView yearMakeModel;
    @BindView(R.id.priceText)
    TextView priceText;
    @BindView(R.id.mileage)
    TextView mileage;
    @BindView(R.id.starburstText)
    TextView starburstText;
    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.starburstIcon)
    FrameLayout starburstIcon;
    @BindView(R.id.privateSellerBadge)
    TextView privateSellerBadge;
    @BindView(R.id.tagLineIcon)
    TextView tagLineIcon;
    @BindView(R.id.tagLineText)
    TextView tagLineText;
    @BindView(R.id.savedListingIcon)
    ImageView saveListingIcon;
    @BindView(R.id.callForPriceButton)
    TextView callForPriceButton;
    @BindView(R.id.dealDesignationBadge)
    TextView dealDesignationBadge;
    @BindView(R.id.premium_overlay)
    View premiumOverlay;
    @BindView(R.id.content_container)
    LinearLayout contentContainer;
    @BindView(R.id.thumbnail_overlay)
    RelativeLayout thumbnail_overlay;
    @BindView(R.id.thumbnail_container)
    CardView thumbnailContainer;
    private RealmConfiguration realmConfiguration;
    private SavedListingsRepo savedListingsRepo;
    /**
     * Replaced with a new composite on every saved-state query.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * The latest initial saved-state subscription, kept so the next bind can dispose it.
     */
    private Disposable saveStateDisposable;

    /**
     * Each holder builds its own repository over a local data source using the app-wide Realm
     * configuration, so saved-state lookups need no state from the adapter.
     */
    public CardRegularSearchViewHolder(View itemView) {
        super(itemView);
        TraderApp app = TraderApp.get(itemView.getContext());
        realmConfiguration = app.getRealmConfiguration();
        savedListingsRepo = new SavedListingsRepo(new LocalSavedListingsDataSource(realmConfiguration));
    }

    @Override
    public void bind(final RegularSearchViewModel item) {

        SearchResultModel searchResultModel = item.getSearchResultModel();
        final VehicleModel vehicleObject = item.getSearchResultModel().getVehicleObject();
        final Resources res = itemView.getContext().getResources();

        // The listener captures this bind's item, so rebinding replaces it. A tap logs a
        // ListingEvent with the user's login state before opening the detail screen.
        itemView.setOnClickListener(v -> {
            DWSAnalytics.getInstance().trackEvent(new ListingEvent(vehicleObject).loggedIn(MyTraderUser.getCurrentUser().isLoggedIn()));
            onSearchResultClicked(item.getSearchResultModel());
        });

        // Height follows the screen width, not the row width. With a 1080-pixel-wide display and
        // an image_ratio of 1.5, the container becomes 720 pixels high. A non-numeric image_ratio
        // string makes parseDouble throw.
        double aspectRatio = Double.parseDouble(ResUtil.getInstance().getString(R.string.image_ratio));
        int thumbnailHeight = (int) Math.round(Resources.getSystem().getDisplayMetrics().widthPixels / aspectRatio);
        thumbnailContainer.getLayoutParams().height = thumbnailHeight;
        thumbnailContainer.requestLayout();
        // Resets both images because a recycled row may still show the second premium photo from
        // an earlier item.
        thumbnailTwo.setVisibility(View.GONE);
        thumbnail.setVisibility(View.VISIBLE);
        if (vehicleObject.getPhotoUrl() != null) {
            ImageLoader.with(itemView.getContext()).load(thumbnail, vehicleObject.getPhotoUrl(), "medium");
            // The tag records which image mode the row is in. It is overwritten with premium below
            // when rotation is set up.
            thumbnail.setTag(R.id.thumbnail, "regular");
            // Rotation needs more than two photos, so at least three. The second photo (index 1)
            // fills the alternate image.
            if (vehicleObject.isPremium() && vehicleObject.getPhotos().size() > 2) {
                thumbnail.setTag(R.id.thumbnail, "premium");
                Photo thumbnailTwoPhoto = vehicleObject.getPhotos().get(1);
                ImageLoader.with(itemView.getContext()).load(thumbnailTwo, thumbnailTwoPhoto.getUrl(), "medium");
                AdUtils.rotateImages(itemView, thumbnail, thumbnailTwo);
            }
        } else {
            // Looks the placeholder up by name in the app package. getIdentifier returns 0 when no
            // drawable has that name.
            int res_id = res.getIdentifier("imagecomingsoon", "drawable", itemView.getContext().getPackageName());
            thumbnail.setImageResource(res_id);
        }

        // set reduction or for rent
        if ((res.getIdentifier("show_reduction_icon", "bool", itemView.getContext().getPackageName()) != 0
                && vehicleObject.getPercentReduction() != 0)) {

            // The reduction starburst takes precedence over the rental one. It needs a bool
            // resource named show_reduction_icon to exist in the package, and the check reads only
            // its identifier, not its value. The reduction must also be non-zero. The percentage
            // is rounded, so 12.6 shows as 13.
            starburstIcon.setVisibility(View.VISIBLE);
            starburstIcon.bringToFront();
            starburstText.setText(String.format(res.getString(R.string.reduction_percentage_starburst_text), (int) Math.round(vehicleObject.getPercentReduction())));
        } else if (vehicleObject.getRentalFlag() != null && vehicleObject.getRentalFlag().equals("Y")) {

            // Reached only when no reduction starburst applies and the rental flag is exactly Y.
            // Any other value, or null, hides the icon below.
            starburstIcon.setVisibility(View.VISIBLE);
            starburstIcon.bringToFront();
            starburstText.setText(res.getString(R.string.for_rent_starburst_text));

        } else {
            starburstIcon.setVisibility(View.GONE);
        }

        // set private seller badge
        if (vehicleObject.getSellerType() == 1) {

            // Seller type 1 marks a private seller. Any other value hides the badge.
            privateSellerBadge.setVisibility(View.VISIBLE);
            privateSellerBadge.bringToFront();
        } else {
            privateSellerBadge.setVisibility(View.GONE);
        }

        // set deal designation badge
        if (!vehicleObject.isDealDesignation() || vehicleObject.getDistance() == null) {

            // Hidden when the listing has no deal designation or no distance. Otherwise AdUtils
            // decides, and a false result also hides the badge.
            dealDesignationBadge.setVisibility(View.GONE);
        } else if (!AdUtils.setDealDesignationBubble(vehicleObject.getDealDesignation(), dealDesignationBadge, vehicleObject.getDistance())) {
            dealDesignationBadge.setVisibility(View.GONE);
        }

        if (vehicleObject.isPremium()) {
            premiumOverlay.setVisibility(View.VISIBLE);
        } else {
            premiumOverlay.setVisibility(View.GONE);
        }

        String yearMakeModelText = vehicleObject.getYearMakeModel();

        // Like the reduction check, this only tests that the bool resource exists. When it does
        // and a category is present, the title takes the form Year Make Model - Category.
        if (res.getIdentifier("display_category_name_in_results", "bool", itemView.getContext().getPackageName()) != 0 && vehicleObject.getCategoryName() != null) {
            yearMakeModelText += " - " + vehicleObject.getCategoryName();
        }

        yearMakeModel.setText(yearMakeModelText);

        // set price
        if (!vehicleObject.hasTradertraxxCombinedExperience()
                && vehicleObject.getMsrp() != null
                && vehicleObject.getMsrp().length() > 0) {
            // MSRP is used unless the combined experience applies or MSRP is null or empty. It is
            // parsed as a double and then truncated, so 25999.99 becomes $25,999. A non-numeric
            // MSRP makes parseDouble throw.
            int priceVal = (int) Double.parseDouble(vehicleObject.getMsrp());
            String priceValText = "$" + String.format(Locale.US, "%,d", priceVal);
            priceText.setText(priceValText);
        } else {
            // All other cases use the shared vehicle price formatter.
            priceText.setText(NumberUtils.formatVehiclePrice(vehicleObject));
        }

        // set location
        location.setText(vehicleObject.getLocation());
        // Raises the location view above its siblings in the same parent so overlapping views do
        // not cover it.
        location.bringToFront();

        // hrs or miles detection
        if (vehicleObject.getHours() != null && vehicleObject.getHours() != 0) {
            // Hours take precedence over mileage when present and non-zero. NumberFormat uses the
            // device locale, so 1500 hours shows as 1,500 Hrs. in a US locale.
            mileage.setText(String.format("%s Hrs.",
                    NumberFormat.getInstance().format(vehicleObject.getHours())));
            mileage.setVisibility(View.VISIBLE);
        } else if (vehicleObject.getMileage() > 0) {
            // Mileage shows only when it is positive. With neither hours nor mileage the field is
            // hidden.
            mileage.setText(String.format("%s mi.",
                    NumberFormat.getInstance().format(vehicleObject.getMileage())));
            mileage.setVisibility(View.VISIBLE);
        } else {
            mileage.setVisibility(View.GONE);
        }

        //Build Tag Line
        TagLineBuilder.buildTagLine(itemView.getContext(), vehicleObject, tagLineIcon, tagLineText);


        // show initial favorite state
        adjustInitialSaveIcon(vehicleObject, saveListingIcon);

        // setup save/remove listing click event
        saveListingIcon.setOnClickListener(v -> {
            // Uses the VehicleModel captured at this bind, so a tap acts on the listing the row
            // currently shows.
            saveRemoveListing(searchResultModel.getVehicleObject(), saveListingIcon);
        });
    }

    private void onSearchResultClicked(SearchResultModel model) {
        // Opens the detail screen for the tapped vehicle through its launch intent.
        itemView.getContext().startActivity(VehicleDetailActivity.getLaunchIntent
                (itemView.getContext(), model.getVehicleObject()));
    }

    /**
     * Sets the heart icon from the stored saved state asynchronously: the query runs on an io
     * thread and the icon is set on the main thread.
     */
    private void adjustInitialSaveIcon(VehicleModel vehicle, ImageView saveListingIcon) {
        // Cancels the pending lookup from an earlier bind, so a late result for a previous vehicle
        // cannot overwrite the icon of a recycled row.
        if (saveStateDisposable != null) {
            saveStateDisposable.dispose();
        }
        compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(saveStateDisposable = savedListingsRepo.isSaved(vehicle.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saved -> {

                    // Shows a filled red heart when saved and an outline heart otherwise. Errors
                    // are swallowed and leave the icon as it was.
                    if (saved) {
                        saveListingIcon.setImageResource(R.drawable.ic_favorite_red_24dp);
                    } else {
                        saveListingIcon.setImageResource(R.drawable.ic_save_heart);
                    }

                }, throwable -> {
                }));
    }

    /**
     * Toggles the saved state on tap by querying storage again first, so the action follows the
     * stored state rather than the icon. Changes to favorites go through the current user.
     */
    private void saveRemoveListing(VehicleModel vehicle, ImageView saveListingIcon) {

        compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(savedListingsRepo.isSaved(vehicle.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saved -> {

                    // Already saved: remove the listing from favorites and show the outline heart.
                    if (saved) {
                        MyTraderUser.getCurrentUser().removeFromFavorites(itemView.getContext(), vehicle);
                        saveListingIcon.setImageResource(R.drawable.ic_save_heart);
                    } else {
                        // Not saved: save the listing and show the red heart.
                        MyTraderUser.getCurrentUser().saveToFavorites(itemView.getContext(), vehicle);
                        saveListingIcon.setImageResource(R.drawable.ic_favorite_red_24dp);
                        // Only the save path sends this search tracking event.
                        DWSTracker.searchEvent(itemView.getContext(), vehicle, "event56=1");
                    }

                }, throwable -> {
                }));
    }

}
