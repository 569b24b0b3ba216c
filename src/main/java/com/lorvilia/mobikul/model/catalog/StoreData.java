/*
 * Holds a store group as Gson reads it, and flattens the group with its stores into
 * HomePageResponseData's parcel.
 */
package com.lorvilia.mobikul.model.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A store group with its store views.
 */
public class StoreData implements Parcelable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("stores")
    @Expose
    private List<Store> stores;

    /**
     * Reads the name first and then the store list through Store.CREATOR, matching writeToParcel;
     * a null stores list comes back null.
     */
    protected StoreData(Parcel in) {
        name = in.readString();
        stores = in.createTypedArrayList(Store.CREATOR);
    }

    public static final Creator<StoreData> CREATOR = new Creator<StoreData>() {
        @Override
        public StoreData createFromParcel(Parcel in) {
            return new StoreData(in);
        }

        @Override
        public StoreData[] newArray(int size) {
            return new StoreData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // Writes the list length and then each store through Store.writeToParcel, so Store's field
        // order is part of this parcel's layout.
        dest.writeTypedList(stores);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public List<Store> getStores() {
        return stores;
    }
}
