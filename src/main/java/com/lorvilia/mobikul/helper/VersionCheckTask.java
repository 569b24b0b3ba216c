/*
 * Runs off the main thread as an AsyncTask: it downloads one web page, reads it fully into memory
 * and pulls the first version number out with a regular expression. The params are ignored, and
 * the result is the matched version text or null.
 */
package com.lorvilia.mobikul.helper;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the version published on the app's store page. The page address comes from the system
 * property "store.page.url". Any failure gives null, so the start goes on without an update
 * prompt.
 */
public class VersionCheckTask extends AsyncTask<String, String, String> {
    private static final String DEFAULT_STORE_PAGE = "https://play.google.com/store/apps/details?id=com.lorvilia.mobikulGrocery";
    /**
     * Used for both the connect and the read timeout, so a stalled request gives up after about 3
     * s at either step.
     */
    private static final int TIMEOUT_MS = 3000;
    // major.minor only, as the splash compares it as a double
    private static final Pattern VERSION_PATTERN = Pattern.compile("Current Version.*?>\\s*(\\d+\\.\\d+)[\\d.]*\\s*<", Pattern.DOTALL);

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            // A set system property wins; otherwise the built-in store page is used.
            connection = (HttpURLConnection) new URL(System.getProperty("store.page.url", DEFAULT_STORE_PAGE)).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Any status other than 200 ends with null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            // Reads the page in 8 KB chunks; try-with-resources closes the stream even when a read
            // fails.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    page.write(buffer, 0, read);
                }
            }
            Matcher matcher = VERSION_PATTERN.matcher(page.toString("UTF-8"));
            // A page holding "Current Version</div><span>2.3.1</span>" gives "2.3": the lazy .*?
            // stretches to the first '>' followed by digits, the group keeps major.minor, and
            // [\d.]* swallows ".1". No match gives null.
            return matcher.find() ? matcher.group(1) : null;
        } catch (Exception e) {
            // Every exception, timeouts and a malformed address included, becomes null rather than
            // reaching the caller.
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, early returns included, so the connection is always
                // released.
                connection.disconnect();
            }
        }
    }
}
