/*
 * Loads one HTML string into the web view of a layout whose root, image view and web view are
 * mapped at indexes 0, 1 and 2. setText records a dirty bit and requests a rebind. executeBindings
 * takes the bits and, when text or a full invalidate is pending and the text is not null, loads
 * the text into the web view. The image view is found, but nothing is bound to it here.
 */
package com.lorvilia.mobikul.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of gdpr_terms_conditions_webview_dialog_fragment: text is shown as HTML in the web view.
 * Dirty bits: 0x1 text, 0x2 full invalidate.
 */
public class WebImageBindingImpl extends WebImageBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS = null;

    private long mDirtyFlags = -1L;

    public WebImageBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three views are mapped; there are no included layouts and no views found by id alone.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private WebImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (WebView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        this.imageView.setTag(null);
        this.webView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since a full rebind covers the text as well.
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

    @Override
    public void setText(@Nullable String Text) {
        this.text = Text;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so only calling setText again reloads the page.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String text = this.text;
        // 0x3 is the text bit plus full invalidate; a null text skips loading, so after
        // setText(null) the web view keeps the page it loaded last.
        if ((dirtyFlags & 0x3L) != 0 && text != null) {
            // With no base URL and no history URL, the string is loaded as HTML decoded as UTF-8.
            this.webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
        }
    }
}
