/*
 * Exposes the ViewPager of the product layout. It binds no values, so every binding hook is empty
 * and no rebind is ever pending.
 */
package com.lorvilia.mobikul.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

/**
 * Binding of activity_new_product: a single pager, no bindable values.
 */
public class ProductBinding extends ViewDataBinding {

    @NonNull
    public final ViewPager viewPager;

    public ProductBinding(DataBindingComponent bindingComponent, View root) {
        // A single slot: the root itself is the ViewPager, which is why slot 0 is cast to
        // ViewPager.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private ProductBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.viewPager = (ViewPager) bindings[0];
        this.viewPager.setTag(null);
        setRootTag(root);
    }

    @Override
    public boolean hasPendingBindings() {
        // No dirty state is kept, and the constructor never calls invalidateAll, so there is never
        // a pending pass.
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
