/*
 * Gson fills one rating kind of the review form, and Parcelable carries it between screens; the
 * Parcel constructor reads id, name and values in the same order that writeToParcel writes them.
 * Example: with values ["21","22","23","24","25"], choosing three stars sends values.get(2), which
 * is "23".
 */
package com.lorvilia.mobikul.model.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One rating of the review form (such as "Quality"): values holds its option ids, one per star,
 * the first for one star.
 */
public class RatingFormData implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("values")
    @Expose
    private ArrayList<String> values;

    protected RatingFormData(Parcel in) {
        id = in.readString();
        name = in.readString();
        // Returns null for a list that was written as null, so values can be null after a round
        // trip, just as after parsing a reply without the key.
        values = in.createStringArrayList();
    }

    public static final Creator<RatingFormData> CREATOR = new Creator<RatingFormData>() {
        @Override
        public RatingFormData createFromParcel(Parcel in) {
            return new RatingFormData(in);
        }

        @Override
        public RatingFormData[] newArray(int size) {
            return new RatingFormData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeStringList(values);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getValues() {
        return values;
    }
}
