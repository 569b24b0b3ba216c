// A small stand-in for the shop server that can't be had here: its review calls.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Product reviews: saving one (mobikulhttp/catalog/saveReview) and the customer's review details
 * (mobikulhttp/customer/reviewDetails), kept in the shop's state. The product page's review list,
 * rating and review form come from the static methods here.
 */
class ReviewCalls {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US);

    private final ShopServer shop;
    private final ShopState state;

    ReviewCalls(ShopServer shop) {
        this.shop = shop;
        this.state = shop.state;
        shop.handle("mobikulhttp/catalog/saveReview", this::saveReview);
        shop.handle("mobikulhttp/customer/reviewDetails", this::reviewDetails);
    }

    /**
     * The review form (the product page's "ratingFormData"): each rating with its option ids, one
     * per star, the first for one star.
     */
    static List<Map<String, Object>> ratingFormData(Catalogue catalogue) {
        List<Map<String, Object>> form = new ArrayList<>();
        for (Catalogue.Rating rating : catalogue.ratings) {
            List<String> values = new ArrayList<>();
            for (int star = 1; star <= 5; star++) {
                values.add(String.valueOf(optionId(rating, star)));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("id", String.valueOf(rating.id));
            out.put("name", rating.name);
            out.put("values", values);
            form.add(out);
        }
        return form;
    }

    /** The reviews of a product (the product page's "reviewList"), newest first. */
    static List<Map<String, Object>> reviewList(ShopServer shop, int productId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (ShopState.Review review : shop.state.reviews) {
            if (review.productId == productId) {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("title", review.title);
                out.put("details", review.detail);
                out.put("reviewBy", review.nickname);
                out.put("reviewOn", review.date);
                out.put("ratings", ratings(shop.catalogue, review));
                list.add(0, out);
            }
        }
        return list;
    }

    /** The product's average stars over all ratings of its reviews; 0 with none. */
    static float rating(ShopServer shop, int productId) {
        int sum = 0;
        int count = 0;
        for (ShopState.Review review : shop.state.reviews) {
            if (review.productId == productId) {
                for (int stars : review.ratings.values()) {
                    sum += stars;
                    count++;
                }
            }
        }
        return count == 0 ? 0 : (float) sum / count;
    }

    /** The customer's reviews as their review list shows them, newest first. */
    static List<Map<String, Object>> customerReviews(ShopServer shop, int customerId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (ShopState.Review review : shop.state.reviews) {
            if (customerId != 0 && review.customerId == customerId) {
                Catalogue.Product product = shop.catalogue.product(review.productId);
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("id", review.id);
                out.put("productName", product.name);
                out.put("thumbNail", product.image);
                out.put("dominantColor", product.dominantColor);
                out.put("details", review.detail);
                out.put("date", review.date);
                list.add(0, out);
            }
        }
        return list;
    }

    private static int optionId(Catalogue.Rating rating, int star) {
        return (rating.id - 1) * 5 + star;
    }

    private static List<Map<String, Object>> ratings(Catalogue catalogue, ShopState.Review review) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Catalogue.Rating rating : catalogue.ratings) {
            Integer stars = review.ratings.get(rating.id);
            if (stars != null) {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("label", rating.name);
                out.put("value", stars);
                list.add(out);
            }
        }
        return list;
    }

    /**
     * Saves a review of productId by customerId (0: a guest). Nickname, title and detail are
     * required, and ratings (a JSON object of rating id to option id) must rate every rating of the
     * form with one of its options.
     */
    private Object saveReview(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        ShopState.Review review = new ShopState.Review();
        review.productId = ShopServer.intParam(params, "productId");
        review.customerId = ShopServer.intParam(params, "customerId");
        review.nickname = params.getOrDefault("nickname", "").trim();
        review.title = params.getOrDefault("title", "").trim();
        review.detail = params.getOrDefault("detail", "").trim();
        String refusal = null;
        if (shop.catalogue.product(review.productId) == null) {
            refusal = "The product does not exist.";
        } else if (review.customerId != 0 && !state.customers.containsKey(review.customerId)) {
            refusal = "The customer does not exist.";
        } else if (review.nickname.isEmpty() || review.title.isEmpty() || review.detail.isEmpty()) {
            refusal = "Please fill in the nickname, summary and review.";
        } else {
            JsonObject given;
            try {
                given = JsonParser.parseString(params.getOrDefault("ratings", "{}")).getAsJsonObject();
            } catch (RuntimeException e) {
                given = new JsonObject();
            }
            for (Catalogue.Rating rating : shop.catalogue.ratings) {
                JsonElement option = given.get(String.valueOf(rating.id));
                int stars = 0;
                for (int star = 1; star <= 5 && option != null; star++) {
                    if (option.getAsString().equals(String.valueOf(optionId(rating, star)))) {
                        stars = star;
                    }
                }
                if (stars == 0) {
                    refusal = "Please rate " + rating.name + ".";
                    break;
                }
                review.ratings.put(rating.id, stars);
            }
        }
        if (refusal != null) {
            out.put("success", false);
            out.put("message", refusal);
            return out;
        }
        review.id = state.reviews.size() + 1;
        review.date = LocalDate.now().format(DATE);
        state.reviews.add(review);
        out.put("message", "Your review has been submitted.");
        return out;
    }

    /** One of the customer's (customerToken) reviews; another's or an unknown one is refused. */
    private Object reviewDetails(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        int customerId = ShopServer.intParam(params, "customerToken");
        int reviewId = ShopServer.intParam(params, "reviewId");
        ShopState.Review review = reviewId > 0 && reviewId <= state.reviews.size() ? state.reviews.get(reviewId - 1) : null;
        if (review == null || customerId == 0 || review.customerId != customerId) {
            out.put("success", false);
            out.put("message", "No such review.");
            return out;
        }
        Catalogue.Product product = shop.catalogue.product(review.productId);
        out.put("productId", product.entityId);
        out.put("productName", product.name);
        out.put("productImage", product.image);
        out.put("dominantColor", product.dominantColor);
        out.put("reviewTitle", review.title);
        out.put("reviewDetail", review.detail);
        out.put("reviewDate", review.date);
        out.put("ratingData", ratings(shop.catalogue, review));
        return out;
    }
}
