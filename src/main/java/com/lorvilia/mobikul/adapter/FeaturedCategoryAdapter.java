/*
 * Binds a caller-owned list of FeaturedCategory entries to rows inflated from
 * item_featured_category, filling each row's image and name on every bind. The list is kept by
 * reference and never copied, so whoever changes it must notify this adapter. Image loading and
 * the name's background go through BindingAdapterUtils, and each tap goes through a fresh
 * CategoryOpenHandler.
 */
package com.lorvilia.mobikul.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.handlers.CategoryOpenHandler;
import com.lorvilia.mobikul.helper.BindingAdapterUtils;
import com.lorvilia.mobikul.model.catalog.FeaturedCategory;
import com.lorvilia.mobikulGrocery.R;

import java.util.List;

/**
 * The home page's featured categories: picture and name; a tap opens the category's products.
 */
public class FeaturedCategoryAdapter extends RecyclerView.Adapter<FeaturedCategoryAdapter.ViewHolder> {

    private final Context context;
    private final List<FeaturedCategory> categories;

    public FeaturedCategoryAdapter(Context context, List<FeaturedCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_featured_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FeaturedCategory category = categories.get(position);
        // The category's dominant colour is passed along with its URL, so the helper has it for
        // the same image call.
        BindingAdapterUtils.loadImage(holder.image, category.getUrl(), null, category.getDominantColor());
        holder.name.setText(category.getCategoryName());
        // The colour comes from the adapter position, not from the category, so the same category
        // can get a different colour if the list order changes.
        BindingAdapterUtils.setCategoryBackgroundColor(holder.name, position);
        // The listener captures this bind's category, and the next bind of a recycled holder
        // replaces it, so a tap matches the name shown.
        holder.itemView.setOnClickListener(v -> new CategoryOpenHandler().openCategory(v, category.getCategoryId(), category.getCategoryName()));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.featured_category_image);
            name = itemView.findViewById(R.id.featured_category_name);
        }
    }
}
