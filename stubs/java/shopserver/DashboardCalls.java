// A small stand-in for the shop server that can't be had here: the customer dashboard's calls.
package shopserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The customer dashboard: its three lists (address book, orders, reviews) for the customer
 * customerToken names, and the profile and banner pictures, uploaded as a multipart "image" part
 * (apphttp/index/upload...pic/customerId/N) and then served at the address the upload answers.
 */
class DashboardCalls {

    private final ShopServer shop;
    private final ShopState state;

    DashboardCalls(ShopServer shop) {
        this.shop = shop;
        this.state = shop.state;
        shop.handle("mobikulhttp/customer/addressBookData", this::addressBookData);
        shop.handle("mobikulhttp/customer/orderList", this::orderList);
        shop.handle("mobikulhttp/customer/reviewList", this::reviewList);
        shop.handle("apphttp/index/uploadprofilepic", params -> upload(params, true));
        shop.handle("apphttp/index/uploadbannerpic", params -> upload(params, false));
        shop.handle("media/customer/profile", params -> picture(params, true));
        shop.handle("media/customer/banner", params -> picture(params, false));
    }

    /** The customer a call names, or an answer refusing it (success false) in out. */
    private ShopState.Customer customer(Map<String, String> params, String name, Map<String, Object> out) {
        ShopState.Customer customer = state.customers.get(ShopServer.intParam(params, name));
        if (customer == null) {
            out.put("success", false);
            out.put("message", "Please sign in.");
        }
        return customer;
    }

    private Object addressBookData(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        ShopState.Customer customer = customer(params, "customerToken", out);
        List<Map<String, Object>> list = new ArrayList<>();
        for (ShopState.Address address : customer == null ? new ArrayList<ShopState.Address>() : customer.addresses) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("id", address.id);
            entry.put("value", address.firstName + " " + address.lastName + ", " + String.join(", ", address.street) + ", "
                    + address.city + ", " + (address.region == null ? "" : address.region + " ") + address.postcode + ", " + address.countryId);
            list.add(entry);
        }
        out.put("addressList", list);
        return out;
    }

    /** The customer's orders, newest first; id is the order's place in the shop's orders. */
    private Object orderList(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        ShopState.Customer customer = customer(params, "customerToken", out);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; customer != null && i < state.orders.size(); i++) {
            ShopState.Order order = state.orders.get(i);
            if (order.customerId == customer.id) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("id", i + 1);
                entry.put("incrementId", order.incrementId);
                entry.put("orderTotal", shop.catalogue.formatPrice(order.grandTotal));
                entry.put("status", order.status);
                entry.put("canReorder", OrderCalls.canReorder(order));
                list.add(0, entry);
            }
        }
        out.put("orderList", list);
        return out;
    }

    private Object reviewList(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        ShopState.Customer customer = customer(params, "customerToken", out);
        out.put("allReviews", ReviewCalls.customerReviews(shop, customer == null ? 0 : customer.id));
        return out;
    }

    /** Keeps the picture of the "image" part and answers the address it is served at. */
    private Object upload(Map<String, String> params, boolean profile) {
        Map<String, Object> out = shop.answer(params);
        ShopState.Customer customer = customer(params, "customerId", out);
        String image = params.getOrDefault("image", "");
        if (customer != null && image.isEmpty()) {
            out.put("success", false);
            out.put("message", "Please choose a picture.");
        } else if (customer != null) {
            byte[] bytes = image.getBytes(StandardCharsets.ISO_8859_1);
            if (profile) {
                customer.profileImage = bytes;
            } else {
                customer.bannerImage = bytes;
            }
            out.put("url", pictureUrl(shop, customer, profile));
        }
        return out;
    }

    /** The address the customer's profile or banner picture is served at. */
    static String pictureUrl(ShopServer shop, ShopState.Customer customer, boolean profile) {
        return shop.getBaseUrl() + "media/customer/" + (profile ? "profile" : "banner") + "/customerId/" + customer.id;
    }

    private Object picture(Map<String, String> params, boolean profile) {
        ShopState.Customer customer = state.customers.get(ShopServer.intParam(params, "customerId"));
        byte[] bytes = customer == null ? null : profile ? customer.profileImage : customer.bannerImage;
        if (bytes == null) {
            Map<String, Object> out = shop.answer(params);
            out.put("success", false);
            out.put("message", "No such picture.");
            return out;
        }
        return bytes;
    }
}
