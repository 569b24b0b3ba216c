/*
 * Static helpers that bring a view in or out with a 300 ms circular reveal or alpha fade. Both
 * reveal methods share circularReveal and radius, while the fades use the view's property
 * animator. A reveal needs the view to be laid out, since its centre and radius come from the
 * current width and height.
 */
package com.lorvilia.mobikul.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Shows and hides the search bar: a circular reveal from its right end (API 21+), or a fade.
 */
public class RevealAnimations {
    private static final int DURATION = 300;

    public static void reveal(View view) {
        view.setVisibility(View.VISIBLE);
        // Made visible first, because a reveal on a hidden view shows nothing; the clip grows from
        // radius 0 to the full diagonal.
        circularReveal(view, 0, radius(view)).start();
    }

    /**
     * The reverse reveal; the listener hears when the view has shrunk away.
     */
    public static void revealWithListener(View view, AnimatorListenerAdapter listener) {
        // Shrinks from the diagonal to 0; nothing here hides the view afterwards, which is left to
        // the listener.
        Animator animator = circularReveal(view, radius(view), 0);
        animator.addListener(listener);
        animator.start();
    }

    public static void fadeIn(View view) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        // setListener(null) clears a listener left by an earlier fadeOut, which would otherwise
        // set the view GONE when this fade ends.
        view.animate().alpha(1f).setDuration(DURATION).setListener(null);
    }

    public static void fadeOut(final View view) {
        view.animate().alpha(0f).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE only once the fade ends, so the view does not vanish mid-animation.
                view.setVisibility(View.GONE);
            }
        });
    }

    private static Animator circularReveal(View view, float startRadius, float endRadius) {
        // The circle is centred on the right edge at mid-height, so the reveal opens from the
        // right end of the view.
        Animator animator = ViewAnimationUtils.createCircularReveal(view, view.getWidth(), view.getHeight() / 2, startRadius, endRadius);
        animator.setDuration(DURATION);
        return animator;
    }

    private static float radius(View view) {
        // The full diagonal always reaches the far corner from that centre; a 300 by 40 view gives
        // about 302.7.
        return (float) Math.hypot(view.getWidth(), view.getHeight());
    }
}
