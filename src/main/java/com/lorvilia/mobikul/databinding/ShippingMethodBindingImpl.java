/*
 * Binds one shipping method row: a LinearLayout holding a radio button and two text views for the
 * method's label and price. setMethodDetail stores the detail, marks it dirty under the instance
 * lock, notifies property observers and requests a rebind. executeBindings then writes both texts
 * whenever any bit is set.
 */
package com.lorvilia.mobikul.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvilia.mobikul.model.checkout.ShippingMethodDetailData;
import com.lorvilia.mobikulGrocery.R;

/**
 * Dirty bits: 0x1 methodDetail, 0x2 full invalidate. Shows the method's label and price.
 */
public class ShippingMethodBindingImpl extends ShippingMethodBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS;

    public ShippingMethodBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 the root, 1 the radio button, 2 the label and 3 the price. Slot 1 is
        // filled through VIEWS_WITH_IDS rather than a binding tag, which is why only slots 0, 2
        // and 3 have their tags cleared below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }

    private ShippingMethodBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RadioButton) bindings[1]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.labelText = (TextView) bindings[2];
        this.labelText.setTag(null);
        this.priceText = (TextView) bindings[3];
        this.priceText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setMethodDetail(ShippingMethodDetailData MethodDetail) {
        this.methodDetail = MethodDetail;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers registered on this binding are told of the change before the rebind is
        // scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ShippingMethodDetailData methodDetail = this.methodDetail;
        // 0x3 takes either bit. A null detail is not skipped: it writes null to both views, which
        // clears the label and the price.
        if ((dirtyFlags & 0x3L) != 0) {
            labelText.setText(methodDetail == null ? null : methodDetail.getLabel());
            priceText.setText(methodDetail == null ? null : methodDetail.getPrice());
        }
    }

    // dirty flag
    private long mDirtyFlags = -1L;

    private final LinearLayout mboundView0;
    private final TextView labelText;
    private final TextView priceText;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        // The radio button is also looked up by id in ShippingMethodFragment.
        VIEWS_WITH_IDS.put(R.id.shipping_method_rb, 1);
    }
}
