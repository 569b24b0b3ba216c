/*
 * Draws a fixed two-row list from TITLES with no data list behind it, so the row count is the
 * array length. Each row's root view is itself the TextView, and its position doubles as the
 * search type handed to SearchNavigator.
 */
package com.lorvilia.mobikul.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.handlers.SearchNavigator;
import com.lorvilia.mobikulGrocery.R;

/**
 * The drawer's search rows: popular search terms (SearchNavigator type 0) and advanced search
 * (type 1), in that order.
 */
public class NavDrawerSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The order is the type mapping: index 0 opens the search terms and index 1 advanced search,
     * so swapping entries changes what each row opens.
     */
    private static final int[] TITLES = {R.string.title_activity_search_terms, R.string.title_activity_advance_search};

    private final Context context;

    public NavDrawerSearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract and these rows
        // keep no fields of their own.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_nav_drawer_search, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(TITLES[position]);
        // The position is read when tapped, not captured at bind, so the type follows the row's
        // current place in the adapter.
        holder.itemView.setOnClickListener(v -> new SearchNavigator(context).openSearch(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return TITLES.length;
    }
}
