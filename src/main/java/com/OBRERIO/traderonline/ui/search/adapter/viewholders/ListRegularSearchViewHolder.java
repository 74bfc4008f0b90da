/*
 * Fills one row of the list-style vehicle search results from a RegularSearchViewModel. bind()
 * sets the title, location, photos, starburst, badges, a combined price-and-mileage line and the
 * tag line, then wires the row and heart-icon click handlers. The saved state of each listing
 * comes from a Realm-backed SavedListingsRepo queried on an IO thread, with icon updates on the
 * main thread. Tapping the row records a listing analytics event and opens the vehicle detail
 * screen; tapping the heart checks the saved state again and toggles it.
 */
package com.OBRERIO.traderonline.ui.search.adapter.viewholders;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.OBRERIO.traderonline.util.TagLineBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmConfiguration;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Holds the views of one list row; bind() overwrites or hides each of them so a recycled row
 * carries nothing from the previous vehicle.
 */
public class ListRegularSearchViewHolder extends AbstractViewHolder<RegularSearchViewModel> {

    @BindView(R.id.text1)
    TextView yearMakeModel;
    @BindView(R.id.text2)
    TextView location;

    /**
     * Shows price and mileage or hours together in one text view, built step by step in bind().
     */
    @BindView(R.id.text3)
    TextView priceMileage;

    @BindView(R.id.tagLineText)
    TextView tagLineText;
    @BindView(R.id.tagLineIcon)
    TextView tagLineIcon;

    @BindView(R.id.thumbnail)
    ImageView thumbnail;
    @BindView(R.id.thumbnail_two)
    ImageView thumbnailTwo;

    @BindView(R.id.starburstIcon)
    FrameLayout starburstIcon;
    @BindView(R.id.starburstText)
    TextView starburstText;

    @BindView(R.id.privateSellerBadge)
    TextView privateSellerBadge;

    @BindView(R.id.dealDesignationBadge)
    TextView dealDesignationBadge;

    @BindView(R.id.premium_overlay)
    View premiumOverlay;

    @BindView(R.id.content_container)
    View contentContainer;

    @BindView(R.id.saveListingIcon)
    ImageView saveListingIcon;

    /**
     * Layout resource for this holder; every id bound above must exist in it.
     */
    public static final int LAYOUT = R.layout.search_results_vehicle_list_item;

    /**
     * Field initializers run after super(itemView) returns, so itemView is already available here.
     */
    private RealmConfiguration realmConfiguration = TraderApp.get(TraderApp.get(itemView.getContext()))
            .getRealmConfiguration();
    private SavedListingsRepo savedListingsRepo = new SavedListingsRepo(new LocalSavedListingsDataSource(realmConfiguration));
    private CompositeDisposable compositeDisposable;
    /**
     * Latest save-state lookup, kept so a rebind can dispose it before starting a new one.
     */
    private Disposable saveStateDisposable;

