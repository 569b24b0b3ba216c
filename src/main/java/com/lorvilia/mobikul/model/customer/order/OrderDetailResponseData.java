/*
 * Parses one order's detail reply into plain fields. Items and totals come as lists, while the
 * addresses and the shipping and payment methods arrive as ready-made strings. The only mutable
 * field is canReorder, which has no JSON mapping and so stays false after parsing until
 * setCanReorder is called.
 */
package com.lorvilia.mobikul.model.customer.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvilia.mobikul.model.BaseModel;
import com.lorvilia.mobikul.model.checkout.OrderReviewRequestData;

import java.util.ArrayList;
import java.util.List;

/**
 * One order's details: items, status, addresses, methods and totals. canReorder is not sent by
 * the server; OrderDetailActivity sets it from the launching intent.
 */
public class OrderDetailResponseData extends BaseModel {

    @SerializedName("incrementId")
    @Expose
    private String incrementId;
    /**
     * Both lists start empty, so the item rows and totals can be looped over even when a key is
     * missing from the reply.
     */
    @SerializedName("items")
    @Expose
    private List<OrderItem> items = new ArrayList<>();
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("billingAddress")
    @Expose
    private String billingAddress;
    @SerializedName("shippingAddress")
    @Expose
    private String shippingAddress;
    @SerializedName("shippingMethod")
    @Expose
    private String shippingMethod;
    @SerializedName("paymentMethod")
    @Expose
    private String paymentMethod;
    /**
     * Reuses the Total type of OrderReviewRequestData, so these rows have the same shape as the
     * checkout review's totals.
     */
    @SerializedName("totals")
    @Expose
    private List<OrderReviewRequestData.Total> totals = new ArrayList<>();

    private boolean canReorder;

    public String getIncrementId() {
        return incrementId;
    }

    public List<OrderItem> getItems() {
        return items;
    }

    public String getStatus() {
        return status;
    }

    public String getBillingAddress() {
        return billingAddress;
    }

    public String getShippingAddress() {
        return shippingAddress;
    }

    public String getShippingMethod() {
        return shippingMethod;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public List<OrderReviewRequestData.Total> getTotals() {
        return totals;
    }

    public boolean isCanReorder() {
        return canReorder;
    }

    public void setCanReorder(boolean canReorder) {
        this.canReorder = canReorder;
    }
}
