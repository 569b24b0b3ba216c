/*
 * Drives the checkout step header from three inputs: a CheckoutActivityData, an isVirtual flag and
 * a CheckoutStepNavigator. setCheckoutData registers the data object in observable slot 0, so
 * later changes to its fields come back through onFieldChange and mark it dirty again.
 * executeBindings enables the later steps from the data's clickable flags and hides the shipping
 * method step for a virtual cart. The click listeners read the navigator and the data when tapped
 * and hand the current data to the navigator.
 */
package com.lorvilia.mobikul.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvilia.mobikul.handlers.CheckoutStepNavigator;
import com.lorvilia.mobikul.model.checkout.CheckoutActivityData;

/**
 * Binding of the checkout screen (layout activity_checkout): the step header above the fragment
 * container. Dirty bits: 0x1 checkoutData (set, or a flag of it changed), 0x2 isVirtual, 0x4
 * checkoutStepNavigator, 0x8 full invalidate. A step can be tapped only while its flag is set,
 * since the navigator pops the back stack down to that step's depth.
 */
public class CheckoutBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS = null;

    protected CheckoutActivityData checkoutData;
    protected boolean isVirtual;
    protected CheckoutStepNavigator checkoutStepNavigator;

    public CheckoutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }

    private CheckoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots, matching the single slot 0 that setCheckoutData
        // registers.
        super(bindingComponent, root, 1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.addressStep = (TextView) bindings[1];
        this.addressStep.setTag(null);
        this.shippingMethodStep = (TextView) bindings[2];
        this.shippingMethodStep.setTag(null);
        this.paymentStep = (TextView) bindings[3];
        this.paymentStep.setTag(null);
        this.reviewStep = (TextView) bindings[4];
        this.reviewStep.setTag(null);
        setRootTag(root);
        addressStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This step has no clickable-flag check, so it responds whenever a navigator is
                // set and passes checkoutData as it stands.
                if (checkoutStepNavigator != null) {
                    checkoutStepNavigator.goToShippingStep(v, checkoutData);
                }
            }
        });
        // goToReviewStep pops back to depth 2, the shipping method step.
        shippingMethodStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored unless the shipping method flag is set; the same flag enables
                // the view in executeBindings.
                if (checkoutStepNavigator != null && checkoutData != null && checkoutData.isShippingMethodClickable()) {
                    checkoutStepNavigator.goToReviewStep(v, checkoutData);
                }
            }
        });
        paymentStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires the payment method flag. reviewStep gets only an enabled state in
                // executeBindings and has no click listener here.
                if (checkoutStepNavigator != null && checkoutData != null && checkoutData.isPaymentMethodClickable()) {
                    checkoutStepNavigator.goToNextStep(v, checkoutData);
                }
            }
        });
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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

    public void setCheckoutData(CheckoutActivityData CheckoutData) {
        // Registering before storing moves the change listener from any previous data object to
        // this one; registering null leaves slot 0 with no listener.
        updateRegistration(0, CheckoutData);
        this.checkoutData = CheckoutData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public void setIsVirtual(boolean IsVirtual) {
        this.isVirtual = IsVirtual;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setCheckoutStepNavigator(CheckoutStepNavigator CheckoutStepNavigator) {
        this.checkoutStepNavigator = CheckoutStepNavigator;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change reported by the registered data, whatever its field id, is treated as a
        // checkoutData change; returning true makes a rebind follow.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CheckoutActivityData checkoutData = this.checkoutData;
        // 0x9 is a checkoutData change (0x1) or a full invalidate (0x8). With no data, every step
        // from shipping method on is disabled; with data whose payment flag alone is set, only
        // paymentStep is enabled.
        if ((dirtyFlags & 0x9L) != 0) {
            shippingMethodStep.setEnabled(checkoutData != null && checkoutData.isShippingMethodClickable());
            paymentStep.setEnabled(checkoutData != null && checkoutData.isPaymentMethodClickable());
            reviewStep.setEnabled(checkoutData != null && checkoutData.isOrderReviewClickable());
        }
        // A virtual cart has no shipping method step.
        if ((dirtyFlags & 0xaL) != 0) {
            // 0xa covers an isVirtual change (0x2) or a full invalidate (0x8); isVirtual defaults
            // to false, so the step starts out visible.
            shippingMethodStep.setVisibility(isVirtual ? View.GONE : View.VISIBLE);
        }
    }

    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * The five view fields are set once in the constructor from slots 0 to 4 of the bindings
     * array.
     */
    private final LinearLayout mboundView0;
    private final TextView addressStep;
    private final TextView shippingMethodStep;
    private final TextView paymentStep;
    private final TextView reviewStep;
}
