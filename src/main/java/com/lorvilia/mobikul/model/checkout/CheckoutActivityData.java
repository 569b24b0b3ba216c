/*
 * Holds three observable flags for data binding. Each setter stores the new value and then calls
 * notifyPropertyChanged, so bound views re-read the getter and see the value just set.
 */
package com.lorvilia.mobikul.model.checkout;

import androidx.databinding.BaseObservable;

/**
 * Which checkout steps the step header lets the user go back to. CheckoutActivity sets the flags
 * from the back-stack depth.
 */
public class CheckoutActivityData extends BaseObservable {

    private boolean shippingMethodClickable;
    private boolean paymentMethodClickable;
    private boolean orderReviewClickable;

    public boolean isShippingMethodClickable() {
        return shippingMethodClickable;
    }

    public void setShippingMethodClickable(boolean shippingMethodClickable) {
        this.shippingMethodClickable = shippingMethodClickable;
        // Notifies even when the value did not change, so a repeated set still refreshes whatever
        // is bound to this id.
        notifyPropertyChanged(1);
    }

    public boolean isPaymentMethodClickable() {
        return paymentMethodClickable;
    }

    public void setPaymentMethodClickable(boolean paymentMethodClickable) {
        this.paymentMethodClickable = paymentMethodClickable;
        notifyPropertyChanged(2);
    }

    public boolean isOrderReviewClickable() {
        return orderReviewClickable;
    }

    public void setOrderReviewClickable(boolean orderReviewClickable) {
        this.orderReviewClickable = orderReviewClickable;
        notifyPropertyChanged(3);
    }
}
