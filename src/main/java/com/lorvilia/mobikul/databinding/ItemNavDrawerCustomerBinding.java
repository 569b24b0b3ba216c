/*
 * Abstract base of a customer drawer row binding: it keeps the title view and the two bound values
 * in fields that the subclass's setters fill and its binding code reads.
 */
package com.lorvilia.mobikul.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.lorvilia.mobikul.handlers.MenuNavigator;
import com.lorvilia.mobikul.model.catalog.NavDrawerCustmerItem;

/**
 * Exposes the title view of one customer drawer item; the subclass implements the setters that
 * supply the NavDrawerCustmerItem and the MenuNavigator handler.
 */
public abstract class ItemNavDrawerCustomerBinding extends ViewDataBinding {

    public final TextView titleView;

    protected NavDrawerCustmerItem mNavDrawerCustomerItem;

    protected MenuNavigator mHandler;

    protected ItemNavDrawerCustomerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Assigned once here from the view the subclass found for the title.
        this.titleView = titleView;
    }

    public abstract void setNavDrawerCustomerItem(NavDrawerCustmerItem navDrawerCustmerItem);

    public abstract void setHandler(MenuNavigator handler);
}
