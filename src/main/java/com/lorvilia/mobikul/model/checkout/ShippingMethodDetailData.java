/*
 * Holds one shipping option of a carrier, with its code, label and price all kept as strings as
 * the server sends them, and passes it through a Parcel. writeToParcel writes code, label and
 * price in that order and the Parcel constructor reads them in the same order, which keeps the
 * three strings from trading places.
 */
package com.lorvilia.mobikul.model.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One selectable shipping method: the code sent back to the server, its label and its price.
 */
public class ShippingMethodDetailData implements Parcelable {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("price")
    @Expose
    private String price;

    /**
     * No field has a default value, so a key missing from the answer leaves that getter returning
     * null.
     */
    protected ShippingMethodDetailData(Parcel in) {
        code = in.readString();
        label = in.readString();
        price = in.readString();
    }

    public static final Creator<ShippingMethodDetailData> CREATOR = new Creator<ShippingMethodDetailData>() {
        @Override
        public ShippingMethodDetailData createFromParcel(Parcel in) {
            return new ShippingMethodDetailData(in);
        }

        @Override
        public ShippingMethodDetailData[] newArray(int size) {
            return new ShippingMethodDetailData[size];
        }
    };

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(label);
        dest.writeString(price);
    }
}
