/*
 * Parses the suggestion reply, whose suggestProductArray object holds two arrays, tags and
 * products, read through the nested SuggestProductArray.
 */
package com.lorvilia.mobikul.model.extra;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvilia.mobikul.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggestions for a partly typed query: search tags and matching products.
 */
public class SearchSuggestionResponse extends BaseModel {

    /**
     * Starts as a fresh SuggestProductArray whose lists start empty, so
     * getSuggestProductArray().getTags() can be iterated without null checks when the reply omits
     * the keys.
     */
    @SerializedName("suggestProductArray")
    @Expose
    private SuggestProductArray suggestProductArray = new SuggestProductArray();

    public SuggestProductArray getSuggestProductArray() {
        return suggestProductArray;
    }

    public static class SuggestProductArray {
        @SerializedName("tags")
        @Expose
        private List<SuggestionTagData> tags = new ArrayList<>();
        @SerializedName("products")
        @Expose
        private List<SuggestionProductData> products = new ArrayList<>();

        public List<SuggestionTagData> getTags() {
            return tags;
        }

        public List<SuggestionProductData> getProducts() {
            return products;
        }
    }
}
