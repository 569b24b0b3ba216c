/*
 * Holds one featured category as Gson reads it from the home page JSON and lets it travel inside
 * HomePageResponseData's parcel. writeToParcel and the Parcel constructor must keep the same field
 * order (id, name, url, colour), since the parcel carries no field names.
 */
package com.lorvilia.mobikul.model.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A category shown with its picture in the home page's featured categories row.
 */
public class FeaturedCategory implements Parcelable {

    @SerializedName("categoryId")
    @Expose
    private int categoryId;
    @SerializedName("categoryName")
    @Expose
    private String categoryName;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("dominantColor")
    @Expose
    private String dominantColor;

    /**
     * Rebuilds the object on the receiving side. The reads must follow writeToParcel exactly, or
     * every later field is read from the wrong place, including the fields of the enclosing
     * HomePageResponseData.
     */
    protected FeaturedCategory(Parcel in) {
        categoryId = in.readInt();
        categoryName = in.readString();
        url = in.readString();
        dominantColor = in.readString();
    }

    /**
     * Used by createTypedArrayList in HomePageResponseData to rebuild each featured category.
     */
    public static final Creator<FeaturedCategory> CREATOR = new Creator<FeaturedCategory>() {
        @Override
        public FeaturedCategory createFromParcel(Parcel in) {
            return new FeaturedCategory(in);
        }

        @Override
        public FeaturedCategory[] newArray(int size) {
            return new FeaturedCategory[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
        dest.writeString(url);
        dest.writeString(dominantColor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getUrl() {
        return url;
    }

    public String getDominantColor() {
        return dominantColor;
    }
}
