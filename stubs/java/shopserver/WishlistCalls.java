// A small stand-in for the shop server that can't be had here: its wishlist page calls.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The customer's wishlist as its screen uses it: listed page by page, quantities and comments
 * saved, and an item moved to the customer's cart. Adding and removing items are CatalogListCalls'.
 */
class WishlistCalls {

    static final int PAGE_SIZE = 4;

    private final ShopServer shop;
    private final Catalogue catalogue;
    private final ShopState state;

    WishlistCalls(ShopServer shop) {
        this.shop = shop;
        this.catalogue = shop.catalogue;
        this.state = shop.state;
        shop.handle("mobikulhttp/customer/wishlistData", this::wishlistData);
        shop.handle("mobikulhttp/customer/updateWishlist", this::updateWishlist);
        shop.handle("mobikulhttp/customer/wishlistToCart", this::wishlistToCart);
    }

    /** Page pageNumber (from 1) of the wishlist, oldest item first, with the wishlist's size. */
    private Object wishlistData(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        ShopState.Customer customer = state.customers.get(ShopServer.intParam(params, "customerId"));
        List<ShopState.WishlistItem> wishlist = customer == null ? new ArrayList<>() : customer.wishlist;
        int from = Math.max(0, (ShopServer.intParam(params, "pageNumber") - 1) * PAGE_SIZE);
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = from; i < wishlist.size() && i < from + PAGE_SIZE; i++) {
            ShopState.WishlistItem item = wishlist.get(i);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", item.itemId);
            row.put("productId", item.productId);
            row.put("name", catalogue.product(item.productId).name);
            row.put("qty", String.valueOf(item.qty));
            row.put("description", item.description);
            items.add(row);
        }
        if (customer == null) {
            out.put("success", false);
            out.put("message", "Please sign in to use the wishlist.");
        }
        out.put("totalCount", wishlist.size());
        out.put("wishlistData", items);
        return out;
    }

    /** itemData is a JSON array of {id, description, qty}; a quantity below 1 is refused. */
    private Object updateWishlist(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        ShopState.Customer customer = state.customers.get(ShopServer.intParam(params, "customerId"));
        if (customer == null) {
            out.put("success", false);
            out.put("message", "Please sign in to use the wishlist.");
            return out;
        }
        JsonArray sent = JsonParser.parseString(params.getOrDefault("itemData", "[]")).getAsJsonArray();
        for (JsonElement element : sent) {
            JsonObject row = element.getAsJsonObject();
            int qty = row.has("qty") ? row.get("qty").getAsInt() : 1;
            if (qty < 1) {
                out.put("success", false);
                out.put("message", "The quantity can't be less than 1.");
                return out;
            }
        }
        for (JsonElement element : sent) {
            JsonObject row = element.getAsJsonObject();
            for (ShopState.WishlistItem item : customer.wishlist) {
                if (item.itemId == row.get("id").getAsInt()) {
                    item.qty = row.has("qty") ? row.get("qty").getAsInt() : item.qty;
                    item.description = row.has("description") ? row.get("description").getAsString() : "";
                }
            }
        }
        out.put("message", "Your wishlist has been updated.");
        return out;
    }

    /**
     * Moves the item (with its options) to the customer's cart at qty and takes it off the
     * wishlist. An item whose choices don't fit its product is refused with a message that starts
     * "Please specify", which sends the app to the product page to choose them.
     */
    private Object wishlistToCart(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        ShopState.Customer customer = state.customers.get(ShopServer.intParam(params, "customerId"));
        int itemId = ShopServer.intParam(params, "itemId");
        ShopState.WishlistItem item = null;
        if (customer != null) {
            for (ShopState.WishlistItem each : customer.wishlist) {
                if (each.itemId == itemId) {
                    item = each;
                }
            }
        }
        int qty = ShopServer.intParam(params, "qty");
        ShopState.Cart cart = shop.cartCalls.cart(params);
        out.put("cartCount", CartCalls.count(cart));
        if (item == null || qty <= 0) {
            out.put("success", false);
            out.put("message", item == null ? "No such wishlist item." : "Give a quantity of at least 1.");
            return out;
        }
        Catalogue.Product product = catalogue.product(item.productId);
        String options = item.options == null ? "{}" : item.options;
        if (ProductCalls.optionsError(product, options) != null) {
            out.put("success", false);
            out.put("message", "Please specify your choices for this product on its page first.");
            return out;
        }
        cart = shop.cartCalls.add(cart, customer.id, product, options, qty);
        customer.wishlist.remove(item);
        out.put("message", product.name + " is in your cart now.");
        out.put("cartCount", CartCalls.count(cart));
        return out;
    }
}