    public ListRegularSearchViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(final RegularSearchViewModel item) {
        final VehicleModel vehicleObject = item.getSearchResultModel().getVehicleObject();
        Resources resources = itemView.getContext().getResources();

        itemView.setOnClickListener(view -> {
            DWSAnalytics.getInstance().trackEvent(
                    new ListingEvent(vehicleObject)
                            .loggedIn(MyTraderUser.getCurrentUser().isLoggedIn()));
            onSearchResultClicked(item.getSearchResultModel());
        });

        // Resets the title style, so any style applied to this view earlier does not carry over to
        // a recycled row.
        yearMakeModel.setTypeface(null, Typeface.NORMAL);

        String vehicleTitle = vehicleObject.getYearMakeModel();
        // Only checks that a bool resource with this name exists, not its value; when it does and
        // a category is set, "Title" becomes "Title - Category".
        if (resources.getIdentifier("display_category_name_in_results", "bool",
                itemView.getContext().getPackageName()) != 0 && vehicleObject.getCategoryName() != null) {
            vehicleTitle += " - " + vehicleObject.getCategoryName();
        }

        yearMakeModel.setText(vehicleTitle);
        location.setText(vehicleObject.getLocation());

        // Resets to a single visible thumbnail, because a recycled row may still show the second
        // image from a rotation.
        thumbnailTwo.setVisibility(View.GONE);
        thumbnail.setVisibility(View.VISIBLE);


        if (vehicleObject.getPhotoUrl() != null) {
            ImageLoader.with(itemView.getContext())
                    .load(thumbnail, vehicleObject.getPhotoUrl(), "small");
            // Needs three or more photos; the second one (index 1) rotates with the first. Once
            // marked not recyclable, this holder is not reused by the RecyclerView for other
            // items.
            if (vehicleObject.isPremium() && vehicleObject.getPhotos().size() > 2) {
                setIsRecyclable(false);
                Photo secondPhoto = vehicleObject.getPhotos().get(1);
                ImageLoader.with(itemView.getContext())
                        .load(thumbnailTwo, secondPhoto.getUrl(), "small");
                AdUtils.rotateImages(itemView, thumbnail, thumbnailTwo);
            }
        } else {
            // Without a photo URL, the placeholder drawable is looked up by name; getIdentifier
            // returns 0 if it is absent.
            int resourceId = resources.getIdentifier("imagecomingsoon", "drawable",
                    itemView.getContext().getPackageName());
            thumbnail.setImageResource(resourceId);
        }

        // A price reduction outranks the rental flag; for example, 12.6 percent is rounded to 13
        // for the starburst text.
        if (resources.getIdentifier("show_reduction_icon", "bool",
                itemView.getContext().getPackageName()) != 0 && vehicleObject.getPercentReduction() != 0) {
            starburstIcon.setVisibility(View.VISIBLE);
            starburstIcon.bringToFront();
            starburstText.setText(String
                    .format(resources.getString(R.string.reduction_percentage_starburst_text),
                            (int) Math.round(vehicleObject.getPercentReduction())));
        } else if (vehicleObject.getRentalFlag() != null && vehicleObject.getRentalFlag()
                .equals("Y")) {
            starburstIcon.setVisibility(View.VISIBLE);
            starburstIcon.bringToFront();
            starburstText.setText(resources.getString(R.string.for_rent_starburst_text));
        } else {
            starburstIcon.setVisibility(View.GONE);
        }

        // Seller type 1 shows the badge and brings it in front of its siblings; any other value
        // hides it.
        if (vehicleObject.getSellerType() == 1) {
            privateSellerBadge.setVisibility(View.VISIBLE);
            privateSellerBadge.bringToFront();
        } else {
            privateSellerBadge.setVisibility(View.GONE);
        }

        // AdUtils returns whether it showed the bubble; the badge is hidden here when it returns
        // false or when the designation or distance is missing.
        if (vehicleObject.isDealDesignation() && vehicleObject.getDistance() != null) {
            boolean displayed = AdUtils.setDealDesignationBubble(vehicleObject.getDealDesignation(),
                    dealDesignationBadge, vehicleObject.getDistance());
            if (!displayed) {
                dealDesignationBadge.setVisibility(View.GONE);
            }
        } else {
            dealDesignationBadge.setVisibility(View.GONE);
        }

        if (vehicleObject.isPremium()) {
            premiumOverlay.setVisibility(View.VISIBLE);

        } else {
            premiumOverlay.setVisibility(View.GONE);
        }

        // Starts from the normal formatted price, which may be replaced by the MSRP below.
        SpannableStringBuilder priceMileageString = NumberUtils.formatVehiclePrice(vehicleObject);

        // A non-empty MSRP overrides the price unless the vehicle has the combined experience; the
        // string must parse as a number and is truncated, so "18500.75" becomes "$18,500".
        if (!vehicleObject.hasTradertraxxCombinedExperience()
                && vehicleObject.getMsrp() != null
                && vehicleObject.getMsrp().length() > 0) {
            int msrp = (int) Double.parseDouble(vehicleObject.getMsrp());
            String msrpString = "$" + String.format(Locale.US, "%,d", msrp);

            priceMileageString = SpannableStringBuilder.valueOf(msrpString);
        }

        // The separator is added only when there is price text, so a row without a price starts
        // directly with the mileage.
        String spaceString = (priceMileageString.length() > 0) ? " " : "";

        // Non-zero hours outrank mileage; for example, "$18,500" plus " 1,250 Hrs." gives "$18,500
        // 1,250 Hrs.". The concatenation goes through toString, so spans from the formatted price
        // are not copied into the new builder.
        if (vehicleObject.getHours() != null && vehicleObject.getHours() != 0) {
            spaceString += NumberFormat.getInstance().format(vehicleObject.getHours()) + " Hrs.";
            SpannableStringBuilder hoursSSB = new SpannableStringBuilder(priceMileageString + spaceString);
            priceMileageString = hoursSSB;

        } else {
            // Zero or negative mileage adds nothing and leaves only the price; for example,
            // "$18,500" with 45000 miles becomes "$18,500 45,000 mi.".
            if (vehicleObject.getMileage() > 0) {
                spaceString += NumberFormat.getInstance().format(vehicleObject.getMileage()) + " mi.";

                SpannableStringBuilder mileageSSB = new SpannableStringBuilder(priceMileageString + spaceString);
                priceMileageString = mileageSSB;
            }
        }
        priceMileage.setText(priceMileageString);

        // Unlike the grid cell, this row always calls the builder, even when the vehicle has no
        // tag line.
        TagLineBuilder.buildTagLine(itemView.getContext(), vehicleObject, tagLineIcon, tagLineText);

        // Sets the heart from the stored state now; the click listener reads the vehicle from the
        // item again at tap time.
        adjustInitialSaveIcon(vehicleObject, saveListingIcon);
        saveListingIcon.setOnClickListener(view -> {
            saveRemoveListing(item.getSearchResultModel().getVehicleObject(), saveListingIcon);
        });
    }

