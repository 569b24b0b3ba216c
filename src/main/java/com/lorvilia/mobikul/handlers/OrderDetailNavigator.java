/*
 * Opens the order detail screen for one order from the tapped view's context, passing the order
 * id, increment id and reorder flag under the keys order_id, incrementId and canReorder.
 */
package com.lorvilia.mobikul.handlers;

import android.content.Intent;
import android.view.View;

import com.lorvilia.mobikul.activity.OrderDetailActivity;

public class OrderDetailNavigator {
    public void openOrderDetail(View v, int orderId, String incrementId, boolean canReorder) {
        Intent intent = new Intent(v.getContext(), OrderDetailActivity.class);
        intent.putExtra("incrementId", incrementId);
        intent.putExtra("order_id", orderId);
        intent.putExtra("canReorder", canReorder);
        v.getContext().startActivity(intent);
    }
}
