/*
 * Gson fills termList from "termList", and the initializer keeps it an empty list rather than null
 * when a reply omits the key; the common reply fields come from BaseModel.
 */
package com.lorvilia.mobikul.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvilia.mobikul.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's popular search terms.
 */
public class SearchTermsResponseData extends BaseModel {

    @SerializedName("termList")
    @Expose
    private List<TermList> termList = new ArrayList<>();

    public List<TermList> getTermList() {
        return termList;
    }
}
