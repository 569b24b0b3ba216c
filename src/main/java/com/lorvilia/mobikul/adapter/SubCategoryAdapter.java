/*
 * Binds each SubCategory's name into an item_sub_category row and hands taps to CategoryNavigator.
 * The list is held by reference and not copied, so whoever owns it must notify the adapter after
 * changing it.
 */
package com.lorvilia.mobikul.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.handlers.CategoryNavigator;
import com.lorvilia.mobikul.model.catalog.SubCategory;
import com.lorvilia.mobikulGrocery.R;

import java.util.List;

/**
 * Lists categories by name; a tap opens the category's products, or its sub-categories when it
 * has children.
 */
public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.ViewHolder> {

    private final Context context;
    private final List<SubCategory> categories;

    public SubCategoryAdapter(Context context, List<SubCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, so RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sub_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SubCategory category = categories.get(position);
        holder.name.setText(category.getName());
        // A new navigator is made on each tap, with 0 as its second argument. The lambda captures
        // this position's category, and rebinding the holder replaces the listener.
        holder.name.setOnClickListener(v -> new CategoryNavigator(context, 0).openCategory(v, category));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.sub_category_name);
        }
    }
}
