/*
 * Builds a plain-text share message from the wishlist title and the item names, then lets the user
 * pick an app through the system chooser.
 */
package com.lorvilia.mobikul.handlers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorvilia.mobikul.model.customer.wishlist.WishListResponseData;
import com.lorvilia.mobikul.model.customer.wishlist.WishlistItemData;
import com.lorvilia.mobikulGrocery.R;

/**
 * Handles the wishlist screen's own button: sharing the listed items.
 */
public class WishlistHandler {

    /** Shares the names of the loaded items as plain text, one a line. */
    public void shareWishlist(View view, WishListResponseData data) {
        Context context = view.getContext();
        // For items named A and B, the text is the title, then A, then B, each on its own line; an
        // empty list shares only the title.
        StringBuilder text = new StringBuilder(context.getString(R.string.title_activity_my_wishlist));
        // getWishlistItemData must not return null, or this loop throws a NullPointerException.
        for (WishlistItemData item : data.getWishlistItemData()) {
            text.append('\n').append(item.getName());
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        // createChooser shows the picker every time, even when the user has set a default app for
        // sending text.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_via)));
    }
}
