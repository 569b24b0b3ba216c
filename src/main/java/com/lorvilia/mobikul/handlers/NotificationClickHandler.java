/*
 * Handles a tap on a stored notification. It deletes the notification from the local database,
 * refreshes the notification count, then opens the screen chosen by its type string.
 */
package com.lorvilia.mobikul.handlers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorvilia.mobikul.activity.NewProductActivity;
import com.lorvilia.mobikul.activity.OtherNotificationActivity;
import com.lorvilia.mobikul.helper.MessageHelper;
import com.lorvilia.mobikul.helper.MobikulApplication;
import com.lorvilia.mobikul.helper.OfflineDbHelper;
import com.lorvilia.mobikul.model.notification.NotificationList;

public class NotificationClickHandler {
    private final Context context;

    public NotificationClickHandler(Context context) {
        this.context = context;
    }

    /**
     * Opens the screen that matches the clicked notification's type.
     *
     * @param view             the clicked view
     * @param notificationData the clicked notification
     */
    public void onClickNotification(View view, NotificationList notificationData) {
        // delete notification
        OfflineDbHelper offlineDbHelper = new OfflineDbHelper(context);
        // Deletion comes before the switch, so the notification is removed even when its type
        // matches no case and nothing opens.
        offlineDbHelper.deleteNotification(String.valueOf(notificationData.getId()));
        // A new helper is made for each click and closed at once, before the count is refreshed.
        offlineDbHelper.close();

        MessageHelper.updateNotificationCount(context);

        // Matching is exact and case-sensitive. An unknown type opens nothing, and a null type
        // throws NullPointerException from the string switch.
        switch (notificationData.getNotificationType()) {
            case "product":
                Intent intent = new Intent(context, NewProductActivity.class);
                intent.putExtra("productId", notificationData.getProductId());
                intent.putExtra("productName", notificationData.getProductName());
                context.startActivity(intent);
                break;
            case "category":
                // The catalog screen's class comes from the application, so the view's application
                // context must be a MobikulApplication.
                intent = new Intent(context, ((MobikulApplication) view.getContext().getApplicationContext()).getCatalogActivityClass());
                intent.putExtra("categoryId", notificationData.getCategoryId());
                intent.putExtra("categoryName", notificationData.getCategoryName());
                context.startActivity(intent);
                break;
            case "other":
                // Here and in the custom case, the intent carries only the notification id, with
                // no product or category data.
                intent = new Intent(context, OtherNotificationActivity.class);
                intent.putExtra("notificationId", notificationData.getId());
                context.startActivity(intent);
                break;
            case "custom":
                // Custom notifications reuse the catalog screen but pass notificationId, where
                // category taps pass categoryId and categoryName.
                intent = new Intent(context, ((MobikulApplication) view.getContext().getApplicationContext()).getCatalogActivityClass());
                intent.putExtra("notificationId", notificationData.getId());
                context.startActivity(intent);
                break;
        }
    }
}
