/*
 * Holds the parsed reply that lists the customer's orders. Gson fills orderList from the
 * "orderList" key, and each element becomes an Order with its int id, increment id, total, status
 * and a reorder flag, all read through getters.
 */
package com.lorvilia.mobikul.model.customer.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvilia.mobikul.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer's orders, newest first.
 */
public class OrderListResponseData extends BaseModel {

    /**
     * Starts as an empty list, so a reply without the key gives an empty list instead of null; an
     * explicit JSON null would still replace it.
     */
    @SerializedName("orderList")
    @Expose
    private List<Order> orderList = new ArrayList<>();

    public List<Order> getOrderList() {
        return orderList;
    }

    public static class Order {
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("incrementId")
        @Expose
        private String incrementId;
        @SerializedName("orderTotal")
        @Expose
        private String orderTotal;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("canReorder")
        @Expose
        private boolean canReorder;

        public int getId() {
            return id;
        }

        public String getIncrementId() {
            return incrementId;
        }

        public String getOrderTotal() {
            return orderTotal;
        }

        public String getStatus() {
            return status;
        }

        public boolean isCanReorder() {
            return canReorder;
        }
    }
}
