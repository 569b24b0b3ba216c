/*
 * Shows a caller-owned list of NavDrawerCustmerItem entries through the item_nav_drawer_customer
 * data-binding layout, whose own expressions read the item and call the bound handler. Each holder
 * keeps its generated binding, and every bind sets both variables before flushing them.
 */
package com.lorvilia.mobikul.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.databinding.ItemNavDrawerCustomerBinding;
import com.lorvilia.mobikul.handlers.MenuNavigator;
import com.lorvilia.mobikul.model.catalog.NavDrawerCustmerItem;
import com.lorvilia.mobikulGrocery.R;

import java.util.List;

/**
 * The drawer's account menu: one titled row per customer screen.
 */
public class NavDrawerMenuAdapter extends RecyclerView.Adapter<NavDrawerMenuAdapter.ViewHolder> {

    private final Context context;
    private final List<NavDrawerCustmerItem> items;

    public NavDrawerMenuAdapter(Context context, List<NavDrawerCustmerItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_nav_drawer_customer, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.binding.setNavDrawerCustomerItem(items.get(position));
        // The handler is built with no arguments, so nothing row-specific reaches it from this
        // method; the layout pairs it with the item set above.
        holder.binding.setHandler(new MenuNavigator());
        // Applies both variables now rather than on the next frame, so a recycled row does not
        // briefly show the previous item's title while scrolling.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemNavDrawerCustomerBinding binding;

        ViewHolder(ItemNavDrawerCustomerBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
