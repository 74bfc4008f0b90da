package com.OBRERIO.traderonline.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A category (id and name) as the browse-type and allcategoriesbyclass calls and a listing's
 * categories send it.
 */
public class CategoryModel implements Parcelable {

    private String id;

    private String name;

    public CategoryModel() {
    }

    /**
     * Reads in the same order writeToParcel writes: id, name.
     */
    public CategoryModel(Parcel parcel) {
        id = parcel.readString();
        name = parcel.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static final Parcelable.Creator<CategoryModel> CREATOR
            = new Parcelable.Creator<CategoryModel>() {
        public CategoryModel createFromParcel(Parcel in) {
            return new CategoryModel(in);
        }

        public CategoryModel[] newArray(int size) {
            return new CategoryModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(name);
    }
}
