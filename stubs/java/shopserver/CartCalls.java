// A small stand-in for the shop server that can't be had here: its cart calls.
package shopserver;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The cart calls (mobikulhttp/checkout/...): the carts of ShopState, one per quote, priced from
 * the catalogue. A request names its cart by quoteId, or with quoteId 0 by the customer's id.
 */
class CartCalls {

    private final ShopServer shop;
    private final Catalogue catalogue;
    private final ShopState state;

    CartCalls(ShopServer shop) {
        this.shop = shop;
        this.catalogue = shop.catalogue;
        this.state = shop.state;
        shop.handle("mobikulhttp/checkout/cartDetails", this::cartDetails);
        shop.handle("mobikulhttp/checkout/addToCart", this::addToCart);
        shop.handle("mobikulhttp/checkout/updateCart", this::updateCart);
        shop.handle("mobikulhttp/checkout/emptyCart", this::emptyCart);
        shop.handle("mobikulhttp/checkout/applyCoupon", this::applyCoupon);
    }

    /** The cart of quoteId, else the customer's; null when there is none. */
    ShopState.Cart cart(Map<String, String> params) {
        ShopState.Cart cart = state.carts.get(ShopServer.intParam(params, "quoteId"));
        int customerId = ShopServer.intParam(params, "customerId");
        if (cart == null && customerId != 0) {
            for (ShopState.Cart each : state.carts.values()) {
                if (each.customerId == customerId) {
                    cart = each;
                }
            }
        }
        return cart;
    }

    /** How many pieces the cart holds (the app's badge count). */
    static int count(ShopState.Cart cart) {
        int count = 0;
        if (cart != null) {
            for (ShopState.CartLine line : cart.lines) {
                count += line.qty;
            }
        }
        return count;
    }

    /** A product's price now: its special price when that is lower. */
    static double unitPrice(Catalogue.Product product) {
        return product.specialPrice > 0 && product.specialPrice < product.price ? product.specialPrice : product.price;
    }

    /** What one piece of a cart's (or an order's) line costs with the line's choices. */
    static double unitPrice(Catalogue catalogue, ShopState.CartLine line) {
        return ProductCalls.price(catalogue, catalogue.product(line.productId), line.options);
    }

    /** Whether nothing in the cart is shipped: it holds only virtual and downloadable products. */
    static boolean isVirtual(Catalogue catalogue, ShopState.Cart cart) {
        return cart != null && !cart.lines.isEmpty() && cart.lines.stream()
                .map(line -> catalogue.product(line.productId).typeId).allMatch(type -> type.equals("virtual") || type.equals("downloadable"));
    }

    double subtotal(ShopState.Cart cart) {
        double subtotal = 0;
        for (ShopState.CartLine line : cart.lines) {
            subtotal += unitPrice(catalogue, line) * line.qty;
        }
        return subtotal;
    }

    /** The subtotal less the applied coupon's percent. */
    double grandTotal(ShopState.Cart cart) {
        Catalogue.Coupon coupon = coupon(cart.couponCode);
        double subtotal = subtotal(cart);
        return coupon == null ? subtotal : subtotal - Math.round(subtotal * coupon.percent) / 100.0;
    }

    private Catalogue.Coupon coupon(String code) {
        for (Catalogue.Coupon coupon : catalogue.coupons) {
            if (coupon.code.equalsIgnoreCase(code == null ? "" : code.trim())) {
                return coupon;
            }
        }
        return null;
    }

    private Object cartDetails(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        ShopState.Cart cart = cart(params);
        List<Map<String, Object>> items = new ArrayList<>();
        if (cart != null) {
            for (ShopState.CartLine line : cart.lines) {
                Catalogue.Product product = catalogue.product(line.productId);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", line.itemId);
                item.put("name", product.name);
                item.put("price", catalogue.formatPrice(unitPrice(catalogue, line)));
                item.put("qty", line.qty);
                items.add(item);
            }
        }
        out.put("items", items);
        out.put("isVirtual", isVirtual(catalogue, cart));
        out.put("isAllowedGuestCheckout", true);
        out.put("couponCode", cart == null ? null : cart.couponCode);
        out.put("subtotal", catalogue.formatPrice(cart == null ? 0 : subtotal(cart)));
        out.put("grandTotal", catalogue.formatPrice(cart == null ? 0 : grandTotal(cart)));
        out.put("cartCount", count(cart));
        return out;
    }

