/*
 * Binds a list of OfflineCartItem entries to the item_offline_cart data-binding layout, giving
 * each row its item and an OfflineCartItemRemover built from the adapter's context. The adapter
 * never changes the list itself; getItemCount reads its live size each time.
 */
package com.lorvilia.mobikul.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.databinding.OfflineCartItemBinding;
import com.lorvilia.mobikul.handlers.OfflineCartItemRemover;
import com.lorvilia.mobikul.model.offlineCart.OfflineCartItem;
import com.lorvilia.mobikulGrocery.R;

import java.util.List;

/**
 * Lists the offline cart items, each with a remove button. The list is the activity's own, so
 * the activity removes entries from it and then notifies this adapter.
 */
public class OfflineCartAdapter extends RecyclerView.Adapter<OfflineCartAdapter.ViewHolder> {

    private final Context context;
    private final List<OfflineCartItem> items;

    public OfflineCartAdapter(Context context, List<OfflineCartItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        OfflineCartItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_offline_cart, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.binding.setOfflineCartItem(items.get(position));
        // The remover is built from the context alone; nothing row-specific is passed to its
        // constructor here.
        holder.binding.setHandler(new OfflineCartItemRemover(context));
        // Applies item and remover at once, so a recycled row never shows one item while holding
        // another's state.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        // Counts the shared list when asked, so after the activity removes an entry the count is
        // already lower when the adapter is notified: with 3 items, one removal, the adapter then
        // reports 2.
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final OfflineCartItemBinding binding;

        /**
         * Private, so only this adapter creates holders.
         */
        private ViewHolder(OfflineCartItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
