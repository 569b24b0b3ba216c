/*
 * Maps the reply's itemId key to a String, which is null when the key is missing; no other values
 * are added to those of BaseModel.
 */
package com.lorvilia.mobikul.model.customer.wishlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvilia.mobikul.model.BaseModel;

/**
 * Reply to an add-to-wishlist: the id of the new wishlist entry, which a removal sends back.
 */
public class CatalogProductAddToWishlistResponse extends BaseModel {

    @SerializedName("itemId")
    @Expose
    private String itemId;

    public String getItemId() {
        return itemId;
    }
}
