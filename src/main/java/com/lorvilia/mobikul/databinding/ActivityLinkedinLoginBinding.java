/*
 * Exposes the sign-in layout's root and its single WebView, which the activity drives directly. A
 * one-bit dirty flag records a full invalidate, so hasPendingBindings returns true until the
 * scheduled executeBindings clears it. The binding itself never writes to a view.
 */
package com.lorvilia.mobikul.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_linkedin_login: the WebView that shows LinkedIn's sign-in page. No
 * variables.
 */
public class ActivityLinkedinLoginBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS = null;

    @NonNull
    public final WebView webView;

    /**
     * Starts at -1, with every bit dirty, until the constructor's invalidateAll narrows it to the
     * single full-invalidate bit 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivityLinkedinLoginBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));
    }

    private ActivityLinkedinLoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.webView = (WebView) bindings[1];
        // Removes the binding tag the layout put on the WebView, so the tag is free once mapping
        // is done.
        this.webView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            mDirtyFlags = 0;
        }
    }
}
