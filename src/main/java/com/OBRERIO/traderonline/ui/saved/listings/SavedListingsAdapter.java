/*
 * Shows saved listings as rows and lets the user ask to remove one. Items come from the
 * ArrayRecyclerAdapter base through getItem. Each bind chooses one of two view sets from the
 * current tablet flag and orientation. Removal requests go back to the owner given to the
 * constructor: the grid branch calls the fragment, and the tablet landscape branch calls the
 * activity. Each constructor sets only one of those two owners.
 */
package com.OBRERIO.traderonline.ui.saved.listings;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.savedlistings.local.LocalSavedListingModel;
import com.OBRERIO.traderonline.ui.base.ArrayRecyclerAdapter;
import com.OBRERIO.traderonline.ui.saved.SavedActivity;
import com.OBRERIO.traderonline.util.ImageLoader;
import com.OBRERIO.traderonline.util.NumberUtils;
import com.OBRERIO.traderonline.util.OSUtilities;

import java.text.NumberFormat;

public class SavedListingsAdapter
        extends ArrayRecyclerAdapter<SavedListingsAdapter.SavedListingViewHolder, LocalSavedListingModel> {

    /**
     * Set only by the fragment constructor; it is null when the adapter is built from an activity.
     */
    private SavedListingsFragment fragment;
    /**
     * Set only by the activity constructor; it is null when the adapter is built from a fragment.
     */
    private SavedActivity activity;

    public SavedListingsAdapter(SavedListingsFragment fragment) {
        this.fragment = fragment;
    }

    public SavedListingsAdapter(SavedActivity activity) {
        this.activity = activity;
    }

    @Override
    public SavedListingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same layout id is inflated for every view type. The nullable bindings let a row lack
        // either view set.
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_saved_listings_grid, parent, false);
        return new SavedListingViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SavedListingViewHolder holder, int position) {
        // The base class binding runs before this row's own fields are filled.
        super.onBindViewHolder(holder, position);
        holder.bind(getItem(position));
    }

    public class SavedListingViewHolder extends RecyclerView.ViewHolder {

        // Grid layout views (used unless on a tablet in landscape)
        @Nullable
        @BindView(R.id.imageView) ImageView imageView;
        @Nullable
        @BindView(R.id.title) TextView title;
        @Nullable
        @BindView(R.id.priceMileage) TextView price;
        @BindView(R.id.mileage) TextView mileage;

        // Tablet landscape layout views
        @Nullable
        @BindView(R.id.thumbnail) ImageView thumbnail;
        @Nullable
        @BindView(R.id.yearMakeModel) TextView yearMakeModel;
        @Nullable
        @BindView(R.id.priceText) TextView priceText;
        @Nullable
        @BindView(R.id.privateSellerBadge) TextView privateSellerBadge;
        @Nullable
        @BindView(R.id.savedListingIcon) ImageView saveListingIcon;
        @Nullable
        @BindView(R.id.location) TextView location;

        public SavedListingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Fills one row from a saved listing. The whole branch is chosen again on every bind, so a
         * recycled row follows the current configuration.
         */
        public void bind(LocalSavedListingModel localSavedListingModel) {
            final Resources resources = itemView.getContext().getResources();
            int deviceOrientation = resources.getConfiguration().orientation;

            // Both checks must hold. For example, a tablet in portrait, or a phone in landscape,
            // takes the grid branch below.
            if (OSUtilities.isOnTabletLayout()
                    && deviceOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Tablet landscape layout
                if (localSavedListingModel.getPhotoUrl() != null) {
                    ImageLoader.with(itemView.getContext())
                            .load(thumbnail, localSavedListingModel.getPhotoUrl(), "small");
                } else {
                    // The placeholder is resolved by name at run time, and getIdentifier returns 0
                    // when no drawable has that name.
                    int imageUrl = resources.getIdentifier(
                            "imagecomingsoon", "drawable", itemView.getContext().getPackageName());
                    thumbnail.setImageResource(imageUrl);
                }

                // Every row here is already saved, so the icon is always set to the saved state.
                saveListingIcon.setImageResource(R.drawable.ic_favorite_red_24dp);
                yearMakeModel.setText(localSavedListingModel.getYearMakeModel());
                priceText.setText(String.format("%s", NumberUtils.formatVehiclePrice(
                        localSavedListingModel)));

                // Show/hide private seller badge
                if (privateSellerBadge != null) {
                    // Only seller type 1 shows the badge. Any other value hides it, which also
                    // resets a recycled row that showed it before.
                    if (localSavedListingModel.getSellerType() == 1) {
                        privateSellerBadge.setVisibility(View.VISIBLE);
                    } else {
                        privateSellerBadge.setVisibility(View.GONE);
                    }
                }

                location.setText(localSavedListingModel.getLocation());

                // Show/hide mileage/hours
                if (mileage != null) {
                    // Hours take precedence when they are present and nonzero. For example, hours
                    // 1200 reads "1,200 Hrs." with the default locale's grouping. Hours of 0 fall
                    // through to mileage, and mileage of 0 or less hides the view.
                    if (localSavedListingModel.getHours() != null
                            && localSavedListingModel.getHours().intValue() != 0) {
                        mileage.setText(String.format("%s Hrs.",
                                NumberFormat.getInstance().format(
                                        localSavedListingModel.getHours())));
                        mileage.setVisibility(View.VISIBLE);
                    } else if (localSavedListingModel.getMileage() > 0) {
                        mileage.setText(String.format("%s mi.",
                                NumberFormat.getInstance().format(
                                        localSavedListingModel.getMileage())));
                        mileage.setVisibility(View.VISIBLE);
                    } else {
                        mileage.setVisibility(View.GONE);
                    }
                }

                // Clicking the saved icon asks to remove the listing
                saveListingIcon.setOnClickListener(v -> {
                    // The position is read at click time, not at bind time, so it reflects inserts
                    // or removals made after this row was bound.
                    activity.deleteSavedListing(getAdapterPosition());
                });

                // Setup long click listener on item to remove from favorites
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        activity.deleteSavedListing(getAdapterPosition());
                        // Returning true consumes the long press, so no ordinary click fires after
                        // it.
                        return true;
                    }
                });

            } else {
                // Grid layout
                // Load thumbnail image
                if (localSavedListingModel.getPhotoUrl() != null) {
                    ImageLoader.with(itemView.getContext())
                            .load(imageView, localSavedListingModel.getPhotoUrl(), "small");
                } else {
                    int imageUrl = resources.getIdentifier(
                            "imagecomingsoon", "drawable", itemView.getContext().getPackageName());
                    imageView.setImageResource(imageUrl);
                }

                // Set title (year, make, model)
                title.setText(localSavedListingModel.getYearMakeModel());

                // Set price
                price.setText(String.format("%s",
                        NumberUtils.formatVehiclePrice(localSavedListingModel)));

                // Set mileage or hours
                String mileageText = localSavedListingModel.getHours() != null ?
                        String.format("%s", NumberUtils.formatHours(localSavedListingModel.getHours().intValue())) :
                        String.format("%s", NumberUtils.formatMileage(localSavedListingModel.getMileage()));
                // Unlike the tablet branch, any non-null hours value, even 0, wins over mileage.
                // Visibility is not changed here.
                mileage.setText(mileageText);

                // Setup long click listener for delete functionality
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Sends the current position to the fragment, which asks for confirmation
                        // before deleting.
                        fragment.deleteSavedListing(getAdapterPosition());
                        return true;
                    }
                });
            }
        }
    }
}
