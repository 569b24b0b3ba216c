/*
 * Click listener that carries a fixed item position, so a single callback can serve many list
 * items and still know which one was tapped.
 */
package com.lorvilia.mobikul.listener;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    final OnItemClickCallback listener;
    final int position;

    /**
     * The position is fixed here; if items shift later, the listener still reports the old index.
     */
    public PositionClickListener(OnItemClickCallback listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Forwards both the stored position and the clicked view to the callback.
        listener.onItemClick(position, view);
    }


    public interface OnItemClickCallback {
        void onItemClick(int position, View view);
    }
}
