// A small stand-in for the shop server that can't be had here: its product lists and wishlist adds.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The product list of a category, a home page collection or a search, filtered, sorted and paged
 * as the request asks, with the layered filters and sort orders of what is listed; and adding a
 * product to, or removing an item from, a customer's wishlist.
 */
class CatalogListCalls {

    /** The catalogue is small, so its pages are too. */
    static final int PAGE_SIZE = 4;

    private final ShopServer shop;
    private final Catalogue catalogue;
    private final ShopState state;

    CatalogListCalls(ShopServer shop) {
        this.shop = shop;
        this.catalogue = shop.catalogue;
        this.state = shop.state;
        shop.handle("mobikulhttp/catalog/categoryProductList", this::categoryProductList);
        shop.handle("mobikulhttp/catalog/addToWishlist", this::addToWishlist);
        shop.handle("mobikulhttp/customer/removeFromWishlist", this::removeFromWishlist);
    }

    /**
     * filterData is a JSON object of filter code to value ("cat": a category id, "price":
     * "from-to"); a value no product has lists nothing. sortData is a JSON array [code, "0"
     * ascending or "1" descending]; without it the catalogue's order stands.
     */
    private Object categoryProductList(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        List<Catalogue.Product> listed = listed(params);
        List<Catalogue.Product> products = new ArrayList<>(listed);
        JsonObject filters = json(params.get("filterData"), JsonObject.class);
        for (Map.Entry<String, JsonElement> filter : filters.entrySet()) {
            String value = filter.getValue().getAsString();
            products.removeIf(product -> !matches(product, filter.getKey(), value));
        }
        JsonArray sort = json(params.get("sortData"), JsonArray.class);
        if (sort.size() > 0) {
            Comparator<Catalogue.Product> order = "name".equals(sort.get(0).getAsString())
                    ? Comparator.comparing(product -> product.name.toLowerCase(Locale.ROOT))
                    : "price".equals(sort.get(0).getAsString()) ? Comparator.comparingDouble(product -> ProductCalls.listedPrice(catalogue, product)) : null;
            if (order != null) {
                products.sort(sort.size() > 1 && "1".equals(sort.get(1).getAsString()) ? order.reversed() : order);
            }
        }
        ShopState.Customer customer = state.customers.get(ShopServer.intParam(params, "customerId"));
        int page = Math.max(ShopServer.intParam(params, "pageNumber"), 1);
        List<Map<String, Object>> collection = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, products.size()); i++) {
            Map<String, Object> row = shop.catalogCalls.productData(products.get(i), i);
            ShopState.WishlistItem item = customer == null ? null : wishlistItem(customer, products.get(i).entityId);
            row.put("isInWishlist", item != null);
            row.put("wishlistItemId", item == null ? "" : String.valueOf(item.itemId));
            collection.add(row);
        }
        out.put("totalCount", products.size());
        out.put("productCollection", collection);
        out.put("layeredData", layeredData(params, listed));
        out.put("sortingData", List.of(sorting("position", "Position"), sorting("name", "Name"), sorting("price", "Price")));
        return out;
    }

    /** What the request lists before filters: a category, a custom notification's products, a collection, or search results. */
    private List<Catalogue.Product> listed(Map<String, String> params) {
        List<Catalogue.Product> products = new ArrayList<>();
        int categoryId = ShopServer.intParam(params, "categoryId");
        String collection = params.getOrDefault("collectionType", "").toLowerCase(Locale.ROOT);
        String query = params.getOrDefault("searchQuery", "").trim().toLowerCase(Locale.ROOT);
        JsonObject advanced = json(params.get("advancedSearch"), JsonObject.class);
        int notificationId = ShopServer.intParam(params, "notificationId");
        if (categoryId != 0) {
            for (Catalogue.Product product : catalogue.products) {
                if (product.categoryIds.contains(categoryId)) {
                    products.add(product);
                }
            }
        } else if (notificationId != 0) {
            // a custom notification lists the products it names
            for (Catalogue.Notification notification : catalogue.notifications) {
                if (notification.id == notificationId && "custom".equals(notification.type)) {
                    notification.productIds.forEach(id -> products.add(catalogue.product(id)));
                }
            }
        } else if (!collection.isEmpty()) {
            List<Integer> ids = collection.contains("featured") ? catalogue.featuredProducts
                    : collection.contains("new") ? catalogue.newProducts
                    : collection.contains("hot") ? catalogue.hotDeals : List.of();
            for (int id : ids) {
                products.add(catalogue.product(id));
            }
        } else if (!query.isEmpty() || advanced.size() > 0) {
            for (Catalogue.Product product : catalogue.products) {
                if (text(product).contains(query) && advancedMatch(product, advanced)) {
                    products.add(product);
                }
            }
        }
        return products;
    }

    private static String text(Catalogue.Product product) {
        return (product.name + " " + product.shortDescription).toLowerCase(Locale.ROOT);
    }

    /**
     * Advanced search entries {code, inputType, value}: text the name or short description
     * contains, a price from-to, or category_ids chosen ("true") among the form's categories.
     */
    private boolean advancedMatch(Catalogue.Product product, JsonObject advanced) {
        for (Map.Entry<String, JsonElement> entry : advanced.entrySet()) {
            JsonObject field = entry.getValue().getAsJsonObject();
            String type = field.has("inputType") ? field.get("inputType").getAsString() : "";
            String code = field.has("code") ? field.get("code").getAsString() : "";
            if ("string".equals(type)) {
                String text = ("name".equals(code) ? product.name : product.shortDescription).toLowerCase(Locale.ROOT);
                if (!text.contains(field.get("value").getAsString().trim().toLowerCase(Locale.ROOT))) {
                    return false;
                }
            } else if ("price".equals(type)) {
                JsonObject range = field.getAsJsonObject("value");
                double price = ProductCalls.listedPrice(catalogue, product);
                String to = range.get("to").getAsString().trim();
                if (price < number(range.get("from").getAsString()) || !to.isEmpty() && price > number(to)) {
                    return false;
                }
            } else if ("select".equals(type) && "category_ids".equals(code)) {
                boolean chosen = false, inChosen = false;
                for (Map.Entry<String, JsonElement> option : field.getAsJsonObject("value").entrySet()) {
                    if ("true".equals(option.getValue().getAsString())) {
                        chosen = true;
                        inChosen |= product.categoryIds.contains((int) number(option.getKey()));
                    }
                }
                if (chosen && !inChosen) {
                    return false;
                }
            }
        }
        return true;
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private boolean matches(Catalogue.Product product, String code, String value) {
        if ("cat".equals(code)) {
            return value.matches("\\d+") && product.categoryIds.contains(Integer.parseInt(value));
        }
        if ("price".equals(code)) {
            String[] range = value.split("-");
            double price = ProductCalls.listedPrice(catalogue, product);
            return range.length == 2 && range[0].matches("\\d+") && range[1].matches("\\d+")
                    && price >= Integer.parseInt(range[0]) && price < Integer.parseInt(range[1]);
        }
        return false;
    }

    /**
     * The filters of what is listed before filtering, with the count of those products per value,
     * so applied filters stay offered. "cat" offers the category's children, "price" $2 bands.
     */
    private List<Map<String, Object>> layeredData(Map<String, String> params, List<Catalogue.Product> products) {
        List<Map<String, Object>> layered = new ArrayList<>();
        Catalogue.Category category = catalogue.category(ShopServer.intParam(params, "categoryId"));
        if (category != null && !category.children.isEmpty()) {
            List<Map<String, Object>> options = new ArrayList<>();
            for (Catalogue.Category child : category.children) {
                long count = products.stream().filter(product -> product.categoryIds.contains(child.id)).count();
                if (count > 0) {
                    options.add(option(String.valueOf(child.id), child.name, count));
                }
            }
            layered.add(filter("cat", "Category", options));
        }
        if (!products.isEmpty()) {
            Map<Integer, Long> bands = new TreeMap<>();
            for (Catalogue.Product product : products) {
                bands.merge((int) (ProductCalls.listedPrice(catalogue, product) / 2) * 2, 1L, Long::sum);
            }
            List<Map<String, Object>> options = new ArrayList<>();
            for (Map.Entry<Integer, Long> band : bands.entrySet()) {
                int from = band.getKey();
                options.add(option(from + "-" + (from + 2), catalogue.formatPrice(from) + " - " + catalogue.formatPrice(from + 1.99), band.getValue()));
            }
            layered.add(filter("price", "Price", options));
        }
        layered.removeIf(filter -> ((List<?>) filter.get("options")).isEmpty());
        return layered;
    }

    private static Map<String, Object> filter(String code, String label, List<Map<String, Object>> options) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", code);
        out.put("label", label);
        out.put("options", options);
        return out;
    }

    private static Map<String, Object> option(String id, String label, long count) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", id);
        out.put("label", label);
        out.put("count", count);
        return out;
    }

    private static Map<String, Object> sorting(String code, String label) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", code);
        out.put("label", label);
        return out;
    }

    private static <T extends JsonElement> T json(String text, Class<T> type) {
        T parsed = text == null || text.trim().isEmpty() ? null : new Gson().fromJson(text, type);
        if (parsed == null) {
            parsed = new Gson().fromJson(type == JsonArray.class ? "[]" : "{}", type);
        }
        return parsed;
    }

    private static ShopState.WishlistItem wishlistItem(ShopState.Customer customer, int productId) {
        for (ShopState.WishlistItem item : customer.wishlist) {
            if (item.productId == productId) {
                return item;
            }
        }
        return null;
    }

    /** A product already on the wishlist keeps its item. */
    private Object addToWishlist(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        ShopState.Customer customer = state.customers.get(ShopServer.intParam(params, "customerId"));
        Catalogue.Product product = catalogue.product(ShopServer.intParam(params, "productId"));
        if (customer == null || product == null) {
            out.put("success", false);
            out.put("message", customer == null ? "Please sign in to use the wishlist." : "No such product.");
            return out;
        }
        ShopState.WishlistItem item = wishlistItem(customer, product.entityId);
        if (item == null) {
            item = new ShopState.WishlistItem();
            item.itemId = ++state.lastWishlistItemId;
            item.productId = product.entityId;
            item.options = params.getOrDefault("params", "{}");
            customer.wishlist.add(item);
        }
        out.put("itemId", String.valueOf(item.itemId));
        out.put("message", product.name + " is on your wishlist.");
        return out;
    }

    private Object removeFromWishlist(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        ShopState.Customer customer = state.customers.get(ShopServer.intParam(params, "customerId"));
        int itemId = ShopServer.intParam(params, "itemId");
        boolean removed = customer != null && customer.wishlist.removeIf(item -> item.itemId == itemId);
        out.put("success", removed);
        out.put("message", removed ? "The item has been removed from your wishlist." : "No such wishlist item.");
        return out;
    }
}
