/*
 * Gson reads the label and a float value, and the Parcel carries both, label first and then value.
 * Because value is a float, a half star such as 3.5 survives the round trip. A missing "value" key
 * reads 0.
 */
package com.lorvilia.mobikul.model.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One rating given in a review: its label and the stars given (1 to 5).
 */
public class ReviewRatingData implements Parcelable {

    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("value")
    @Expose
    private float value;

    protected ReviewRatingData(Parcel in) {
        label = in.readString();
        // Must come after readString to match the write order; reading the float first would
        // consume the label's bytes.
        value = in.readFloat();
    }

    public static final Creator<ReviewRatingData> CREATOR = new Creator<ReviewRatingData>() {
        @Override
        public ReviewRatingData createFromParcel(Parcel in) {
            return new ReviewRatingData(in);
        }

        @Override
        public ReviewRatingData[] newArray(int size) {
            return new ReviewRatingData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeFloat(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLabel() {
        return label;
    }

    public float getValue() {
        return value;
    }
}
