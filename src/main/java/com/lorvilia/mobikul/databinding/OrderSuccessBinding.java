/*
 * Declares the abstract binding for the order confirmation screen: a handler, a status flag and an
 * order increment id, each set through an abstract setter that subclasses implement and held in
 * protected fields for binding and click handling.
 */
package com.lorvilia.mobikul.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.lorvilia.mobikul.handlers.NavigationActions;

public abstract class OrderSuccessBinding extends ViewDataBinding {

    protected OrderSuccessBinding(Object bindingComponent, View root,
                                  int localFieldCount, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setHandler(NavigationActions Handler);

    public abstract void setStatusFlag(Boolean StatusFlag);

    protected NavigationActions handler;
    protected Boolean statusFlag;
    protected String incrementId;

    public abstract void setIncrementId(String IncrementId);
}
