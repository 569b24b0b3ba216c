/*
 * Handles two home-screen clicks. One starts the catalog activity named by the application,
 * passing the collection type as an intent extra; the other shows or hides HomeActivity's search
 * bar and, when showing it, scrolls down to the bar after a short timer delay.
 */
package com.lorvilia.mobikul.handlers;

import android.content.Intent;
import android.view.View;

import com.lorvilia.mobikul.activity.HomeActivity;
import com.lorvilia.mobikul.helper.MobikulApplication;

import java.util.Timer;
import java.util.TimerTask;

public class HomeNavigator {

    /* *
    * Opens the catalog screen for the given collection type
    * */
    public void openCollection(View view, String collectionType) {
        // The target class comes from the application object, so the view's application context
        // must be a MobikulApplication or this cast throws.
        Intent intent = new Intent(view.getContext(), ((MobikulApplication) view.getContext().getApplicationContext()).getCatalogActivityClass());
        intent.putExtra("collectionType", collectionType);
        view.getContext().startActivity(intent);
    }

    public void toggleSearchBar(View view) {
        // The view's context must be HomeActivity; a bar that is not VISIBLE, whether GONE or
        // INVISIBLE, gets shown and scrolled to.
        if (((HomeActivity) view.getContext()).binding.expandableLayout.getVisibility() == View.VISIBLE) {
            ((HomeActivity) view.getContext()).binding.expandableLayout.setVisibility(View.GONE);

        } else {
            ((HomeActivity) view.getContext()).binding.expandableLayout.setVisibility(View.VISIBLE);

            Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer runs on its own thread, so the scroll is posted to the main thread.
                    view.post(() -> ((HomeActivity) view.getContext()).binding.scrollView.smoothScrollTo(
                            0,
                            (((HomeActivity) view.getContext()).binding.expandableLayout.getBottom())
                    ));
                }
            };
            timer.schedule(timerTask, 100L); // a little delay so that the views get layout before scrolling
        }
    }
}
