package com.OBRERIO.traderonline.ui.vehicledetail.detail_photo_grid;

import android.content.Context;

import com.OBRERIO.traderonline.data.model.Photo;
import com.OBRERIO.traderonline.data.model.VehicleModel;
import com.OBRERIO.traderonline.ui.imagegallery.ImageGalleryActivity;
import com.OBRERIO.traderonline.ui.imagegallery.PhotoGalleryAdapter;

import java.util.List;

/**
 * The tablet detail's grid of the photos after the main one: the gallery's thumbnail grid, where a
 * tap opens the gallery over all of the listing's photos at the tapped one, so position 0 here is
 * gallery position 1.
 */
public class DetailPhotoGridAdapter extends PhotoGalleryAdapter {

    public DetailPhotoGridAdapter(VehicleModel vehicle, List<Photo> photosWithoutFirst) {
        super(photosWithoutFirst);
        setOnItemClickListener((view, position, photo) -> {
            Context context = view.getContext();
            context.startActivity(ImageGalleryActivity.getLaunchIntent(context, vehicle, vehicle.getPhotos(), position + 1));
        });
    }
}
