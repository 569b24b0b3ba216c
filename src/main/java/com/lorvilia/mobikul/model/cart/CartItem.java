/*
 * Gson model of one cart line; every field is read-only except qty.
 */
package com.lorvilia.mobikul.model.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One cart row. qty is changed by the cart list until the cart is updated.
 */
public class CartItem {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("qty")
    @Expose
    private int qty;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getQty() {
        return qty;
    }

    /**
     * No bounds check: zero or negative quantities are stored as given.
     */
    public void setQty(int qty) {
        this.qty = qty;
    }
}
