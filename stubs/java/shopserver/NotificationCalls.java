// A small stand-in for the shop server that can't be had here: its notification calls.
package shopserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The notifications the shop sent (mobikulhttp/extra/notificationList), from the catalogue's;
 * the page of an "other" one (mobikulhttp/extra/otherNotificationData); and a device's push
 * token (mobikulhttp/extra/uploadToken), kept per device.
 */
class NotificationCalls {

    private final ShopServer shop;

    NotificationCalls(ShopServer shop) {
        this.shop = shop;
        shop.handle("mobikulhttp/extra/notificationList", this::notificationList);
        shop.handle("mobikulhttp/extra/otherNotificationData", this::otherNotificationData);
        shop.handle("mobikulhttp/extra/uploadToken", this::uploadToken);
    }

    /** Every notification, with the name of the product or category it points at. */
    private Object notificationList(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Catalogue.Notification notification : shop.catalogue.notifications) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", String.valueOf(notification.id));
            row.put("title", notification.title);
            row.put("content", notification.content);
            row.put("notificationType", notification.type);
            Catalogue.Product product = shop.catalogue.product(notification.productId);
            if (product != null) {
                row.put("productId", product.entityId);
                row.put("productName", product.name);
            }
            Catalogue.Category category = shop.catalogue.category(notification.categoryId);
            if (category != null) {
                row.put("categoryId", category.id);
                row.put("categoryName", category.name);
            }
            list.add(row);
        }
        out.put("notificationList", list);
        return out;
    }

    /** The page of the "other" notification with the requested id; any other id answers unsuccessfully. */
    private Object otherNotificationData(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        int id = ShopServer.intParam(params, "notificationId");
        for (Catalogue.Notification notification : shop.catalogue.notifications) {
            if (notification.id == id && "other".equals(notification.type)) {
                out.put("content", notification.page);
                return out;
            }
        }
        out.put("success", false);
        out.put("message", "No such notification.");
        return out;
    }

    /** Keeps the token as the device's; a request without a device id answers unsuccessfully. */
    private Object uploadToken(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        String deviceId = params.getOrDefault("deviceId", "");
        if (deviceId.isEmpty()) {
            out.put("success", false);
            out.put("message", "No device id.");
            return out;
        }
        shop.state.deviceTokens.put(deviceId, params.getOrDefault("token", ""));
        return out;
    }
}
