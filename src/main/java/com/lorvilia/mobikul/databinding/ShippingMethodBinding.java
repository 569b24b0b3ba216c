/*
 * Declares the abstract binding for one shipping method choice: a radio button exposed as a field
 * and the method detail data, set through the abstract setMethodDetail and kept in a protected
 * field.
 */
package com.lorvilia.mobikul.databinding;

import android.view.View;
import android.widget.RadioButton;

import androidx.databinding.ViewDataBinding;

import com.lorvilia.mobikul.model.checkout.ShippingMethodDetailData;

public abstract class ShippingMethodBinding extends ViewDataBinding {

    protected ShippingMethodBinding(Object bindingComponent, View root,
                                    int localFieldCount, RadioButton radioButton) {
        super(bindingComponent, root, localFieldCount);
        this.radioButton = radioButton;
    }

    public abstract void setMethodDetail(ShippingMethodDetailData MethodDetail);

    protected ShippingMethodDetailData methodDetail;

    public final RadioButton radioButton;
}
