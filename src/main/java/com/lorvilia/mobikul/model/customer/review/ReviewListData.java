/*
 * One review row parsed by Gson: an int id, the product's name and thumbnail, a dominantColor
 * string, the review's details text and its date string, all read through getters.
 */
package com.lorvilia.mobikul.model.customer.review;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of the customer's review list: the review's id, the product it is about and when it was
 * written.
 */
public class ReviewListData {

    /**
     * An int, so a missing key reads as 0 rather than null.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("productName")
    @Expose
    private String productName;
    @SerializedName("thumbNail")
    @Expose
    private String thumbNail;
    @SerializedName("dominantColor")
    @Expose
    private String dominantColor;
    @SerializedName("details")
    @Expose
    private String details;
    @SerializedName("date")
    @Expose
    private String date;

    public int getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public String getThumbNail() {
        return thumbNail;
    }

    public String getDominantColor() {
        return dominantColor;
    }

    public String getDetails() {
        return details;
    }

    public String getDate() {
        return date;
    }
}
