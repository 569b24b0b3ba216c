/*
 * Binds one NavDrawerCustmerItem to its drawer row: the title shows the item's title, and a tap on
 * the row goes to the MenuNavigator with the whole item. The title view is passed up to the base
 * class; the root row is kept here. Setters store into the inherited fields, set a dirty bit and
 * request a rebind. executeBindings clears the bits, installs the row listener on a full
 * invalidate, and refreshes the title when the item or a full invalidate is pending.
 */
package com.lorvilia.mobikul.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvilia.mobikul.handlers.MenuNavigator;
import com.lorvilia.mobikul.listener.PositionClickListener;
import com.lorvilia.mobikul.model.catalog.NavDrawerCustmerItem;

/**
 * Dirty bits: 0x1 navDrawerCustomerItem, 0x2 handler, 0x4 full invalidate. Shows the row's title.
 */
public class ItemNavDrawerCustomerBindingImpl extends ItemNavDrawerCustomerBinding implements PositionClickListener.OnItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS = null;

    public ItemNavDrawerCustomerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));
    }

    private ItemNavDrawerCustomerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 goes to the base class as titleView, so the field is set before its tag is
        // cleared below.
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Created once with this binding as the callback and the number 1; taps return through
        // onItemClick.
        rowClickListener = new PositionClickListener(this, 1);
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

    @Override
    public void setNavDrawerCustomerItem(NavDrawerCustmerItem navDrawerCustmerItem) {
        this.mNavDrawerCustomerItem = navDrawerCustmerItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    public void setHandler(MenuNavigator handler) {
        this.mHandler = handler;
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
        NavDrawerCustmerItem item = this.mNavDrawerCustomerItem;
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(rowClickListener);
        }
        // 0x5 covers the item (0x1) and a full invalidate (0x4); a handler change (0x2) alone
        // redraws nothing. A null item clears the title.
        if ((dirtyFlags & 0x5L) != 0) {
            this.titleView.setText(item == null ? null : item.getTitle());
        }
    }

    @Override
    public final void onItemClick(int position, View view) {
        MenuNavigator handler = this.mHandler;
        NavDrawerCustmerItem item = this.mNavDrawerCustomerItem;
        if (handler != null && item != null) {
            handler.openMenuItem(view, item);
        }
    }

    private final View.OnClickListener rowClickListener;

    // dirty flag
    private long mDirtyFlags = -1L;

    private final LinearLayout mboundView0;
}
