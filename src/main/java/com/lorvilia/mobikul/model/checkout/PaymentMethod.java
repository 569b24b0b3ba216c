/*
 * Holds one payment method as Gson reads it, and lets it be parcelled with the code first and then
 * the title.
 */
package com.lorvilia.mobikul.model.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One payment method the server offers: the code sent back with the order review, and its title.
 */
public class PaymentMethod implements Parcelable {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("title")
    @Expose
    private String title;

    /**
     * Reads the code and then the title, the order writeToParcel uses; swapping either side would
     * swap the two values on arrival.
     */
    protected PaymentMethod(Parcel in) {
        code = in.readString();
        title = in.readString();
    }

    /**
     * Lets Parcel rebuild a single method or a typed list of them; newArray backs typed arrays.
     */
    public static final Creator<PaymentMethod> CREATOR = new Creator<PaymentMethod>() {
        @Override
        public PaymentMethod createFromParcel(Parcel in) {
            return new PaymentMethod(in);
        }

        @Override
        public PaymentMethod[] newArray(int size) {
            return new PaymentMethod[size];
        }
    };

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(title);
    }
}