    /**
     * Adds qty of the product with these options (params, a JSON object) to the cart; the same
     * product with the same options adds to its line. Without a cart a new quote is opened.
     */
    private Object addToCart(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        Catalogue.Product product = catalogue.product(ShopServer.intParam(params, "productId"));
        int qty = ShopServer.intParam(params, "qty");
        ShopState.Cart cart = cart(params);
        if (product == null || qty <= 0) {
            out.put("success", false);
            out.put("message", product == null ? "This shop has no such product." : "Give a quantity of at least 1.");
            out.put("quoteId", cart == null ? 0 : cart.quoteId);
            out.put("cartCount", count(cart));
            return out;
        }
        String optionsError = ProductCalls.optionsError(product, params.getOrDefault("params", "{}"));
        if (optionsError != null) {
            out.put("success", false);
            out.put("message", optionsError);
            out.put("quoteId", cart == null ? 0 : cart.quoteId);
            out.put("cartCount", count(cart));
            return out;
        }
        cart = add(cart, ShopServer.intParam(params, "customerId"), product, params.getOrDefault("params", "{}"), qty);
        out.put("message", product.name + " is in your cart now.");
        out.put("quoteId", cart.quoteId);
        out.put("cartCount", count(cart));
        return out;
    }

    /**
     * Adds qty of the product with these options to the cart, whose line of the same product and
     * options grows; without a cart a new quote is opened for the customer. Returns the cart.
     */
    ShopState.Cart add(ShopState.Cart cart, int customerId, Catalogue.Product product, String options, int qty) {
        if (cart == null) {
            cart = new ShopState.Cart();
            cart.quoteId = ++state.lastQuoteId;
            cart.customerId = customerId;
            state.carts.put(cart.quoteId, cart);
        }
        ShopState.CartLine line = null;
        for (ShopState.CartLine each : cart.lines) {
            if (each.productId == product.entityId && Objects.equals(each.options, options)) {
                line = each;
            }
        }
        if (line == null) {
            line = new ShopState.CartLine();
            line.itemId = ++state.lastItemId;
            line.productId = product.entityId;
            line.options = options;
            cart.lines.add(line);
        }
        line.qty += qty;
        return cart;
    }

    /** Sets each item's new quantity (itemIds and itemQtys, JSON arrays); a quantity of 0 removes the item. */
    private Object updateCart(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        ShopState.Cart cart = cart(params);
        if (cart == null) {
            out.put("success", false);
            out.put("message", "There is nothing in the cart.");
            return out;
        }
        Gson gson = new Gson();
        int[] itemIds = gson.fromJson(params.getOrDefault("itemIds", "[]"), int[].class);
        int[] itemQtys = gson.fromJson(params.getOrDefault("itemQtys", "[]"), int[].class);
        for (int i = 0; i < itemIds.length && i < itemQtys.length; i++) {
            Iterator<ShopState.CartLine> lines = cart.lines.iterator();
            while (lines.hasNext()) {
                ShopState.CartLine line = lines.next();
                if (line.itemId == itemIds[i]) {
                    if (itemQtys[i] <= 0) {
                        lines.remove();
                    } else {
                        line.qty = itemQtys[i];
                    }
                }
            }
        }
        out.put("cartCount", count(cart));
        return out;
    }

    private Object emptyCart(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        ShopState.Cart cart = cart(params);
        if (cart != null) {
            cart.lines.clear();
            cart.couponCode = null;
        }
        out.put("cartCount", 0);
        return out;
    }

    /** removeCoupon 1 cancels the cart's coupon; 0 applies couponCode when the catalogue has it. */
    private Object applyCoupon(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        ShopState.Cart cart = cart(params);
        String code = params.getOrDefault("couponCode", "");
        Catalogue.Coupon coupon = coupon(code);
        if (ShopServer.intParam(params, "removeCoupon") == 1 && cart != null) {
            cart.couponCode = null;
            out.put("message", "The coupon no longer applies.");
        } else if (coupon != null && cart != null && !cart.lines.isEmpty()) {
            cart.couponCode = coupon.code;
            out.put("message", "The coupon " + coupon.code + " now applies.");
        } else {
            out.put("success", false);
            out.put("message", "No coupon " + code + " applies to this cart.");
        }
        out.put("cartCount", count(cart));
        return out;
    }
}
