/*
 * Inflates one photo_grid_item cell per photo and loads the photo's URL into that cell's ImageView
 * with ImageLoader. The list of photos and the click reporting come from ArrayRecyclerAdapter.
 */
package com.OBRERIO.traderonline.ui.imagegallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.Photo;
import com.OBRERIO.traderonline.ui.base.ArrayRecyclerAdapter;
import com.OBRERIO.traderonline.util.ImageLoader;

import java.util.List;

/**
 * Thumbnail grid of the gallery's photos. A tap reports the photo's position to the item click
 * listener.
 */
public class PhotoGalleryAdapter extends ArrayRecyclerAdapter<PhotoGalleryAdapter.ViewHolder, Photo> {

    public PhotoGalleryAdapter(List<Photo> photos) {
        super(photos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_grid_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The base class's binding runs before the photo is loaded, so the base adapter's per-item
        // handling is kept.
        super.onBindViewHolder(holder, position);
        holder.bind(getItem(position));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView photo;

        ViewHolder(View itemView) {
            super(itemView);
            // The ImageView is looked up once per holder, not on every bind.
            photo = itemView.findViewById(R.id.photo);
        }

        /**
         * A recycled holder gets the new photo's URL loaded into the same ImageView, which
         * replaces the previous image.
         */
        void bind(Photo item) {
            // Thumbnails use the small image size.
            ImageLoader.with(itemView.getContext()).load(photo, item.getUrl());
        }
    }
}
