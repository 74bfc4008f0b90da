/*
 * Fills the dealer detail header row from a DealerDetailHeaderViewModel with the logo, address,
 * phone, website, listing count and sort label, and forwards taps to the hosting
 * DealerDetailActivity. When the remote-config value is "show_reviews" and the dealer has no
 * hide-reviews flag, bind starts a two-step Google Places lookup. First fetchPlaces turns a text
 * query into a place id, kept in placeId. Then fetchPlaceData requests rating fields, and
 * setRating shows them. Opening hours are fetched only on the first tap of the hours control,
 * reuse placeId, and are cached in businessHours for later taps.
 */
package com.OBRERIO.traderonline.ui.search.adapter.viewholders;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.PlaceResults;
import com.OBRERIO.traderonline.data.model.RemoteDealerModel;
import com.OBRERIO.traderonline.data.places.APIClient;
import com.OBRERIO.traderonline.data.places.ApiInterface;
import com.OBRERIO.traderonline.ui.base.AbstractViewHolder;
import com.OBRERIO.traderonline.ui.dealerdetail.DealerDetailActivity;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.DealerDetailHeaderViewModel;
import com.OBRERIO.traderonline.util.FirebaseConfig;
import com.OBRERIO.traderonline.util.GoogleMapPreview;
import com.OBRERIO.traderonline.util.ImageLoader;
import com.OBRERIO.traderonline.util.StringUtils;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every click handler casts the item view's context to DealerDetailActivity, so the holder only
 * works when inflated with that activity as its context.
 */
public class DealerDetailHeaderViewHolder extends AbstractViewHolder<DealerDetailHeaderViewModel>
{

    /**
     * Layout resource paired with this holder type.
     */
    public static final int LAYOUT = R.layout.header_dealer_detail;
    private static final String MAP_VIEW_BUNDLE_KEY = "MapViewBundleKey";

    @BindView(R.id.dealerLogo)
    ImageView dealerLogo;

    @BindView(R.id.addressFrame)
    LinearLayout addressFrame;

    @BindView(R.id.dealerAddress)
    TextView dealerAddress;

    @BindView(R.id.cityStateZip)
    TextView cityStateZip;

    @BindView(R.id.callButton)
    TextView callButton;

    @BindView(R.id.websiteButton)
    TextView websiteButton;

    @BindView(R.id.numberOfResults)
    TextView numberOfResults;

    @BindView(R.id.currentSort)
    TextView currentSort;

    @BindView(R.id.callButtonWrapper)
    FrameLayout callButtonWrapper;

    @BindView(R.id.websiteButtonWrapper)
    FrameLayout websiteButtonWrapper;

    @BindView(R.id.mapPreviewFrame)
    FrameLayout mapPreviewFrame;

    @BindView(R.id.ratingInfo)
    LinearLayout ratingInfo;

    @BindView(R.id.ratingBar)
    RatingBar ratingBar;

    @BindView(R.id.totalRatings)
    TextView totalRatings;

    @BindView(R.id.reviewLink)
    TextView reviewLink;

    @BindView(R.id.hoursButtonFrame)
    FrameLayout hoursButtonFrame;

    /**
     * Set only by setRating when the rating is at least 3.0. It stays null until then and is
     * handed as-is to displayBusinessReviews.
     */
    private List<PlaceResults.Place.Review> reviews;
    private float reviewRating;
    private FirebaseConfig mFirebaseRemoteConfig;
    private Bundle mapViewBundle;
    private ApiInterface placesApiService;
    /**
     * Null until fetchPlaces gets an "OK" result; both the reviews request and the hours request
     * are keyed on it.
     */
    private String placeId;
    /**
     * Null means hours have not been fetched yet; onClickBusinessHours uses this to choose between
     * fetching and showing.
     */
    private List<String> businessHours;

    private MapView mMapView;

    /**
     * ButterKnife.bind must run before bind() touches any view field; one FirebaseConfig is
     * created per holder and reused for every bind.
     */
    public DealerDetailHeaderViewHolder(View itemView)
    {
        super(itemView);
        ButterKnife.bind(this, itemView);

        mFirebaseRemoteConfig = new FirebaseConfig();
        mapViewBundle = null;
    }

