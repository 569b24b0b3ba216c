/*
 * Sends an asynchronous reorder request for one order through Retrofit and handles the reply in a
 * callback, which Retrofit runs on Android's main thread. Every parsed reply replaces the shared
 * key in AuthKeyStore before success is checked, so later requests use whatever key the server
 * last returned. Success opens the cart, a refusal shows the server's message, and transport
 * errors go to ErrorHandler.
 */
package com.lorvilia.mobikul.handlers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.lorvilia.mobikul.activity.CartActivity;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.ErrorHandler;
import com.lorvilia.mobikul.helper.MessageHelper;
import com.lorvilia.mobikul.model.BaseModel;
import com.lorvilia.mobikulGrocery.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The order-detail screen's buttons. Reorder puts the order's items into the cart again on the
 * server and then opens the cart. context must be an Activity.
 */
public class ReorderActions {
    /**
     * Used both to read preferences and as the Activity that messages, starting the cart and the
     * permission request go through; the callback keeps it alive until the reply arrives.
     */
    private final Context context;

    public ReorderActions(Context context) {
        this.context = context;
    }

    public void onClickReorder(View v, String incrementId) {
        // enqueue returns at once, so onClickReorder finishes before the server answers and all
        // further work happens in the callback below.
        RetrofitClient.getMobikulRetrofit()
                .create(ApiInterface.class)
                .reorder(AuthKeyStore.getInstance().getAuthKey(),
                        "YOUR_API_USERNAME",
                        "YOUR_API_PASSWORD",
                        AppPreferences.getStoreId(context),
                        AppPreferences.getCustomerToken(context),
                        incrementId)
                .enqueue(new Callback<BaseModel>() {
                    @Override
                    public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                        BaseModel body = response.body();
                        // Retrofit leaves the body null on a non-2xx reply; in that case the
                        // stored auth key is left as it was.
                        if (body == null) {
                            MessageHelper.showMessage((Activity) context, context.getString(R.string.error_request_failed)).show();
                            return;
                        }
                        // Stored before isSuccess is checked, so a refused reorder still updates
                        // the key used by the next request.
                        AuthKeyStore.getInstance().setAuthKey(body.getAuthKey());
                        if (body.isSuccess()) {
                            // On success the server-side cart already holds the order's items, so
                            // opening the cart screen shows them.
                            context.startActivity(new Intent(context, CartActivity.class));
                        } else {
                            MessageHelper.showMessage((Activity) context, body.getMessage()).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseModel> call, Throwable t) {
                        // Network failures and replies that could not be converted arrive here
                        // instead of in onResponse.
                        ErrorHandler.handleError(t, (Activity) context);
                    }
                });
    }

    /** Asks for storage (request 2001); OrderDetailActivity downloads the order-info PDF once granted. */
    public void onClickDownloadOrderInfo(View v) {
        // The grant or denial is delivered to the Activity's onRequestPermissionsResult under code
        // 2001, not to this class.
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2001);
    }
}
