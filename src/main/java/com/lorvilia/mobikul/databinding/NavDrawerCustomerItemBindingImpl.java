/*
 * Binds one customer row in the navigation drawer. The item sets the icon, the title and whether
 * the row is visible, and a click on the row calls the MenuNavigator with that item. The
 * constructor builds a PositionClickListener that calls back into onItemClick, and executeBindings
 * attaches it on the first full pass. Setters store their value, mark a dirty bit, notify
 * observers and schedule a rebind. Both the handler and the item are read at click time, so a
 * click does nothing until both are set.
 */
package com.lorvilia.mobikul.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvilia.mobikul.handlers.MenuNavigator;
import com.lorvilia.mobikul.listener.PositionClickListener;
import com.lorvilia.mobikul.model.catalog.NavDrawerCustmerItem;

/**
 * Dirty bits: 0x1 customerItem, 0x2 handler, 0x4 full invalidate. A row without an item is hidden.
 */
public class NavDrawerCustomerItemBindingImpl extends NavDrawerCustomerItemBinding implements PositionClickListener.OnItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Null because no view is looked up by id; all three slots (root, avatar, name) are found
     * through binding tags.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = null;

    public NavDrawerCustomerItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private NavDrawerCustomerItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.avatarView.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        // Routes row clicks back to this binding's onItemClick.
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
    public void setCustomerItem(NavDrawerCustmerItem CustomerItem) {
        this.customerItem = CustomerItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property-change observers of this binding that the value changed before the rebind
        // is scheduled.
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    public void setHandler(MenuNavigator Handler) {
        // read only when the row is clicked
        this.handler = Handler;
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
        NavDrawerCustmerItem customerItem = this.customerItem;
        // The listener never changes, so it is attached only on a full invalidate (0x4), not on
        // every item change.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(rowClickListener);
        }
        // 0x5 covers an item change (0x1) or a full invalidate (0x4). A handler change alone
        // touches no view: after only setHandler, dirtyFlags is 0x2, and 0x2 & 0x5 is 0.
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView0.setVisibility(customerItem == null ? View.GONE : View.VISIBLE);
            // With a null item the row is only hidden; the previous icon and text stay in the
            // views.
            if (customerItem != null) {
                this.avatarView.setImageResource(customerItem.getIconId());
                this.nameView.setText(customerItem.getTitle());
            }
        }
    }

    @Override
    public final void onItemClick(int position, View view) {
        // Copies both fields into locals so the null check and the call use the same values.
        MenuNavigator handler = this.handler;
        NavDrawerCustmerItem customerItem = this.customerItem;
        if (handler != null && customerItem != null) {
            handler.openMenuItem(view, customerItem);
        }
    }

    /**
     * Created once in the constructor and reused for every item bound to this row.
     */
    private final View.OnClickListener rowClickListener;

    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * The root layout; changing its visibility hides or shows the whole row.
     */
    private final LinearLayout mboundView0;
}
