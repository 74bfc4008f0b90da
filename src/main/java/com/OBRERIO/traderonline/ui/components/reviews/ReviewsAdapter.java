/*
 * Adapts a list of place reviews for a list widget, filling one review_list_item row per review.
 * Count and items are read straight from the list given to the constructor. getView reuses a
 * recycled row when one is passed in and inflates only when it is null. It then fills the photo,
 * name, rating, relative time and text on every call.
 */
package com.OBRERIO.traderonline.ui.components.reviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.PlaceResults;
import com.OBRERIO.traderonline.util.ImageLoader;

import java.util.List;

public class ReviewsAdapter extends BaseAdapter {

    Context context;
    List<PlaceResults.Place.Review> data;
    public ReviewsAdapter(Context context, List<PlaceResults.Place.Review> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor fails here.
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view == null){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the layout_* attributes on the row's root are not
            // applied.
            view = inflater.inflate(R.layout.review_list_item, null);
        }
        PlaceResults.Place.Review review = data.get(i);
        // Child views are looked up on every call; nothing is cached on the row.
        ImageView profileImage = (ImageView) view.findViewById(R.id.profileImage);
        ImageLoader.with(view.getContext()).loadFull(profileImage, review.getProfileUrl());
        TextView reviewerName = (TextView) view.findViewById(R.id.reviewerName);
        reviewerName.setText(review.getAuthorName());
        RatingBar ratingBar = (RatingBar) view.findViewById(R.id.userRating);
        ratingBar.setRating(review.getRating());
        TextView relativeTime = (TextView) view.findViewById(R.id.relativeTimeText);
        relativeTime.setText(review.getRelativeTime());
        TextView reviewText = (TextView) view.findViewById(R.id.reviewText);
        reviewText.setText(review.getReviewText());
        return view;
    }
}
