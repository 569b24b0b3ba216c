package com.lorvilia.mobikul.handlers;

import android.content.Context;
import android.view.View;

import com.lorvilia.mobikul.activity.BaseActivity;
import com.lorvilia.mobikul.activity.OfflineCartActivity;
import com.lorvilia.mobikul.model.offlineCart.OfflineCartItem;

/**
 * Removes offline cart rows on click; context must be a BaseActivity for its cartHelper.
 */
public class OfflineCartItemRemover {
    private Context context;

    public OfflineCartItemRemover(Context context) {
        this.context = context;
    }

    /**
     * This method is used in onClick events.
     * It removes the clicked item from the offline cart.
     *
     * @param v  view object of the clicked element.
     * @param offlineCartItem cart item which has been clicked.
     */
    public void removeItem(View v, OfflineCartItem offlineCartItem) {
        // The value is the item's table row id, not a list position; the same id is used for both
        // the stored-row delete and the screen update.
        int rowId = offlineCartItem.getTable_row_id();
        ((BaseActivity)context).cartHelper.deleteUnsuccessfulCartEntry(rowId);
        // Under any other activity only the stored row is deleted and the visible list is not
        // touched.
        if(context instanceof OfflineCartActivity) {
            ((OfflineCartActivity) context).removeItem(offlineCartItem.getTable_row_id());

        }
    }
}
