package com.lorvilia.mobikul.model.customer.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvilia.mobikul.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One order's details. canReorder is not sent by the server; OrderDetailActivity sets it from the
 * launching intent.
 */
public class OrderDetailResponseData extends BaseModel {

    @SerializedName("incrementId")
    @Expose
    private String incrementId;
    @SerializedName("items")
    @Expose
    private List<OrderItem> items = new ArrayList<>();

    private boolean canReorder;

    public String getIncrementId() {
        return incrementId;
    }

    public List<OrderItem> getItems() {
        return items;
    }

    public boolean isCanReorder() {
        return canReorder;
    }

    public void setCanReorder(boolean canReorder) {
        this.canReorder = canReorder;
    }
}
