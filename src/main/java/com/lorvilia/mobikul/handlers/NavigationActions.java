/*
 * Two click targets that start activities from a view's context: one opens an order's details, the
 * other restarts the app at the home screen named by the application class.
 */
package com.lorvilia.mobikul.handlers;

import android.content.Intent;
import android.view.View;

import com.lorvilia.mobikul.activity.OrderDetailActivity;
import com.lorvilia.mobikul.helper.MobikulApplication;

public class NavigationActions {

    /**
     * Opens the order's details with the incrementId and canReorder extras OrderDetailNavigator
     * passes.
     */
    public void openOrderDetail(View v, String incrementId, boolean canReorder) {
        Intent intent = new Intent(v.getContext(), OrderDetailActivity.class);
        intent.putExtra("incrementId", incrementId);
        intent.putExtra("canReorder", canReorder);
        v.getContext().startActivity(intent);
    }

    /**
     * Starts the home activity in a new task, clearing the existing one.
     */
    public void goHome(View v) {
        // The home class comes from the application object, so the application context must be a
        // MobikulApplication or the cast throws ClassCastException.
        Intent intent = new Intent(v.getContext(), ((MobikulApplication) v.getContext().getApplicationContext()).getHomeActivityClass());
        // NEW_TASK together with CLEAR_TASK drops every activity of the current task, so Back from
        // home leaves the app instead of returning to an old screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        v.getContext().startActivity(intent);
    }
}
