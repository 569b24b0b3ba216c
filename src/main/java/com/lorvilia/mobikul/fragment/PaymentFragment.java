package com.lorvilia.mobikul.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lorvilia.mobikul.model.checkout.ShippingMethodInfoData;

/**
 * The payment step of checkout. It keeps the answer of the address step under "shippingMethodInfo".
 */
public class PaymentFragment extends Fragment {

    public static PaymentFragment newInstance(ShippingMethodInfoData shippingInfoData) {
        PaymentFragment instance = new PaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("shippingMethodInfo", shippingInfoData);
        instance.setArguments(bundle);
        return instance;
    }
}
