package com.lorvilia.mobikul.handlers;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.lorvilia.mobikul.model.checkout.CheckoutActivityData;

public class CheckoutStepNavigator {
    private final FragmentManager backStack;
    private boolean isVirtual=false;

    public CheckoutStepNavigator(FragmentManager f, boolean isVirtualType) {
        isVirtual = isVirtualType;
        backStack = f;
    }

    public void goToShippingStep(View v, CheckoutActivityData checkoutActivityData) {
        // Each method calls f() in a loop until b() equals its target. The next step's target is 2
        // for virtual orders and 3 otherwise.
        while (backStack.b() != 1) {
            backStack.f();
        }
    }

    public void goToNextStep(View v, CheckoutActivityData checkoutActivityData) {
        if(isVirtual){
            while (backStack.b() != 2) {
                backStack.f();
            }
        }else{
            while (backStack.b() != 3) {
                backStack.f();
            }
        }

    }

    public void goToReviewStep(View v, CheckoutActivityData checkoutActivityData) {
        while (backStack.b() != 2) {
            backStack.f();
        }

    }
}
