/*
 * Fills one grid cell of vehicle search results from a RegularSearchViewModel. bind() first sizes
 * the cell from the parent's height or width and the span, then fills the photos, starburst,
 * badges, price, mileage and tag line, and wires the cell and heart-icon click handlers. The saved
 * state of each listing is read from a Realm-backed SavedListingsRepo on an IO thread, and the
 * heart icon is updated on the main thread. Tapping the cell records a listing analytics event and
 * then opens the vehicle detail screen. Tapping the heart checks the saved state again and toggles
 * it.
 */
package com.OBRERIO.traderonline.ui.search.adapter.viewholders;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import javax.annotation.Nullable;

/**
 * Holds the views of one grid cell; each bind() overwrites or hides every view it touches, so a
 * recycled cell does not keep the previous vehicle's state.
 */
public class GridRegularSearchViewHolder extends AbstractViewHolder<RegularSearchViewModel> {

    /**
     * Optional binding: the layout may lack this view, so it can be null and bind() checks it
     * before use.
     */
    @BindView(R.id.mileage)
    @Nullable
    TextView mileage;

    @BindView(R.id.callForPriceButton)
    TextView callForPriceButton;
    @BindView(R.id.priceText)
    TextView priceText;
    @BindView(R.id.tagLineText)
    TextView tagLineText;
    @BindView(R.id.tagLineIcon)
    TextView tagLineIcon;
    @BindView(R.id.thumbnail_overlay)
    RelativeLayout thumbnail_overlay;

    @BindView(R.id.yearMakeModel)
    TextView yearMakeModel;

    @BindView(R.id.starburstIcon)
    FrameLayout starburstIcon;
    @BindView(R.id.starburstText)
    TextView starburstText;

    @BindView(R.id.privateSellerBadge)
    @Nullable
    TextView privateSellerBadge;

    @BindView(R.id.dealDesignationBadge)
    TextView dealDesignationBadge;

    @BindView(R.id.premium_overlay)
    View premiumOverlay;

    /**
     * Optional binding like mileage, but bind() uses it without a null check, so the grid layout
     * must contain this view.
     */
    @BindView(R.id.savedListingIcon)
    @Nullable
    ImageView saveListingIcon;

    @BindView(R.id.content_container)
    LinearLayout contentContainer;

    @BindView(R.id.thumbnail)
    ImageView thumbnail;
    @BindView(R.id.thumbnail_two)
    ImageView thumbnailTwo;

    @BindView(R.id.location)
    @Nullable
    TextView location;

    /**
     * Layout resource for this holder; the view ids bound above must exist in it.
     */
    public static final int LAYOUT = R.layout.search_results_vehicle_grid_item;

    Typeface fontAwesomeFont;

    /**
     * Field initializers run after super(itemView) returns, so itemView is already set when this
     * reads its context.
     */
    private RealmConfiguration realmConfiguration = TraderApp.get(TraderApp.get(itemView.getContext()))
            .getRealmConfiguration();
    /**
     * Each holder has its own repo over the app's Realm configuration; both save-state queries
     * below go through it.
     */
    private SavedListingsRepo savedListingsRepo = new SavedListingsRepo(new LocalSavedListingsDataSource(realmConfiguration));
    private CompositeDisposable compositeDisposable;
    /**
     * Latest save-state lookup for the bound vehicle, kept so a rebind can dispose it before
     * starting a new one.
     */
    private Disposable saveStateDisposable;
    /**
     * Kept so bind() can size the cell relative to the RecyclerView's current dimensions.
     */
    private final ViewGroup parent;

    public GridRegularSearchViewHolder(
            ViewGroup parent,
            View itemView) {
        super(itemView);
        this.parent = parent;
    }

