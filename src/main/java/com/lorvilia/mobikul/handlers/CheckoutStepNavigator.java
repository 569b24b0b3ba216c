/*
 * Moves the checkout flow back to an earlier step by popping fragments off a FragmentManager back
 * stack, where each entry is one step taken. The virtual flag is fixed at construction and picks
 * the depth for goToNextStep. goToShippingStep stops at depth 1 and goToReviewStep at depth 2.
 */
package com.lorvilia.mobikul.handlers;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.lorvilia.mobikul.model.checkout.CheckoutActivityData;

public class CheckoutStepNavigator {
    private final FragmentManager backStack;
    private boolean isVirtual=false;

    public CheckoutStepNavigator(FragmentManager fragmentManager, boolean isVirtualType) {
        isVirtual = isVirtualType;
        backStack = fragmentManager;
    }

    public void goToShippingStep(View v, CheckoutActivityData checkoutActivityData) {
        // Each method pops the back stack until its depth equals its target. The next step's
        // target is 2 for virtual orders and 3 otherwise.
        while (backStack.getBackStackEntryCount() != 1) {
            // popBackStackImmediate runs the pop before it returns, so the loop's next check reads
            // the reduced count.
            backStack.popBackStackImmediate();
        }
    }

    public void goToNextStep(View v, CheckoutActivityData checkoutActivityData) {
        if(isVirtual){
            while (backStack.getBackStackEntryCount() != 2) {
                backStack.popBackStackImmediate();
            }
        }else{
            while (backStack.getBackStackEntryCount() != 3) {
                backStack.popBackStackImmediate();
            }
        }

    }

    public void goToReviewStep(View v, CheckoutActivityData checkoutActivityData) {
        while (backStack.getBackStackEntryCount() != 2) {
            backStack.popBackStackImmediate();
        }

    }
}
