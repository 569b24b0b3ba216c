// A small stand-in for the shop server that can't be had here: its product page call.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.DoubleSummaryStatistics;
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
            out.put("message", "This shop has no such product.");
            return out;
        }
        out.put("id", product.entityId);
        out.put("name", product.name);
        out.put("typeId", product.typeId);
        out.put("productUrl", shop.getBaseUrl() + product.urlKey + ".html");
        out.put("isAvailable", true);
        out.put("availability", "In stock");
        double[] range = priceRange(catalogue, product);
        out.put("formatedPrice", catalogue.formatPrice(range == null ? product.price : range[0]));
        if (range != null) {
            out.put("formatedMinPrice", catalogue.formatPrice(range[0]));
            out.put("formatedMaxPrice", catalogue.formatPrice(range[1]));
        }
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
        typeChoices(product, out);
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

    /** The choices of the product's type, as the product page reads them. */
    private void typeChoices(Catalogue.Product product, Map<String, Object> out) {
        List<Map<String, Object>> attributes = new ArrayList<>();
        for (Catalogue.Attribute attribute : product.attributes) {
            List<Map<String, Object>> options = new ArrayList<>();
            for (Catalogue.Choice option : attribute.options) {
                options.add(Map.of("id", String.valueOf(option.id), "label", option.title));
            }
            attributes.add(Map.of("id", String.valueOf(attribute.id), "label", attribute.label, "options", options));
        }
        List<Map<String, Object>> bundleOptions = new ArrayList<>();
        for (Catalogue.BundleOption option : product.bundleOptions) {
            List<Map<String, Object>> values = new ArrayList<>();
            for (Catalogue.Choice value : option.values) {
                values.add(Map.of("optionValueId", String.valueOf(value.id), "title", value.title));
            }
            bundleOptions.add(Map.of("optionId", String.valueOf(option.id), "title", option.title, "type", option.type,
                    "required", option.required ? 1 : 0, "optionValues", values));
        }
        List<Map<String, Object>> grouped = new ArrayList<>();
        for (int id : product.groupedIds) {
            grouped.add(Map.of("id", String.valueOf(id), "name", catalogue.product(id).name));
        }
        List<Map<String, Object>> links = new ArrayList<>();
        for (Catalogue.Choice link : product.links) {
            links.add(Map.of("id", String.valueOf(link.id), "title", link.title));
        }
        out.put("configurableData", Map.of("attributes", attributes));
        out.put("bundleOptions", bundleOptions);
        out.put("groupedData", grouped);
        out.put("links", Map.of("linksPurchasedSeparately", product.linksPurchasedSeparately ? 1 : 0, "linkData", links));
    }

    /**
     * The least and the most a bundle or a grouped product costs: a bundle's own price with the
     * cheapest value of each required part, or with the dearest of each part (every value of a
     * check box part); the cheapest and the dearest product of a group. Null for other types.
     */
    static double[] priceRange(Catalogue catalogue, Catalogue.Product product) {
        if (product.typeId.equals("bundle")) {
            double[] range = {CartCalls.unitPrice(product), CartCalls.unitPrice(product)};
            for (Catalogue.BundleOption option : product.bundleOptions) {
                DoubleSummaryStatistics prices = option.values.stream().mapToDouble(value -> value.price).summaryStatistics();
                range[0] += option.required ? prices.getMin() : 0;
                range[1] += option.type.equals("checkbox") || option.type.equals("multi") ? prices.getSum() : prices.getMax();
            }
            return range;
        }
        if (product.typeId.equals("grouped")) {
            DoubleSummaryStatistics prices = product.groupedIds.stream().mapToDouble(id -> CartCalls.unitPrice(catalogue.product(id))).summaryStatistics();
            return new double[]{prices.getMin(), prices.getMax()};
        }
        return null;
    }

    /** The price lists show, sort and filter a product by: a bundle's or a group's least one. */
    static double listedPrice(Catalogue catalogue, Catalogue.Product product) {
        double[] range = priceRange(catalogue, product);
        return range == null ? CartCalls.unitPrice(product) : range[0];
    }

    /** The object under name in an add-to-cart's choices; an empty one when it is not there. */
    private static JsonObject part(JsonObject sent, String name) {
        JsonElement part = sent.get(name);
        return part != null && part.isJsonObject() ? part.getAsJsonObject() : new JsonObject();
    }

    private static boolean empty(JsonElement value) {
        return value == null || value.isJsonNull()
                || (value.isJsonPrimitive() && value.getAsString().isEmpty())
                || (value.isJsonArray() && value.getAsJsonArray().size() == 0)
                || (value.isJsonObject() && value.getAsJsonObject().size() == 0);
    }

    /** The choice a sent id names; null when none has it. */
    private static Catalogue.Choice choice(List<Catalogue.Choice> choices, JsonElement sent) {
        for (Catalogue.Choice each : choices) {
            if (sent != null && sent.isJsonPrimitive() && String.valueOf(each.id).equals(sent.getAsString())) {
                return each;
            }
        }
        return null;
    }

    /** The price the choice a sent id names adds; 0 when none has it. */
    private static double added(List<Catalogue.Choice> choices, JsonElement sent) {
        Catalogue.Choice choice = choice(choices, sent);
        return choice == null ? 0 : choice.price;
    }

    /** A sent quantity (of a bundle part or a grouped product) as a whole number; -1 when it is none. */
    private static int quantity(JsonElement sent) {
        try {
            return Integer.parseInt(sent.getAsString().trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** The sent value as a list: an array's elements, a single value alone, nothing for an empty one. */
    private static List<JsonElement> values(JsonElement sent) {
        List<JsonElement> values = new ArrayList<>();
        if (sent != null && sent.isJsonArray()) {
            sent.getAsJsonArray().forEach(values::add);
        } else if (!empty(sent)) {
            values.add(sent);
        }
        return values;
    }

    /**
     * What one piece of the product costs with the choices of an add to cart (params, which
     * optionsError let through): its own price, and the price of each chosen option, link, bundle
     * value (times its part's quantity) and grouped product (times its quantity).
     */
    static double price(Catalogue catalogue, Catalogue.Product product, String params) {
        JsonObject sent = JsonParser.parseString(params).getAsJsonObject();
        double price = CartCalls.unitPrice(product);
        for (Catalogue.Attribute attribute : product.attributes) {
            price += added(attribute.options, part(sent, "super_attribute").get(String.valueOf(attribute.id)));
        }
        for (JsonElement link : part(sent, "links").asMap().values()) {
            price += added(product.links, link);
        }
        for (Catalogue.BundleOption option : product.bundleOptions) {
            JsonElement qty = part(sent, "bundle_option_qty").get(String.valueOf(option.id));
            for (JsonElement value : values(part(sent, "bundle_option").get(String.valueOf(option.id)))) {
                price += added(option.values, value) * (qty == null ? 1 : quantity(qty));
            }
        }
        for (int id : product.groupedIds) {
            JsonElement qty = part(sent, "super_group").get(String.valueOf(id));
            price += qty == null ? 0 : CartCalls.unitPrice(catalogue.product(id)) * quantity(qty);
        }
        return price;
    }

    /**
     * Why an add-to-cart's choices (params, a JSON object) don't fit the product: a required custom
     * option, attribute, bundle part or link left out or empty, no grouped product wanted, a value
     * the product doesn't offer or a quantity that is none; null when they fit.
     */
    static String optionsError(Catalogue.Product product, String params) {
        JsonObject sent = JsonParser.parseString(params).getAsJsonObject();
        JsonObject options = part(sent, "options");
        for (Catalogue.CustomOption option : product.customOptions) {
            JsonElement value = options.get(String.valueOf(option.id));
            if (empty(value)) {
                if (option.required) {
                    return "The option \"" + option.title + "\" is required.";
                }
                continue;
            }
            if (!option.values.isEmpty()) {
                for (JsonElement chosen : values(value)) {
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
        for (Catalogue.Attribute attribute : product.attributes) {
            if (choice(attribute.options, part(sent, "super_attribute").get(String.valueOf(attribute.id))) == null) {
                return "Choose the " + attribute.label.toLowerCase(java.util.Locale.ROOT) + " you want.";
            }
        }
        for (Catalogue.BundleOption option : product.bundleOptions) {
            List<JsonElement> chosen = values(part(sent, "bundle_option").get(String.valueOf(option.id)));
            JsonElement qty = part(sent, "bundle_option_qty").get(String.valueOf(option.id));
            if (chosen.isEmpty() && option.required) {
                return "The part \"" + option.title + "\" of the bundle is required.";
            }
            for (JsonElement value : chosen) {
                if (choice(option.values, value) == null || qty != null && quantity(qty) < 1) {
                    return "The part \"" + option.title + "\" of the bundle has no such value or quantity.";
                }
            }
        }
        JsonObject group = part(sent, "super_group");
        int wanted = 0;
        for (String id : group.keySet()) {
            int qty = quantity(group.get(id));
            if (!product.groupedIds.stream().anyMatch(grouped -> String.valueOf(grouped).equals(id)) || qty < 0) {
                return "The group has no such product or quantity.";
            }
            wanted += qty;
        }
        if (!product.groupedIds.isEmpty() && wanted == 0) {
            return "Give a quantity for at least one product of the group.";
        }
        JsonObject links = part(sent, "links");
        for (JsonElement link : links.asMap().values()) {
            if (choice(product.links, link) == null) {
                return "This product has no such link.";
            }
        }
        if (product.linksPurchasedSeparately && links.size() == 0) {
            return "Choose at least one of the links.";
        }
        return null;
    }
}
