/*
 * Shows one NotificationList's title and content, and forwards a tap on the root view to a
 * NotificationClickHandler along with that entry. The click listener reads mHandler and mData at
 * tap time, so a new handler takes effect without a rebind. setData raises 0x1, and
 * executeBindings redraws both texts when 0x1 or the full-invalidate bit 0x4 is pending.
 */
package com.lorvilia.mobikul.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lorvilia.mobikul.handlers.NotificationClickHandler;
import com.lorvilia.mobikul.model.notification.NotificationList;

/**
 * Binding of item_notification: a notification's title and content; a tap on the row opens it
 * through the handler. Dirty bits: 0x1 data, 0x2 handler, 0x4 full invalidate.
 */
public class ItemNotificationBinding extends ViewDataBinding {

    @NonNull
    public final TextView notificationTitle;
    @NonNull
    public final TextView notificationContent;

    private NotificationList mData;
    private NotificationClickHandler mHandler;
    private long mDirtyFlags = -1L;

    public ItemNotificationBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: root, title and content, with no includes and no id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private ItemNotificationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.notificationTitle = (TextView) bindings[1];
        this.notificationTitle.setTag(null);
        this.notificationContent = (TextView) bindings[2];
        this.notificationContent.setTag(null);
        setRootTag(root);
        // The listener sits on the root view, and mData is passed as it is, even when still null.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mHandler != null) {
                    mHandler.onClickNotification(view, mData);
                }
            }
        });
        invalidateAll();
    }

    public void setData(NotificationList data) {
        this.mData = data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public void setHandler(NotificationClickHandler handler) {
        this.mHandler = handler;
        synchronized (this) {
            // Read only at click time.
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This is true from construction, because invalidateAll leaves 0x4, until the first
            // executeBindings runs.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x5 means data or a full invalidate. With no data, both texts are cleared rather than
        // left showing old values.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(notificationTitle, mData != null ? mData.getTitle() : null);
            TextViewBindingAdapter.setText(notificationContent, mData != null ? mData.getContent() : null);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
