// A small stand-in for the shop server that can't be had here: its address book calls.
package shopserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The address book calls (mobikulhttp/customer/...): the address form with one of the customer's
 * addresses, saving (new or edited, and as the default billing / shipping address), deleting,
 * and one address as a PDF (gdprhttp/gdpr/addressInfo). The list of the customer's addresses is the dashboard's (DashboardCalls).
 */
class AddressCalls {

    /**
     * Both fields are shared with the other call classes: state is the same ShopState object the
     * server holds, so edits made here are seen by the cart, checkout and dashboard calls.
     */
    private final ShopServer shop;
    private final ShopState state;

    /**
     * Building this object is what registers the four handlers with the server, so it must be
     * constructed once before those paths can be served.
     */
    AddressCalls(ShopServer shop) {
        this.shop = shop;
        this.state = shop.state;
        shop.handle("mobikulhttp/customer/addressFormData", this::addressFormData);
        shop.handle("mobikulhttp/customer/saveAddress", this::saveAddress);
        shop.handle("mobikulhttp/customer/deleteAddress", this::deleteAddress);
        shop.handle("gdprhttp/gdpr/addressInfo", this::addressInfo);
    }

    /**
     * A linear search of one customer's book; it returns null when no address has that id, which
     * callers read as "new" or "unknown" depending on the call.
     */
    private static ShopState.Address find(ShopState.Customer customer, int addressId) {
        for (ShopState.Address address : customer.addresses) {
            if (address.id == addressId) {
                return address;
            }
        }
        return null;
    }

    /** A customer's answer, or a refusal when the customer is unknown. */
    private Map<String, Object> answer(Map<String, String> params, ShopState.Customer customer) {
        // The refusal is only added to the map, so each caller still has to test the customer for
        // null and return early, as the three handlers below do.
        Map<String, Object> out = shop.answer(params);
        if (customer == null) {
            out.put("success", false);
            out.put("message", "Please sign in to manage your addresses.");
        }
        return out;
    }

