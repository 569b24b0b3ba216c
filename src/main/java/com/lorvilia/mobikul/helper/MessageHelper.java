/*
 * Static helpers shared by the screens: snackbar messages, the cart icon badge, the stored
 * unread-notification count, a random password, date formatting, soft keyboard control and a voice
 * input check. The badge helper hands the drawing to BadgeDrawable, and the notification count is
 * read through OfflineDbHelper and written to the "customerPreference" preferences under
 * "notificationCount".
 */
package com.lorvilia.mobikul.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.material.snackbar.Snackbar;
import com.lorvilia.mobikulGrocery.R;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MessageHelper {
    /**
     * The padding alphabet for generatePassword; it leaves out l, I, O, 0 and 1.
     */
    private static final String PASSWORD_CHARS = "abcdefghijkmnopqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    // Snackbar messages; the caller shows them.

    public static Snackbar showMessage(Activity activity, String message) {
        // Delegates to SnackbarHelper; makeMessage and createMessage below make exactly the same
        // call and return the same kind of Snackbar.
        return SnackbarHelper.showSnackbar(activity, message);
    }

    public static Snackbar makeMessage(Activity activity, String message) {
        return SnackbarHelper.showSnackbar(activity, message);
    }

    public static Snackbar createMessage(Activity activity, String message) {
        return SnackbarHelper.showSnackbar(activity, message);
    }

    /**
     * Draws count on the badge layer of the cart icon; 0 hides the badge.
     */
    public static void setBadgeCount(Context context, LayerDrawable icon, int count) {
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        // Reuses the BadgeDrawable already in the layer when there is one, so repeated calls keep
        // one drawable; any other drawable in that layer is replaced by a new badge.
        BadgeDrawable badge = reuse instanceof BadgeDrawable ? (BadgeDrawable) reuse : new BadgeDrawable(context);
        badge.setCount(count);
        // mutate before changing the layer so the change stays on this icon and is not shared with
        // other drawables loaded from the same resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
        // Redraws the whole layer list so the new badge shows at once.
        icon.invalidateSelf();
    }

    /**
     * Stores how many received notifications are still unopened, for the notification badge.
     */
    public static void updateNotificationCount(Context context) {
        OfflineDbHelper dbHelper = new OfflineDbHelper(context);
        // The count is the size of the stored id list; the helper is closed right after the read,
        // before the preference is written.
        int count = dbHelper.getNotificationIds().size();
        dbHelper.close();
        // apply writes the preference in the background, so a reader right after this call may
        // still see the old count briefly.
        AppPreferences.getSharedPreferenceEditor(context, "customerPreference").putInt("notificationCount", count).apply();
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static String getDeviceType() {
        return "android";
    }

    /**
     * A random password for accounts created through a social sign-in; it always holds a lower-
     * case letter, an upper-case letter and a digit.
     */
    public static String generatePassword() {
        SecureRandom random = new SecureRandom();
        StringBuilder password = new StringBuilder();
        password.append((char) ('a' + random.nextInt(26)));
        password.append((char) ('A' + random.nextInt(26)));
        // '2' plus 0 to 7 gives a digit from 2 to 9, the same digits PASSWORD_CHARS holds.
        password.append((char) ('2' + random.nextInt(8)));
        // Each padding character goes in at a random index from 0 to the current length, which
        // scatters the three seeded characters; the loop always stops at exactly 12 characters.
        while (password.length() < 12) {
            password.insert(random.nextInt(password.length() + 1), PASSWORD_CHARS.charAt(random.nextInt(PASSWORD_CHARS.length())));
        }
        return password.toString();
    }

    /**
     * month is zero-based, as a DatePicker reports it.
     */
    public static String formatDate(String format, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time of day and other fields, so only the given year, month and
        // day reach the formatter.
        calendar.clear();
        calendar.set(year, month, day);
        // Formats in the device's default locale, so month and day names follow the user's
        // language.
        return new SimpleDateFormat(format, Locale.getDefault()).format(calendar.getTime());
    }

    public static void hideKeyboard(Context context) {
        // Only an Activity has a current focus to read; any other context makes this a no-op.
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        // With nothing focused there is no window token to hide the keyboard from.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(EditText editText) {
        // Focus comes first so the input method has a target view when it is asked to show.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static boolean isVoiceAvailable(Context context) {
        // True when at least one installed activity answers the speech recognition intent; flag 0
        // adds no extra match filter.
        return !context.getPackageManager().queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).isEmpty();
    }
}
