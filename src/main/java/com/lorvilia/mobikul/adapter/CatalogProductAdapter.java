/*
 * Binds each ProductData of the caller's list into a data-bound product card, using one
 * ProductOpenHandler built over that list to open products. Two buttons send their clicks to
 * ProductActions with the product's id, its name and the row index. The adapter keeps the caller's
 * ArrayList itself, so entries the caller adds to it show up after refresh.
 */
package com.lorvilia.mobikul.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.databinding.ProductItemBinding;
import com.lorvilia.mobikul.handlers.ProductActions;
import com.lorvilia.mobikul.handlers.ProductOpenHandler;
import com.lorvilia.mobikul.model.catalog.ProductData;
import com.lorvilia.mobikulGrocery.R;

import java.util.ArrayList;

/**
 * The rows of a product list: a product card that opens the product pager, with add to cart and
 * a wishlist toggle sent through ProductActions. Pages loaded later are appended to the same list.
 */
public class CatalogProductAdapter extends RecyclerView.Adapter<CatalogProductAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<ProductData> products;
    private final ProductActions productActions;
    private final ProductOpenHandler productOpenHandler;

    public CatalogProductAdapter(Context context, ArrayList<ProductData> products, ProductActions productActions) {
        this.context = context;
        this.products = products;
        this.productActions = productActions;
        this.productOpenHandler = new ProductOpenHandler(products);
    }

    /** Redraws every row, after a row's wishlist state or the list itself changed. */
    public void refresh() {
        // notifyDataSetChanged rebinds every visible row, so a changed wishlist flag in a
        // ProductData reaches its button label.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_catalog_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ProductData product = products.get(position);
        holder.binding.setProduct(product);
        holder.binding.setProductHandler(productOpenHandler);
        // Applies the bindings now, so a recycled card shows this product at once instead of its
        // previous one until the next frame.
        holder.binding.executePendingBindings();
        final int index = holder.getAdapterPosition();
        holder.addToCartButton.setOnClickListener(view -> productActions.addToCart(view, product.getEntityId(), product.getName(), false, index));
        // The label comes from the product's current wishlist flag, and toggleWishlist receives
        // that same flag, so the action gets the state the button shows.
        holder.wishlistButton.setText(product.isInWishlist() ? R.string.in_wishlist : R.string.add_to_wishlist);
        holder.wishlistButton.setOnClickListener(view -> productActions.toggleWishlist(view, product.getEntityId(), product.getName(), index, product.isInWishlist(), product.getItemId()));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ProductItemBinding binding;
        final Button addToCartButton;
        final Button wishlistButton;

        ViewHolder(View itemView) {
            super(itemView);
            // The binding is taken from the product_item view inside the row, not from the row's
            // root; the two buttons are looked up alongside it.
            binding = DataBindingUtil.bind(itemView.findViewById(R.id.product_item));
            addToCartButton = itemView.findViewById(R.id.add_to_cart_button);
            wishlistButton = itemView.findViewById(R.id.wishlist_button);
        }
    }
}
