/*
 * A plain, unchanging holder that a caller builds through its one constructor; nothing parses it
 * from JSON. Only the row id, quantity, product name and message have getters, so the store,
 * product, quote and customer ids and params are held but never read through this class.
 */
package com.lorvilia.mobikul.model.offlineCart;

import org.json.JSONObject;

/**
 * One stored row of the offline cart: an item added while offline that the server did not take,
 * with the server's message.
 */
public class OfflineCartItem {

    private final int table_row_id;
    private final int storeId;
    private final int productId;
    private final int qty;
    private final int quoteId;
    private final int customerId;
    /**
     * Held here as a JSONObject, whereas SyncCartTask reads params from the queue as a string and
     * hands them to the unsuccessful table as a string.
     */
    private final JSONObject params;
    private final String productName;
    private final String message;

    /**
     * All nine values come in this fixed order, and the fields are final, so a row can only be
     * changed by building a new item.
     */
    public OfflineCartItem(int table_row_id, int storeId, int productId, int qty, int quoteId, int customerId, JSONObject params, String productName, String message) {
        this.table_row_id = table_row_id;
        this.storeId = storeId;
        this.productId = productId;
        this.qty = qty;
        this.quoteId = quoteId;
        this.customerId = customerId;
        this.params = params;
        this.productName = productName;
        this.message = message;
    }

    public int getTable_row_id() {
        return table_row_id;
    }

    public int getQty() {
        return qty;
    }

    public String getProductName() {
        return productName;
    }

    public String getMessage() {
        return message;
    }
}
