/*
 * Applies a store/language choice from the home drawer by saving it to preferences and restarting
 * the app with the new locale.
 */
package com.lorvilia.mobikul.handlers;

import android.view.View;

import com.lorvilia.mobikul.activity.HomeActivity;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.LocaleHelper;

public class SelectionHandler {
    /**
     * The preferences are written before the restart, so the restarted app reads the new values.
     * The same store code is saved as the language code and as the store code, and currentIndex
     * records which entry was chosen.
     */
    public void applySelection(View v, String storeCode, int currentIndex) {
        ((HomeActivity)v.getContext()).binding.drawerLayout.closeDrawers();
        AppPreferences.setLanguageCode(v.getContext(), storeCode);
        // the splash screen sets the app's locale from the store code
        AppPreferences.setStoreCode(v.getContext(), storeCode);
        AppPreferences.setLanguagePosition(v.getContext(), currentIndex);
        LocaleHelper.restartWithLocale(v.getContext());
    }
}
