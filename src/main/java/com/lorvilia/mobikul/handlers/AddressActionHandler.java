/*
 * Lets a view open the form for an existing billing address, or delete an address once the user
 * confirms. Deletion runs as a chain. confirmDelete stores the address id and shows a warning
 * dialog. The warning's confirm button enqueues the delete request and puts up a wait dialog.
 * deleteCallback then settles the request. The dialog field is shared by these steps, so each step
 * dismisses or replaces the dialog the previous one left. The context must be a BaseActivity,
 * because every dialog is built through its createProgressDialog.
 */
package com.lorvilia.mobikul.handlers;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvilia.mobikul.activity.BaseActivity;
import com.lorvilia.mobikul.activity.NewAddressActivity;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.ErrorHandler;
import com.lorvilia.mobikul.model.BaseModel;
import com.lorvilia.mobikulGrocery.R;

import cn.pedant.SweetAlert.SweetAlertDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressActionHandler {
    /**
     * Cast to BaseActivity wherever a dialog is built or a response is checked, so the handler
     * must be constructed with one.
     */
    private final Context context;
    /**
     * Called only after the user taps confirm on the success dialog, not as soon as the server
     * reports success.
     */
    private final AddressDeletedListener listener;
    /**
     * Set by confirmDelete and read by the first request and by every resend after response code
     * 3, so a second confirmDelete before the reply arrives changes which id a resend uses.
     */
    private int addressId;
    /**
     * Holds the current dialog: first the warning, then the wait dialog, then the success dialog.
     * The callback dismisses it, so it must be set before a reply can arrive.
     */
    private SweetAlertDialog dialog;

    public AddressActionHandler(Context context, AddressDeletedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The same object is passed to every resend, so a chain of code 3 replies keeps calling back
     * into this callback.
     */
    private final Callback<BaseModel> deleteCallback = new Callback<BaseModel>() {
        @Override
        public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
            // body() is read only after this check passes.
            if (!ErrorHandler.isResponseValid((BaseActivity) context, response, true)) {
                return;
            }
            // Response code 3: store the new key it carries, then send the same request again
            if(response.body().getResponseCode() == 3){
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                // Resends for the addressId stored by confirmDelete, with the new auth key.
                // The wait dialog stays open until a reply with another code arrives.
                RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).deleteAddress(
                        AuthKeyStore.getInstance().getAuthKey(),
                        "YOUR_API_USERNAME",
                        "YOUR_API_PASSWORD",
                        addressId
                ).enqueue(deleteCallback);
            } else {
                // A reply with any code other than 3 also carries a key to keep, whether it
                // reports success or not.
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                // Closes the wait dialog shown by the confirm listener in confirmDelete.
                dialog.dismiss();
                if (response.body().isSuccess()) {
                    SweetAlertDialog progressDialog = ((BaseActivity)context).createProgressDialog(SweetAlertDialog.SUCCESS_TYPE);
                    progressDialog.setTitleText(context.getString(R.string.message_deleted));
                    progressDialog.setContentText(response.body().getMessage());
                    // Stored in the field so the confirm listener below can dismiss it.
                    dialog = progressDialog;
                    dialog.setCancelable(false);
                    dialog.show();
                    // The button is styled after show() so the dialog's layout exists when
                    // findViewById runs. The 15/5 margins and 30/20 padding recur in every dialog
                    // this class builds.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)context.getResources().getDimension(R.dimen.contextual_icon_dimens));
                    layoutParams.setMargins(15, 5, 15, 5);
                    dialog.findViewById(R.id.confirm_button).setLayoutParams(layoutParams);
                    dialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                    dialog.findViewById(R.id.confirm_button).setBackground(context.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            dialog.dismiss();
                            // The listener learns of the deletion only here, after the user has
                            // closed the success dialog.
                            listener.onAddressDeleted();
                        }
                    });
                } else {
                    /* TELL USER HIS IS REQUEST HAD FAILED and show the failed dialog */
                    SweetAlertDialog progressDialog = ((BaseActivity)context).createProgressDialog(SweetAlertDialog.ERROR_TYPE);
                    // The error dialog is neither stored in the field nor given a listener, so on
                    // this path onAddressDeleted is not called.
                    progressDialog.setTitleText(context.getString(R.string.some_error));
                    progressDialog.setContentText(response.body().getMessage());
                    progressDialog.show();
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)context.getResources().getDimension(R.dimen.contextual_icon_dimens));
                    layoutParams.setMargins(15, 5, 15, 5);
                    progressDialog.findViewById(R.id.confirm_button).setLayoutParams(layoutParams);
                    progressDialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                    progressDialog.findViewById(R.id.confirm_button).setBackground(context.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                }
            }

        }

        @Override
        public void onFailure(Call<BaseModel> call, Throwable t) {
            // A network failure closes the wait dialog without showing a message or calling the
            // listener.
            dialog.dismiss();
        }
    };
    /**
     * The activity is started from the context held by the handler, not from the clicked view's
     * context.
     */
    public void openBillingAddress(View view, int billingAddressId) {
        Intent mIntent = new Intent(context, NewAddressActivity.class);
        mIntent.putExtra("billingAddressId", billingAddressId);
        mIntent.putExtra("activityTitle", context.getString(R.string.title_activity_additional_address));
        context.startActivity(mIntent);
    }

    /**
     * Only shows the warning dialog; the delete request is sent from its confirm listener, and the
     * cancel button sends nothing.
     */
    public void confirmDelete(View view, int addressId) {
        this.addressId = addressId;
        SweetAlertDialog sweetAlertDialog = ((BaseActivity)context).createProgressDialog(SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText(context.getString(R.string.warning_are_you_sure));
        sweetAlertDialog.setContentText(context.getString(R.string.question_want_to_delete_this_address));
        sweetAlertDialog.setConfirmText(context.getString(R.string.message_yes_delete_it));
        sweetAlertDialog.setCancelText((context.getString(R.string.no)));
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
                // Enqueued before the wait dialog is assigned below. Retrofit delivers callbacks
                // on the Android main thread, so deleteCallback cannot run until this click
                // handler has set the dialog field.
                RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).deleteAddress(
                        AuthKeyStore.getInstance().getAuthKey(),
                        "YOUR_API_USERNAME",
                        "YOUR_API_PASSWORD",
                        AddressActionHandler.this.addressId
                ).enqueue(deleteCallback);
                dialog = ((BaseActivity)context).createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
                dialog.getProgressHelper().setBarColor(R.color.colorAccent);
                dialog.setTitleText(context.getString(R.string.please_wait));
                dialog.setCancelable(false);
                dialog.show();
            }
        });
        // Assigned before any request is made, so the field holds a dialog even when the user
        // cancels.
        dialog = sweetAlertDialog;
        dialog.showCancelButton(true);
        dialog.show();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)context.getResources().getDimension(R.dimen.contextual_icon_dimens));
        layoutParams.setMargins(15, 5, 15, 5);
        dialog.findViewById(R.id.confirm_button).setLayoutParams(layoutParams);
        dialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
        dialog.findViewById(R.id.confirm_button).setBackground(context.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
        // Both buttons share one LayoutParams instance, so they get the same height and margins.
        dialog.findViewById(R.id.cancel_button).setLayoutParams(layoutParams);
        dialog.findViewById(R.id.cancel_button).setPadding(30, 20, 30, 20);
        dialog.findViewById(R.id.cancel_button).setBackground(context.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
    }

    public interface AddressDeletedListener {
        void onAddressDeleted();
    }
}
