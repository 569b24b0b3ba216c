/*
 * Declares the abstract binding for a customer entry in the navigation drawer: avatar image and
 * name text fields, plus a customer item and a navigation handler that subclasses receive through
 * the two abstract setters and keep in the protected fields.
 */
package com.lorvilia.mobikul.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.lorvilia.mobikul.handlers.MenuNavigator;
import com.lorvilia.mobikul.model.catalog.NavDrawerCustmerItem;

public abstract class NavDrawerCustomerItemBinding extends ViewDataBinding {

    protected NavDrawerCustomerItemBinding(Object bindingComponent, View root,
                                           int localFieldCount, ImageView avatarView, TextView nameView) {
        super(bindingComponent, root, localFieldCount);
        this.avatarView = avatarView;
        this.nameView = nameView;
    }

    public abstract void setHandler(MenuNavigator Handler);

    public abstract void setCustomerItem(NavDrawerCustmerItem CustomerItem);

    protected NavDrawerCustmerItem customerItem;
    protected MenuNavigator handler;

    public final ImageView avatarView;

    public final TextView nameView;
}
