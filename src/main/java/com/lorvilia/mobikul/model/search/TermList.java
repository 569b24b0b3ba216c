/*
 * Gson sets term from the "term" key; getTerm returns null when that key is absent.
 */
package com.lorvilia.mobikul.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One popular search term.
 */
public class TermList {

    @SerializedName("term")
    @Expose
    private String term;

    public String getTerm() {
        return term;
    }
}