    @Override
    public void bind(DealerDetailHeaderViewModel item)
    {
        String address;
        String phone = null;
        RemoteDealerModel dealer = item.getInfo();

        // The logo is loaded only for a non-blank URL; a URL of "  " trims to length 0 and hides
        // the logo view instead.
        if (dealer.getLogoUrl() != null && dealer.getLogoUrl().trim().length() > 0)
            ImageLoader.with(itemView.getContext()).load(dealerLogo, dealer.getLogoUrl());
        else
            dealerLogo.setVisibility(View.GONE);

        //get reviews from Google Places - if the Firebase switch is set and the Trader's hide reviews tag is not set
        if (mFirebaseRemoteConfig.fetchReviewsDefault(itemView.getContext()).equals("show_reviews") && !dealer.hasHideDealerReviews())
            fetchPlaces(dealer.getName() + "," + dealer.getState() + " " + dealer.getZip());

        // Hibernating dealers get no map, phone or website. Their address lines are hidden, though
        // the text below is still set on the invisible views.
        if (!dealer.isHibernate())
        {
            LatLng latLng = new LatLng(dealer.getLatitude(), dealer.getLongitude());
            // The preview object is not kept; it is only given the frame and coordinates.
            new GoogleMapPreview(
                    itemView.getContext(),
                    mapPreviewFrame,
                    latLng);

            // The null check comes before trim() so a missing phone skips formatting; if the
            // formatted result is null, the whole call wrapper is hidden rather than showing an
            // empty button.
            if (dealer.getPhone() == null)
                phone = null;
            else
                phone = StringUtils.FormatStringAsPhoneNumber(dealer.getPhone().trim());

            if (phone != null)
                callButton.setText(phone);
            else callButtonWrapper.setVisibility(View.GONE);
        }
        else
        {
            dealerAddress.setVisibility(View.GONE);
            cityStateZip.setVisibility(View.GONE);
            callButtonWrapper.setVisibility(View.GONE);
            mapPreviewFrame.setVisibility(View.GONE);
            websiteButtonWrapper.setVisibility(View.GONE);
        }

        // Joining with a space and trimming drops the gap when the second line is empty, e.g. "12
        // Main St" + "" gives "12 Main St".
        address = dealer.getAddress1() + " " + dealer.getAddress2();
        dealerAddress.setText(address.trim());

        // Produces lines like "Harrisburg, PA 17101".
        address = dealer.getCity() + ", " + dealer.getState() + " " + dealer.getZip();
        cityStateZip.setText(address.trim());

        currentSort.setText(item.getSortType());

        // A positive count is formatted with locale grouping, e.g. 1234 becomes "1,234" in a US
        // locale, and placed into number_of_results. Zero or less shows the no-listings text and
        // hides the sort control.
        if (item.getListingCount() > 0)
        {
            numberOfResults.setText(String.format(itemView.getContext().getString(R.string.number_of_results), NumberFormat.getInstance().format(item.getListingCount())));
            currentSort.setVisibility(View.VISIBLE);
        }
        else
        {
            numberOfResults.setText(R.string.no_listings_available);
            currentSort.setVisibility(View.GONE);
        }

        // This toggles only the button itself; for hibernating dealers its wrapper was already
        // hidden above.
        if (dealer.getWebsite().trim().length() != 0)
            websiteButton.setVisibility(View.VISIBLE);
        else
            websiteButton.setVisibility(View.GONE);
    }

    @OnClick(R.id.currentSort)
    public void onClickCurrentSort()
    {
        ((DealerDetailActivity) itemView.getContext()).displaySortOptions();
    }

    @OnClick(R.id.callButton)
    public void onClickCallButton()
    {
        ((DealerDetailActivity) itemView.getContext()).callDealer();
    }

    @OnClick(R.id.emailButton)
    public void onClickEmailButton()
    {
        ((DealerDetailActivity) itemView.getContext()).emailDealer();
    }

    @OnClick({R.id.mapPreviewFrame, R.id.addressFrame})
    public void onClickMapButton()
    {
        ((DealerDetailActivity) itemView.getContext()).getDirections();
    }

    @OnClick(R.id.websiteButton)
    public void onClickWebsiteButton()
    {
        ((DealerDetailActivity) itemView.getContext()).openDealerWebsite();
    }

    /**
     * Passes whatever setRating stored, which is still null if the lookup failed or the rating was
     * below 3.0.
     */
    @OnClick(R.id.reviewLink)
    public void onClickBusinessReviews()
    {
        ((DealerDetailActivity) itemView.getContext()).displayBusinessReviews(reviews);
    }

