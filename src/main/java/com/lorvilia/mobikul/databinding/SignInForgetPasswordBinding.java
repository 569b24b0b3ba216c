/*
 * Declares the binding type for the forgotten-password sign-in form. It exposes the email EditText
 * and holds the form data and ForgotPasswordHandler, which concrete subclasses receive through the
 * two abstract setters.
 */
package com.lorvilia.mobikul.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import com.lorvilia.mobikul.handlers.ForgotPasswordHandler;
import com.lorvilia.mobikul.model.customer.signin.SignInForgetPasswordData;

public abstract class SignInForgetPasswordBinding extends ViewDataBinding {
    public final EditText emailField;

    protected SignInForgetPasswordData mForgetPasswordData;

    protected ForgotPasswordHandler mHandler;

    /**
     * The email field is stored unchanged, and the local field count goes straight to
     * ViewDataBinding.
     */
    protected SignInForgetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText emailField
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emailField = emailField;
    }

    public abstract void setForgetPasswordData(SignInForgetPasswordData forgetPasswordData);

    public abstract void setHandler(ForgotPasswordHandler handler);
}
