// A small stand-in for the shop server that can't be had here: its product page call.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The product page (mobikulhttp/catalog/productPageData), answered from the catalogue, the
 * customer's wishlist and the product's reviews.
 */
class ProductCalls {

    private final ShopServer shop;
    private final Catalogue catalogue;
    private final ShopState state;

    ProductCalls(ShopServer shop) {
        this.shop = shop;
        this.catalogue = shop.catalogue;
        this.state = shop.state;
        shop.handle("mobikulhttp/catalog/productPageData", this::productPageData);
    }

    private Object productPageData(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        Catalogue.Product product = catalogue.product(ShopServer.intParam(params, "productId"));
        if (product == null) {
            out.put("success", false);
            out.put("message", "The product that was requested doesn't exist.");
            return out;
        }
        out.put("id", product.entityId);
        out.put("name", product.name);
        out.put("typeId", "simple");
        out.put("productUrl", shop.getBaseUrl() + product.urlKey + ".html");
        out.put("isAvailable", true);
        out.put("availability", "In stock");
        out.put("formatedPrice", catalogue.formatPrice(product.price));
        if (product.specialPrice > 0 && product.specialPrice < product.price) {
            out.put("formatedSpecialPrice", catalogue.formatPrice(product.specialPrice));
        }
        out.put("shortDescription", product.shortDescription);
        out.put("description", product.description);
        ShopState.WishlistItem wished = null;
        ShopState.Customer customer = state.customers.get(ShopServer.intParam(params, "customerId"));
        if (customer != null) {
            for (ShopState.WishlistItem item : customer.wishlist) {
                if (item.productId == product.entityId) {
                    wished = item;
                }
            }
        }
        out.put("isInWishlist", wished != null);
        out.put("wishlistItemId", wished == null ? "" : String.valueOf(wished.itemId));
        List<Map<String, Object>> gallery = new ArrayList<>();
        for (String image : product.gallery.isEmpty() ? List.of(product.image) : product.gallery) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("smallImage", image);
            entry.put("largeImage", image);
            gallery.add(entry);
        }
        out.put("imageGallery", gallery);
        out.put("customOptions", customOptions(product));
        out.put("additionalInformation", product.additionalInformation);
        out.put("reviewList", ReviewCalls.reviewList(shop, product.entityId));
        out.put("rating", ReviewCalls.rating(shop, product.entityId));
        out.put("ratingFormData", ReviewCalls.ratingFormData(catalogue));
        return out;
    }

    /** The options as the app reads them; each value repeats its option's id. */
    private static List<Map<String, Object>> customOptions(Catalogue.Product product) {
        List<Map<String, Object>> options = new ArrayList<>();
        for (Catalogue.CustomOption option : product.customOptions) {
            List<Map<String, Object>> values = new ArrayList<>();
            for (Catalogue.OptionValue value : option.values) {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("optionId", String.valueOf(option.id));
                out.put("optionTypeId", String.valueOf(value.id));
                out.put("title", value.title);
                values.add(out);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("optionId", String.valueOf(option.id));
            out.put("title", option.title);
            out.put("type", option.type);
            out.put("isRequire", option.required ? 1 : 0);
            out.put("optionValues", values);
            options.add(out);
        }
        return options;
    }

    /**
     * Why an add-to-cart's options (params, {"options": {optionId: value}}) don't fit the product:
     * a required option left out or empty, or a value the option doesn't offer; null when they fit.
     */
    static String optionsError(Catalogue.Product product, String params) {
        JsonElement sent = JsonParser.parseString(params).getAsJsonObject().get("options");
        JsonObject options = sent != null && sent.isJsonObject() ? sent.getAsJsonObject() : new JsonObject();
        for (Catalogue.CustomOption option : product.customOptions) {
            JsonElement value = options.get(String.valueOf(option.id));
            boolean empty = value == null || value.isJsonNull()
                    || (value.isJsonPrimitive() && value.getAsString().isEmpty())
                    || (value.isJsonArray() && value.getAsJsonArray().size() == 0);
            if (empty) {
                if (option.required) {
                    return "The option \"" + option.title + "\" is required.";
                }
                continue;
            }
            if (!option.values.isEmpty()) {
                for (JsonElement chosen : value.isJsonArray() ? value.getAsJsonArray() : List.of(value)) {
                    boolean offered = false;
                    for (Catalogue.OptionValue each : option.values) {
                        offered |= String.valueOf(each.id).equals(chosen.getAsString());
                    }
                    if (!offered) {
                        return "The option \"" + option.title + "\" has no such value.";
                    }
                }
            }
        }
        return null;
    }
}
