package com.lorvilia.mobikul.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One average rating of a seller, per rating kind.
 */
public class ProductRatingData {

    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("value")
    @Expose
    private float value;
}
