/*
 * Keeps the chosen locale in a static field and applies it to the whole process. setLocale updates
 * the JVM default. applyLocaleConfiguration pushes the locale into the application's resources,
 * but only below API 17. restartWithLocale reads the saved language code, calls both, and
 * relaunches from the splash screen. applyLocaleConfiguration reads the shared field, so it has an
 * effect only after setLocale has stored a non-null locale.
 */
package com.lorvilia.mobikul.helper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.lorvilia.mobikul.activity.BaseActivity;
import com.lorvilia.mobikul.activity.SplashScreenActivity;

import java.util.Locale;

public class LocaleHelper {
    /**
     * Null until setLocale receives a non-null locale; while it is null, applyLocaleConfiguration
     * does nothing.
     */
    private static Locale currentLocale;

    public static void setLocale(Locale locale) {
        currentLocale = locale;
        // Passing null clears the stored locale but leaves the JVM default unchanged.
        if(currentLocale != null) {
            Locale.setDefault(currentLocale);
        }
    }

    public static void applyLocaleConfiguration(Application application, Configuration configuration) {
        // On API 17 and above this method does nothing. Below that, it copies the configuration so
        // the caller's object is not changed.
        if(currentLocale != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration config = new Configuration(configuration);
            config.locale = currentLocale;
            Resources resources = application.getBaseContext().getResources();
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }

    public static void restartWithLocale(Context context) {
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        BaseActivity activity = (BaseActivity)context;
        setLocale(new Locale(AppPreferences.getLanguageCode(activity.getApplication())));
        applyLocaleConfiguration(activity.getApplication(), activity.getBaseContext().getResources().getConfiguration());
        Intent splash = new Intent(context, SplashScreenActivity.class);
        // Clearing the task (which needs a new task) restarts from the splash screen so every
        // screen is rebuilt in the new language.
        splash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(splash);
        activity.finish();
    }
}
