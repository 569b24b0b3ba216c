/*
 * Gives the activity the offline cart RecyclerView, found by id into slot 1 beside the root in
 * slot 0. The binding keeps no dirty state and binds nothing. invalidateAll is empty, so it never
 * schedules a rebind, and hasPendingBindings is always false.
 */
package com.lorvilia.mobikul.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikulGrocery.R;

/**
 * Binding of activity_offline_cart: the list of offline cart items. It binds no variables.
 */
public class ActivityOfflineCartBinding extends ViewDataBinding {

    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        // Slot 1 must match the RecyclerView cast in the constructor; the array has two slots,
        // with the root first.
        VIEWS_WITH_IDS.put(R.id.offline_cart_list, 1);
    }

    @NonNull
    public final RecyclerView offlineCartList;

    public ActivityOfflineCartBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEWS_WITH_IDS));
    }

    private ActivityOfflineCartBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.offlineCartList = (RecyclerView) bindings[1];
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
