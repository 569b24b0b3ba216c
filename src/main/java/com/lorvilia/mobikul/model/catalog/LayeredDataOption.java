/*
 * A single filter value filled by Gson and read only through getters; it has no parcel support.
 */
package com.lorvilia.mobikul.model.catalog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One value of a layered filter, with the number of listed products that have it.
 */
public class LayeredDataOption {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("label")
    @Expose
    private String label;
    /**
     * Defaults to 0 when the JSON omits it, since it is a primitive int.
     */
    @SerializedName("count")
    @Expose
    private int count;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }
}
