/*
 * Gson fills a review from the product reply, and Parcelable lets it travel inside an Intent or
 * Bundle between screens. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order: the four strings, then the ratings list. Changing one side without the other
 * shifts every value after the change.
 */
package com.lorvilia.mobikul.model.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One review of a product as the product page lists it: summary, comment, who wrote it and when,
 * and the ratings given.
 */
public class ProductReviewData implements Parcelable {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("details")
    @Expose
    private String details;
    @SerializedName("reviewBy")
    @Expose
    private String reviewBy;
    @SerializedName("reviewOn")
    @Expose
    private String reviewOn;
    @SerializedName("ratings")
    @Expose
    private ArrayList<ReviewRatingData> ratings;

    protected ProductReviewData(Parcel in) {
        title = in.readString();
        details = in.readString();
        reviewBy = in.readString();
        reviewOn = in.readString();
        // Each rating is rebuilt through ReviewRatingData.CREATOR; a ratings list that was written
        // as null comes back as null rather than as an empty list.
        ratings = in.createTypedArrayList(ReviewRatingData.CREATOR);
    }

    /**
     * Android calls this to rebuild a review from a parcel, and newArray to size arrays of
     * reviews.
     */
    public static final Creator<ProductReviewData> CREATOR = new Creator<ProductReviewData>() {
        @Override
        public ProductReviewData createFromParcel(Parcel in) {
            return new ProductReviewData(in);
        }

        @Override
        public ProductReviewData[] newArray(int size) {
            return new ProductReviewData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: title, details, reviewBy, reviewOn, ratings, which must match the
        // constructor above.
        dest.writeString(title);
        dest.writeString(details);
        dest.writeString(reviewBy);
        dest.writeString(reviewOn);
        dest.writeTypedList(ratings);
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are set.
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public String getDetails() {
        return details;
    }

    public String getReviewBy() {
        return reviewBy;
    }

    public String getReviewOn() {
        return reviewOn;
    }

    public ArrayList<ReviewRatingData> getRatings() {
        return ratings;
    }
}
