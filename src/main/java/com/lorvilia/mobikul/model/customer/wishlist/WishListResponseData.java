/*
 * Pairs a page of WishlistItemData rows with the total count. Both have setters, so callers can
 * replace the parsed values after Gson fills them.
 */
package com.lorvilia.mobikul.model.customer.wishlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvilia.mobikul.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the customer's wishlist, with how many items the whole wishlist holds.
 */
public class WishListResponseData extends BaseModel {

    @SerializedName("totalCount")
    @Expose
    private int totalCount;
    @SerializedName("wishlistData")
    @Expose
    private List<WishlistItemData> wishlistItemData = new ArrayList<>();

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<WishlistItemData> getWishlistItemData() {
        return wishlistItemData;
    }

    public void setWishlistItemData(List<WishlistItemData> wishlistItemData) {
        this.wishlistItemData = wishlistItemData;
    }
}
