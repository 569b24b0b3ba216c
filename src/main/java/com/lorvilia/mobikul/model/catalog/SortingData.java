/*
 * Filled by Gson and read only through its two getters; both fields stay null when the JSON omits
 * them.
 */
package com.lorvilia.mobikul.model.catalog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A sort order a product list offers: the attribute code sent back and its label.
 */
public class SortingData {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("label")
    @Expose
    private String label;

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
