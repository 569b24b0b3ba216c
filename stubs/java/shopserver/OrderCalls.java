// A small stand-in for the shop server that can't be had here: its order and download calls.
package shopserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The customer's placed orders (ShopState's orders, which checkout adds): an order's details, its
 * information as a PDF (gdprhttp/gdpr/orderInfo), reordering it into the customer's cart, and the
 * downloadable products (those with a downloadLink in the catalogue) the customer's orders hold,
 * with the link each is downloaded from.
 */
class OrderCalls {

    private final ShopServer shop;
    private final ShopState state;

    OrderCalls(ShopServer shop) {
        this.shop = shop;
        this.state = shop.state;
        shop.handle("mobikulhttp/customer/orderDetails", this::orderDetails);
        shop.handle("gdprhttp/gdpr/orderInfo", this::orderInfo);
        shop.handle("mobikulhttp/sales/reorder", this::reorder);
        shop.handle("mobikulhttp/customer/myDownloadsList", this::myDownloadsList);
        shop.handle("mobikulhttp/customer/downloadProduct", this::downloadProduct);
        shop.handle("downloadable/download/link", this::link);
    }

    private static Map<String, Object> refuse(Map<String, Object> out, String message) {
        out.put("success", false);
        out.put("message", message);
        return out;
    }

    /** The order with this increment id; null when there is none. */
    private ShopState.Order order(String incrementId) {
        for (ShopState.Order order : state.orders) {
            if (order.incrementId.equals(incrementId)) {
                return order;
            }
        }
        return null;
    }

    /** Whether the order can be put back into a cart: only a customer's order can. */
    static boolean canReorder(ShopState.Order order) {
        return order.customerId != 0;
    }

    /** The order of the customer customerToken names; null for another's or an unknown one. */
    private ShopState.Order customerOrder(Map<String, String> params) {
        ShopState.Order order = order(params.getOrDefault("incrementId", ""));
        int customerId = ShopServer.intParam(params, "customerToken");
        return order != null && customerId != 0 && order.customerId == customerId ? order : null;
    }

    private static String label(ShopState.Address address) {
        return address == null ? "" : address.firstName + " " + address.lastName + ", " + String.join(", ", address.street) + ", "
                + address.city + ", " + (address.region == null ? "" : address.region + " ") + address.postcode + ", " + address.countryId;
    }

