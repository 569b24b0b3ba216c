/*
 * Each helper follows one pattern: start the stub server, point RetrofitClient and the update
 * check at it, then drive the Robolectric main looper in 20 ms steps until something happens or
 * the deadline passes. start also clears the auth key and leftover snackbar state, so each test
 * begins the same way whatever ran before it. Callbacks the app posts to the main looper run only
 * when idle() is called, which is why await and awaitStartedActivity run the looper themselves.
 */
package com.lorvilia.mobikul;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import shopserver.ShopServer;

/** Runs the stub shop server for a test, points the app at it, and waits on the main looper. */
public final class StubShop {
    private StubShop() {
    }

    /**
     * The store page of the update check is a closed local port unless a test sets it. The app
     * starts without an auth key, so a key an earlier test let expire is not carried over.
     */
    public static ShopServer start() {
        ShopServer server = ShopServer.start(0);
        // Set to an empty key before anything else uses it, so the first request of the test
        // starts without the key an earlier test held.
        AuthKeyStore.getInstance().setAuthKey("");
        RetrofitClient.setBaseUrl(server.getBaseUrl());
        System.setProperty("store.page.url", "http://127.0.0.1:9/");
        forgetShownMessage();
        return server;
    }

    /** Starts the shop from a copy of its catalogue with one text replaced. */
    public static ShopServer startWithCatalogue(String text, String replacement) throws java.io.IOException {
        // The catalogue is copied to a temporary file, so stubs/catalogue.json itself is never
        // changed; the path is relative to the working directory.
        java.nio.file.Path catalogue = java.nio.file.Files.createTempFile("catalogue", ".json");
        java.nio.file.Files.writeString(catalogue, java.nio.file.Files.readString(java.nio.file.Path.of("stubs/catalogue.json")).replace(text, replacement));
        // The property is cleared in finally, whether start succeeds or throws, so later starts
        // use the normal catalogue; for the replacement to have any effect, the server must read
        // the property during start.
        System.setProperty("shop.catalogue", catalogue.toString());
        try {
            return start();
        } finally {
            System.clearProperty("shop.catalogue");
        }
    }

    /**
     * Forgets a message an earlier test left shown: the looper that would time it out was reset,
     * and a new message queued behind it is held only weakly, so a garbage collection can lose it.
     */
    private static void forgetShownMessage() {
        try {
            // The manager is reached by reflection, and both its current and its queued snackbar
            // are set to null, so the next snackbar the app shows appears at once.
            Object manager = ReflectionHelpers.callStaticMethod(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "getInstance");
            ReflectionHelpers.setField(manager, "currentSnackbar", null);
            ReflectionHelpers.setField(manager, "nextSnackbar", null);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's preferences with the stub's demo customer (id 1) signed in, for the caller to add to and apply. */
    public static SharedPreferences.Editor demoCustomerSignedIn() {
        // Nothing is saved here; the caller may add more values and must apply or commit the
        // editor.
        return AppPreferences.getSharedPreferenceEditor(RuntimeEnvironment.getApplication(), "customerPreference")
                .putBoolean("isLoggedIn", true).putInt("customerId", 1).putString("customerName", "Demo Customer");
    }

    /** Runs the main looper until the app starts an activity, or returns null after the wait. */
    public static Intent awaitStartedActivity(long millis) {
        long end = System.currentTimeMillis() + millis;
        // With do-while, the looper runs and the check is made at least once, even when millis is
        // 0.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so a later call sees the next
            // started activity, not this one again.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            sleep();
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Runs the main looper until the condition holds or the wait ends; returns the condition. */
    public static boolean await(java.util.function.BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // Example: await(() -> false, 300) just runs the looper for about 300 ms and returns
            // false, which the tests use as a pause.
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep();
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /** Whether the view, or a view inside it, shows this text (e.g. a snackbar's). */
    public static boolean shows(View view, String text) {
        // The whole text must match exactly, not just a part of it; hidden views are searched too,
        // unlike in AppStart.print.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The text of the PDF served at url. */
    public static String pdfText(String url) throws java.io.IOException {
        // Reads the whole PDF into memory before extracting its text; try-with-resources closes
        // the document.
        try (PDDocument pdf = Loader.loadPDF(new java.net.URL(url).openStream().readAllBytes())) {
            return new PDFTextStripper().getText(pdf);
        }
    }

    private static void sleep() {
        try {
            // The 20 ms pause between looper runs gives replies from other threads time to arrive
            // without busy spinning.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, so the caller can still see that the thread was
            // interrupted.
            Thread.currentThread().interrupt();
        }
    }
}