    /**
     * The first tap requests hours and shows them when the response arrives; later taps reuse the
     * cached list. A failed or pending request leaves businessHours null, so the next tap asks
     * again.
     */
    @OnClick(R.id.hours)
    public void onClickBusinessHours()
    {
        if (businessHours == null)
            fetchPlaceData(placeId, "hours");
        else
            displayBusinessHours();
    }

    private void displayBusinessHours()
    {
        ((DealerDetailActivity) itemView.getContext()).displayBusinessHours(businessHours);
    }

    /**
     * Builds a fresh Retrofit service and runs a "textquery" search, e.g. "Acme Motors,PA 17101".
     * On status "OK" it keeps the first candidate's id and chains the reviews request; other
     * outcomes change nothing on screen.
     */
    private void fetchPlaces(String searchString)
    {
        placesApiService = APIClient.getClient(itemView.getContext()).create(ApiInterface.class);
        Call<PlaceResults> call = placesApiService.getPlaces(searchString, "textquery", "YOUR_PLACES_API_KEY");
        call.enqueue(new Callback<PlaceResults>()
        {
            @Override
            public void onResponse(Call<PlaceResults> call, Response<PlaceResults> response)
            {
                PlaceResults.Place place = null;
                if (response.isSuccessful())
                {
                    PlaceResults results = response.body();
                    if (results.status.equals("OK"))
                    {
                        place = results.places.get(0);
                        placeId = place.getPlaceId();
                        fetchPlaceData(placeId, "reviews");
                    }
                }
                else
                {
                    int statusCode = response.code();
                }
            }

            @Override
            public void onFailure(Call<PlaceResults> call, Throwable t)
            {
                call.cancel();
            }
        });
    }

    /**
     * Type "hours" requests only opening_hours; any other type requests rating, reviews, total and
     * business status. The callback sends "reviews" to setRating and everything else to the hours
     * path, and only "hours" and "reviews" are passed here.
     */
    private void fetchPlaceData(String placeId, final String type)
    {
        placesApiService = APIClient.getClient(itemView.getContext()).create(ApiInterface.class);
        String fields = type.equals("hours") ? "opening_hours" : "rating,review,user_ratings_total,business_status";
        Call<PlaceResults> call = placesApiService.getPlace(placeId, fields, "YOUR_PLACES_API_KEY");
        call.enqueue(new Callback<PlaceResults>()
        {
            @Override
            public void onResponse(Call<PlaceResults> call, Response<PlaceResults> response)
            {
                PlaceResults.Place place = null;
                if (response.isSuccessful())
                {
                    place = response.body().place;
                    if (type.equals("reviews"))
                    {
                        setRating(place);
                    }
                    else
                    {
                        businessHours = place.getHours();
                        displayBusinessHours();
                    }
                }
                else
                {
                    // This branch is reached only for non-2xx codes, so every unsuccessful
                    // response shows a toast such as "Error 404 found.".
                    if (response.code() != 200)
                        Toast.makeText(itemView.getContext(), "Error " + response.code() + " found.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PlaceResults> call, Throwable t)
            {
                call.cancel();
            }
        });

    }

    /**
     * Ratings below 3.0 leave the rating views and the review link in their layout state and leave
     * reviews unset. The tracking event below fires in both cases. The hours button appears only
     * when the status is "OPERATIONAL".
     */
    private void setRating(PlaceResults.Place dealership)
    {
        Map<String, String> params = new HashMap<>();

        float rating = dealership.getRating();

        if (rating >= (float) 3.0)
        {
            //save the rating
            reviewRating = rating;
            //pass the rating on to the detail activity
            ((DealerDetailActivity) itemView.getContext()).setReviewRating(reviewRating);

            reviews = dealership.getReviews();

            ratingBar.setRating(rating);
            // Shows the total in parentheses, e.g. 128 ratings gives "(128)".
            String ratings = "(" + dealership.getRatingsTotal() + ")";
            totalRatings.setText(ratings);
            ratingInfo.setVisibility(View.VISIBLE);
            reviewLink.setVisibility(View.VISIBLE);
            String status = dealership.getBusinessStatus();
            if (status.equals("OPERATIONAL"))
                hoursButtonFrame.setVisibility(View.VISIBLE);

        }
        ((DealerDetailActivity) itemView.getContext()).trackGalleryEvent("event106=1");
    }

}
