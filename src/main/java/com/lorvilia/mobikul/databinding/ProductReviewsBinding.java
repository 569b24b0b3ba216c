/*
 * Binds the product reviews screen, whose root holds one RecyclerView, and binds no variables. The
 * constructor clears the binding tags of both views. Every binding pass is empty and nothing is
 * ever reported pending, so the list's contents come from whoever owns this binding.
 */
package com.lorvilia.mobikul.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of fragment_product_reviews: the list of a product's reviews. It binds no variables.
 */
public class ProductReviewsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS = null;

    @NonNull
    public final RecyclerView reviewList;

    public ProductReviewsBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots are mapped: index 0 is the root and index 1 the review list. There are no
        // includes and no id map, so both views are found by their binding tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));
    }

    private ProductReviewsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.reviewList = (RecyclerView) bindings[1];
        this.reviewList.setTag(null);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
