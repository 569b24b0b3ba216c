/*
 * Parses a single review's detail reply into read-only fields. These are the product's id, name
 * and image, a dominantColor string, the review's title, text and date, and a list of
 * ReviewRatingData rows.
 */
package com.lorvilia.mobikul.model.customer.review;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvilia.mobikul.model.BaseModel;
import com.lorvilia.mobikul.model.product.ReviewRatingData;

import java.util.List;

/**
 * One of the customer's reviews: the product it is about, the review's summary, comment and date,
 * and the ratings given.
 */
public class ReviewDetailsResponseData extends BaseModel {

    @SerializedName("productId")
    @Expose
    private int productId;
    @SerializedName("productName")
    @Expose
    private String productName;
    @SerializedName("productImage")
    @Expose
    private String productImage;
    @SerializedName("dominantColor")
    @Expose
    private String dominantColor;
    @SerializedName("reviewTitle")
    @Expose
    private String reviewTitle;
    @SerializedName("reviewDetail")
    @Expose
    private String reviewDetail;
    /**
     * Kept as the server's text; no date parsing or formatting happens here.
     */
    @SerializedName("reviewDate")
    @Expose
    private String reviewDate;
    /**
     * Unlike the list fields of the other replies, this one has no initial value. It is null when
     * the key is missing, so callers must check it before iterating.
     */
    @SerializedName("ratingData")
    @Expose
    private List<ReviewRatingData> ratingData;

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getDominantColor() {
        return dominantColor;
    }

    public String getReviewTitle() {
        return reviewTitle;
    }

    public String getReviewDetail() {
        return reviewDetail;
    }

    public String getReviewDate() {
        return reviewDate;
    }

    public List<ReviewRatingData> getRatingData() {
        return ratingData;
    }
}
