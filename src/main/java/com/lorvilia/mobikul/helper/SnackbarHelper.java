/*
 * Builds, but does not show, a long-duration snackbar on the activity's content view, with white
 * text, a chosen background color and bottom-centre placement. Callers must call show() on the
 * result.
 */
package com.lorvilia.mobikul.helper;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.lorvilia.mobikulGrocery.R;

public class SnackbarHelper {
    /**
     * Passing 0 selects the default snackbar_background color.
     */
    public static Snackbar showSnackbar(Activity activity, String msg) {
        return showSnackbarWithColor(activity, msg, 0);
    }

    public static Snackbar showSnackbarWithColor(Activity activity, String msg, int color) {
        // color is a color resource id, not an ARGB value, and 0 means use the default. Passing an
        // ARGB value such as Color.RED would be looked up as a resource id.
        if(color == 0) {
            color = R.color.snackbar_background;
        }

        Snackbar sb = Snackbar.make(activity.findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG);
        View view = sb.getView();
        view.setBackgroundColor(ContextCompat.getColor(activity.getApplicationContext(), color));
        ((TextView) view.findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
        //setting to see it at the bottom center
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        view.setLayoutParams(params);
        // With a null listener, the material Snackbar hides the action view, so no Undo button
        // appears.
        sb.setAction("Undo", null);
        sb.setActionTextColor(Color.RED);
        return sb;
    }
}