    /** The form's settings (the name fields as the sign-up form has them), the countries and the address. */
    private Object addressFormData(Map<String, String> params) {
        ShopState.Customer customer = state.customers.get(ShopServer.intParam(params, "customerId"));
        Map<String, Object> out = answer(params, customer);
        if (customer == null) {
            return out;
        }
        Catalogue.SignUpForm form = shop.catalogue.signUpForm;
        // A prefix shows when the form's prefix setting is non-empty and is required only when it
        // is "req". The suffix is shown based only on whether it has options.
        out.put("isPrefixVisible", !form.prefix.isEmpty());
        out.put("isPrefixRequired", form.prefix.equals("req"));
        out.put("prefixHasOptions", !form.prefixOptions.isEmpty());
        out.put("prefixOptions", form.prefixOptions);
        out.put("isSuffixVisible", !form.suffixOptions.isEmpty());
        out.put("suffixHasOptions", !form.suffixOptions.isEmpty());
        out.put("suffixOptions", form.suffixOptions);
        out.put("firstName", customer.firstName);
        out.put("lastName", customer.lastName);
        // The form always offers two street lines, whatever the address holds.
        out.put("streetLineCount", 2);
        // The three GDPR keys all follow one rule: the terms text is sent when the form has one,
        // and both flags are true only then.
        out.put("gdprEnable", form.gdprTerms != null);
        out.put("gdprDisplayOnAddressPage", form.gdprTerms != null);
        out.put("gdprAddressInformationData", form.gdprTerms);
        out.put("countryData", CheckoutCalls.countryData(shop.catalogue));
        // With no matching addressId (for example 0 for a new address), the answer has no
        // addressData and the app gets an empty form.
        ShopState.Address address = find(customer, ShopServer.intParam(params, "addressId"));
        if (address != null) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("prefix", address.prefix);
            data.put("firstName", address.firstName);
            data.put("lastName", address.lastName);
            data.put("suffix", address.suffix);
            data.put("company", address.company);
            data.put("telephone", address.telephone);
            data.put("fax", address.fax);
            data.put("street", address.street);
            data.put("city", address.city);
            data.put("region", address.region);
            data.put("region_id", address.regionId);
            data.put("postcode", address.postcode);
            data.put("country_id", address.countryId);
            // The default flags compare ids, and a default of 0 means none, which is the value
            // deleteAddress leaves behind.
            data.put("default_billing", customer.defaultBilling == address.id);
            data.put("default_shipping", customer.defaultShipping == address.id);
            out.put("addressData", data);
        }
        return out;
    }

    /** Saves addressData as the customer's address addressId (0: a new one). */
    private Object saveAddress(Map<String, String> params) {
        ShopState.Customer customer = state.customers.get(ShopServer.intParam(params, "customerToken"));
        Map<String, Object> out = answer(params, customer);
        if (customer == null) {
            return out;
        }
        int addressId = ShopServer.intParam(params, "addressId");
        ShopState.Address saved = find(customer, addressId);
        // An addressId of 0 means a new address, while any other id must already be in this
        // customer's own book.
        if (addressId != 0 && saved == null) {
            out.put("success", false);
            out.put("message", "The address does not exist.");
            return out;
        }
        // The fields are wrapped under newAddress so CheckoutCalls.address can read them the way
        // it reads a checkout's new address. A value that is not a JSON object throws here instead
        // of being refused.
        JsonObject fields = JsonParser.parseString(params.getOrDefault("addressData", "{}")).getAsJsonObject();
        JsonObject data = new JsonObject();
        data.add("newAddress", fields);
        ShopState.Address address = CheckoutCalls.address(data, customer, shop.catalogue);
        // A non-null result names the required field that is missing and goes into the refusal;
        // nothing is stored in that case.
        String missing = CheckoutCalls.missing(address);
        if (missing != null) {
            out.put("success", false);
            out.put("message", "Please check the address: " + missing + " is required.");
            return out;
        }
        // These four fields are taken straight from the JSON after the checkout builder has run,
        // trimmed, and set to "" when a field is absent or null.
        address.prefix = text(fields, "prefix");
        address.suffix = text(fields, "suffix");
        address.company = text(fields, "company");
        address.fax = text(fields, "fax");
        if (saved == null) {
            // The new id is one more than the highest address id of any customer, so an id also
            // picks out its owner: with ids 3 and 7 in the shop the new one is 8, and with no
            // addresses it is 1.
            address.id = state.customers.values().stream().flatMap(c -> c.addresses.stream()).mapToInt(a -> a.id).max().orElse(0) + 1;
            customer.addresses.add(address);
        } else {
            // An edit swaps in the new object at the same position with the same id, so the list
            // order and any default pointing at that id are kept.
            address.id = saved.id;
            customer.addresses.set(customer.addresses.indexOf(saved), address);
        }
        // The defaults are only ever set here; a flag that is absent or 0 leaves an existing
        // default as it was.
        if (flag(fields, "default_billing")) {
            customer.defaultBilling = address.id;
        }
        if (flag(fields, "default_shipping")) {
            customer.defaultShipping = address.id;
        }
        out.put("message", "The address is saved.");
        return out;
    }

    private static String text(JsonObject fields, String name) {
        return fields.has(name) && !fields.get(name).isJsonNull() ? fields.get(name).getAsString().trim() : "";
    }

    private static boolean flag(JsonObject fields, String name) {
        // A value that is not a number makes getAsInt throw, while an absent field counts as
        // false.
        return fields.has(name) && fields.get(name).getAsInt() == 1;
    }

    /** Deletes the address addressId from whichever customer has it; it is no one's default then. */
    private Object deleteAddress(Map<String, String> params) {
        // There is no customer check: the first customer whose book holds the id loses it.
        Map<String, Object> out = shop.answer(params);
        int addressId = ShopServer.intParam(params, "addressId");
        for (ShopState.Customer customer : state.customers.values()) {
            ShopState.Address address = find(customer, addressId);
            if (address != null) {
                customer.addresses.remove(address);
                // A default that pointed at the deleted address goes back to 0, so the form no
                // longer marks any address as default.
                customer.defaultBilling = customer.defaultBilling == addressId ? 0 : customer.defaultBilling;
                customer.defaultShipping = customer.defaultShipping == addressId ? 0 : customer.defaultShipping;
                out.put("message", "The address is deleted.");
                return out;
            }
        }
        out.put("success", false);
        out.put("message", "The address does not exist.");
        return out;
    }

    /** The address addressId, of whichever customer has it, as a one-page PDF. */
    private Object addressInfo(Map<String, String> params) {
        // The handler returns PDF bytes on a match and a JSON-style refusal map otherwise, which
        // is why its return type is Object.
        for (ShopState.Customer customer : state.customers.values()) {
            ShopState.Address address = find(customer, ShopServer.intParam(params, "addressId"));
            if (address != null) {
                return AccountCalls.pdf(List.of("Address information", CheckoutCalls.label(address), "Telephone: " + address.telephone));
            }
        }
        Map<String, Object> out = shop.answer(params);
        out.put("success", false);
        out.put("message", "The address does not exist.");
        return out;
    }
}