    /**
     * Protected so a subclass can change where a tapped result leads; by default it opens the
     * detail screen for the vehicle.
     */
    protected void onSearchResultClicked(SearchResultModel searchResultModel) {


        itemView.getContext().startActivity(
                VehicleDetailActivity.getLaunchIntent(itemView.getContext(),
                        searchResultModel.getVehicleObject()));
    }

    /**
     * Checks whether the vehicle is saved - if it's saved, changes image to red heart. If it is not saved,
     * changes image to regular heart
     *
     * @param vehicle         - the vehicle to check
     * @param saveListingIcon - Image view that serves as save button to be changed according
     *                        to whether the listing is saved or not
     */
    private void adjustInitialSaveIcon(VehicleModel vehicle, ImageView saveListingIcon) {
        // Disposing the earlier lookup stops a late result for the previously bound vehicle from
        // changing the icon of this recycled row.
        if (saveStateDisposable != null) {
            saveStateDisposable.dispose();
        }
        compositeDisposable = new CompositeDisposable();
        // The query runs on the IO scheduler and the icon changes on the main thread; on error the
        // icon stays as it was.
        compositeDisposable.add(saveStateDisposable = savedListingsRepo.isSaved(vehicle.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isSaved -> {
                    if (isSaved) {
                        saveListingIcon.setImageResource(R.drawable.ic_favorite_red_24dp);
                    } else {
                        saveListingIcon.setImageResource(R.drawable.ic_save_heart);
                    }
                }, error -> {
                    // errors are ignored
                }));
    }

    /**
     * Checks whether the vehicle is already saved. If not, saves it, sets the red heart and tracks the event;
     * if it is already saved, removes it from favorites and sets the regular heart.
     */
    private void saveRemoveListing(VehicleModel vehicle, ImageView saveListingIcon) {
        // The saved state is read at tap time, so the toggle follows the repo rather than what the
        // icon currently shows.
        compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(savedListingsRepo.isSaved(vehicle.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isSaved -> {
                    // A saved listing is removed and shown with the plain heart; an unsaved one is
                    // saved, shown with the red heart, and reported to the tracker. On error
                    // nothing changes.
                    if (isSaved) {
                        MyTraderUser.getCurrentUser().removeFromFavorites(itemView.getContext(), vehicle);
                        saveListingIcon.setImageResource(R.drawable.ic_save_heart);
                    } else {
                        MyTraderUser.getCurrentUser().saveToFavorites(itemView.getContext(), vehicle);
                        saveListingIcon.setImageResource(R.drawable.ic_favorite_red_24dp);
                        DWSTracker.searchEvent(itemView.getContext(), vehicle, "event56=1");
                    }
                }, error -> {
                    // errors are ignored
                }));
    }
}
