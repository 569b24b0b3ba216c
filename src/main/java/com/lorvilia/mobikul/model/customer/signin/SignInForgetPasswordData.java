/*
 * Holds the typed email, which starts as an empty string so it is never null before input.
 */
package com.lorvilia.mobikul.model.customer.signin;

/**
 * The email entered in the forgot-password dialog.
 */
public class SignInForgetPasswordData {

    private String email = "";

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
