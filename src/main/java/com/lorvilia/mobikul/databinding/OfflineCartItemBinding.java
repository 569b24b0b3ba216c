/*
 * Declares the binding type for an offline cart item layout. It exposes the product image view and
 * holds the cart item model and remover handler, which concrete subclasses receive through the two
 * abstract setters.
 */
package com.lorvilia.mobikul.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.lorvilia.mobikul.handlers.OfflineCartItemRemover;
import com.lorvilia.mobikul.model.offlineCart.OfflineCartItem;

public abstract class OfflineCartItemBinding extends ViewDataBinding {

    public final ImageView productImage;

    protected OfflineCartItem mOfflineCartItem;

    protected OfflineCartItemRemover mHandler;

    /**
     * _localFieldCount is passed straight to ViewDataBinding as the number of observed fields; the
     * image view is stored unchanged.
     */
    protected OfflineCartItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView productImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.productImage = productImage;
    }

    public abstract void setOfflineCartItem(OfflineCartItem offlineCartItem);

    public abstract void setHandler(OfflineCartItemRemover handler);
}
