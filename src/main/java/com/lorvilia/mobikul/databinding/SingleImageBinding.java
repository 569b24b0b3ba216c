/*
 * Loads one image URL into an ImageView inside a LinearLayout. setImageUrl stores the URL and sets
 * bit 0x1, invalidateAll sets 0x2, and executeBindings loads the current URL when either bit is
 * set, passing no placeholder drawable and no colour.
 */
package com.lorvilia.mobikul.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvilia.mobikul.helper.BindingAdapterUtils;

public class SingleImageBinding extends SingleImageBindingBase  {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS = null;

    public SingleImageBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots and no id map: slot 0 is the root container and slot 1 the image view, both
        // bound views of the layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));

    }

    private SingleImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
        );
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.imageView.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public void setImageUrl(String ImageUrl) {
        this.imageUrl = ImageUrl;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared together under the lock, so a URL set during a pass triggers
        // another one. Example: setImageUrl sets 0x1, which matches the 0x3 mask, so the new URL
        // is loaded; a null URL is passed to loadImage as null.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String imageUrl = this.imageUrl;
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapterUtils.loadImage(this.imageView, imageUrl, null, null);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    private long mDirtyFlags = -1L;

    private final LinearLayout container;
}
