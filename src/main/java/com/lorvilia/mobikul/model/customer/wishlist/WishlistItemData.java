/*
 * One wishlist row from Gson: int id and productId, the name, a qty held as a String, and a
 * description. qty and description have setters, so an edit can change the row held in memory.
 */
package com.lorvilia.mobikul.model.customer.wishlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A wishlist entry: its product, the quantity wished for and the customer's comment.
 */
public class WishlistItemData {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("productId")
    @Expose
    private int productId;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The quantity is a String, not a number, so any arithmetic on it needs parsing first.
     */
    @SerializedName("qty")
    @Expose
    private String qty;
    @SerializedName("description")
    @Expose
    private String description;

    public int getId() {
        return id;
    }

    public int getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
