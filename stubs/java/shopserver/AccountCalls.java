// A small stand-in for the shop server that can't be had here: the account information calls.
package shopserver;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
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
                return refuse(out, "Another account has this email.");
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
        out.put("message", "Your account details are saved.");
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

    /** A PDF of one page with the lines in Helvetica, top down, made by PDFBox. */
    static byte[] pdf(List<String> lines) {
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDPage page = new PDPage(PDRectangle.A4);
            document.addPage(page);
            try (PDPageContentStream text = new PDPageContentStream(document, page)) {
                text.beginText();
                text.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
                text.setLeading(16);
                text.newLineAtOffset(50, 780);
                for (String line : lines) {
                    text.showText(line);
                    text.newLine();
                }
                text.endText();
            }
            document.save(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
