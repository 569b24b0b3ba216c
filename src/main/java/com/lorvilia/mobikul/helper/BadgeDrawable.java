/*
 * Draws a numeric badge on top of an icon layer. setCount turns an int into display text and
 * invalidates the drawable, and draw paints a circle and centred text only while that text is
 * non-empty. Colours and text size come from app resources when the drawable is built.
 */
package com.lorvilia.mobikul.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lorvilia.mobikulGrocery.R;

/**
 * The cart count drawn as a filled circle in the top-right corner of the icon's bounds.
 */
public class BadgeDrawable extends Drawable {
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw to measure the text without allocating a new Rect.
     */
    private final Rect textBounds = new Rect();
    /**
     * Display text rather than the raw count; "" means nothing is drawn.
     */
    private String count = "";

    public BadgeDrawable(Context context) {
        badgePaint.setColor(ContextCompat.getColor(context, R.color.badge_background));
        textPaint.setColor(ContextCompat.getColor(context, R.color.badge_text));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.badge_text_size));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCount(int count) {
        // Example: 150 becomes "99+", 7 becomes "7", and 0 or any negative becomes "", which hides
        // the badge; invalidateSelf then asks the host to redraw.
        this.count = count > 99 ? "99+" : count > 0 ? String.valueOf(count) : "";
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (count.isEmpty()) {
            return;
        }
        Rect bounds = getBounds();
        // The radius is a third of the shorter side; bounds 48 wide and 36 high give radius 12, so
        // the centre sits 12 px left of the right edge and 12 px below the top.
        float radius = Math.min(bounds.width(), bounds.height()) / 3f;
        float centerX = bounds.right - radius;
        float centerY = bounds.top + radius;
        canvas.drawCircle(centerX, centerY, radius, badgePaint);
        textPaint.getTextBounds(count, 0, count.length(), textBounds);
        // Text is centre-aligned horizontally, and adding half the measured glyph height to the
        // baseline roughly centres it vertically in the circle.
        canvas.drawText(count, centerX, centerY + textBounds.height() / 2f, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter go to both paints so the circle and the number fade or tint
        // together.
        badgePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        badgePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because everything outside the circle is left unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
