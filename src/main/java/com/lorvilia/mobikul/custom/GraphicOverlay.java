package com.lorvilia.mobikul.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A view which renders a series of custom graphics to be overlaid on top of an associated preview.
 */
public class GraphicOverlay extends View {
    /**
     * Guards the preview size and the graphics set. clear and updatePreview may run on any thread,
     * while onDraw runs on the UI thread.
     */
    private final Object lock = new Object();
    private int previewWidth;
    private int previewHeight;
    private Set<Graphic> graphics = new HashSet<>();

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Removes all graphics from the overlay.
     */
    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        // postInvalidate is called outside the lock and is usable off the UI thread.
        postInvalidate();
    }

    /**
     * Adds a graphic to the overlay and redraws it.
     */
    public void add(Graphic graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            // Graphics are drawn while the lock is held, so draw must not wait on another thread
            // that needs this lock.
            for (Graphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }

    /**
     * Stores the preview size and redraws the overlay.
     */
    public void updatePreview(int width, int height, int direction) {
        synchronized (lock) {
            previewWidth = width;
            previewHeight = height;
        }
        postInvalidate();
    }

    public abstract static class Graphic {

        /**
         * Draw the graphic on the supplied canvas.
         *
         * @param canvas drawing canvas
         */
        public abstract void draw(Canvas canvas);
    }
}
