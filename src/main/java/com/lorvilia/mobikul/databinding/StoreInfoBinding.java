/*
 * Binds one StoreData object to a layout with a single TextView label. A concrete subclass
 * implements the setter, and callers reach the label through its public final field.
 */
package com.lorvilia.mobikul.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lorvilia.mobikul.model.catalog.StoreData;

public abstract class StoreInfoBinding extends ViewDataBinding {

    @NonNull
    public final TextView label;

    @Bindable
    protected StoreData store;

    protected StoreInfoBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            TextView label
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.label = label;
    }

    public abstract void setStore(@Nullable StoreData store);

}
