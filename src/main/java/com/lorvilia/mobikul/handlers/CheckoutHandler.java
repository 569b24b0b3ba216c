/*
 * Validates the checkout billing and shipping form, posts it to the server for shipping method
 * data, and opens the next checkout step from the answer. submitBillingShipping stores the
 * checkout method name, both address JSONs and the virtual flag in fields, shows a wait dialog
 * that can't be cancelled, and enqueues the request. The shared callback reads those fields to
 * resend on response code 3 and to pick the next fragment. The context is cast to both
 * CheckoutActivity and BaseActivity, so it must be both. The other methods open the options dialog
 * with the given listener or pass a loading flag to the billing fragment.
 */
package com.lorvilia.mobikul.handlers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.lorvilia.mobikul.activity.BaseActivity;
import com.lorvilia.mobikul.activity.CheckoutActivity;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.fragment.BillingShippingFragment;
import com.lorvilia.mobikul.fragment.OptionsFragment;
import com.lorvilia.mobikul.fragment.PaymentFragment;
import com.lorvilia.mobikul.fragment.ShippingMethodFragment;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.ErrorHandler;
import com.lorvilia.mobikul.helper.MessageHelper;
import com.lorvilia.mobikul.model.checkout.BillingShippingInfoData;
import com.lorvilia.mobikul.model.checkout.ShippingMethodInfoData;
import com.lorvilia.mobikulGrocery.R;

import org.json.JSONObject;

