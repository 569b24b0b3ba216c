// A small stand-in for the shop server that can't be had here: the account information calls.
package shopserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The customer's account information: reading it, saving it (with an optional password change
 * checked against the current password), and the customer's data as a PDF
 * (gdprhttp/gdpr/customerInfo).
 */
class AccountCalls {

    private final ShopServer shop;
    private final ShopState state;

    AccountCalls(ShopServer shop) {
        this.shop = shop;
        this.state = shop.state;
        shop.handle("mobikulhttp/customer/accountInfoData", this::accountInfoData);
        shop.handle("mobikulhttp/customer/saveAccountInfo", this::saveAccountInfo);
        shop.handle("gdprhttp/gdpr/customerInfo", this::customerInfo);
    }

    private Map<String, Object> refuse(Map<String, Object> out, String message) {
        out.put("success", false);
        out.put("message", message);
        return out;
    }

    /** The customer's details, with the date of birth and gender settings of the sign-up form. */
    private Object accountInfoData(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        ShopState.Customer customer = state.customers.get(ShopServer.intParam(params, "customerId"));
        if (customer == null) {
            return refuse(out, "Please sign in.");
        }
        Catalogue.SignUpForm form = shop.catalogue.signUpForm;
        out.put("firstName", customer.firstName);
        out.put("lastName", customer.lastName);
        out.put("email", customer.email);
        out.put("dob", customer.dob);
        out.put("gender", customer.gender);
        out.put("isDOBRequired", form.dob.equals("req"));
        out.put("isGenderRequired", form.gender.equals("req"));
        out.put("dateFormat", form.dateFormat);
        return out;
    }

    /**
     * Saves names, email, date of birth and gender; with doChangePassword 1 also the new password,
     * when the current one is right and the new one was typed twice alike. An email another
     * customer has is refused.
     */
    private Object saveAccountInfo(Map<String, String> params) {
        Map<String, Object> out = shop.answer(params);
        ShopState.Customer customer = state.customers.get(ShopServer.intParam(params, "customerId"));
        if (customer == null) {
            return refuse(out, "Please sign in.");
        }
        String email = params.getOrDefault("email", "").trim();
        for (ShopState.Customer other : state.customers.values()) {
            if (other != customer && other.email.equalsIgnoreCase(email)) {
                return refuse(out, "There is already an account with this email address.");
            }
        }
        boolean changePassword = ShopServer.intParam(params, "doChangePassword") == 1;
        String newPassword = params.getOrDefault("newPassword", "");
        if (changePassword && !customer.password.equals(params.getOrDefault("currentPassword", ""))) {
            return refuse(out, "The current password is not right.");
        }
        if (changePassword && (newPassword.isEmpty() || !newPassword.equals(params.getOrDefault("confirmPassword", "")))) {
            return refuse(out, "The new passwords do not match.");
        }
        customer.firstName = params.getOrDefault("firstName", "").trim();
        customer.lastName = params.getOrDefault("lastName", "").trim();
        customer.email = email;
        customer.dob = params.getOrDefault("dob", "");
        customer.gender = params.getOrDefault("gender", "");
        if (changePassword) {
            customer.password = newPassword;
        }
        out.put("message", "You saved the account information.");
        out.put("customerName", customer.firstName + " " + customer.lastName);
        return out;
    }

    /** The customer's details and addresses as a one-page PDF. */
    private Object customerInfo(Map<String, String> params) {
        ShopState.Customer customer = state.customers.get(ShopServer.intParam(params, "customerId"));
        if (customer == null) {
            return refuse(shop.answer(params), "Please sign in.");
        }
        List<String> lines = new ArrayList<>();
        lines.add("Customer information");
        lines.add("Name: " + customer.firstName + " " + customer.lastName);
        lines.add("Email: " + customer.email);
        lines.add("Date of birth: " + customer.dob);
        for (ShopState.Address address : customer.addresses) {
            lines.add("Address: " + String.join(", ", address.street) + ", " + address.city + " " + address.postcode + ", " + address.countryId);
        }
        return pdf(lines);
    }

    /** A PDF of one page with the lines in Helvetica, top down. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
