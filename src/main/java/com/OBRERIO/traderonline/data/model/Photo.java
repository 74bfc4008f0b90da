/*
 * Photo metadata that travels between Android components as a Parcelable. The class has no
 * setters, so its values come from the Parcel constructor or keep their defaults.
 */
package com.OBRERIO.traderonline.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Photo implements Parcelable{

    private int displayOrder;

    private String caption;

    private String url;

    private String mediaApiId;

    public Photo() {
    }

    /**
     * Reads in the same order writeToParcel writes: displayOrder, caption, url, mediaApiId. Changing either
     * side alone shifts every later value.
     */
    public Photo(Parcel parcel) {
        displayOrder = parcel.readInt();
        caption = parcel.readString();
        url = parcel.readString();
        mediaApiId = parcel.readString();
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public String getCaption() {
        return caption;
    }

    public String getUrl() {
        return url;
    }

    public String getMediaApiId() {
        return mediaApiId;
    }

    /**
     * Android looks up this public static CREATOR to rebuild single Photos and Photo arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<Photo> CREATOR
            = new Parcelable.Creator<Photo>() {
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A null caption, url or mediaApiId is written as null and is read back as null.
        parcel.writeInt(displayOrder);
        parcel.writeString(caption);
        parcel.writeString(url);
        parcel.writeString(mediaApiId);
    }

}
