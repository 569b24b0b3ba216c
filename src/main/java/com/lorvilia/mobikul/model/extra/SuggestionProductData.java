/*
 * Two strings from the reply; productId stays a String, so it is passed on as received rather than
 * parsed to a number.
 */
package com.lorvilia.mobikul.model.extra;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A suggested product; the name may hold HTML highlighting the typed part.
 */
public class SuggestionProductData {

    @SerializedName("productId")
    @Expose
    private String productId;
    @SerializedName("productName")
    @Expose
    private String productName;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }
}
