/*
 * Shows each CartItem with its name, price and quantity, and two step buttons that change the
 * quantity in the CartItem object itself. The constructor copies every item's quantity into
 * savedQtys by index, and hasPendingChanges compares the live quantities with those copies. This
 * relies on the list keeping its size and order after construction. Example: quantities loaded as
 * 2 and 1, then one minus tap on the first item, gives 1 against 2, so hasPendingChanges returns
 * true.
 */
package com.lorvilia.mobikul.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.model.cart.CartItem;
import com.lorvilia.mobikulGrocery.R;

import java.util.List;

/**
 * Lists the cart items with a quantity stepper. Quantities are edited in the items themselves and
 * sent only when the cart is updated.
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {

    private final Context context;
    private final List<CartItem> items;
    /**
     * Quantities as loaded, to tell unsaved edits.
     */
    private final int[] savedQtys;

    public CartAdapter(Context context, List<CartItem> items) {
        this.context = context;
        this.items = items;
        // Indexed like items: savedQtys[i] holds the quantity items.get(i) had when the adapter
        // was built.
        savedQtys = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            savedQtys[i] = items.get(i).getQty();
        }
    }

    /**
     * True when a quantity differs from the loaded one.
     */
    public boolean hasPendingChanges() {
        // Returns at the first mismatch. A step up followed by a step down leaves the quantity
        // equal to the saved one, so that item counts as unchanged.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getQty() != savedQtys[i]) {
                return true;
            }
        }
        return false;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cart, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CartItem item = items.get(position);
        holder.name.setText(item.getName());
        holder.price.setText(item.getPrice());
        holder.qty.setText(String.valueOf(item.getQty()));
        // The listeners capture the holder, not the bound position, so changeQty reads the row's
        // current position at tap time.
        holder.decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeQty(holder, -1);
            }
        });
        holder.increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeQty(holder, 1);
            }
        });
    }

    // The quantity does not go below 0; updating the cart with 0 removes the item.
    private void changeQty(ViewHolder holder, int step) {
        // NO_POSITION means the row is being removed or not yet laid out, and the tap is ignored.
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        CartItem item = items.get(position);
        // Example: at quantity 0, a minus tap gives max(0, -1) = 0. The text is set directly
        // instead of notifying the adapter, so the row is not rebound.
        item.setQty(Math.max(0, item.getQty() + step));
        holder.qty.setText(String.valueOf(item.getQty()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView name;
        private final TextView price;
        private final TextView qty;
        private final View decrease;
        private final View increase;

        private ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.cart_item_name);
            price = itemView.findViewById(R.id.cart_item_price);
            qty = itemView.findViewById(R.id.cart_item_qty);
            decrease = itemView.findViewById(R.id.cart_item_decrease);
            increase = itemView.findViewById(R.id.cart_item_increase);
        }
    }
}
