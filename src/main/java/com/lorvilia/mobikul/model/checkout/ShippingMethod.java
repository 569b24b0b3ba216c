/*
 * Holds one carrier from the shipping step of checkout, as Gson fills it from the server's title
 * and method list, and carries it between Android components as a Parcelable. writeToParcel writes
 * the title and then the typed method list, and the Parcel constructor reads them back in that
 * same order through ShippingMethodDetailData.CREATOR, so the two must change together.
 */
package com.lorvilia.mobikul.model.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A carrier: its title and the methods it offers.
 */
public class ShippingMethod implements Parcelable {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("method")
    @Expose
    private List<ShippingMethodDetailData> method = new ArrayList<>();

    /**
     * Gson builds answers through this constructor, so the field defaults above apply.
     */
    public ShippingMethod() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; swapping the two reads would take
     * the list's bytes as the title.
     */
    protected ShippingMethod(Parcel in) {
        title = in.readString();
        method = in.createTypedArrayList(ShippingMethodDetailData.CREATOR);
    }

    public static final Creator<ShippingMethod> CREATOR = new Creator<ShippingMethod>() {
        @Override
        public ShippingMethod createFromParcel(Parcel in) {
            return new ShippingMethod(in);
        }

        @Override
        public ShippingMethod[] newArray(int size) {
            return new ShippingMethod[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public List<ShippingMethodDetailData> getMethod() {
        return method;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeTypedList(method);
    }
}
