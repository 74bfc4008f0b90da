package com.OBRERIO.traderonline.ui.vehicledetail.detail_photo_grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.Photo;
import com.OBRERIO.traderonline.data.model.VehicleModel;
import com.OBRERIO.traderonline.ui.base.ArrayRecyclerAdapter;
import com.OBRERIO.traderonline.ui.imagegallery.ImageGalleryActivity;
import com.OBRERIO.traderonline.util.ImageLoader;

import java.util.List;

/**
 * The tablet detail's grid of the photos after the main one. A tap opens the gallery over all of
 * the listing's photos at the tapped one, so position 0 here is gallery position 1.
 */
public class DetailPhotoGridAdapter extends ArrayRecyclerAdapter<DetailPhotoGridAdapter.ViewHolder, Photo> {

    public DetailPhotoGridAdapter(VehicleModel vehicle, List<Photo> photosWithoutFirst) {
        super(photosWithoutFirst);
        setOnItemClickListener((view, position, photo) -> {
            Context context = view.getContext();
            context.startActivity(ImageGalleryActivity.getLaunchIntent(context, vehicle, vehicle.getPhotos(), position + 1));
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_grid_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(getItem(position));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView photo;

        ViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.photo);
        }

        void bind(Photo item) {
            ImageLoader.with(itemView.getContext()).load(photo, item.getUrl());
        }
    }
}
