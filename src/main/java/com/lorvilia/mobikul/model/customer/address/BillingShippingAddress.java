/*
 * Holds one entry of the checkout address choices, an id and the text shown for it; setValue lets
 * the shown text be replaced.
 */
package com.lorvilia.mobikul.model.customer.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A saved address offered in the checkout address spinners. Id 0 stands for a new address.
 */
public class BillingShippingAddress {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("value")
    @Expose
    private String value;

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
