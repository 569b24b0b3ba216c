// A small stand-in for the shop server that can't be had here: its catalogue calls.
package shopserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The catalogue calls (mobikulhttp/catalog/...), answered from the server's catalogue.
 */
class CatalogCalls {

    private final ShopServer shop;
    private final Catalogue catalogue;

    CatalogCalls(ShopServer shop) {
        this.shop = shop;
        this.catalogue = shop.catalogue;
        shop.handle("mobikulhttp/catalog/homePageData", this::homePageData);
    }

    /**
     * The home page of the requested store (storeId 0 or unknown: the default store). With
     * urlFlag 1, urlKey (a product's or category's url key, or a path ending in one, such as
     * "fruits/fresh-apple.html") is resolved to productId and productName or categoryId and
     * categoryName; they stay 0 when it names nothing.
     */
    private Object homePageData(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        out.put("storeId", catalogue.store(ShopServer.intParam(params, "storeId")).id);
        out.put("storeData", catalogue.storeGroups);
        out.put("displayStores", catalogue.storeCount() > 1);
        Catalogue.Product product = null;
        Catalogue.Category category = null;
        if (ShopServer.intParam(params, "urlFlag") == 1) {
            String urlKey = urlKey(params.getOrDefault("urlKey", ""));
            product = catalogue.productByUrlKey(urlKey);
            category = product == null ? catalogue.categoryByUrlKey(urlKey) : null;
        }
        out.put("productId", product == null ? 0 : product.entityId);
        out.put("productName", product == null ? null : product.name);
        out.put("categoryId", category == null ? 0 : category.id);
        out.put("categoryName", category == null ? null : category.name);
        out.put("bannerImages", bannerImages());
        out.put("featuredCategories", featuredCategories());
        out.put("featuredProducts", productRow(catalogue.featuredProducts));
        out.put("newProducts", productRow(catalogue.newProducts));
        out.put("hotDeals", productRow(catalogue.hotDeals));
        out.put("categories", categoryTree(catalogue.categories, 1));
        out.put("cmsData", catalogue.cmsPages);
        out.put("minQueryLength", catalogue.minQueryLength);
        return out;
    }

    /** The last path segment of a shop link, without a ".html" ending, query or fragment. */
    static String urlKey(String link) {
        String key = link.replaceAll("[?#].*$", "").replaceAll("/+$", "");
        key = key.substring(key.lastIndexOf('/') + 1);
        return key.endsWith(".html") ? key.substring(0, key.length() - ".html".length()) : key;
    }

    /** A product as list rows show it; position is its index in the row. A bundle or group shows its least price. */
    Map<String, Object> productData(Catalogue.Product product, int position) {
        boolean special = product.specialPrice > 0 && product.specialPrice < product.price;
        double[] range = ProductCalls.priceRange(catalogue, product);
        double price = range == null ? product.price : range[0];
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("entityId", product.entityId);
        out.put("name", product.name);
        out.put("shortDescription", product.shortDescription);
        out.put("thumbNail", product.image);
        out.put("dominantColor", product.dominantColor);
        out.put("price", price);
        out.put("formatedPrice", catalogue.formatPrice(price));
        if (special) {
            out.put("specialPrice", product.specialPrice);
            out.put("formatedSpecialPrice", catalogue.formatPrice(product.specialPrice));
        }
        out.put("formatedFinalPrice", catalogue.formatPrice(special ? product.specialPrice : price));
        out.put("productPosition", position);
        return out;
    }

    private List<Map<String, Object>> productRow(List<Integer> productIds) {
        List<Map<String, Object>> row = new ArrayList<>();
        for (int id : productIds) {
            Catalogue.Product product = catalogue.product(id);
            if (product != null) {
                row.add(productData(product, row.size()));
            }
        }
        return row;
    }

    private List<Map<String, Object>> bannerImages() {
        List<Map<String, Object>> banners = new ArrayList<>();
        for (Catalogue.Banner banner : catalogue.banners) {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("url", banner.image);
            out.put("dominantColor", banner.dominantColor);
            out.put("bannerType", banner.type);
            if ("product".equals(banner.type) && catalogue.product(banner.id) != null) {
                out.put("productId", banner.id);
                out.put("productName", catalogue.product(banner.id).name);
            } else if ("category".equals(banner.type) && catalogue.category(banner.id) != null) {
                out.put("categoryId", banner.id);
                out.put("categoryName", catalogue.category(banner.id).name);
            } else {
                continue;
            }
            banners.add(out);
        }
        return banners;
    }

    private List<Map<String, Object>> featuredCategories() {
        List<Map<String, Object>> featured = new ArrayList<>();
        for (Catalogue.FeaturedCategory entry : catalogue.featuredCategories) {
            Catalogue.Category category = catalogue.category(entry.id);
            if (category != null) {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("categoryId", category.id);
                out.put("categoryName", category.name);
                out.put("url", entry.image);
                out.put("dominantColor", entry.dominantColor);
                featured.add(out);
            }
        }
        return featured;
    }

    private List<Map<String, Object>> categoryTree(List<Catalogue.Category> categories, int level) {
        List<Map<String, Object>> tree = new ArrayList<>();
        for (Catalogue.Category category : categories) {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("categoryId", category.id);
            out.put("name", category.name);
            out.put("isActive", "1");
            out.put("position", tree.size() + 1);
            out.put("level", level);
            out.put("children", categoryTree(category.children, level + 1));
            tree.add(out);
        }
        return tree;
    }
}
