/*
 * Hosts the checkout steps as fragments in one container, each step added as a back stack entry by
 * the bound CheckoutStepNavigator. onBackStackChanged turns the stack depth into clickable flags
 * on the bound CheckoutActivityData, with a separate mapping when the cart is virtual and skips
 * the shipping method step. Back presses pop one step and close the screen at the first.
 * Permission results go to the billing and shipping fragment to start a location lookup.
 */
package com.lorvilia.mobikul.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorvilia.mobikul.databinding.CheckoutBinding;
import com.lorvilia.mobikul.fragment.BillingShippingFragment;
import com.lorvilia.mobikul.handlers.CheckoutStepNavigator;
import com.lorvilia.mobikul.model.checkout.CheckoutActivityData;
import com.lorvilia.mobikulGrocery.R;

/**
 * <h1>CheckoutActivity</h1>
 * <p>
 * CheckoutActivity is home activity for checkout
 * addresses will be collected billing and shipping
 * shipping method will be selected
 * payment method will be selected
 * order overview will be shown
 * </p>
 */

public class CheckoutActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener {

    private CheckoutBinding mBinding;
    /**
     * Bound to the layout; only onBackStackChanged changes its clickable flags.
     */
    private CheckoutActivityData mCheckoutData;
    /**
     * Read from the "isVirtual" extra, false when the extra is absent.
     */
    private boolean mIsVirtual = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_checkout);
        mCheckoutData = new CheckoutActivityData();
        mBinding.setCheckoutData(mCheckoutData);
        setHomeUpEnabled(true);
        setActionBarTitle(getString(R.string.title_activity_checkout));
        if (getIntent().hasExtra("isVirtual")) {
            mIsVirtual = getIntent().getBooleanExtra("isVirtual", false);
        }
        mBinding.setIsVirtual(mIsVirtual);
        // The listener is registered before the first commit, so adding the billing and shipping
        // step fires onBackStackChanged at depth 1.
        mBinding.setCheckoutStepNavigator(new CheckoutStepNavigator(getSupportFragmentManager(), mIsVirtual));
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        // The billing and shipping step goes on the back stack, so the depth is 1 at start. A
        // recreated activity keeps its restored steps and sets the step flags from their depth.
        if (savedInstanceState == null) {
            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.container, BillingShippingFragment.newInstance(), BillingShippingFragment.class.getSimpleName());
            fragmentTransaction.addToBackStack(BillingShippingFragment.class.getSimpleName() + "backstack");
            fragmentTransaction.commit();
        } else {
            onBackStackChanged();
        }
    }

    @Override
    public void onBackStackChanged() {
        // Each depth enables the steps already reached, e.g. at depth 3 a physical cart can
        // revisit shipping and payment methods, while a virtual cart can revisit payment and order
        // review; depths outside 1 to 4 leave the flags unchanged.
        switch (getSupportFragmentManager().getBackStackEntryCount()) {
            case 1:
                mCheckoutData.setShippingMethodClickable(false);
                mCheckoutData.setPaymentMethodClickable(false);
                mCheckoutData.setOrderReviewClickable(false);
                break;
            case 2:
                if (mIsVirtual) {
                    mCheckoutData.setShippingMethodClickable(false);
                    mCheckoutData.setPaymentMethodClickable(true);
                    mCheckoutData.setOrderReviewClickable(false);
                } else {
                    mCheckoutData.setShippingMethodClickable(true);
                    mCheckoutData.setPaymentMethodClickable(false);
                    mCheckoutData.setOrderReviewClickable(false);
                }
                break;
            case 3:
                if (mIsVirtual) {
                    mCheckoutData.setShippingMethodClickable(false);
                    mCheckoutData.setPaymentMethodClickable(true);
                    mCheckoutData.setOrderReviewClickable(true);
                } else {
                    mCheckoutData.setShippingMethodClickable(true);
                    mCheckoutData.setPaymentMethodClickable(true);
                    mCheckoutData.setOrderReviewClickable(false);
                }
                break;
            case 4:
                mCheckoutData.setShippingMethodClickable(true);
                mCheckoutData.setPaymentMethodClickable(true);
                mCheckoutData.setOrderReviewClickable(true);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items; returning true keeps the options menu enabled.
        return true;
    }

    @Override
    public void onBackPressed() {
        // At depth 1 only the billing and shipping step remains; popping it would leave an empty
        // container, so the activity finishes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1)
            finish();
        else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Found by the same tag used when the step was added; its progress dialog is dismissed
        // whatever the result.
        BillingShippingFragment billingShippingFragment = (BillingShippingFragment) getSupportFragmentManager().findFragmentByTag(BillingShippingFragment.class.getSimpleName());
        billingShippingFragment.progressDialog.dismiss();
        switch (requestCode) {
            case 1001:
                // Request 1001 with the first permission granted starts the lookup for the
                // fragment's current shippingMode; a denial only leaves the dialog dismissed.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    billingShippingFragment.startLocationLookup(billingShippingFragment.shippingMode);
                }
                break;
            default:
                break;
        }
    }
}
