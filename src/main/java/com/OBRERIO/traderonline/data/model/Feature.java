/*
 * Lets a listing feature's id be written to a Parcel and read back through CREATOR; the Parcel
 * constructor and writeToParcel both handle only the id string.
 */
package com.OBRERIO.traderonline.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A listing feature (for example a premium placement), known by its id.
 */
public class Feature implements Parcelable {

    private String id;

    public Feature() {
    }

    /**
     * Reads the one string writeToParcel writes; any added field must be read here in the same
     * order it is written there.
     */
    public Feature(Parcel parcel) {
        id = parcel.readString();
    }

    public String getId() {
        return id;
    }

    public static final Parcelable.Creator<Feature> CREATOR
            = new Parcelable.Creator<Feature>() {
        public Feature createFromParcel(Parcel in) {
            return new Feature(in);
        }

        public Feature[] newArray(int size) {
            return new Feature[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
    }
}
