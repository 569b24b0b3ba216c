/*
 * Gson reads quoteId, and the success flag, message, auth key and cart count come from BaseModel;
 * a missing quoteId reads 0, which SyncCartTask takes as keeping the stored quote.
 */
package com.lorvilia.mobikul.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvilia.mobikul.model.BaseModel;

/**
 * Reply to an add-to-cart: the quote the item went into, plus the new cart count.
 */
public class ProductAddToCartResponse extends BaseModel {
    @SerializedName("quoteId")
    @Expose
    private int quoteId;

    public int getQuoteId() {
        return quoteId;
    }
}
