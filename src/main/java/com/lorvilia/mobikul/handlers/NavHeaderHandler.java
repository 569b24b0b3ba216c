/*
 * Controls the navigation drawer header: rotates its toggle arrow and, for a logged-in user,
 * switches between the navigation menu and the account menu. The context must be a HomeActivity.
 */
package com.lorvilia.mobikul.handlers;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.lorvilia.mobikul.activity.HomeActivity;
import com.lorvilia.mobikul.activity.LoginAndSignUpActivity;
import com.lorvilia.mobikul.helper.AppPreferences;

public class NavHeaderHandler {
    private Context context;
    /**
     * The two angles swap after each toggle, so the arrow turns 0→180 on the first tap, 180→0 on
     * the next, and so on.
     */
    private int currentRotation = 0;
    private int targetRotation = 180;

    public NavHeaderHandler(Context context) {
        this.context = context;
    }


    /**
     * Rotation is around the view's center over 500 ms at constant speed. setFillAfter keeps the
     * arrow at its end angle, so the next rotation starts where this one stopped.
     */
    public void toggleNavHeader(View v) {
        RotateAnimation rotate = new RotateAnimation(
                currentRotation,
                targetRotation,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f
        );
        rotate.setDuration(500);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setFillAfter(true);
        v.startAnimation(rotate);
        int temp = currentRotation;
        currentRotation = targetRotation;
        targetRotation = temp;

        // Logged-out users only see the arrow turn; the menus swap only after login. Exactly one
        // of the two menus is left visible.
        if (AppPreferences.isLoggedIn(context)) {
            if (((HomeActivity) context).binding.navigationMenuLayout.getVisibility() == View.VISIBLE) {
                ((HomeActivity) context).binding.navigationMenuLayout.setVisibility(View.GONE);
                ((HomeActivity) context).binding.accountMenuLayout.setVisibility(View.VISIBLE);
            } else {
                ((HomeActivity) context).binding.navigationMenuLayout.setVisibility(View.VISIBLE);
                ((HomeActivity) context).binding.accountMenuLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Does nothing when already logged in. Otherwise it opens the login page (selectPage 0) for a
     * result with request code 100, which the home activity receives.
     */
    public void requireLogin() {
        if (!AppPreferences.isLoggedIn(context)) {
            Intent loginActivityIntent = new Intent(context, LoginAndSignUpActivity.class);
            loginActivityIntent.putExtra("selectPage", 0);
            ((HomeActivity) context).startActivityForResult(loginActivityIntent, 100);
        }
    }
}
