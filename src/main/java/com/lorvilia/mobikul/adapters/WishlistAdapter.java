/*
 * Binds each WishlistItemData into an item_wishlist data-binding row, together with the row's
 * position and the shared handler. The handler is given this adapter, so it can reach items
 * through getItem and the whole list through getWishlistItems. Both return the adapter's own list
 * object, so changes made through them show after the next notify.
 */
package com.lorvilia.mobikul.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.databinding.ItemWishlistBinding;
import com.lorvilia.mobikul.handlers.WishlistItemHandler;
import com.lorvilia.mobikul.model.customer.wishlist.WishlistItemData;
import com.lorvilia.mobikulGrocery.R;

import java.util.List;

/**
 * Lists the wishlist items. The list is the activity's own, which it fills page by page and
 * empties of removed items before notifying this adapter; one handler serves every row.
 */
public class WishlistAdapter extends RecyclerView.Adapter<WishlistAdapter.ViewHolder> {

    private final Context context;
    private final List<WishlistItemData> wishlistItems;
    private final WishlistItemHandler handler;

    public WishlistAdapter(Context context, List<WishlistItemData> wishlistItems) {
        this.context = context;
        this.wishlistItems = wishlistItems;
        // The handler is made before any row is bound and is the only one, so every row's actions
        // reach the same object.
        this.handler = new WishlistItemHandler(context, this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemWishlistBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_wishlist, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.binding.setItem(wishlistItems.get(position));
        // The position is fixed when the row is bound; after a removal, rows hold old positions
        // until the list owner notifies the adapter and they rebind.
        holder.binding.setPosition(position);
        holder.binding.setHandler(handler);
        // Applies the bindings at once, so a recycled row does not show the previous item for a
        // frame.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return wishlistItems.size();
    }

    public WishlistItemData getItem(int position) {
        return wishlistItems.get(position);
    }

    public List<WishlistItemData> getWishlistItems() {
        return wishlistItems;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ItemWishlistBinding binding;

        private ViewHolder(ItemWishlistBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
