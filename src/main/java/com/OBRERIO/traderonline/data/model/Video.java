package com.OBRERIO.traderonline.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video attached to a listing or a dealer: the record id and the YouTube id it plays.
 */
public class Video implements Parcelable {

    private String id;

    private String youTubeVideoId;

    public Video() {
    }

    /**
     * Reads in the same order writeToParcel writes: id, youTubeVideoId.
     */
    public Video(Parcel parcel) {
        id = parcel.readString();
        youTubeVideoId = parcel.readString();
    }

    public String getId() {
        return id;
    }

    public String getYouTubeVideoId() {
        return youTubeVideoId;
    }

    public static final Parcelable.Creator<Video> CREATOR
            = new Parcelable.Creator<Video>() {
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(youTubeVideoId);
    }
}
