/*
 * Gson fills smallImage and largeImage from their keys with no checking; either is null when a
 * gallery entry lacks that key, and the getters return them unchanged.
 */
package com.lorvilia.mobikul.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One image of a product's gallery, in the size the page shows and the size the full-screen view
 * shows.
 */
public class ImageGalleryData {

    @SerializedName("smallImage")
    @Expose
    private String smallImage;
    @SerializedName("largeImage")
    @Expose
    private String largeImage;

    public String getSmallImage() {
        return smallImage;
    }

    public String getLargeImage() {
        return largeImage;
    }
}
