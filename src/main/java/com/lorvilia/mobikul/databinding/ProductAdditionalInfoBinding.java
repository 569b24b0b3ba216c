/*
 * Holds the table view of the additional-information layout so calling code can add rows to it. No
 * values are bound, so a bind pass only clears the single dirty flag.
 */
package com.lorvilia.mobikul.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_product_additional_information: the table the fragment fills with rows.
 */
public class ProductAdditionalInfoBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS = null;

    @NonNull
    public final TableLayout infoTable;

    private long mDirtyFlags = -1L;

    public ProductAdditionalInfoBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots, the root and the table, both found through binding tags since no id map is
        // given.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));
    }

    private ProductAdditionalInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.infoTable = (TableLayout) bindings[1];
        this.infoTable.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The only bit this binding uses; it means a full invalidate.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to write into the views; clearing the flag makes hasPendingBindings
            // return false after the first pass.
            mDirtyFlags = 0;
        }
    }
}
