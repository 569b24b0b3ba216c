/*
 * Shows product suggestions whose names may contain HTML, rendered through HtmlCompat into each
 * row's text view. Its list can be replaced whole by updateData, which redraws every row. A tap on
 * the name builds a SuggestionProductHandler for that row's product and opens it.
 */
package com.lorvilia.mobikul.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.handlers.SuggestionProductHandler;
import com.lorvilia.mobikul.model.extra.SuggestionProductData;
import com.lorvilia.mobikulGrocery.R;

import java.util.List;

/**
 * Lists the suggested products; tapping one opens its product page.
 */
public class SearchProductSuggestionAdapter extends RecyclerView.Adapter<SearchProductSuggestionAdapter.ViewHolder> {

    private final Context context;
    /**
     * Not final, because updateData swaps in a new list.
     */
    private List<SuggestionProductData> products;

    public SearchProductSuggestionAdapter(Context context, List<SuggestionProductData> products) {
        this.context = context;
        this.products = products;
    }

    /**
     * Replaces the list by reference, without copying, and redraws everything.
     */
    public void updateData(List<SuggestionProductData> products) {
        this.products = products;
        // A full refresh, since the new list may differ in any way; no per-item animations run.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_product_suggestion, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SuggestionProductData product = products.get(position);
        // Markup in the name, such as bold tags, is shown styled rather than as literal text; the
        // legacy mode puts two newlines between block elements.
        holder.name.setText(HtmlCompat.fromHtml(product.getProductName(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        // Set on the name view, not on itemView, so the tap area is the text view.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product was captured at bind time, so a tap opens the suggestion the row is
                // currently showing.
                new SuggestionProductHandler(context, product).openProduct();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the current list's size with no null check, so both the constructor and updateData
        // need a non-null list.
        return products.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.product_name);
        }
    }
}
