/*
 * Adds one radio button per payment method from the ShippingMethodInfoData in its arguments and
 * stores the checked button's code in selectedPaymentMethod. The GDPR tick is written straight
 * into that same data object. Continue creates an OrderReviewHandler with the fragment's context
 * and passes it the tapped view. The getters expose the chosen code and the data object.
 */
package com.lorvilia.mobikul.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.lorvilia.mobikul.handlers.OrderReviewHandler;
import com.lorvilia.mobikul.model.checkout.PaymentMethod;
import com.lorvilia.mobikul.model.checkout.ShippingMethodInfoData;
import com.lorvilia.mobikulGrocery.R;

/**
 * The payment step of checkout. It keeps the answer of the address step under "shippingMethodInfo",
 * lists the payment methods it offers and keeps the chosen method's code.
 */
public class PaymentFragment extends Fragment {

    /**
     * The same object the GDPR listener changes and getShippingInfo returns.
     */
    private ShippingMethodInfoData shippingInfo;
    /**
     * Nothing is chosen at first; OrderReviewHandler refuses an empty code.
     */
    private String selectedPaymentMethod = "";

    public static PaymentFragment newInstance(ShippingMethodInfoData shippingInfoData) {
        PaymentFragment instance = new PaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("shippingMethodInfo", shippingInfoData);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);
        // Must be present, since its payment methods are iterated directly.
        shippingInfo = getArguments().getParcelable("shippingMethodInfo");
        RadioGroup methodGroup = view.findViewById(R.id.payment_method_group);
        // Each method's button carries its code as tag.
        for (PaymentMethod method : shippingInfo.getPaymentMethods()) {
            RadioButton methodButton = new RadioButton(getContext());
            // RadioGroup reports a check by view id, so each button made in code gets a unique
            // generated id that findViewById below can resolve.
            methodButton.setId(View.generateViewId());
            methodButton.setText(method.getTitle());
            methodButton.setTag(method.getCode());
            methodGroup.addView(methodButton);
        }
        methodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the code back from the checked button's tag; tapping the second method
                // stores the second method's code.
                selectedPaymentMethod = group.findViewById(checkedId).getTag().toString();
            }
        });
        // The agreement is asked for only when GDPR is enabled and set to show on the payment page.
        CheckBox gdprCheck = view.findViewById(R.id.payment_gdpr_check);
        // Both flags must be true to show it; when it is hidden, the agreement flag keeps whatever
        // value the data already had.
        gdprCheck.setVisibility(shippingInfo.isGdprEnable() && shippingInfo.isGdprDisplayOnPaymentPage() ? View.VISIBLE : View.GONE);
        gdprCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Written on every change, so unticking sets it back to false.
                shippingInfo.setAgreeToPaymentGDPRAgreement(isChecked);
            }
        });
        Button continueButton = view.findViewById(R.id.continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new handler is built for each tap.
                new OrderReviewHandler(getContext()).loadOrderReview(v);
            }
        });
        return view;
    }

    public String getSelectedPaymentMethod() {
        return selectedPaymentMethod;
    }

    public ShippingMethodInfoData getShippingInfo() {
        return shippingInfo;
    }
}
