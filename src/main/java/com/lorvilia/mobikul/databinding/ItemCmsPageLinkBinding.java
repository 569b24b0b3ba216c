/*
 * Shows one CMSPageData's title in a row and sends a tap on the row to a CmsPageNavigator with the
 * page id. Setters store the value, raise a dirty bit and request a rebind. executeBindings
 * attaches the click listener only on a full invalidate, and refreshes the title when data or a
 * full invalidate is pending. The click path reads mHandler and mData at tap time, so changing the
 * handler needs no rebind.
 */
package com.lorvilia.mobikul.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvilia.mobikul.handlers.CmsPageNavigator;
import com.lorvilia.mobikul.listener.PositionClickListener;
import com.lorvilia.mobikul.model.catalog.CMSPageData;

/**
 * One CMS page link of the drawer (item_cms_page_link). Dirty bits: 0x1 data, 0x2 handler, 0x4
 * full invalidate. A click opens the page through the handler.
 */
public class ItemCmsPageLinkBinding extends ViewDataBinding implements PositionClickListener.OnItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS = null;

    public ItemCmsPageLinkBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots: the root row and the title.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));
    }

    private ItemCmsPageLinkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        setRootTag(root);
        // Built once with this binding as the callback and the number 1; its clicks come back to
        // onItemClick.
        linkClickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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

    public void setData(CMSPageData Data) {
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    public void setHandler(CmsPageNavigator Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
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
        CMSPageData data = this.mData;
        // Only a full invalidate sets this bit, and the constructor triggers one, so the listener
        // is attached on the first pass.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(linkClickListener);
        }
        // 0x5 covers data (0x1) or a full invalidate (0x4); 0x2 alone leaves the title as it is. A
        // null data clears the title.
        if ((dirtyFlags & 0x5L) != 0) {
            this.titleView.setText(data == null ? null : data.getTitle());
        }
    }

    @Override
    public final void onItemClick(int position, View view) {
        CmsPageNavigator handler = this.mHandler;
        CMSPageData data = this.mData;
        if (handler != null && data != null) {
            handler.openCmsPage(view, data.getId());
        }
    }

    private CMSPageData mData;
    private CmsPageNavigator mHandler;
    private final View.OnClickListener linkClickListener;

    // dirty flag
    private long mDirtyFlags = -1L;

    private final LinearLayout mboundView0;
    private final TextView titleView;
}
