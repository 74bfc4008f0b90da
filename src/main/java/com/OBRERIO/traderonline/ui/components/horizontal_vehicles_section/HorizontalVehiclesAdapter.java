/*
 * Shows VehicleModel items as tiles. onCreateViewHolder inflates
 * component_horizontal_vehicle_item, the ViewHolder finds the thumbnail, title and price views
 * once, and bind fills them for the item at the bound position. When the vehicle has a photo URL,
 * the photo is loaded through ImageLoader in the small size; otherwise the tile shows a
 * placeholder drawable bundled with the app.
 */
package com.OBRERIO.traderonline.ui.components.horizontal_vehicles_section;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.VehicleModel;
import com.OBRERIO.traderonline.ui.base.ArrayRecyclerAdapter;
import com.OBRERIO.traderonline.util.ImageLoader;
import com.OBRERIO.traderonline.util.NumberUtils;

/**
 * One tile per vehicle in a horizontal row: photo, title and price. Taps go to the listener set by
 * the layout.
 */
public class HorizontalVehiclesAdapter extends ArrayRecyclerAdapter<HorizontalVehiclesAdapter.ViewHolder, VehicleModel> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the tile itself; passing the parent lets
        // the tile's layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.component_horizontal_vehicle_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The base class handles the position before the tile's views are filled.
        super.onBindViewHolder(holder, position);
        holder.bind(getItem(position));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView yearMakeModel;
        final TextView priceText;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            yearMakeModel = itemView.findViewById(R.id.yearMakeModel);
            priceText = itemView.findViewById(R.id.priceText);
        }

        void bind(VehicleModel vehicle) {
            // Only a null URL falls back to the placeholder; any other value goes to ImageLoader.
            if (vehicle.getPhotoUrl() != null) {
                ImageLoader.with(itemView.getContext()).load(thumbnail, vehicle.getPhotoUrl(), "small");
            } else {
                // The placeholder is looked up by name at run time; if there is no drawable named
                // imagecomingsoon in this package, getIdentifier returns 0.
                int resourceId = itemView.getResources().getIdentifier("imagecomingsoon", "drawable",
                        itemView.getContext().getPackageName());
                thumbnail.setImageResource(resourceId);
            }
            yearMakeModel.setText(vehicle.getYearMakeModel());
            // NumberUtils builds the price text from the whole vehicle rather than from a single
            // field.
            priceText.setText(NumberUtils.formatVehiclePrice(vehicle));
        }
    }
}
