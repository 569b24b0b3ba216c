/*
 * Holds two bound String values for a layout that exposes no view fields. No setters are declared
 * here, so only subclasses or this package can write the values.
 */
package com.lorvilia.mobikul.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class StringPairBinding extends ViewDataBinding {

    @Bindable
    protected String firstValue;

    @Bindable
    protected String secondValue;

    protected StringPairBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
