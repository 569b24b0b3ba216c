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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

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
        String description;
        /** The product page's images; none shows the product's image alone. */
        List<String> gallery = new ArrayList<>();
        List<CustomOption> customOptions = new ArrayList<>();
        List<Info> additionalInformation = new ArrayList<>();
        /** A downloadable product's file name, which its buyers download; null for other products. */
        String downloadLink;
        /** simple, configurable, bundle, grouped, downloadable or virtual; the choices below go with the type. */
        String typeId = "simple";
        /** A configurable product's attributes: one option of each is chosen, and adds its price. */
        List<Attribute> attributes = new ArrayList<>();
        /** A bundle's parts: each chosen value adds its price, times the part's quantity. */
        List<BundleOption> bundleOptions = new ArrayList<>();
        /** The products a grouped product offers, each bought in a quantity of its own. */
        List<Integer> groupedIds = new ArrayList<>();
        /** A downloadable product's links; when sold separately the buyer picks them, and each adds its price. */
        boolean linksPurchasedSeparately;
        List<Choice> links = new ArrayList<>();
    }

    /** A configurable product's attribute, such as a size, and the options it comes in. */
    static class Attribute {
        int id;
        String label;
        List<Choice> options = new ArrayList<>();
    }

    /** A part of a bundle (type radio, select, checkbox or multi) and the values it offers. */
    static class BundleOption {
        int id;
        String title;
        String type;
        boolean required;
        List<Choice> values = new ArrayList<>();
    }

    /** One thing to choose: an attribute's option, a bundle value or a link, with the price it adds. */
    static class Choice {
        int id;
        String title;
        double price;
    }

    /** A custom option of a product (type field, drop_down, radio, checkbox, date ...) and its values. */
    static class CustomOption {
        int id;
        String title;
        String type;
        boolean required;
        List<OptionValue> values = new ArrayList<>();
    }

    static class OptionValue {
        int id;
        String title;
    }

    /** A row of a product's additional information. */
    static class Info {
        String label;
        String value;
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
        String content;
    }

    /** A coupon code taking percent off the cart's subtotal. */
    static class Coupon {
        String code;
        double percent;
    }

    /**
     * The sign-up form's settings. prefix, dob, taxvat, gender and mobile are each "" (not on the
     * form), "opt" or "req"; no suffix options hides the suffix, no gdprTerms the consent.
     */
    static class SignUpForm {
        String prefix = "";
        List<String> prefixOptions = new ArrayList<>();
        List<String> suffixOptions = new ArrayList<>();
        String dob = "";
        String taxvat = "";
        String gender = "";
        String mobile = "";
        String dateFormat;
        String gdprTerms;
    }

    /** A country of the address forms and its states (none: the region is typed). */
    static class Country {
        String id;
        String name;
        List<Region> states = new ArrayList<>();
    }

    static class Region {
        int id;
        String name;
    }

    /** A rating of the review form, such as "Quality"; reviews give it 1 to 5 stars. */
    static class Rating {
        int id;
        String name;
    }

    /** A query customers searched, with how many times. */
    static class SearchTerm {
        String term;
        int popularity;
    }

    /**
     * A LinkedIn member (for the LinkedIn stand-in): the profile LinkedIn gives, and the
     * authorization code its sign-in page hands the app when the member allows it.
     */
    static class LinkedinMember {
        String code;
        String firstName;
        String lastName;
        String emailAddress;
        String pictureUrl;
    }

    /** A Facebook member, with the access token Facebook's sign-in would hand back. */
    static class FacebookMember {
        String accessToken;
        String id;
        String firstName;
        String lastName;
        String email;
        String pictureUrl;
    }

    /**
     * A notification the shop sent: type "product" (productId), "category" (categoryId), "custom"
     * or "other" (page, the HTML its own screen shows).
     */
    static class Notification {
        int id;
        String type;
        String title;
        String content;
        int productId;
        int categoryId;
        String page;
        /** The products a custom notification offers. */
        List<Integer> productIds = new ArrayList<>();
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
    List<SearchTerm> searchTerms = new ArrayList<>();
    List<Rating> ratings = new ArrayList<>();
    List<Coupon> coupons = new ArrayList<>();
    List<Country> countries = new ArrayList<>();
    List<ShopState.Customer> customers = new ArrayList<>();
    SignUpForm signUpForm = new SignUpForm();
    List<LinkedinMember> linkedinMembers = new ArrayList<>();
    List<FacebookMember> facebookMembers = new ArrayList<>();
    List<Notification> notifications = new ArrayList<>();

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

    /** The name of the store group, the shop as the drawer shows it, that holds the store with this id. */
    String shopName(int storeId) {
        Store store = store(storeId);
        for (StoreGroup group : storeGroups) {
            if (group.stores.contains(store)) {
                return group.name;
            }
        }
        return null;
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

    /** A row of the totals: its title and formatted value. */
    Map<String, Object> total(String title, double value) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("title", title);
        out.put("formatedValue", formatPrice(value));
        return out;
    }
}
