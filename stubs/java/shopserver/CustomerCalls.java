// A small stand-in for the shop server that can't be had here: its customer calls.
package shopserver;

import java.util.Map;

/**
 * The customer calls (mobikulhttp/customer/...): sign in, the sign-up form, sign up and forgot
 * password, against the customers the shop keeps. The catalogue's customers are there from the
 * start.
 */
class CustomerCalls {

    private final ShopServer shop;
    private final ShopState state;

    CustomerCalls(ShopServer shop) {
        this.shop = shop;
        this.state = shop.state;
        for (ShopState.Customer customer : shop.catalogue.customers) {
            state.customers.put(customer.id, customer);
        }
        shop.handle("mobikulhttp/customer/logIn", this::logIn);
        shop.handle("mobikulhttp/customer/createAccountFormData", this::createAccountFormData);
        shop.handle("mobikulhttp/customer/createAccount", this::createAccount);
        shop.handle("mobikulhttp/customer/forgotPassword", this::forgotPassword);
    }

    private ShopState.Customer byEmail(String email) {
        for (ShopState.Customer customer : state.customers.values()) {
            if (customer.email.equalsIgnoreCase(email.trim())) {
                return customer;
            }
        }
        return null;
    }

    /**
     * Checks username and password, and answers the customer's profile with the addresses of the
     * pictures the customer uploaded. A signed-in customer takes over the guest cart quoteId names
     * (its lines join the customer's cart); cartCount is the quantity in the customer's cart.
     */
    private Object logIn(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        ShopState.Customer customer = byEmail(params.getOrDefault("username", ""));
        if (customer == null || !customer.password.equals(params.getOrDefault("password", ""))) {
            out.put("success", false);
            out.put("message", "No account has this email and password.");
            return out;
        }
        ShopState.Cart cart = cartOf(customer.id);
        ShopState.Cart guestCart = state.carts.get(ShopServer.intParam(params, "quoteId"));
        if (guestCart != null && guestCart.customerId == 0) {
            if (cart == null) {
                guestCart.customerId = customer.id;
                cart = guestCart;
            } else {
                cart.lines.addAll(guestCart.lines);
                state.carts.remove(guestCart.quoteId);
            }
        }
        out.put("customerId", customer.id);
        out.put("customerName", customer.firstName + " " + customer.lastName);
        out.put("customerEmail", customer.email);
        if (customer.profileImage != null) {
            out.put("profileImage", DashboardCalls.pictureUrl(shop, customer, true));
        }
        if (customer.bannerImage != null) {
            out.put("bannerImage", DashboardCalls.pictureUrl(shop, customer, false));
        }
        out.put("cartCount", CartCalls.count(cart));
        return out;
    }

    private ShopState.Cart cartOf(int customerId) {
        for (ShopState.Cart cart : state.carts.values()) {
            if (cart.customerId == customerId) {
                return cart;
            }
        }
        return null;
    }

    /** Which fields the sign-up form shows, from the catalogue's form settings. */
    private Object createAccountFormData(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        Catalogue.SignUpForm form = shop.catalogue.signUpForm;
        out.put("isPrefixVisible", !form.prefix.isEmpty());
        out.put("isPrefixRequired", form.prefix.equals("req"));
        out.put("prefixHasOptions", !form.prefixOptions.isEmpty());
        out.put("prefixOptions", form.prefixOptions);
        out.put("isSuffixVisible", !form.suffixOptions.isEmpty());
        out.put("suffixHasOptions", !form.suffixOptions.isEmpty());
        out.put("suffixOptions", form.suffixOptions);
        out.put("isDOBVisible", !form.dob.isEmpty());
        out.put("isDOBRequired", form.dob.equals("req"));
        out.put("isTaxVisible", !form.taxvat.isEmpty());
        out.put("isTaxRequired", form.taxvat.equals("req"));
        out.put("isGenderVisible", !form.gender.isEmpty());
        out.put("isGenderRequired", form.gender.equals("req"));
        out.put("isMobileVisible", !form.mobile.isEmpty());
        out.put("isMobileRequired", form.mobile.equals("req"));
        out.put("dateFormat", form.dateFormat);
        out.put("gdprEnable", form.gdprTerms != null);
        out.put("gdprDisplayOnCreateAccount", form.gdprTerms != null);
        out.put("gdprCreateAccountInfoData", form.gdprTerms);
        return out;
    }

    /**
     * Adds a customer unless the email is taken; a social sign-in (isSocial=1) with a known email
     * signs that customer in.
     */
    private Object createAccount(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        String email = params.getOrDefault("email", "").trim();
        ShopState.Customer customer = byEmail(email);
        if (customer != null && ShopServer.intParam(params, "isSocial") == 1) {
            out.put("message", "Welcome back, " + customer.firstName + ".");
            out.put("customerId", customer.id);
            out.put("customerName", customer.firstName + " " + customer.lastName);
            out.put("customerEmail", customer.email);
            return out;
        }
        if (customer != null) {
            out.put("success", false);
            out.put("message", "Another account has this email.");
            return out;
        }
        customer = new ShopState.Customer();
        customer.id = 1;
        for (int id : state.customers.keySet()) {
            customer.id = Math.max(customer.id, id + 1);
        }
        customer.firstName = params.getOrDefault("firstName", "");
        customer.lastName = params.getOrDefault("lastName", "");
        customer.email = email;
        customer.password = params.getOrDefault("password", "");
        state.customers.put(customer.id, customer);
        out.put("message", "Welcome to " + shop.catalogue.shopName(ShopServer.intParam(params, "storeId")) + ", your account is ready.");
        out.put("customerId", customer.id);
        out.put("customerName", customer.firstName + " " + customer.lastName);
        out.put("customerEmail", customer.email);
        return out;
    }

    /** Answers whether a customer has this email; the reset link itself is not sent anywhere. */
    private Object forgotPassword(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        String email = params.getOrDefault("email", "").trim();
        if (byEmail(email) == null) {
            out.put("success", false);
            out.put("message", "There is no account with the email " + email + ".");
        } else {
            out.put("message", "A link to reset your password has been sent to " + email + ".");
        }
        return out;
    }
}
