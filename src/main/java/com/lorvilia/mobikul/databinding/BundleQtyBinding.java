package com.lorvilia.mobikul.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.databinding.ViewDataBinding;

/**
 * Base for a bundle option row with quantity controls. It declares no variables, so there is
 * nothing to set; the row's controls are its fields.
 */
public abstract class BundleQtyBinding extends ViewDataBinding {

    public final RadioGroup bundleOptionGroup;

    public final ImageView decrementQtyView;

    public final ImageView incrementQtyView;

    public final EditText qtyInput;

    protected BundleQtyBinding(Object bindingComponent, View root,
                               int localFieldCount, RadioGroup bundleOptionGroup,
                               ImageView decrementQtyView,
                               ImageView incrementQtyView,
                               EditText qtyInput) {
        super(bindingComponent, root, localFieldCount);
        this.bundleOptionGroup = bundleOptionGroup;
        this.decrementQtyView = decrementQtyView;
        this.incrementQtyView = incrementQtyView;
        this.qtyInput = qtyInput;
    }
}
