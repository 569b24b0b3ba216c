/*
 * Holds one store view as Gson reads it, and as it travels inside StoreData's parcel.
 */
package com.lorvilia.mobikul.model.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One store view. Its code doubles as the app's locale.
 */
public class Store implements Parcelable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Reads id, code and name in the order writeToParcel writes them. A change to one side must be
     * made to the other, or StoreData and HomePageResponseData read the rest of their parcel from
     * the wrong place.
     */
    protected Store(Parcel in) {
        id = in.readInt();
        code = in.readString();
        name = in.readString();
    }

    /**
     * Used by StoreData's createTypedArrayList to rebuild each store.
     */
    public static final Creator<Store> CREATOR = new Creator<Store>() {
        @Override
        public Store createFromParcel(Parcel in) {
            return new Store(in);
        }

        @Override
        public Store[] newArray(int size) {
            return new Store[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(code);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
