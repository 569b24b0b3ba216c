/*
 * Starts the stub server, builds the splash screen, then repeats three steps: print the screen's
 * visible text, wait up to 8 seconds for the app to start another activity, and build that
 * activity from the started intent. At most five screens are followed, and the loop stops early
 * when nothing is started in time. The server is stopped at the end of a normal run.
 */
package com.lorvilia.mobikul;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvilia.mobikul.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/**
 * Starts the app: the stub shop server, then the launcher activity under Robolectric, following
 * each screen the app opens and printing what it shows. Run with `mvn test -Dtest=AppStart`
 * (add -Dapp.link=URL to start from a shop link); the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        ShopServer server = StubShop.start();
        System.out.println("Shop server: " + server.getBaseUrl());
        Intent intent = new Intent();
        String link = System.getProperty("app.link");
        if (link != null) {
            // "{store}" in the link becomes the stub's base URL; for example, "{store}/item"
            // becomes the local server's address followed by "/item", so the deep link points at
            // the stub.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.replace("{store}", server.getBaseUrl())));
        }
        Class<?> screen = SplashScreenActivity.class;
        for (int step = 0; step < 5 && intent != null; step++) {
            // Without a link the intent is empty; setClass aims it at the current screen while
            // keeping any action, data and extras.
            intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), screen);
            Activity activity = (Activity) Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
            System.out.println("Screen: " + screen.getSimpleName() + " \"" + activity.getTitle() + "\"");
            print(activity.getWindow().getDecorView(), "  ");
            // The app's next startActivity is only recorded, not performed, so the next screen is
            // built here by hand from the recorded intent.
            intent = StubShop.awaitStartedActivity(8000);
            if (intent != null) {
                try {
                    // The recorded intent names its target by class name; Class.forName loads that
                    // class so the next step can build it.
                    screen = Class.forName(intent.getComponent().getClassName());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                System.out.println("  -> opens " + intent.getComponent().getShortClassName());
                if (intent.getExtras() != null) {
                    // Keys are printed in sorted order, so the output is the same from one run to
                    // the next.
                    for (String key : new java.util.TreeSet<>(intent.getExtras().keySet())) {
                        System.out.println("     " + key + " = " + intent.getExtras().get(key));
                    }
                }
            }
        }
        server.stop();
    }

    private static void print(View view, String indent) {
        // An invisible view hides all of its children as well. TextViews with text are printed at
        // the same indent at any depth, so nesting does not show in the output.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
