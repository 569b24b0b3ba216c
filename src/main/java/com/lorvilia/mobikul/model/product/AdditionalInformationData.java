/*
 * Gson fills both strings from the "label" and "value" keys of each row; either one is null when
 * its key is missing, and the getters return them as they are.
 */
package com.lorvilia.mobikul.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of a product's additional information: an attribute label and its value.
 */
public class AdditionalInformationData {

    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("value")
    @Expose
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
