/*
 * Sends standard Firebase Analytics events for app open, search, checkout start, add to cart,
 * sign-up, share, login and add to wishlist. Each method first creates the shared analytics
 * instance from its context if none exists yet, then logs one event, attaching a bundle when it
 * has values. Item-style events put a numeric id under ITEM_ID and a text under ITEM_NAME.
 */
package com.lorvilia.mobikul.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseEventLogger{
    /**
     * Shared by every method and created on the first call; once it is set, later contexts are not
     * used.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;

    public static void logAppOpen(Context context) {
        if (mFirebaseAnalytics == null)
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        // APP_OPEN and BEGIN_CHECKOUT carry no parameters and are logged with a null bundle.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, null);
    }

    public static void logSearch(Context context, String searchString) {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
        Bundle bundle = new Bundle();
        // The search text is logged under ITEM_NAME.
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, searchString);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH, bundle);
    }

    public static void logBeginCheckout(Context context) {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, null);
    }

    public static void logAddToCart(Context context, int productId, String productName) {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, productId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, productName);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);
    }

    /**
     * The sign-up code is logged under ITEM_ID and its source under ITEM_NAME; logLogin below uses
     * the same layout.
     */
    public static void logSignUp(Context context, int signUpCode, String signUpSource) {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, signUpCode);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, signUpSource);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
    }

    public static void logShare(Context context, int productId, String productName) {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, productId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, productName);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle);
    }

    public static void logLogin(Context context, int loginCode, String loginSource) {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, loginCode);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, loginSource);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
    }

    public static void logAddToWishlist(Context context, int productId, String productName) {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, productId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, productName);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_WISHLIST, bundle);
    }
}