import cn.pedant.SweetAlert.SweetAlertDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckoutHandler {

    private Context context;
    private final BillingShippingFragment callback;
    private final OptionsFragment.FormDateListener host;
    /**
     * Created for each submission; the callback dismisses it on failure or on any reply whose code
     * isn't 3.
     */
    private SweetAlertDialog progressDialog;
    /**
     * These four fields are written by submitBillingShipping and read by shippingMethodCallback,
     * which resends them on retry. They hold only the most recent submission.
     */
    private String checkoutMethodName = "";
    private boolean isVirtual = false;
    private JSONObject billingJson;
    private JSONObject shippingJson;
    /**
     * Shipping method callback.
     */
    private Callback<ShippingMethodInfoData> shippingMethodCallback = new Callback<ShippingMethodInfoData>() {
        @Override
        public void onFailure(Call<ShippingMethodInfoData> call, Throwable t) {
            // A network or conversion failure ends the attempt: the wait dialog closes and a
            // generic request-failed message is shown.
            t.printStackTrace();
            progressDialog.dismiss();
            MessageHelper.makeMessage((CheckoutActivity) context, context.getString(R.string.error_request_failed)).show();
        }

        // An answer without a body closes the wait dialog and shows the error.
        @Override
        public void onResponse(Call<ShippingMethodInfoData> call, Response<ShippingMethodInfoData> response) {
            if (!ErrorHandler.isResponseValid((CheckoutActivity) context, response, true)) {
                return;
            }
            // A response code of 3 stores the new auth key from the answer and sends the
            // identical request again with it. The wait dialog stays open meanwhile.
            if (response.body().getResponseCode() == 3) {
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                // The retry rereads the store id, quote id and customer token from preferences but
                // reuses the saved method name and address JSONs. It also reuses this same
                // callback, so each further code 3 reply repeats the cycle.
                RetrofitClient.getMobikulRetrofit()
                        .create(ApiInterface.class)
                        .getShippingMethodInfoData(
                                AuthKeyStore.getInstance().getAuthKey(),
                                "API_USERNAME",
                                "API_PASSWORD",
                                AppPreferences.getStoreId(context),
                                AppPreferences.getQuoteId(context),
                                AppPreferences.getCustomerToken(context),
                                checkoutMethodName,
                                billingJson,
                                shippingJson)
                        .enqueue(shippingMethodCallback);
            } else {
                // Any other code is final: the wait dialog closes, and the returned auth key is
                // kept even when the request failed.
                progressDialog.dismiss();
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                if (response.body().isSuccess()) {
                    // When the form set isVirtual, the reply goes straight to PaymentFragment;
                    // otherwise ShippingMethodFragment receives it.
                    if (isVirtual) {
                        // Using add rather than replace keeps the billing fragment underneath, and
                        // the back stack entry lets Back return to it.
                        FragmentTransaction transaction = ((CheckoutActivity) context).getSupportFragmentManager().beginTransaction();
                        transaction.add(R.id.container, PaymentFragment.newInstance(response.body()), PaymentFragment.class.getSimpleName());
                        transaction.addToBackStack(PaymentFragment.class.getSimpleName() + "backstack");
                        transaction.commit();
                    } else {
                        FragmentTransaction transaction = ((CheckoutActivity) context).getSupportFragmentManager().beginTransaction();
                        transaction.add(R.id.container, ShippingMethodFragment.newInstance(response.body()), ShippingMethodFragment.class.getSimpleName());
                        transaction.addToBackStack(ShippingMethodFragment.class.getSimpleName() + "backstack");
                        transaction.commit();
                    }
                } else {
                    // This local dialog shadows the field. The wait dialog was already dismissed,
                    // and this warning shows the server's message.
                    SweetAlertDialog progressDialog = ((BaseActivity) context).createProgressDialog(SweetAlertDialog.WARNING_TYPE);
                    progressDialog.setTitleText(context.getString(R.string.something_went_wrong));
                    progressDialog.setContentText(response.body().getMessage());
                    progressDialog.show();
                    // The confirm button is styled after show() because SweetAlertDialog builds
                    // its views when first shown; before that, findViewById would find nothing.
                    LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) context.getResources().getDimension(R.dimen.contextual_icon_dimens));
                    btnParams.setMargins(15, 5, 15, 5);
                    progressDialog.findViewById(R.id.confirm_button).setLayoutParams(btnParams);
                    progressDialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                    progressDialog.findViewById(R.id.confirm_button).setBackground(context.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                }
            }
        }
    };

    /**
     * Instantiates a new Checkout handler.
     *
     * @param context  the context
     * @param fragment the fragment
     * @param host     the listener handed to the options dialog
     */
    public CheckoutHandler(final Context context, final BillingShippingFragment fragment, OptionsFragment.FormDateListener host) {
        // Only stores its arguments; no request runs until submitBillingShipping is called.
        this.context = context;
        this.callback = fragment;
        this.host = host;
    }

    /**
     * Submit billing information.
     *
     * @param view                    the view
     * @param billingShippingInfoData the billing data
     */
    public void submitBillingShipping(View view, BillingShippingInfoData billingShippingInfoData) {
        // form display error
        billingShippingInfoData.setDisplayError(true);
        // setDisplayError is called before the check, so the flag stays on after a failed submit
        // too.
        if (billingShippingInfoData.isFormValidated()) {
            // Captured now because the callback reads it later to choose between the payment and
            // shipping method screens.
            isVirtual = billingShippingInfoData.isIsVirtual();
            // send to server
            checkoutMethodName = billingShippingInfoData.getCheckoutMethodName(context);// generate checkout method name

            billingJson = billingShippingInfoData.getBillingJsonData();
            shippingJson = billingShippingInfoData.getShippingJsonData();

            // The user can't cancel the wait dialog; only shippingMethodCallback closes it.
            progressDialog = ((BaseActivity) context).createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.setTitleText(context.getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();

            // The first request uses the currently stored auth key; a code 3 reply replaces the
            // key and retries.
            RetrofitClient.getMobikulRetrofit()
                    .create(ApiInterface.class)
                    .getShippingMethodInfoData(
                            AuthKeyStore.getInstance().getAuthKey(),
                            "API_USERNAME",
                            "API_PASSWORD",
                            AppPreferences.getStoreId(context),
                            AppPreferences.getQuoteId(context),
                            AppPreferences.getCustomerToken(context),
                            checkoutMethodName,
                            billingJson,
                            shippingJson
                    )
                    .enqueue(shippingMethodCallback);
        } else {
            // When the failure is a GDPR error, the keyboard isn't hidden and no required-field
            // message is shown here.
            if (!billingShippingInfoData.isGDPRError()) {
                MessageHelper.hideKeyboard((CheckoutActivity) context);
                MessageHelper.makeMessage((CheckoutActivity) context, context.getString(R.string.msg_fill_req_field)).show();
            }
        }
    }

    /**
     * Callback method to show option dialog.
     *
     * @param view        the view
     * @param optionsJson the options json
     */
    public void showOptionsDialog(View view, String optionsJson) {
        // Passes mode 2 with the options JSON, while showInfoDialog passes mode 1 with an info
        // string. Both use the same fragment tag and both report to host.
        OptionsFragment.newInstance(host, optionsJson, 2).show((((CheckoutActivity) context).getSupportFragmentManager()), OptionsFragment.class.getSimpleName());
    }

    public void showInfoDialog(View view, String info) {
        OptionsFragment.newInstance(host, info, 1).show((((CheckoutActivity) context).getSupportFragmentManager()), OptionsFragment.class.getSimpleName());
    }

    /**
     * Sets loading.
     *
     * @param isLoading the is loading
     */
    public void setLoading(boolean isLoading) {
        // Passes the loading flag unchanged to the billing fragment's startLocationLookup.
        callback.startLocationLookup(isLoading);
    }
}
