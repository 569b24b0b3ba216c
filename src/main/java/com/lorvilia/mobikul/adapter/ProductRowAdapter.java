/*
 * Binds a row of ProductData to the item_product data-binding layout, setting each card's product
 * and a ProductOpenHandler. Every handler is given the whole products list rather than the single
 * card, which is what lets the product page move through the rest of the row.
 */
package com.lorvilia.mobikul.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.databinding.ProductItemBinding;
import com.lorvilia.mobikul.handlers.ProductOpenHandler;
import com.lorvilia.mobikul.model.catalog.ProductData;
import com.lorvilia.mobikulGrocery.R;

import java.util.ArrayList;

/**
 * A home page row of product cards; a tap opens the product page, which can swipe through the row.
 */
public class ProductRowAdapter extends RecyclerView.Adapter<ProductRowAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<ProductData> products;

    public ProductRowAdapter(Context context, ArrayList<ProductData> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.binding.setProduct(products.get(position));
        // Each bind builds a fresh handler over the same list object; that list is the only data
        // this method gives it.
        holder.binding.setProductHandler(new ProductOpenHandler(products));
        // Applies product and handler together before the recycled card is drawn again.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        // Reads the list's size on each call; the list must not be null.
        return products.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ProductItemBinding binding;

        ViewHolder(ProductItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
