/*
 * Opens the address form screen in one of three modes: billing, shipping or new. Each mode sets
 * its own title extra; the billing and shipping modes also pass an address id.
 */
package com.lorvilia.mobikul.handlers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorvilia.mobikul.activity.NewAddressActivity;
import com.lorvilia.mobikulGrocery.R;

public class AddressNavigator {
    private final Context context;

    public AddressNavigator(Context context) {
        this.context = context;
    }


    /**
     * The same NewAddressActivity serves billing and shipping; only the title extra differs.
     */
    public void openBillingAddress(View v, int billingAddressId) {
        Intent intent = new Intent(context, NewAddressActivity.class);
        intent.putExtra("billingAddressId", billingAddressId);
        intent.putExtra("activityTitle", context.getString(R.string.title_activity_billing_address));
        context.startActivity(intent);
    }


    public void openShippingAddress(View v, int billingAddressId) {
        Intent intent = new Intent(context, NewAddressActivity.class);
        // The shipping address id travels under the "billingAddressId" key as well.
        intent.putExtra("billingAddressId", billingAddressId);
        intent.putExtra("activityTitle", context.getString(R.string.title_activity_shipping_address));
        context.startActivity(intent);
    }


    /**
     * No address id extra is added, so the form opens without one.
     */
    public void openNewAddress(View v) {
        Intent intent = new Intent(context, NewAddressActivity.class);
        intent.putExtra("activityTitle", context.getString(R.string.title_activity_new_address));
        context.startActivity(intent);
    }
}
