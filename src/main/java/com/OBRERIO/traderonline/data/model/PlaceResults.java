/*
 * Gson model for a places lookup. It holds a "candidates" list, a single "result" Place and a
 * "status" string. Place and its nested Review and OpeningHours expose the JSON values through
 * public fields and getters. Review's snake_case fields match the JSON keys by name, so they need
 * no annotations.
 */
package com.OBRERIO.traderonline.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlaceResults {

    @SerializedName("candidates")
    public List<Place> places = new ArrayList<>();

    public class Place implements Serializable {
        @SerializedName("place_id")
        public String placeId;

        /**
         * Numeric fields stay 0 when their key is absent.
         */
        @SerializedName("rating")
        public float rating;

        @SerializedName("user_ratings_total")
        public int user_ratings_total;

        @SerializedName("opening_hours")
        public OpeningHours openingHours;

        @SerializedName("vicinity")
        public String vicinity;

        @SerializedName("name")
        public String name;

        @SerializedName("business_status")
        public String business_status;

        @SerializedName("reviews")
        public List<Review> reviews;

        public String getPlaceId() {
            return placeId;
        }

        public float getRating() {
            return rating;
        }

        public int getRatingsTotal() {
            return user_ratings_total;
        }

        public String getBusinessStatus() { return business_status; }

        /**
         * Reads through openingHours, which stays null when the response has no opening_hours. In
         * that case this call throws NullPointerException.
         */
        public List<String> getHours() { return openingHours.getHours(); }

        /**
         * Null when the response has no reviews key.
         */
        public List<Review> getReviews() { return reviews; }

        public class Review implements Serializable {

            public float rating;
            public String author_name;
            public String profile_photo_url;
            public String relative_time_description;
            public String text;

            public String getProfileUrl() { return profile_photo_url; }
            public String getAuthorName() { return author_name; }
            public float getRating() { return rating; }
            public String getRelativeTime() { return relative_time_description; }
            public String getReviewText() { return text; }
        }

        class OpeningHours implements Serializable {
            @SerializedName("weekday_text")
            public List<String> hours;

            public List<String> getHours() {return hours; }
        }
    }

    /**
     * Filled from the "result" key, separately from the candidates list.
     */
    @SerializedName("result")
    public Place place;

    @SerializedName("status")
    public String status;
}
