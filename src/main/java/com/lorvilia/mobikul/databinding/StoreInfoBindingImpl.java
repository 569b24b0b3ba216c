/*
 * Binds one store group's heading. setStore stores the group, marks it dirty under the instance
 * lock, notifies property observers and requests a rebind. executeBindings then writes the group's
 * name into the label whenever any bit is set.
 */
package com.lorvilia.mobikul.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvilia.mobikul.model.catalog.StoreData;

/**
 * Dirty bits: 0x1 store, 0x2 full invalidate. The label shows the store group's name; the store
 * views are rows added under it by the list's adapter.
 */
public class StoreInfoBindingImpl extends StoreInfoBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS = null;

    public StoreInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots: 0 the LinearLayout root and 1 the label, both found by their binding tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));
    }

    private StoreInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the -1 from the field's initializer, or any pending bits, with exactly the
            // full-invalidate bit. Every access to the flag holds the instance lock.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setStore(@Nullable StoreData store) {
        this.store = store;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers registered on this binding are told of the change before the rebind is
        // scheduled.
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StoreData store = this.store;
        // Mask 0x3 takes either bit. A null store writes null, which clears the label rather than
        // keeping the previous group's name.
        if ((dirtyFlags & 0x3L) != 0) {
            this.label.setText(store == null ? null : store.getName());
        }
    }

    // dirty flag
    private long mDirtyFlags = -1L;

    private final LinearLayout mboundView0;
}
