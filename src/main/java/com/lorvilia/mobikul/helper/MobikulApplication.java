/*
 * The Application subclass starts Firebase once per process and serves as a factory the shared
 * screens call to get their home, catalog and search activities and to build the login and sign-up
 * controllers. Methods that return null stand for screens this app does not have, so callers must
 * check for null before starting or adding what they return.
 */
package com.lorvilia.mobikul.helper;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.google.firebase.FirebaseApp;
import com.lorvilia.mobikul.activity.CatalogProductActivity;
import com.lorvilia.mobikul.activity.HomeActivity;
import com.lorvilia.mobikul.fragment.CreateAccountFragment;
import com.lorvilia.mobikul.fragment.LoginFragment;
import com.lorvilia.mobikul.handlers.LoginController;
import com.lorvilia.mobikul.handlers.SignUpPresenter;
import com.lorvilia.mobikul.model.customer.signup.CreateAccountFormData;

/**
 * Names the screens and form controllers the shared code opens, so a flavour of the app can swap
 * them.
 */
public class MobikulApplication extends Application {
    /** Starts Firebase (push messages, the device token) with the app's own Firebase project. */
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
    }

    public Class<?> getHomeActivityClass() {
        return HomeActivity.class;
    }

    public Class<?> getCatalogActivityClass() {
        return CatalogProductActivity.class;
    }

    /** Searches open the product list with the search term. */
    public Class<?> getSearchActivityClass() {
        // Returns the same activity as getCatalogActivityClass.
        return CatalogProductActivity.class;
    }

    /** The chat screen is not part of this app. */
    public Class<?> getChatActivityClass() {
        return null;
    }

    public LoginController createFormController(Context context, LoginFragment loginFragment) {
        // A new controller on every call, bound to the given login fragment.
        return new LoginController(context, loginFragment);
    }

    public SignUpPresenter createAccountController(Context context, int signUpType, CreateAccountFragment formView, CreateAccountFormData formData) {
        // Passes signUpType, the form view and its data unchanged to a new SignUpPresenter on
        // every call.
        return new SignUpPresenter(context, signUpType, formView, formData);
    }

    /** The seller profile screen is not part of this app. */
    public Class<?> getProfileActivityClass() {
        return null;
    }

    /** The flavour's extra screens by index; this app has none. */
    public Fragment createFragment(int index) {
        return null;
    }
}
