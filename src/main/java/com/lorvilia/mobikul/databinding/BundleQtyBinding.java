package com.lorvilia.mobikul.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.databinding.ViewDataBinding;

/**
 * Base for a bundle option row with quantity controls. It declares no variables, so there is
 * nothing to set.
 */
public abstract class BundleQtyBinding extends ViewDataBinding {

    protected BundleQtyBinding(Object bindingComponent, View root,
                               int localFieldCount, RadioGroup bundleOptionGroup,
                               ImageView decrementQtyView,
                               ImageView incrementQtyView,
                               EditText qtyInput) {
        super(bindingComponent, root, localFieldCount);
    }
}
