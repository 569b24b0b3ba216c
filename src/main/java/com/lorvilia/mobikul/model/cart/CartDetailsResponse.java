/*
 * Gson model of the cart reply. getItemIds and getItemQtys walk the same item list in the same
 * order, so position i in one array belongs to position i in the other. Quantities are read when
 * the arrays are built, not when the reply was parsed.
 */
package com.lorvilia.mobikul.model.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvilia.mobikul.model.BaseModel;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart screen's data. The adapter edits the quantities of these same items, so getItemIds and
 * getItemQtys send the edited quantities.
 */
public class CartDetailsResponse extends BaseModel {

    @SerializedName("items")
    @Expose
    private List<CartItem> items = new ArrayList<>();
    @SerializedName("isVirtual")
    @Expose
    private Boolean isVirtual = false;
    @SerializedName("isAllowedGuestCheckout")
    @Expose
    private boolean isAllowedGuestCheckout;
    @SerializedName("couponCode")
    @Expose
    private String couponCode;
    @SerializedName("subtotal")
    @Expose
    private String subtotal;
    @SerializedName("grandTotal")
    @Expose
    private String grandTotal;

    public List<CartItem> getItems() {
        return items;
    }

    public Boolean getIsVirtual() {
        return isVirtual;
    }

    public boolean isAllowedGuestCheckout() {
        return isAllowedGuestCheckout;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public JSONArray getItemIds() {
        JSONArray itemIds = new JSONArray();
        for (CartItem item : items) {
            // Example: items with ids 5 and 9 and quantities 2 and 1 give [5,9] here and [2,1]
            // from getItemQtys.
            itemIds.put(item.getId());
        }
        return itemIds;
    }

    public JSONArray getItemQtys() {
        JSONArray itemQtys = new JSONArray();
        for (CartItem item : items) {
            // Reads qty at call time, so any value set through setQty is what gets sent.
            itemQtys.put(item.getQty());
        }
        return itemQtys;
    }
}
