// A small stand-in for the shop server that can't be had here: its checkout calls.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The checkout calls (mobikulhttp/checkout/...): the address form, the address step that answers
 * the shipping and payment methods, the order review and the order itself, all computed from the
 * cart of the customer (customerToken / customerId) or of the guest quote (quoteId).
 */
class CheckoutCalls {

    /** Delivery costs this per item; it is free from this subtotal on. */
    static final double FLAT_RATE_PER_ITEM = 2.0;
    static final double FREE_SHIPPING_FROM = 20.0;

    private final ShopServer shop;
    private final ShopState state;

    CheckoutCalls(ShopServer shop) {
        this.shop = shop;
        this.state = shop.state;
        shop.handle("mobikulhttp/checkout/billingShippingInfo", this::billingShippingInfo);
        shop.handle("mobikulhttp/checkout/shippingMethods", this::shippingMethods);
        shop.handle("mobikulhttp/checkout/orderReviewInfo", this::orderReviewInfo);
        shop.handle("mobikulhttp/checkout/saveOrder", this::saveOrder);
    }

    /** The catalogue's countries as the address forms take them; a country without states has its region typed. */
    static List<Map<String, Object>> countryData(Catalogue catalogue) {
        List<Map<String, Object>> countries = new ArrayList<>();
        for (Catalogue.Country country : catalogue.countries) {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("country_id", country.id);
            out.put("name", country.name);
            if (!country.states.isEmpty()) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Catalogue.Region region : country.states) {
                    Map<String, Object> state = new LinkedHashMap<>();
                    state.put("region_id", region.id);
                    state.put("name", region.name);
                    list.add(state);
                }
                out.put("states", list);
            }
            countries.add(out);
        }
        return countries;
    }

    private int customerId(Map<String, String> params) {
        int id = ShopServer.intParam(params, params.containsKey("customerToken") ? "customerToken" : "customerId");
        return state.customers.containsKey(id) ? id : 0;
    }

    /** A customer's cart, or for a guest the cart of the quote. */
    private ShopState.Cart cart(Map<String, String> params) {
        int customerId = customerId(params);
        if (customerId != 0) {
            for (ShopState.Cart cart : state.carts.values()) {
                if (cart.customerId == customerId) {
                    return cart;
                }
            }
            return null;
        }
        ShopState.Cart cart = state.carts.get(ShopServer.intParam(params, "quoteId"));
        return cart != null && cart.customerId == 0 ? cart : null;
    }

    private double price(ShopState.CartLine line) {
        return CartCalls.unitPrice(shop.catalogue, line);
    }

    private double subtotal(ShopState.Cart cart) {
        double subtotal = 0;
        for (ShopState.CartLine line : cart.lines) {
            subtotal += price(line) * line.qty;
        }
        return subtotal;
    }

    /** The applied coupon's percent off the subtotal, as the cart shows it. */
    private double discount(ShopState.Cart cart) {
        for (Catalogue.Coupon coupon : shop.catalogue.coupons) {
            if (cart.couponCode != null && coupon.code.equalsIgnoreCase(cart.couponCode.trim())) {
                return Math.round(subtotal(cart) * coupon.percent) / 100.0;
            }
        }
        return 0;
    }

    /** The methods offered for the cart: code to {carrier title, label, price}; none for a cart that isn't shipped. */
    private Map<String, Object[]> shippingRates(ShopState.Cart cart) {
        Map<String, Object[]> rates = new LinkedHashMap<>();
        if (CartCalls.isVirtual(shop.catalogue, cart)) {
            return rates;
        }
        rates.put("delivery_per_item", new Object[]{"Home delivery", "Per item", FLAT_RATE_PER_ITEM * CartCalls.count(cart)});
        if (subtotal(cart) >= FREE_SHIPPING_FROM) {
            rates.put("delivery_free", new Object[]{"Free delivery", "Large orders", 0.0});
        }
        return rates;
    }

    /** The chosen method's price; 0 when nothing is shipped. */
    private double shippingPrice(ShopState.Cart cart, String code) {
        Object[] rate = shippingRates(cart).get(code);
        return rate == null ? 0 : (Double) rate[2];
    }

    /** The chosen method as the review and the order show it; empty when nothing is shipped. */
    private String shippingTitle(ShopState.Cart cart, String code) {
        Object[] rate = shippingRates(cart).get(code);
        return rate == null ? "" : rate[0] + " - " + rate[1];
    }

    private static Map<String, String> paymentMethods() {
        Map<String, String> methods = new LinkedHashMap<>();
        methods.put("checkmo", "Pay by cheque");
        methods.put("cashondelivery", "Pay cash at the door");
        return methods;
    }

    static String label(ShopState.Address address) {
        return address.firstName + " " + address.lastName + ", " + String.join(", ", address.street) + ", "
                + address.city + ", " + (address.region == null ? "" : address.region + " ") + address.postcode + ", " + address.countryId;
    }

    /** The address form: its settings, the customer's name and saved addresses, the countries. */
    private Object billingShippingInfo(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        ShopState.Customer customer = state.customers.get(customerId(params));
        out.put("isPrefixVisible", false);
        out.put("isSuffixVisible", false);
        out.put("isMiddlenameVisible", false);
        out.put("isDOBVisible", false);
        out.put("isTaxVisible", false);
        out.put("isGenderVisible", false);
        out.put("dateFormat", "MM/dd/yy");
        out.put("isVirtual", CartCalls.isVirtual(shop.catalogue, cart(params)));
        out.put("gdprEnable", false);
        out.put("streetLineCount", 2);
        List<Map<String, Object>> addresses = new ArrayList<>();
        if (customer != null) {
            out.put("firstName", customer.firstName);
            out.put("lastName", customer.lastName);
            for (ShopState.Address address : customer.addresses) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("id", address.id);
                entry.put("value", label(address));
                addresses.add(entry);
            }
        }
        out.put("address", addresses);
        out.put("countryData", countryData(shop.catalogue));
        return out;
    }

    /**
     * The address step: keeps the billing and shipping addresses on the cart (a saved one by
     * addressId, else the new one, saved to the address book when asked) and answers the shipping
     * and payment methods for the cart.
     */
    private Object shippingMethods(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        ShopState.Cart cart = cart(params);
        if (cart == null || cart.lines.isEmpty()) {
            out.put("success", false);
            out.put("message", "There is nothing in the cart.");
            return out;
        }
        ShopState.Customer customer = state.customers.get(customerId(params));
        JsonObject billing = JsonParser.parseString(params.getOrDefault("billingData", "{}")).getAsJsonObject();
        ShopState.Address billingAddress = address(billing, customer, shop.catalogue);
        JsonObject shipping = JsonParser.parseString(params.getOrDefault("shippingData", "{}")).getAsJsonObject();
        ShopState.Address shippingAddress = billingAddress;
        if (billing.has("useForShipping") && billing.get("useForShipping").getAsInt() == 0) {
            shippingAddress = address(shipping, customer, shop.catalogue);
        }
        String missing = billingAddress == null ? "address" : missing(billingAddress);
        if (missing == null) {
            missing = shippingAddress == null ? "address" : missing(shippingAddress);
        }
        if (missing != null) {
            out.put("success", false);
            out.put("message", "Please check the address: " + missing + " is required.");
            return out;
        }
        for (ShopState.Address address : new ShopState.Address[]{billingAddress, shippingAddress}) {
            if (customer != null && address.id == 0 && saveInAddressBook(address == billingAddress ? billing : shipping)) {
                address.id = state.customers.values().stream().flatMap(c -> c.addresses.stream()).mapToInt(a -> a.id).max().orElse(0) + 1;
                customer.addresses.add(address);
            }
        }
        cart.billingAddress = billingAddress;
        cart.shippingAddress = shippingAddress;
        List<Map<String, Object>> carriers = new ArrayList<>();
        for (Map.Entry<String, Object[]> rate : shippingRates(cart).entrySet()) {
            Map<String, Object> method = new LinkedHashMap<>();
            method.put("code", rate.getKey());
            method.put("label", rate.getValue()[1]);
            method.put("price", shop.catalogue.formatPrice((Double) rate.getValue()[2]));
            List<Map<String, Object>> methods = new ArrayList<>();
            methods.add(method);
            Map<String, Object> carrier = new LinkedHashMap<>();
            carrier.put("title", rate.getValue()[0]);
            carrier.put("method", methods);
            carriers.add(carrier);
        }
        out.put("shippingMethods", carriers);
        List<Map<String, Object>> payments = new ArrayList<>();
        for (Map.Entry<String, String> payment : paymentMethods().entrySet()) {
            Map<String, Object> method = new LinkedHashMap<>();
            method.put("code", payment.getKey());
            method.put("title", payment.getValue());
            payments.add(method);
        }
        out.put("paymentMethods", payments);
        out.put("gdprEnable", false);
        return out;
    }

    private static boolean saveInAddressBook(JsonObject data) {
        return data != null && data.has("newAddress") && data.getAsJsonObject("newAddress").has("saveInAddressBook")
                && data.getAsJsonObject("newAddress").get("saveInAddressBook").getAsInt() == 1;
    }

    /** A saved address of the customer by addressId, or the new address sent; null if unknown. */
    static ShopState.Address address(JsonObject data, ShopState.Customer customer, Catalogue catalogue) {
        int addressId = data.has("addressId") ? data.get("addressId").getAsInt() : 0;
        if (addressId != 0) {
            if (customer != null) {
                for (ShopState.Address address : customer.addresses) {
                    if (address.id == addressId) {
                        return address;
                    }
                }
            }
            return null;
        }
        JsonObject fields = data.has("newAddress") ? data.getAsJsonObject("newAddress") : new JsonObject();
        ShopState.Address address = new ShopState.Address();
        address.firstName = text(fields, "firstName");
        address.lastName = text(fields, "lastName");
        address.telephone = text(fields, "telephone");
        if (fields.has("street")) {
            for (JsonElement line : fields.getAsJsonArray("street")) {
                if (!line.isJsonNull() && !line.getAsString().trim().isEmpty()) {
                    address.street.add(line.getAsString().trim());
                }
            }
        }
        address.city = text(fields, "city");
        address.postcode = text(fields, "postcode");
        address.countryId = text(fields, "country_id");
        address.regionId = fields.has("region_id") ? fields.get("region_id").getAsInt() : 0;
        address.region = text(fields, "region");
        for (Catalogue.Country country : catalogue.countries) {
            for (Catalogue.Region state : country.states) {
                if (country.id.equals(address.countryId) && state.id == address.regionId) {
                    address.region = state.name;
                }
            }
        }
        return address;
    }

    private static String text(JsonObject fields, String name) {
        return fields.has(name) && !fields.get(name).isJsonNull() ? fields.get(name).getAsString().trim() : "";
    }

    /** The first required field the address lacks, or null. */
    static String missing(ShopState.Address address) {
        String[][] required = {{"first name", address.firstName}, {"last name", address.lastName},
                {"street address", address.street.isEmpty() ? "" : address.street.get(0)}, {"city", address.city},
                {"zip/postal code", address.postcode}, {"country", address.countryId}, {"telephone", address.telephone}};
        for (String[] field : required) {
            if (field[1] == null || field[1].isEmpty()) {
                return field[0];
            }
        }
        return null;
    }

    /** Checks the chosen methods against the cart; returns the refusal message, or null. */
    private String choose(ShopState.Cart cart, String shippingMethod, String paymentMethod) {
        if (cart == null || cart.lines.isEmpty()) {
            return "There is nothing in the cart.";
        }
        if (cart.shippingAddress == null) {
            return "Give the address first.";
        }
        if (!CartCalls.isVirtual(shop.catalogue, cart) && !shippingRates(cart).containsKey(shippingMethod)) {
            return "This cart can't be delivered that way.";
        }
        if (!paymentMethods().containsKey(paymentMethod)) {
            return "This cart can't be paid that way.";
        }
        return null;
    }

    /** The review of the order: its items and totals for the chosen shipping and payment. */
    private Object orderReviewInfo(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        ShopState.Cart cart = cart(params);
        String shippingMethod = params.getOrDefault("shippingMethod", "");
        String paymentMethod = params.getOrDefault("method", "");
        String refusal = choose(cart, shippingMethod, paymentMethod);
        if (refusal != null) {
            out.put("success", false);
            out.put("message", refusal);
            return out;
        }
        cart.shippingMethod = shippingMethod;
        cart.paymentMethod = paymentMethod;
        List<Map<String, Object>> items = new ArrayList<>();
        for (ShopState.CartLine line : cart.lines) {
            Catalogue.Product product = shop.catalogue.product(line.productId);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("productName", product == null ? "" : product.name);
            item.put("qty", line.qty);
            item.put("subTotal", shop.catalogue.formatPrice(price(line) * line.qty));
            items.add(item);
        }
        out.put("orderReviewData", items);
        out.put("shippingMethod", shippingTitle(cart, shippingMethod));
        out.put("paymentMethod", paymentMethods().get(paymentMethod));
        double subtotal = subtotal(cart);
        double shipping = shippingPrice(cart, shippingMethod);
        List<Map<String, Object>> totals = new ArrayList<>();
        totals.add(shop.catalogue.total("Subtotal", subtotal));
        if (discount(cart) > 0) {
            totals.add(shop.catalogue.total("Discount (" + cart.couponCode + ")", -discount(cart)));
        }
        if (!CartCalls.isVirtual(shop.catalogue, cart)) {
            totals.add(shop.catalogue.total("Delivery", shipping));
        }
        totals.add(shop.catalogue.total("Grand Total", subtotal - discount(cart) + shipping));
        out.put("totals", totals);
        return out;
    }

    /** Turns the reviewed cart into an order and empties the cart (its quote is used up). */
    private Object saveOrder(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        ShopState.Cart cart = cart(params);
        String refusal = cart == null ? "There is nothing in the cart." : choose(cart, cart.shippingMethod, cart.paymentMethod);
        if (refusal != null) {
            out.put("success", false);
            out.put("message", refusal);
            return out;
        }
        ShopState.Order order = new ShopState.Order();
        order.incrementId = String.format("%09d", state.orders.size() + 1);
        order.customerId = cart.customerId;
        order.status = "pending";
        order.lines.addAll(cart.lines);
        order.billingAddress = cart.billingAddress;
        order.shippingAddress = cart.shippingAddress;
        order.shippingMethod = shippingTitle(cart, cart.shippingMethod);
        order.paymentMethod = paymentMethods().get(cart.paymentMethod);
        order.subtotal = subtotal(cart);
        order.shippingAmount = shippingPrice(cart, cart.shippingMethod);
        order.grandTotal = order.subtotal - discount(cart) + order.shippingAmount;
        state.orders.add(order);
        state.carts.remove(cart.quoteId);
        out.put("orderId", state.orders.size());
        out.put("incrementId", order.incrementId);
        out.put("canReorder", OrderCalls.canReorder(order));
        out.put("cartCount", 0);
        return out;
    }
}
