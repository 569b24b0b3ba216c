/*
 * Handles the continue action on the checkout shipping step. onContinueClick checks the GDPR
 * agreement only when both GDPR flags are on. showShippingMethod then requires a chosen shipping
 * method code before adding the payment fragment. Each refusal shows a message instead of moving
 * on.
 */
package com.lorvilia.mobikul.handlers;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.lorvilia.mobikul.activity.CheckoutActivity;
import com.lorvilia.mobikul.fragment.PaymentFragment;
import com.lorvilia.mobikul.helper.MessageHelper;
import com.lorvilia.mobikul.model.checkout.ShippingMethodInfoData;
import com.lorvilia.mobikulGrocery.R;

public class ShippingHandler {

    private void showShippingMethod(View view,ShippingMethodInfoData shippingMethodInfoData){
        // The code must not be null; an empty code means nothing is chosen, and the message below
        // is shown.
        if (!shippingMethodInfoData.getSelectedShippingMethodCode().isEmpty()) {
            FragmentTransaction transaction = ((CheckoutActivity) view.getContext()).getSupportFragmentManager().beginTransaction();
            // add rather than replace keeps the shipping fragment under the payment fragment, so
            // going back pops this transaction and returns to it.
            transaction.add(R.id.container, PaymentFragment.newInstance(shippingMethodInfoData), PaymentFragment.class.getSimpleName());
            transaction.addToBackStack(PaymentFragment.class.getSimpleName() + "backstack");
            transaction.commit();
        } else {
            MessageHelper.createMessage(((CheckoutActivity) view.getContext()), view.getContext().getString(R.string.message_no_shipping_method_chosen)).show();
        }
    }

    public void onContinueClick(View view, ShippingMethodInfoData shippingMethodInfoData) {
        // Example: GDPR enabled but not displayed on the shipping page skips the agreement check
        // and goes straight to showShippingMethod.
        if (shippingMethodInfoData.isGdprEnable() && shippingMethodInfoData.isGdprDisplayOnShippingPage()) {
            if (shippingMethodInfoData.isAgreeToShippingGDPRAgreement()) {
                showShippingMethod(view, shippingMethodInfoData);
            } else {
                MessageHelper.createMessage(((CheckoutActivity) view.getContext()), view.getContext().getString(R.string.please_agree_to_terms_and_conditions_to_continue_further)).show();
            }
        } else {
            showShippingMethod(view, shippingMethodInfoData);
        }
    }
}