    private Object orderDetails(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        ShopState.Order order = customerOrder(params);
        if (order == null) {
            return refuse(out, "This order no longer exists.");
        }
        out.put("incrementId", order.incrementId);
        out.put("status", order.status);
        List<Map<String, Object>> items = new ArrayList<>();
        for (ShopState.CartLine line : order.lines) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name", shop.catalogue.product(line.productId).name);
            item.put("qty", line.qty);
            item.put("price", shop.catalogue.formatPrice(CartCalls.unitPrice(shop.catalogue, line)));
            items.add(item);
        }
        out.put("items", items);
        out.put("billingAddress", label(order.billingAddress));
        out.put("shippingAddress", label(order.shippingAddress));
        out.put("shippingMethod", order.shippingMethod);
        out.put("paymentMethod", order.paymentMethod);
        List<Map<String, Object>> totals = new ArrayList<>();
        totals.add(shop.catalogue.total("Subtotal", order.subtotal));
        // the order keeps no discount of its own: it is what the grand total lacks
        double discount = Math.round((order.subtotal + order.shippingAmount - order.grandTotal) * 100) / 100.0;
        if (discount > 0) {
            totals.add(shop.catalogue.total("Discount", -discount));
        }
        totals.add(shop.catalogue.total("Delivery", order.shippingAmount));
        totals.add(shop.catalogue.total("Grand Total", order.grandTotal));
        out.put("totals", totals);
        return out;
    }

    /** The order's number, status, items and totals as a one-page PDF. */
    private Object orderInfo(Map<String, String> params) {
        ShopState.Order order = order(params.getOrDefault("orderId", ""));
        if (order == null) {
            return refuse(shop.answer(params), "This order no longer exists.");
        }
        List<String> lines = new ArrayList<>();
        lines.add("Order #" + order.incrementId + " (" + order.status + ")");
        for (ShopState.CartLine line : order.lines) {
            lines.add(line.qty + " x " + shop.catalogue.product(line.productId).name);
        }
        lines.add("Ship to: " + label(order.shippingAddress));
        lines.add("Grand Total: " + shop.catalogue.formatPrice(order.grandTotal));
        return AccountCalls.pdf(lines);
    }

    /**
     * Adds the order's lines to the customer's cart (a new quote when the customer has none); a
     * line of the same product and options adds to its quantity.
     */
    private Object reorder(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        ShopState.Order order = customerOrder(params);
        if (order == null) {
            return refuse(out, "This order no longer exists.");
        }
        ShopState.Cart cart = null;
        for (ShopState.Cart each : state.carts.values()) {
            if (each.customerId == order.customerId) {
                cart = each;
            }
        }
        for (ShopState.CartLine ordered : order.lines) {
            cart = shop.cartCalls.add(cart, order.customerId, shop.catalogue.product(ordered.productId), ordered.options, ordered.qty);
        }
        out.put("message", "The items of order #" + order.incrementId + " are in your shopping cart.");
        out.put("cartCount", CartCalls.count(cart));
        return out;
    }

    /** The downloadable products of the customer's orders, newest order first. */
    private Object myDownloadsList(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        ShopState.Customer customer = state.customers.get(ShopServer.intParam(params, "customerToken"));
        if (customer == null) {
            return refuse(out, "Please sign in.");
        }
        List<Map<String, Object>> downloads = new ArrayList<>();
        for (ShopState.Order order : state.orders) {
            for (ShopState.CartLine line : order.lines) {
                Catalogue.Product product = shop.catalogue.product(line.productId);
                if (order.customerId == customer.id && product.downloadLink != null) {
                    Map<String, Object> entry = new LinkedHashMap<>();
                    entry.put("id", String.valueOf(product.entityId));
                    entry.put("incrementId", order.incrementId);
                    entry.put("canReorder", canReorder(order));
                    entry.put("proName", product.name);
                    entry.put("status", order.status);
                    downloads.add(0, entry);
                }
            }
        }
        out.put("downloadsList", downloads);
        return out;
    }

    /** Whether one of the customer's orders holds this downloadable product. */
    private boolean bought(int customerId, Catalogue.Product product) {
        for (ShopState.Order order : state.orders) {
            for (ShopState.CartLine line : order.lines) {
                if (order.customerId == customerId && customerId != 0 && product != null && product.downloadLink != null
                        && line.productId == product.entityId) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The link a product the customer bought is downloaded from, with its file name and type. */
    private Object downloadProduct(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        int customerId = ShopServer.intParam(params, "customerId");
        Catalogue.Product product = shop.catalogue.product(ShopServer.intParam(params, "productId"));
        if (!bought(customerId, product)) {
            return refuse(out, "You have not bought this downloadable product.");
        }
        out.put("url", shop.getBaseUrl() + "downloadable/download/link/customerId/" + customerId + "/productId/" + product.entityId);
        out.put("fileName", product.downloadLink);
        out.put("mimeType", "application/pdf");
        return out;
    }

    /** The file of a downloadable product, for a customer who bought it. */
    private Object link(Map<String, String> params) {
        int customerId = ShopServer.intParam(params, "customerId");
        Catalogue.Product product = shop.catalogue.product(ShopServer.intParam(params, "productId"));
        if (!bought(customerId, product)) {
            return refuse(shop.answer(params), "You have not bought this downloadable product.");
        }
        List<String> lines = new ArrayList<>();
        lines.add(product.name);
        lines.add(product.shortDescription);
        return AccountCalls.pdf(lines);
    }
}
