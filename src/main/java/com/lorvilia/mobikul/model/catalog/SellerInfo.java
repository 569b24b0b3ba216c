/*
 * Holds a product's seller as Gson reads it: id, label, title, rating, and a list of
 * ProductRatingData entries for the average ratings. It implements neither Parcelable nor
 * Serializable, so as it stands it cannot be put into an Intent extra.
 */
package com.lorvilia.mobikul.model.catalog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvilia.mobikul.model.product.ProductRatingData;

import java.util.List;

/**
 * The seller of a product, as the product page shows it.
 */
public class SellerInfo {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * The rating arrives as a String, not a number, so any arithmetic needs parsing first.
     */
    @SerializedName("rating")
    @Expose
    private String rating;
    @SerializedName("averageRatingTitle")
    @Expose
    private String averageRatingTitle;
    @SerializedName("averageRating")
    @Expose
    private List<ProductRatingData> averageRating;

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

    public String getRating() {
        return rating;
    }

    public String getAverageRatingTitle() {
        return averageRatingTitle;
    }

    public List<ProductRatingData> getAverageRating() {
        return averageRating;
    }
}
