/*
 * Holds the order review reply as Gson reads it: BaseModel's common fields, the item lines, the
 * total lines and the names of the chosen methods. The class and its nested Item and Total classes
 * implement Serializable, so the object can be placed in an Intent or Bundle as a Serializable
 * extra.
 */
package com.lorvilia.mobikul.model.checkout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvilia.mobikul.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The order review: the cart's items and the totals for the chosen shipping and payment methods.
 */
public class OrderReviewRequestData extends BaseModel implements Serializable {

    /**
     * The JSON key is orderReviewData, not items. Both lists start empty, so a missing key leaves
     * an empty list instead of null.
     */
    @SerializedName("orderReviewData")
    @Expose
    private List<Item> items = new ArrayList<>();
    @SerializedName("totals")
    @Expose
    private List<Total> totals = new ArrayList<>();
    @SerializedName("shippingMethod")
    @Expose
    private String shippingMethod;
    @SerializedName("paymentMethod")
    @Expose
    private String paymentMethod;

    public List<Item> getItems() {
        return items;
    }

    public List<Total> getTotals() {
        return totals;
    }

    public String getShippingMethod() {
        return shippingMethod;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    /**
     * One review line. subTotal arrives as already-formatted text, and qty defaults to 0 when
     * missing.
     */
    public static class Item implements Serializable {
        @SerializedName("productName")
        @Expose
        private String productName;
        @SerializedName("qty")
        @Expose
        private int qty;
        @SerializedName("subTotal")
        @Expose
        private String subTotal;

        public String getProductName() {
            return productName;
        }

        public int getQty() {
            return qty;
        }

        public String getSubTotal() {
            return subTotal;
        }
    }

    /**
     * One totals row, holding its label and its preformatted amount.
     */
    public static class Total implements Serializable {
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("formatedValue")
        @Expose
        private String formatedValue;

        public String getTitle() {
            return title;
        }

        public String getFormatedValue() {
            return formatedValue;
        }
    }
}
