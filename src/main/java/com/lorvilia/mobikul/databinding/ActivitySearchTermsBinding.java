/*
 * Shows or hides the search-terms screen's empty view from a single Boolean, and leaves filling
 * the list to the activity. setEmptyState sets bit 0x1 and schedules a pass. executeBindings takes
 * and clears the flags under the lock, then updates the empty view when either the variable bit or
 * a full invalidate is pending.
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
 * Binding of activity_search_terms: the terms list, and an empty view shown while emptyState is
 * true. Dirty bits: 0x1 emptyState, 0x2 full invalidate.
 */
public class ActivitySearchTermsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        // The list is found by id into slot 2. The empty view in slot 1 comes from its binding
        // tag, and slot 0 is the root.
        VIEWS_WITH_IDS.put(R.id.search_terms_list, 2);
    }

    @NonNull
    public final RecyclerView searchTermsList;

    private final View emptyView;

    /**
     * Boxed so it can stay null until setEmptyState is called; safeUnbox reads null as false.
     */
    private Boolean emptyState;

    private long mDirtyFlags = -1L;

    public ActivitySearchTermsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private ActivitySearchTermsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.emptyView = (View) bindings[1];
        this.emptyView.setTag(null);
        this.searchTermsList = (RecyclerView) bindings[2];
        setRootTag(root);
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

    public void setEmptyState(Boolean EmptyState) {
        this.emptyState = EmptyState;
        synchronized (this) {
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
        long dirtyFlags;
        synchronized (this) {
            // Copying and then zeroing under the lock means no bit is lost: a bit set by a setter
            // after this point schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x3 covers both bits, so the first pass after construction, with only 0x2 set, still
        // hides the empty view while emptyState is null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.emptyView.setVisibility(safeUnbox(emptyState) ? View.VISIBLE : View.GONE);
        }
    }
}
