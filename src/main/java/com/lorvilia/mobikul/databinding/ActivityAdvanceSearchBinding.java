/*
 * Maps the advance-search layout's root, form container and search button into a binding whose
 * only variable is an AdvanceSearchHelper. The constructor wires the button once, and each click
 * reads the handler field at that moment, so setHandler may come before or after inflation; with
 * no handler the click does nothing. The dirty flags only record that something was set:
 * executeBindings clears them and writes no view.
 */
package com.lorvilia.mobikul.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvilia.mobikul.handlers.AdvanceSearchHelper;
import com.lorvilia.mobikulGrocery.R;

/**
 * Binding of activity_advance_search: the form container the activity fills, and the search
 * button, which submits through the handler read at click time.
 */
public class ActivityAdvanceSearchBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Puts the two id'd views in slots 1 and 2 of the bindings array; slot 0 is the root, which is
     * why mapBindings is given a size of 3.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.advance_search_form_layout, 1);
        VIEWS_WITH_IDS.put(R.id.advance_search_button, 2);
    }

    @NonNull
    public final LinearLayout advanceSearchFormLayout;

    private AdvanceSearchHelper handler;

    /**
     * Starts at -1 so every bit reads as dirty until the constructor's invalidateAll; after that
     * 0x1 means the handler was set and 0x2 means a full invalidate.
     */
    private long mDirtyFlags = -1L;

    public ActivityAdvanceSearchBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private ActivityAdvanceSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.advanceSearchFormLayout = (LinearLayout) bindings[1];
        setRootTag(root);
        ((View) bindings[2]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Covers clicks that arrive before setHandler is called or after the handler has
                // been set to null.
                if (handler != null) {
                    handler.submitAdvanceSearch(view);
                }
            }
        });
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void setHandler(AdvanceSearchHelper Handler) {
        this.handler = Handler;
        synchronized (this) {
            // Read only at click time.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
