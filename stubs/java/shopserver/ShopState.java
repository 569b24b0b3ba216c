// A small stand-in for the shop server that can't be had here.
package shopserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the shop keeps between calls: customers and carts. The call classes read and change it,
 * and each adds the fields its calls keep.
 */
class ShopState {

    static class Customer {
        int id;
        String firstName;
        String lastName;
        String email;
        String password;
        String dob = "";
        /** "1" male, "2" female, "" not given. */
        String gender = "";
        /** The uploaded profile and banner pictures (JPEG bytes); null until one is. */
        byte[] profileImage;
        byte[] bannerImage;
        final List<Address> addresses = new ArrayList<>();
        /** Ids of the default billing and shipping addresses; 0 for none. */
        int defaultBilling;
        int defaultShipping;
        final List<WishlistItem> wishlist = new ArrayList<>();
    }

    /** A product on a customer's wishlist; itemId is unique across the shop. */
    static class WishlistItem {
        int itemId;
        int productId;
        String options;
        /** The quantity wished for and the customer's comment. */
        int qty = 1;
        String description = "";
    }

    /** A customer's saved address, or the one a checkout step sent. */
    static class Address {
        int id;
        String prefix;
        String suffix;
        String company;
        String fax;
        String firstName;
        String lastName;
        String telephone;
        List<String> street = new ArrayList<>();
        String city;
        String region;
        int regionId;
        String postcode;
        String countryId;
    }

    static class CartLine {
        int itemId;
        int productId;
        int qty;
        String options;
    }

    static class Cart {
        int quoteId;
        int customerId;
        final List<CartLine> lines = new ArrayList<>();
        Address billingAddress;
        Address shippingAddress;
        String shippingMethod;
        String paymentMethod;
        String couponCode;
    }

    /** A placed order: the cart's lines and checkout choices, with the totals at the time. */
    static class Order {
        String incrementId;
        int customerId;
        String status;
        final List<CartLine> lines = new ArrayList<>();
        Address billingAddress;
        Address shippingAddress;
        String shippingMethod;
        String paymentMethod;
        double subtotal;
        double shippingAmount;
        double grandTotal;
    }

    /** A product review; customerId 0 for a guest. ratings maps a rating id to the stars given. */
    static class Review {
        int id;
        int productId;
        int customerId;
        String nickname;
        String title;
        String detail;
        String date;
        final Map<Integer, Integer> ratings = new LinkedHashMap<>();
    }

    final Map<Integer, Customer> customers = new LinkedHashMap<>();
    final Map<Integer, Cart> carts = new LinkedHashMap<>();
    /** The last quote and cart item ids handed out. */
    int lastQuoteId;
    int lastItemId;
    int lastWishlistItemId;
    final List<Order> orders = new ArrayList<>();
    final List<Review> reviews = new ArrayList<>();
    /** LinkedIn access tokens handed out (LinkedinCalls), with the member each signs in. */
    final Map<String, Catalogue.LinkedinMember> linkedinTokens = new LinkedHashMap<>();
    /** The push token each device uploaded last (NotificationCalls), by device id. */
    final Map<String, String> deviceTokens = new LinkedHashMap<>();
}
