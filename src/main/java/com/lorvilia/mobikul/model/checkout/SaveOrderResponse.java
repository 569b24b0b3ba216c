/*
 * Holds the place-order reply as Gson reads it, adding incrementId and a reorder flag to
 * BaseModel's common fields.
 */
package com.lorvilia.mobikul.model.checkout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvilia.mobikul.model.BaseModel;

/**
 * The answer to placing the order: the new order's number and whether it can be reordered.
 */
public class SaveOrderResponse extends BaseModel {

    @SerializedName("incrementId")
    @Expose
    private String incrementId;
    /**
     * False when the JSON omits it, since a primitive boolean defaults to false.
     */
    @SerializedName("canReorder")
    @Expose
    private boolean canReorder;

    public String getIncrementId() {
        return incrementId;
    }

    public boolean isCanReorder() {
        return canReorder;
    }
}
