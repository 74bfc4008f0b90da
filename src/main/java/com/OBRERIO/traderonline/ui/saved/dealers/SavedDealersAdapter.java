/*
 * Turns a list of DealerModel items into saved-dealer rows for a RecyclerView. The item storage
 * and getItem come from ArrayRecyclerAdapter. Each row is inflated from row_saved_dealers and
 * wrapped in a SavedDealerViewHolder. The holder fills its views in one of two ways, depending on
 * whether the app is in tablet layout and the screen is in landscape. The holder's fields are
 * bound by ButterKnife when the holder is constructed, so bind() can use them right away.
 */
package com.OBRERIO.traderonline.ui.saved.dealers;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.DealerModel;
import com.OBRERIO.traderonline.ui.base.ArrayRecyclerAdapter;
import com.OBRERIO.traderonline.util.ImageLoader;
import com.OBRERIO.traderonline.util.NumberUtils;
import com.OBRERIO.traderonline.util.OSUtilities;
import com.OBRERIO.traderonline.util.ResUtil;
import com.OBRERIO.traderonline.util.StringUtils;

import java.util.Locale;

import javax.annotation.Nullable;

public class SavedDealersAdapter extends ArrayRecyclerAdapter<SavedDealersAdapter.SavedDealerViewHolder, DealerModel> {

    @Override public SavedDealerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_saved_dealers, parent, false);
        return new SavedDealerViewHolder(row);
    }

    @Override public void onBindViewHolder(SavedDealerViewHolder holder, int position) {
        // The base class's binding runs first, and only then are the row's own views filled from
        // the item at this position.
        super.onBindViewHolder(holder, position);

        holder.bind(getItem(position));
    }

    public static class SavedDealerViewHolder extends RecyclerView.ViewHolder {

        @Nullable @BindView(R.id.imageView) ImageView imageView;

        @BindView(R.id.dealerName) TextView dealerName;

        @Nullable @BindView(R.id.dealerAddress) TextView dealerAddress;

        @BindView(R.id.dealerDistance) TextView dealerDistance;

        @Nullable @BindView(R.id.thumbnail) ImageView thumbnail;

        @Nullable @BindView(R.id.address1) TextView address1;

        @Nullable @BindView(R.id.cityStateZip) TextView cityStateZip;

        @Nullable @BindView(R.id.phoneNumber) TextView phoneNumber;

        @Nullable @BindView(R.id.searchDealerAds) TextView searchDealerAds;

        public SavedDealerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * In the tablet-landscape branch, thumbnail, address1, cityStateZip, phoneNumber and
         * searchDealerAds are dereferenced without null checks, so the layout inflated in that
         * configuration must contain them. The other branch needs imageView and dealerAddress
         * instead.
         */
        public void bind(final DealerModel dealerModel) {
            int orientation = itemView.getContext().getResources().getConfiguration().orientation;
            // Orientation is read from the current resources each time a row is bound, so rows
            // bound after rotation pick the matching branch.
            if (OSUtilities.isOnTabletLayout() && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ImageLoader.with(itemView.getContext()).load(thumbnail, dealerModel.getLogoUrl());

                dealerName.setText(dealerModel.getName());
                address1.setText(dealerModel.getAddress1());

                // City "Tampa", state "FL" and zip "33602" produce "Tampa, FL 33602".
                String cityStateZip = dealerModel.getCity() + ", " + dealerModel.getState() + " " + dealerModel.getZip();
                this.cityStateZip.setText(cityStateZip);

                // A distance of 0 is treated as "no distance", and the text is cleared rather than
                // left over from a recycled row.
                if (dealerModel.getDistance() != 0) {
                    String distance = dealerModel.getDistance() + " miles away";
                    dealerDistance.setText(distance);
                } else {
                    dealerDistance.setText("");
                }

                // phone stays null when the dealer has no phone, and then falls through to the
                // empty-text case below.
                String phone = null;

                if (dealerModel.getPhone() != null) {
                    phone = StringUtils.FormatStringAsPhoneNumber(dealerModel.getPhone().trim());
                }

                // The phone text is set when the trimmed number, after formatting, is
                // non-null, and cleared otherwise.
                if (phone != null) {
                    phoneNumber.setText(phone);
                } else {
                    phoneNumber.setText("");
                }

                // An active ad count of 5 gives "Search 5 " followed by the vehicle_plural string
                // resource.
                String searchDealerAdsText = "Search " + dealerModel.getActiveAdCount() + " "
                        + ResUtil.getInstance().getString(R.string.vehicle_plural);
                searchDealerAds.setText(searchDealerAdsText);
            } else {
                // The compact layout shows the logo in imageView rather than thumbnail, and builds
                // the same city, state and zip text with String.format under Locale.US.
                ImageLoader.with(itemView.getContext()).load(imageView, dealerModel.getLogoUrl());

                dealerName.setText(dealerModel.getName());

                dealerAddress.setText(
                        String.format(Locale.US, "%s, %s %s", dealerModel.getCity(), dealerModel.getState(), dealerModel.getZip()));

                if (dealerModel.getDistance() != 0) {
                    // Unlike the tablet branch, the distance text comes from
                    // NumberUtils.formatDistance rather than a fixed " miles away" suffix.
                    dealerDistance.setText(NumberUtils.formatDistance(dealerModel.getDistance()));
                } else {
                    dealerDistance.setText("");
                }
            }
        }
    }
}
