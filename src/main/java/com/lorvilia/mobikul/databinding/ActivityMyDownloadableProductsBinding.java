/*
 * Gives the activity the downloads RecyclerView, found in slot 1 of a two-slot array whose slot 0
 * is the root. The binding keeps no state: invalidateAll and executeBindings are empty and
 * hasPendingBindings is always false, so the constructor's invalidateAll schedules nothing.
 */
package com.lorvilia.mobikul.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of activity_my_downloadable_products: the list of the customer's downloads. No variables.
 */
public class ActivityMyDownloadableProductsBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;

    public ActivityMyDownloadableProductsBinding(DataBindingComponent bindingComponent, View root) {
        // Both the included-layouts table and the ids table are null, so the list is found by its
        // binding tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private ActivityMyDownloadableProductsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
