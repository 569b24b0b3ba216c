/*
 * Gson fills the only field from the "label" key; when a suggestion lacks that key, getLabel
 * returns null.
 */
package com.lorvilia.mobikul.model.extra;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A suggested search tag; its label may hold HTML highlighting the typed part.
 */
public class SuggestionTagData {

    @SerializedName("label")
    @Expose
    private String label;

    public String getLabel() {
        return label;
    }
}
