/*
 * Parses the downloads reply. The "downloadsList" array becomes Download objects, each holding the
 * id, the order's increment id, a reorder flag, the product name and a status, all read through
 * getters.
 */
package com.lorvilia.mobikul.model.customer.downloadable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvilia.mobikul.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloadable products of the customer's orders, newest order first.
 */
public class DownloadableProductListData extends BaseModel {

    /**
     * Empty by default, so a reply without the key gives an empty list instead of null.
     */
    @SerializedName("downloadsList")
    @Expose
    private List<Download> downloadsList = new ArrayList<>();

    public List<Download> getDownloadsList() {
        return downloadsList;
    }

    /** One bought downloadable product; id is what the download link is asked for. */
    public static class Download {
        /**
         * Kept as a String, unlike the int id of OrderListResponseData.Order, so it is passed on
         * exactly as received.
         */
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("incrementId")
        @Expose
        private String incrementId;
        @SerializedName("canReorder")
        @Expose
        private boolean canReorder;
        @SerializedName("proName")
        @Expose
        private String proName;
        @SerializedName("status")
        @Expose
        private String status;

        public String getId() {
            return id;
        }

        public String getIncrementId() {
            return incrementId;
        }

        public boolean isCanReorder() {
            return canReorder;
        }

        public String getProName() {
            return proName;
        }

        public String getStatus() {
            return status;
        }
    }
}
