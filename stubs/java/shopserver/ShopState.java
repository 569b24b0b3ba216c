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
    }

    final Map<Integer, Customer> customers = new LinkedHashMap<>();
    final Map<Integer, Cart> carts = new LinkedHashMap<>();
}
