/*
 * Sends a password-reset request for an email address while a wait dialog is shown, then reports
 * the outcome. requestPasswordReset stores the email and the wait dialog in fields that
 * resetCallback reads, including when it resends after response code 3. On success, the reset
 * dialog passed to the constructor closes and a success dialog appears. On a server-reported
 * failure a toast is shown and the reset dialog stays open. On a network failure both dialogs
 * close.
 */
package com.lorvilia.mobikul.handlers;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.lorvilia.mobikul.activity.BaseActivity;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.ErrorHandler;
import com.lorvilia.mobikul.model.customer.signin.SignInForgotPasswordResponse;
import com.lorvilia.mobikulGrocery.R;

import cn.pedant.SweetAlert.SweetAlertDialog;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordHandler {
    private final Context context;
    /**
     * The reset-password dialog supplied by the caller. It closes on success, on a network
     * failure, or through dismissDialog.
     */
    private final Dialog dialog;
    /**
     * Set by requestPasswordReset before the request is enqueued, and dismissed by the final reply
     * or by a failure.
     */
    private SweetAlertDialog progressDialog;
    /**
     * Kept so that a resend after response code 3 uses the same address.
     */
    private String email;
    private final Callback<SignInForgotPasswordResponse> resetCallback = new Callback<SignInForgotPasswordResponse>() {
        @Override
        public void onResponse(retrofit2.Call<SignInForgotPasswordResponse> call, Response<SignInForgotPasswordResponse> response) {
            if (!ErrorHandler.isResponseValid((BaseActivity) context, response, true)) {
                return;
            }
            // Response code 3: store the new key it carries, then send the same request again
            if(response.body().getResponseCode() == 3){
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                // The wait dialog stays open across resends and closes only on a reply with
                // another code or on a failure.
                RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).forgotSignInPassword(AuthKeyStore.getInstance().getAuthKey(), "YOUR_API_USERNAME", "YOUR_API_PASSWORD", AppPreferences.getStoreId(context), email, 1).enqueue(resetCallback);
            } else {
                progressDialog.dismiss();
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey()); // Saving latest Auth Key
                if (response.body().isSuccess()) {
                    // This local variable shadows the progressDialog field, so the field still
                    // refers to the wait dialog that was just closed.
                    SweetAlertDialog progressDialog = ((BaseActivity)context).createProgressDialog(SweetAlertDialog.SUCCESS_TYPE);
                    progressDialog.setTitleText(context.getString(R.string.link_to_resend_login_password_send));
                    progressDialog.setContentText(response.body().getMessage());
                    progressDialog.show();
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)context.getResources().getDimension(R.dimen.contextual_icon_dimens));
                    layoutParams.setMargins(15, 5, 15, 5);
                    progressDialog.findViewById(R.id.confirm_button).setLayoutParams(layoutParams);
                    progressDialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                    progressDialog.findViewById(R.id.confirm_button).setBackground(context.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                    // The reset dialog closes only after the success dialog is showing, so the
                    // success dialog takes its place on screen.
                    dialog.dismiss();
                } else {
                    // The reset dialog stays open on this path, unlike on success or on a network
                    // failure.
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        }

        @Override
        public void onFailure(retrofit2.Call<SignInForgotPasswordResponse> call, Throwable t) {
            progressDialog.dismiss();
            t.printStackTrace();
            // A network failure closes both dialogs, while a server-reported error closes only the
            // wait dialog.
            Toast.makeText(context, context.getString(R.string.error_request_failed), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    };

    public ForgotPasswordHandler(Context context, Dialog resetPasswordDialog){
        this.context = context;
        dialog = resetPasswordDialog;
    }

    public void requestPasswordReset(View view, String email){
        this.email = email;
        SweetAlertDialog dialog = ((BaseActivity)context).createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
        dialog.getProgressHelper().setBarColor(ContextCompat.getColor(context, R.color.colorAccent));
        dialog.setTitleText(context.getString(R.string.please_wait));
        dialog.setCancelable(false);
        dialog.show();
        // Stored after show() and before the request is enqueued, so the callback can dismiss it.
        progressDialog = dialog;

        RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).forgotSignInPassword(AuthKeyStore.getInstance().getAuthKey(), "YOUR_API_USERNAME", "YOUR_API_PASSWORD", AppPreferences.getStoreId(context), this.email, 1).enqueue(resetCallback);
    }

    /**
     * Closes the reset dialog without touching the wait dialog or any pending request.
     */
    public void dismissDialog() {
        dialog.dismiss();
    }
}
