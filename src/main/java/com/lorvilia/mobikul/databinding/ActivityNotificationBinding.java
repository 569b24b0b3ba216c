/*
 * Gives the activity the notifications RecyclerView, looked up by id into slot 1, with the root in
 * slot 0. No state is kept, so hasPendingBindings is always false; invalidateAll still requests a
 * rebind, and that rebind finds nothing to write.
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
 * Binding of activity_notification: the list of notifications; it binds no variables.
 */
public class ActivityNotificationBinding extends ViewDataBinding {

    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        // The list is found by id rather than by binding tag, which is why the constructor clears
        // only the root's tag and not the list's.
        VIEWS_WITH_IDS.put(R.id.notification_list, 1);
    }

    @NonNull
    public final RecyclerView notificationList;

    public ActivityNotificationBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEWS_WITH_IDS));
    }

    private ActivityNotificationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.notificationList = (RecyclerView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
