/*
 * Collects the chosen shipping and payment methods from the checkout fragments, checks the GDPR
 * agreement when the payment page requires it, and requests the order review from the server.
 * loadOrderReview finds the fragments by tag and stores the two method codes in fields.
 * requestOrderReview and orderReviewCallback reuse those fields, including on the code-3 retry. On
 * success the callback pushes an OrderReviewFragment onto the back stack, which adds one more
 * checkout step. context is cast to both CheckoutActivity and BaseActivity, so it must be both.
 */
package com.lorvilia.mobikul.handlers;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.lorvilia.mobikul.activity.BaseActivity;
import com.lorvilia.mobikul.activity.CheckoutActivity;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.fragment.OrderReviewFragment;
import com.lorvilia.mobikul.fragment.PaymentFragment;
import com.lorvilia.mobikul.fragment.ShippingMethodFragment;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.ErrorHandler;
import com.lorvilia.mobikul.helper.MessageHelper;
import com.lorvilia.mobikul.model.checkout.OrderReviewRequestData;
import com.lorvilia.mobikul.model.checkout.ShippingMethodInfoData;
import com.lorvilia.mobikulGrocery.R;

import cn.pedant.SweetAlert.SweetAlertDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderReviewHandler {

    private SweetAlertDialog progressDialog;
    private Context context;
    /**
     * shippingMethodCode starts empty and keeps its last value when no shipping fragment is found.
     * paymentMethodCode is set on each loadOrderReview before any request reads it.
     */
    private String shippingMethodCode = "", paymentMethodCode;

    public OrderReviewHandler(Context context) {
        this.context = context;
    }

    public void loadOrderReview(View v) {

        // Fragments are looked up by their simple class name, so they must have been added with
        // that tag.
        PaymentFragment paymentFragment = (PaymentFragment) ((CheckoutActivity) context)
                .getSupportFragmentManager()
                .findFragmentByTag(PaymentFragment.class.getSimpleName());

        ShippingMethodFragment shippingMethodFragment = (ShippingMethodFragment) ((CheckoutActivity) context)
                .getSupportFragmentManager()
                .findFragmentByTag(ShippingMethodFragment.class.getSimpleName());

        // With no shipping fragment the request still goes out, carrying the empty or previous
        // shipping code.
        if(shippingMethodFragment != null){
            shippingMethodCode = shippingMethodFragment.getShippingInfo().getSelectedShippingMethodCode();
        }

        // paymentFragment is used without a check, so the payment step must be on screen before
        // the review is loaded.
        paymentMethodCode = paymentFragment.getSelectedPaymentMethod();

        ShippingMethodInfoData shippingMethodInfoData = paymentFragment.getShippingInfo();
        // The agreement is enforced only when the info exists, GDPR is on and it is set to show on
        // the payment page. For example, enabled GDPR that is not shown on the payment page skips
        // the check and requests the review directly.
        if(shippingMethodInfoData != null && shippingMethodInfoData.isGdprEnable() && shippingMethodInfoData.isGdprDisplayOnPaymentPage()){
            if(shippingMethodInfoData.isAgreeToPaymentGDPRAgreement()){
                requestOrderReview();
            } else {
                MessageHelper.showMessage(((CheckoutActivity) v.getContext()),v.getContext().getString(R.string.please_agree_to_terms_and_conditions_to_continue_further)).show();
            }
        } else {
            requestOrderReview();
        }
    }

    private void requestOrderReview() {
        // An empty payment code stops here with a message, before any spinner or network call.
        if(paymentMethodCode.isEmpty()) {
            MessageHelper.showMessage(((CheckoutActivity) context), context.getString(R.string.message_no_payment_method_chosen)).show();
        } else {
            progressDialog = ((BaseActivity) context).createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.setTitleText(context.getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The five empty strings are passed in both the first call and the retry, so only the
            // shipping and payment codes vary between requests.
            RetrofitClient.getMobikulRetrofit().create(ApiInterface.class)
                    .getOrderReviewData(
                            AuthKeyStore.getInstance().getAuthKey(),
                            "API_USERNAME",
                            "API_PASSWORD",
                            AppPreferences.getStoreId(context),
                            AppPreferences.getQuoteId(context),
                            AppPreferences.getCustomerId(context),
                            shippingMethodCode,"","","","","",paymentMethodCode)
                    .enqueue(orderReviewCallback);
        }
    }

    private Callback<OrderReviewRequestData> orderReviewCallback = new Callback<OrderReviewRequestData>() {
        @Override
        public void onResponse(Call<OrderReviewRequestData> call, Response<OrderReviewRequestData> response) {
            // An invalid reply ends the callback at once, and what the user then sees is left to
            // ErrorHandler.isResponseValid.
            if (!ErrorHandler.isResponseValid((CheckoutActivity) context, response, true)) {
                return;
            }
            // Code 3 stores the new auth key from the reply and resends the same method codes
            // with it. The spinner stays up meanwhile.
            if(response.body().getResponseCode() == 3) {
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                RetrofitClient.getMobikulRetrofit().create(ApiInterface.class)
                        .getOrderReviewData(
                                AuthKeyStore.getInstance().getAuthKey(),
                                "API_USERNAME",
                                "API_PASSWORD",
                                AppPreferences.getStoreId(context),
                                AppPreferences.getQuoteId(context),
                                AppPreferences.getCustomerId(context),
                                shippingMethodCode,"","","","","",paymentMethodCode)
                        .enqueue(orderReviewCallback);
            } else {
                progressDialog.dismiss();
                // Any reply other than code 3 replaces the stored auth key, whether or not the
                // review succeeded.
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                if(response.body().isSuccess()) {
                    FragmentTransaction transaction = ((CheckoutActivity) context)
                            .getSupportFragmentManager()
                            .beginTransaction();
                    // add keeps the earlier fragment in the container, and the back-stack entry
                    // lets a pop remove the review and show that step again.
                    transaction.add(R.id.container, OrderReviewFragment.newInstance(response.body()), OrderReviewFragment.class.getSimpleName());
                    transaction.addToBackStack(OrderReviewFragment.class.getSimpleName() + "backstack");
                    transaction.commit();
                } else {
                    MessageHelper.showMessage(((CheckoutActivity) context), response.body().getMessage()).show();
                }
            }
        }

        @Override
        public void onFailure(Call<OrderReviewRequestData> call, Throwable t) {
            t.printStackTrace();
            // Without this dismiss, the non-cancelable spinner would stay over the screen.
            progressDialog.dismiss();
            MessageHelper.showMessage(((CheckoutActivity) context), context.getString(R.string.error_request_failed)).show();
        }
    };

}
