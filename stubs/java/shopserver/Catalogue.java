// A small stand-in for the shop server that can't be had here: the catalogue it serves.
package shopserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The shop's data as read from the catalogue file (stubs/catalogue.json): stores, the category
 * tree, products, banners and the home page rows (lists of product ids).
 */
class Catalogue {

    static class StoreGroup {
        int id;
        String name;
        List<Store> stores = new ArrayList<>();
    }

    static class Store {
        int id;
        String code;
        String name;
    }

    static class Category {
        int id;
        String name;
        String urlKey;
        List<Category> children = new ArrayList<>();
    }

    static class Product {
        int entityId;
        String name;
        double price;
        double specialPrice;
        String image;
        String dominantColor;
        String shortDescription;
        List<Integer> categoryIds = new ArrayList<>();
        String urlKey;
    }

    /** type is "product" or "category"; id names one of those. */
    static class Banner {
        String image;
        String dominantColor;
        String type;
        int id;
    }

    static class FeaturedCategory {
        int id;
        String image;
        String dominantColor;
    }

    static class CmsPage {
        int id;
        String title;
    }

    String currencySymbol = "$";
    int defaultStoreId;
    int minQueryLength;
    List<StoreGroup> storeGroups = new ArrayList<>();
    List<Category> categories = new ArrayList<>();
    List<Product> products = new ArrayList<>();
    List<Banner> banners = new ArrayList<>();
    List<FeaturedCategory> featuredCategories = new ArrayList<>();
    List<Integer> featuredProducts = new ArrayList<>();
    List<Integer> newProducts = new ArrayList<>();
    List<Integer> hotDeals = new ArrayList<>();
    List<CmsPage> cmsPages = new ArrayList<>();

    static Catalogue load(String path) {
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Catalogue.class);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read the catalogue " + path, e);
        }
    }

    /** The store with this id, or the default store when there is none (id 0 included). */
    Store store(int id) {
        Store fallback = null;
        for (StoreGroup group : storeGroups) {
            for (Store store : group.stores) {
                if (store.id == id) {
                    return store;
                }
                if (store.id == defaultStoreId) {
                    fallback = store;
                }
            }
        }
        return fallback;
    }

    int storeCount() {
        int count = 0;
        for (StoreGroup group : storeGroups) {
            count += group.stores.size();
        }
        return count;
    }

    Product product(int entityId) {
        for (Product product : products) {
            if (product.entityId == entityId) {
                return product;
            }
        }
        return null;
    }

    Category category(int id) {
        return find(categories, id, null);
    }

    /** The product whose url key this is; null when none has it. */
    Product productByUrlKey(String urlKey) {
        for (Product product : products) {
            if (urlKey.equalsIgnoreCase(product.urlKey)) {
                return product;
            }
        }
        return null;
    }

    Category categoryByUrlKey(String urlKey) {
        return find(categories, 0, urlKey);
    }

    private static Category find(List<Category> level, int id, String urlKey) {
        for (Category category : level) {
            if (urlKey == null ? category.id == id : urlKey.equalsIgnoreCase(category.urlKey)) {
                return category;
            }
            Category found = find(category.children, id, urlKey);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    String formatPrice(double price) {
        return currencySymbol + String.format(Locale.US, "%.2f", price);
    }
}
