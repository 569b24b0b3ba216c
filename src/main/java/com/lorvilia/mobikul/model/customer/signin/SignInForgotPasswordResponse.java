package com.lorvilia.mobikul.model.customer.signin;

import com.lorvilia.mobikul.model.BaseModel;

/**
 * The server's reply to a forgot-password request: success tells whether a customer has the email.
 */
public class SignInForgotPasswordResponse extends BaseModel {
}
