// A small stand-in for the shop server that can't be had here: its search calls.
package shopserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Search suggestions, the popular search terms and the advanced search form, computed from the
 * catalogue: a product matches a query contained in its name or short description, and a search
 * term is listed only while it finds products.
 */
class SearchCalls {

    private final ShopServer shop;
    private final Catalogue catalogue;

    SearchCalls(ShopServer shop) {
        this.shop = shop;
        this.catalogue = shop.catalogue;
        shop.handle("mobikulhttp/catalog/searchSuggestion", this::searchSuggestion);
        shop.handle("mobikulhttp/catalog/searchTermList", this::searchTermList);
        shop.handle("mobikulhttp/catalog/advancedSearchFormData", this::advancedSearchFormData);
    }

    /** The terms containing the query, most searched first, and the matching products; typed part in bold. */
    private Object searchSuggestion(Map<String, String> params) {
        String query = params.getOrDefault("searchQuery", "").trim();
        List<Map<String, Object>> tags = new ArrayList<>();
        List<Map<String, Object>> products = new ArrayList<>();
        if (!query.isEmpty()) {
            for (Catalogue.SearchTerm term : popularTerms()) {
                if (contains(term.term, query)) {
                    Map<String, Object> tag = new LinkedHashMap<>();
                    tag.put("label", bold(term.term, query));
                    tags.add(tag);
                }
            }
            for (Catalogue.Product product : catalogue.products) {
                if (matches(product, query)) {
                    Map<String, Object> suggestion = new LinkedHashMap<>();
                    suggestion.put("productId", String.valueOf(product.entityId));
                    suggestion.put("productName", bold(product.name, query));
                    products.add(suggestion);
                }
            }
        }
        Map<String, Object> suggest = new LinkedHashMap<>();
        suggest.put("tags", tags);
        suggest.put("products", products);
        Map<String, Object> out = shop.answer(params);
        out.put("suggestProductArray", suggest);
        return out;
    }

    private Object searchTermList(Map<String, String> params) {
        List<Map<String, Object>> terms = new ArrayList<>();
        for (Catalogue.SearchTerm term : popularTerms()) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("term", term.term);
            terms.add(entry);
        }
        Map<String, Object> out = shop.answer(params);
        out.put("termList", terms);
        return out;
    }

    /** Name and description as text, price as a range, and the categories to pick from. */
    private Object advancedSearchFormData(Map<String, String> params) {
        List<Map<String, Object>> fields = new ArrayList<>();
        fields.add(field("Name", "name", "string"));
        fields.add(field("Short Description", "short_description", "string"));
        fields.add(field("Price", "price", "price"));
        Map<String, Object> categories = field("Category", "category_ids", "select");
        List<Map<String, Object>> options = new ArrayList<>();
        addOptions(catalogue.categories, options);
        categories.put("options", options);
        fields.add(categories);
        Map<String, Object> out = shop.answer(params);
        out.put("fieldList", fields);
        return out;
    }

    private static Map<String, Object> field(String label, String code, String inputType) {
        Map<String, Object> field = new LinkedHashMap<>();
        field.put("label", label);
        field.put("attributeCode", code);
        field.put("inputType", inputType);
        return field;
    }

    private static void addOptions(List<Catalogue.Category> categories, List<Map<String, Object>> options) {
        for (Catalogue.Category category : categories) {
            Map<String, Object> option = new LinkedHashMap<>();
            option.put("value", String.valueOf(category.id));
            option.put("label", category.name);
            options.add(option);
            addOptions(category.children, options);
        }
    }

    /** The catalogue's search terms that find products, most searched first. */
    private List<Catalogue.SearchTerm> popularTerms() {
        List<Catalogue.SearchTerm> terms = new ArrayList<>();
        for (Catalogue.SearchTerm term : catalogue.searchTerms) {
            for (Catalogue.Product product : catalogue.products) {
                if (matches(product, term.term)) {
                    terms.add(term);
                    break;
                }
            }
        }
        terms.sort((a, b) -> b.popularity - a.popularity);
        return terms;
    }

    private static boolean matches(Catalogue.Product product, String query) {
        return contains(product.name + " " + product.shortDescription, query);
    }

    private static boolean contains(String text, String query) {
        return text.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
    }

    /** The text with the first occurrence of the query in bold. */
    private static String bold(String text, String query) {
        int at = text.toLowerCase(Locale.ROOT).indexOf(query.toLowerCase(Locale.ROOT));
        if (at < 0) {
            return text;
        }
        return text.substring(0, at) + "<b>" + text.substring(at, at + query.length()) + "</b>" + text.substring(at + query.length());
    }
}
