/*
 * Extends BaseModel with one page of products, the total for the whole result and the filter and
 * sort choices. All three lists start empty, so callers can iterate them when the reply leaves
 * them out.
 */
package com.lorvilia.mobikul.model.catalog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvilia.mobikul.model.BaseModel;

import java.util.ArrayList;

/**
 * One page of a product list (category, collection or search) with the list's total, its layered
 * filters and its sort orders.
 */
public class CatalogProductResponse extends BaseModel {
    /**
     * Counts the whole result, so it can exceed the number of products on one page.
     */
    @SerializedName("totalCount")
    @Expose
    private int totalCount;
    /**
     * The JSON key productCollection fills a field with a different name.
     */
    @SerializedName("productCollection")
    @Expose
    private ArrayList<ProductData> catalogProductCollection = new ArrayList<>();
    @SerializedName("layeredData")
    @Expose
    private ArrayList<LayeredData> layeredData = new ArrayList<>();
    @SerializedName("sortingData")
    @Expose
    private ArrayList<SortingData> sortingData = new ArrayList<>();

    public int getTotalCount() {
        return totalCount;
    }

    public ArrayList<ProductData> getCatalogProductCollection() {
        return catalogProductCollection;
    }

    public ArrayList<LayeredData> getLayeredData() {
        return layeredData;
    }

    public ArrayList<SortingData> getSortingData() {
        return sortingData;
    }
}
