/*
 * A filter of a product list, filled by Gson from JSON and read only through getters.
 */
package com.lorvilia.mobikul.model.catalog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A layered filter of a product list (category, price …): its request code and its values.
 */
public class LayeredData {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("label")
    @Expose
    private String label;
    /**
     * Starts as an empty list, so getOptions returns an empty list rather than null when the JSON
     * has no options key.
     */
    @SerializedName("options")
    @Expose
    private ArrayList<LayeredDataOption> options = new ArrayList<>();

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public ArrayList<LayeredDataOption> getOptions() {
        return options;
    }
}
