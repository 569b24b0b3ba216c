/*
 * Submits the stored cart quote as an order and routes the reply. placeOrder shows a spinner and
 * enqueues a save-order call built from the current auth key and the store, quote and customer
 * ids. saveOrderCallback then retries, reports a failure, or on success clears the quote and cart
 * count and opens the order-placed screen. context is cast to BaseActivity for the spinner and to
 * CheckoutActivity for messages, so it must be both. placeOrder and the callback share
 * progressDialog, so the callback dismisses the spinner that the latest placeOrder call created.
 */
package com.lorvilia.mobikul.handlers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorvilia.mobikul.activity.BaseActivity;
import com.lorvilia.mobikul.activity.CheckoutActivity;
import com.lorvilia.mobikul.activity.OrderPlacedActivity;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.MessageHelper;
import com.lorvilia.mobikul.model.checkout.SaveOrderResponse;
import com.lorvilia.mobikulGrocery.R;

import cn.pedant.SweetAlert.SweetAlertDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderPlacer {

    private final Context context;
    /**
     * Set by each placeOrder call and read by both callback methods.
     */
    private SweetAlertDialog progressDialog;

    public OrderPlacer(Context context) {
        this.context = context;
    }

    public void placeOrder(final View v) {
        progressDialog = ((BaseActivity)context).createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setTitleText(context.getString(R.string.please_wait));
        // The user can't dismiss the spinner, so only a reply or a failure handled in the callback
        // closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Store, quote and customer ids are read from AppPreferences at call time, so the order
        // covers whatever quote is stored when placeOrder runs.
        RetrofitClient.getMobikulRetrofit().create(ApiInterface.class)
                .saveOrder(
                        AuthKeyStore.getInstance().getAuthKey(),
                        "API_USERNAME",
                        "API_PASSWORD",
                        AppPreferences.getStoreId(context),
                        AppPreferences.getQuoteId(context),
                        AppPreferences.getCustomerId(context))
                .enqueue(saveOrderCallback);
    }

    /**
     * Kept in a field so the code-3 retry can enqueue this same callback again.
     */
    private Callback<SaveOrderResponse> saveOrderCallback = new Callback<SaveOrderResponse>() {
        @Override
        public void onResponse(Call<SaveOrderResponse> call, Response<SaveOrderResponse> response) {
            // Code 3 stores the new auth key from the reply and resends the same order request
            // with it, through this same callback. The spinner stays up meanwhile.
            if(response.body() != null && response.body().getResponseCode() == 3) {
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                RetrofitClient.getMobikulRetrofit().create(ApiInterface.class)
                        .saveOrder(
                                AuthKeyStore.getInstance().getAuthKey(),
                                "API_USERNAME",
                                "API_PASSWORD",
                                AppPreferences.getStoreId(context),
                                AppPreferences.getQuoteId(context),
                                AppPreferences.getCustomerId(context))
                        .enqueue(saveOrderCallback);
            } else if(response.body() == null ) {
                // A reply with no body closes the spinner and shows the generic failure message,
                // and the stored auth key is left as it was.
                progressDialog.dismiss();
                MessageHelper.showMessage(((CheckoutActivity) context), context.getString(R.string.error_request_failed)).show();
            } else {
                progressDialog.dismiss();
                // Any reply other than code 3 replaces the stored auth key with the one in the
                // body, whether or not the order succeeded.
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                if(response.body().isSuccess()){
                    // The placed quote is finished, so the stored quote id is set to 0 and the
                    // cart count in customerPreference is set to 0 before the order-placed screen
                    // opens.
                    AppPreferences.setQuoteId(context, 0);
                    AppPreferences.getSharedPreferenceEditor(context, "customerPreference").putInt("cartCount", 0).apply();
                    Intent intent = new Intent(context, OrderPlacedActivity.class);
                    intent.putExtra("incrementId", response.body().getIncrementId());
                    intent.putExtra("canReorder", response.body().isCanReorder());
                    context.startActivity(intent);
                } else {
                    // A refused order shows the server's own message, and no new screen is
                    // started, so the user stays on checkout.
                    MessageHelper.showMessage(((CheckoutActivity) context), response.body().getMessage()).show();
                }
            }
        }

        @Override
        public void onFailure(Call<SaveOrderResponse> call, Throwable t) {
            t.printStackTrace();
            // Without this dismiss, the non-cancelable spinner would stay over the checkout
            // screen.
            progressDialog.dismiss();
            MessageHelper.showMessage(((CheckoutActivity) context), context.getString(R.string.error_request_failed)).show();
        }
    };
}