    @Override
    public void bind(RegularSearchViewModel item) {
        final SearchResultModel searchResultModel = item.getSearchResultModel();

        Resources resources = itemView.getContext().getResources();

        // Orientation 1 fixes the cell height and any other value fixes the width, each as the
        // parent's size divided by the span; for example, a parent 1200 px high with span 3 gives
        // 400 px cells.
        if (searchResultModel.getOrientation() == 1) {
            itemView.getLayoutParams().height =
                    (int) (parent.getHeight() /
                            searchResultModel.getSpan());
        } else {
            itemView.getLayoutParams().width =
                    (int) (parent.getWidth() /
                            searchResultModel.getSpan());
        }

        // The layout params were changed in place, so a new layout pass is requested for the new
        // size to take effect.
        itemView.requestLayout();

        final VehicleModel vehicleObject = searchResultModel.getVehicleObject();
        searchResultModel.getParentSearch();
        searchResultModel.getPosition();

        // The analytics event is sent before navigation and carries whether the current user is
        // logged in.
        itemView.setOnClickListener(view -> {
            DWSAnalytics.getInstance().trackEvent(
                    new ListingEvent(vehicleObject)
                            .loggedIn(MyTraderUser.getCurrentUser().isLoggedIn()));
            onSearchResultClicked(searchResultModel);
        });

        // Resets the two-image state, because a recycled cell may still show the second photo from
        // a previous premium listing.
        thumbnailTwo.setVisibility(View.GONE);
        thumbnail.setVisibility(View.VISIBLE);

        if (vehicleObject.getPhotoUrl() != null) {
            ImageLoader.with(itemView.getContext())
                    .load(thumbnail, vehicleObject.getPhotoUrl(), "small");
            // The tag under the thumbnail id records "regular" or "premium" so other code can tell
            // which display mode this thumbnail is in.
            thumbnail.setTag(R.id.thumbnail, "regular");

            // Rotation needs more than two photos, so at least three; the second photo (index 1)
            // is loaded into the second image view and AdUtils alternates the two.
            if (vehicleObject.isPremium() && vehicleObject.getPhotos().size() > 2) {
                thumbnail.setTag(R.id.thumbnail, "premium");
                Photo secondPhoto = vehicleObject.getPhotos().get(1);
                ImageLoader.with(itemView.getContext())
                        .load(thumbnailTwo, secondPhoto.getUrl(), "small");
                AdUtils.rotateImages(itemView, thumbnail, thumbnailTwo);
            }

        } else {
            // With no photo URL, the placeholder drawable is looked up by name; getIdentifier
            // returns 0 if it does not exist.
            int resourceId = resources.getIdentifier("imagecomingsoon", "drawable",
                    itemView.getContext().getPackageName());
            thumbnail.setImageResource(resourceId);
        }

        // Only checks that a bool resource named show_reduction_icon exists, not its value. A
        // price reduction has priority over the rental flag; for example, 12.6 is rounded to 13
        // and put into the starburst format string.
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

        // Seller type 1 shows the badge and any other value hides it; the whole block is skipped
        // when the layout has no badge.
        if (privateSellerBadge != null) {
            if (vehicleObject.getSellerType() == 1) {
                privateSellerBadge.setVisibility(View.VISIBLE);
            } else {
                privateSellerBadge.setVisibility(View.GONE);
            }
        }

        // AdUtils decides whether the bubble is shown; it is hidden here only when AdUtils returns
        // false or when the vehicle has no deal designation or no distance.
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

        yearMakeModel.setText(vehicleObject.getYearMakeModel());

        // A non-empty MSRP replaces the normal price unless the vehicle has the combined
        // experience. The MSRP string must parse as a number; it is truncated, not rounded, so
        // "25999.99" becomes 25999 and then "$25,999" with US grouping.
        if (!vehicleObject.hasTradertraxxCombinedExperience()
                && vehicleObject.getMsrp() != null
                && vehicleObject.getMsrp().length() > 0) {
            int msrp = (int) Double.parseDouble(vehicleObject.getMsrp());
            String msrpString = "$" + String.format(Locale.US, "%,d", msrp);

            priceText.setText(msrpString);
        } else {
            priceText.setText(NumberUtils.formatVehiclePrice(vehicleObject));
        }

        if (location != null) {
            location.setText(vehicleObject.getLocation());
        }

        // Non-null, non-zero hours take priority over mileage, for example "1,250 Hrs."; otherwise
        // a positive mileage shows as "45,000 mi." and zero hides the view. Both use the device
        // locale's grouping.
        if (mileage != null) {
            if (vehicleObject.getHours() != null && vehicleObject.getHours() != 0) {
                mileage.setText(String.format("%s Hrs.", NumberFormat.getInstance().format(vehicleObject.getHours())));
                mileage.setVisibility(View.VISIBLE);

            } else {
                if (vehicleObject.getMileage() > 0) {
                    mileage.setText(String.format("%s mi.", NumberFormat.getInstance().format(vehicleObject.getMileage())));
                    mileage.setVisibility(View.VISIBLE);
                } else {
                    mileage.setVisibility(View.GONE);
                }
            }
        }

        // Both tag line views are cleared when there is no tag line, so a recycled cell does not
        // show the previous vehicle's text.
        if (vehicleObject.getTagLine() != null) {
            TagLineBuilder.buildTagLine(itemView.getContext(), vehicleObject, tagLineIcon, tagLineText);
        } else {
            tagLineIcon.setText("");
            tagLineText.setText("");
        }

        // Sets the heart from the stored state now; the click listener reads the vehicle from the
        // item again at tap time.
        adjustInitialSaveIcon(vehicleObject, saveListingIcon);
        saveListingIcon.setOnClickListener(view -> {
            saveRemoveListing(item.getSearchResultModel().getVehicleObject(), saveListingIcon);
        });
    }

    /**
     * Opens the detail screen for the clicked result through the item view's context.
     */
    private void onSearchResultClicked(SearchResultModel model) {

        itemView.getContext().startActivity(
                VehicleDetailActivity.getLaunchIntent(itemView.getContext(),
                        model.getVehicleObject()));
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
        // overwriting the icon of this recycled cell.
        if (saveStateDisposable != null) {
            saveStateDisposable.dispose();
        }
        compositeDisposable = new CompositeDisposable();
        // The Realm query runs on the IO scheduler and the icon is changed on the main thread; on
        // error the icon keeps whatever it showed before.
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
        // The saved state is queried at tap time rather than taken from the icon, so the toggle
        // follows the repo even if the icon is out of date.
        compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(savedListingsRepo.isSaved(vehicle.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isSaved -> {
                    // Saved listings are removed and the plain heart is shown; unsaved ones are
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
