/*
 * Wraps three private SharedPreferences files behind static accessors that each read or write one
 * key. Getters supply a fixed default when the key was never saved, except where the caller passes
 * the default in. Setters go through a fresh editor and apply(), so a read right after a write
 * sees the new value.
 */
package com.lorvilia.mobikul.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

/**
 * Static access to the app's shared preferences ("configurationPreference" for the store,
 * "customerPreference" for the signed-in customer).
 */
public class AppPreferences {
    private static final String CONFIGURATION = "configurationPreference";
    private static final String CUSTOMER = "customerPreference";
    /**
     * Only read in this class; no setter here writes to this file.
     */
    private static final String FINGERPRINT = "fingerprintPreference";

    private static SharedPreferences get(Context context, String name) {
        // MODE_PRIVATE restricts the file to this app. The framework caches the instance per name,
        // so calling this for every read does not reopen the file.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Public so callers can batch several puts into one editor for any file name; each call
     * returns a new editor, and nothing is saved until it is applied or committed.
     */
    public static SharedPreferences.Editor getSharedPreferenceEditor(Context context, String name) {
        return get(context, name).edit();
    }

    // Store

    public static int getStoreId(Context context) {
        // Store 1 is used until a storeId is saved; neither storeId nor websiteId has a setter in
        // this class.
        return get(context, CONFIGURATION).getInt("storeId", 1);
    }

    public static int getWebsiteId(Context context) {
        return get(context, CONFIGURATION).getInt("websiteId", 1);
    }

    public static String getStoreCode(Context context) {
        return get(context, CONFIGURATION).getString("storeCode", "en");
    }

    public static void setStoreCode(Context context, String storeCode) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so the
        // change survives only if that write completes.
        getSharedPreferenceEditor(context, CONFIGURATION).putString("storeCode", storeCode).apply();
    }

    public static String getCurrencyCode(Context context) {
        // Returns an empty string, not null, when no currency has been saved.
        return get(context, CONFIGURATION).getString("currencyCode", "");
    }

    public static String getLanguageCode(Context context) {
        return get(context, CONFIGURATION).getString("languageCode", "en");
    }

    public static void setLanguageCode(Context context, String languageCode) {
        getSharedPreferenceEditor(context, CONFIGURATION).putString("languageCode", languageCode).apply();
    }

    public static void setLanguagePosition(Context context, int position) {
        getSharedPreferenceEditor(context, CONFIGURATION).putInt("languagePosition", position).apply();
    }

    public static boolean isPhoneLoginEnabled(Context context) {
        // The getter says phone and the key says mobile; both refer to the same flag, which is off
        // by default.
        return get(context, CONFIGURATION).getBoolean("mobileLoginEnabled", false);
    }

    public static void setMobileLoginEnabled(Context context, boolean enabled) {
        getSharedPreferenceEditor(context, CONFIGURATION).putBoolean("mobileLoginEnabled", enabled).apply();
    }

    public static void setApiKey(Context context, String apiKey) {
        getSharedPreferenceEditor(context, CONFIGURATION).putString("apiKey", apiKey).apply();
    }

    public static String getDeviceId(Context context) {
        // Not a preference value: it is read from the system's ANDROID_ID setting on every call.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // Customer

    public static boolean isLoggedIn(Context context) {
        return get(context, CUSTOMER).getBoolean("isLoggedIn", false);
    }

    public static int getCustomerId(Context context) {
        // 0 means no customer has been saved, and getCustomerToken passes that on as the string
        // "0".
        return get(context, CUSTOMER).getInt("customerId", 0);
    }

    /**
     * Sign-in stores only the customer id, which is what the server takes as the customer token.
     */
    public static String getCustomerToken(Context context) {
        // Customer id 42 gives "42", and a device with no saved customer gives "0".
        return String.valueOf(getCustomerId(context));
    }

    public static String getCustomerName(Context context) {
        return get(context, CUSTOMER).getString("customerName", "");
    }

    public static String getCustomerEmail(Context context) {
        return get(context, CUSTOMER).getString("customerEmail", "");
    }

    public static int getQuoteId(Context context) {
        // 0 stands for no saved quote.
        return get(context, CUSTOMER).getInt("quoteId", 0);
    }

    public static void setQuoteId(Context context, int quoteId) {
        getSharedPreferenceEditor(context, CUSTOMER).putInt("quoteId", quoteId).apply();
    }

    public static int getCartCount(Context context, int defaultCount) {
        // The caller chooses the default, so each screen decides what to show before any count has
        // been saved.
        return get(context, CUSTOMER).getInt("cartCount", defaultCount);
    }

    public static String getProfileImageUrl(Context context, String defaultUrl) {
        // The caller's default is returned unchanged when nothing is saved, including a null
        // default.
        return get(context, CUSTOMER).getString("customerProfileImage", defaultUrl);
    }

    public static String getBannerImageUrl(Context context, String defaultUrl) {
        return get(context, CUSTOMER).getString("customerBannerImage", defaultUrl);
    }

    public static String getProfileImageColor(Context context, String defaultColor) {
        return get(context, CUSTOMER).getString("customerProfileImageColor", defaultColor);
    }

    public static String getBannerImageColor(Context context, String defaultColor) {
        return get(context, CUSTOMER).getString("customerBannerImageColor", defaultColor);
    }

    // Fingerprint sign-in

    public static String getFingerprintUsername(Context context) {
        // Returns an empty string rather than null when no fingerprint username has been saved.
        return get(context, FINGERPRINT).getString("fingerUsername", "");
    }

    public static String getFingerprintPassword(Context context) {
        return get(context, FINGERPRINT).getString("fingerPassword", "");
    }
}
