/*
 * Binds a TermList and a SearchHandler to one TextView that is itself the layout's root. The
 * setters store their value, set a dirty bit and ask for a rebind. executeBindings later takes and
 * clears the bits under the lock and writes the term text. The click listener is attached once in
 * the constructor and reads both fields only at tap time, so it never needs rebinding.
 */
package com.lorvilia.mobikul.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lorvilia.mobikul.handlers.SearchHandler;
import com.lorvilia.mobikul.model.search.TermList;

/**
 * Binding of item_search_term: shows the term; a tap searches it through the handler. Dirty
 * bits: 0x1 termList, 0x2 handler, 0x4 full invalidate.
 */
public class TermListBindingImpl extends TermListBinding {

    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to the
     * full-invalidate bit before any binding runs.
     */
    private long mDirtyFlags = -1L;

    public TermListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Only one view is mapped, the root itself, which arrives as bindings[0] and becomes
        // termView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }

    private TermListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[0]);
        this.termView.setTag(null);
        setRootTag(root);
        termView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are read when the tap happens, so a tap before both setters have run
                // does nothing.
                if (mHandler != null && mTermList != null) {
                    mHandler.openSearch(view, mTermList.getTerm());
                }
            }
        });
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because a full rebind covers every field and makes pending
            // single-field bits redundant.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after any setter
            // until the next one.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void setTermList(TermList TermList) {
        this.mTermList = TermList;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setHandler(SearchHandler Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            // Read only at click time.
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes made inside a TermList after it is set
        // are not seen; only another setTermList call refreshes the text.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing happen in one locked step, so a setter that runs during the
            // bind sets a fresh bit and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x5 is the termList bit (0x1) plus full invalidate (0x4); after setHandler alone the
        // flags are 0x2, and 0x2 & 0x5 is 0, so the text is not rewritten.
        if ((dirtyFlags & 0x5L) != 0) {
            // A null TermList clears the shown text.
            TextViewBindingAdapter.setText(this.termView, mTermList != null ? mTermList.getTerm() : null);
        }
    }
}
