/*
 * Saves an address from the address form, passes location actions on to the activity, and
 * downloads an address information PDF. onClickSaveAddress validates the form, builds the address
 * JSON, shows a wait dialog and enqueues saveAddress. saveCallback resends on response code 3;
 * otherwise it shows either a success dialog that finishes the activity or an error dialog. The
 * dialog and addressJson fields carry state from the click to the callback. The context must be a
 * NewAddressActivity, and it is also cast to BaseActivity and Activity.
 */
package com.lorvilia.mobikul.handlers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.lorvilia.mobikul.activity.BaseActivity;
import com.lorvilia.mobikul.activity.NewAddressActivity;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.ErrorHandler;
import com.lorvilia.mobikul.helper.FileDownloader;
import com.lorvilia.mobikul.helper.MessageHelper;
import com.lorvilia.mobikul.model.BaseModel;
import com.lorvilia.mobikul.model.customer.address.AddressFormResponseData;
import com.lorvilia.mobikulGrocery.R;

import org.json.JSONObject;

import cn.pedant.SweetAlert.SweetAlertDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewAddressHandler {
    private final Context context;

    /**
     * Holds the wait dialog first, then is replaced by the success dialog, whose confirm listener
     * dismisses it through this field.
     */
    private SweetAlertDialog dialog;

    /**
     * Kept so a code 3 retry can resend the same address.
     */
    private JSONObject addressJson;

    public NewAddressHandler(Context context) {
        this.context = context;
    }

    /**
     * Both location methods only pass the call through to the activity.
     */
    public void startLocationRequest() {
        ((NewAddressActivity) context).startLocationRequest();
    }

    public void locateAddress() {
        ((NewAddressActivity) context).locateAddress();
    }

    public void onClickSaveAddress(View view, AddressFormResponseData addressFormResponseData) {
        // Both a failed check and a null address JSON end in the same required-field message, with
        // the keyboard hidden.
        if (addressFormResponseData.isFormValidated((NewAddressActivity) context)) {
            addressJson = addressFormResponseData.getNewAddressData(context);
            if (addressJson != null) {
                // A wait dialog that can't be cancelled blocks the screen until saveCallback
                // dismisses it.
                dialog = ((BaseActivity) context).createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
                dialog.getProgressHelper().setBarColor(R.color.colorAccent);
                dialog.setTitleText(context.getString(R.string.please_wait));
                dialog.setCancelable(false);
                dialog.show();
                // The billing address id is read from the activity on every send, retries
                // included.
                RetrofitClient.getMobikulRetrofit()
                        .create(ApiInterface.class)
                        .saveAddress(
                                AuthKeyStore.getInstance().getAuthKey(), "API_USERNAME", "API_PASSWORD", AppPreferences.getStoreId(context),
                                AppPreferences.getCustomerToken(context),
                                ((NewAddressActivity) context).getBillingAddressId(),
                                addressJson
                        ).enqueue(saveCallback);
            } else {
                MessageHelper.hideKeyboard((NewAddressActivity) context);
                MessageHelper.makeMessage((NewAddressActivity) context, context.getString(R.string.msg_fill_req_field)).show();
            }
        } else {
            MessageHelper.hideKeyboard((NewAddressActivity) context);
            MessageHelper.makeMessage((NewAddressActivity) context, context.getString(R.string.msg_fill_req_field)).show();
        }

    }

    // save address callback listener
    private final Callback<BaseModel> saveCallback = new Callback<BaseModel>() {
        @Override
        public void onFailure(Call<BaseModel> call, Throwable t) {
            // A failure closes the wait dialog and leaves reporting to ErrorHandler.handleError.
            dialog.dismiss();
            ErrorHandler.handleError(t, ((NewAddressActivity) context));
        }

        @Override
        public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
            if (!ErrorHandler.isResponseValid((NewAddressActivity) context, response, true)) {
                return;
            }
            // A response code of 3 stores the new auth key it carries and resends the same
            // address with it. The wait dialog stays open until a reply with another code arrives.
            if (response.body().getResponseCode() == 3) {
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                // The retry reuses saveCallback, so repeated code 3 replies keep retrying, each
                // with the newly stored key.
                RetrofitClient.getMobikulRetrofit()
                        .create(ApiInterface.class)
                        .saveAddress(
                                AuthKeyStore.getInstance().getAuthKey(), "API_USERNAME", "API_PASSWORD", AppPreferences.getStoreId(context),
                                AppPreferences.getCustomerToken(context),
                                ((NewAddressActivity) context).getBillingAddressId(),
                                addressJson
                        ).enqueue(saveCallback);
            } else {
                // The key from a final reply is stored before either outcome is shown.
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                dialog.dismiss();
                if (response.body().isSuccess()) {
                    // The field now points to the success dialog. Since it can't be cancelled, its
                    // confirm button is the way out, and pressing it finishes the activity.
                    dialog = ((BaseActivity) context).createProgressDialog(SweetAlertDialog.SUCCESS_TYPE);
                    dialog.setTitleText(context.getString(R.string.message_address_saved));
                    dialog.setContentText(response.body().getMessage());
                    dialog.setCancelable(false);
                    dialog.show();
                    // Button styling needs show() first, since SweetAlertDialog builds its views
                    // on first show.
                    LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, (int) context.getResources().getDimension(R.dimen.contextual_icon_dimens));
                    btnParams.setMargins(15, 5, 15, 5);
                    dialog.findViewById(R.id.confirm_button).setLayoutParams(btnParams);
                    dialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                    dialog.findViewById(R.id.confirm_button).setBackground(context.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Here the field refers to the success dialog set above, so this
                            // closes it before finishing.
                            dialog.dismiss();
                            (((NewAddressActivity) context)).finish();
                        }
                    });
                } else {
                    // The error dialog is a local variable, so the field still holds the dismissed
                    // wait dialog and the activity stays open for another try.
                    SweetAlertDialog progressDialog = ((BaseActivity) context).createProgressDialog(SweetAlertDialog.ERROR_TYPE);
                    progressDialog.setTitleText(context.getString(R.string.some_error));
                    progressDialog.setContentText(response.body().getMessage());
                    progressDialog.show();
                    LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) context.getResources().getDimension(R.dimen.contextual_icon_dimens));
                    btnParams.setMargins(15, 5, 15, 5);
                    progressDialog.findViewById(R.id.confirm_button).setLayoutParams(btnParams);
                    progressDialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                    progressDialog.findViewById(R.id.confirm_button).setBackground(context.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                }
            }
        }
    };

    public void downloadAddressInfo(){
        // Without storage write permission, API 23 and above requests it with code 2001 and
        // downloads nothing on this call; below API 23, nothing happens at all.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //ask for permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ((Activity) context).requestPermissions(permissions, 2001);
            }
        }
        else {
            // The URL is the Retrofit base URL plus the address info path, with the activity's
            // billingAddressId as the query value.
            String downloadUrl = RetrofitClient.getMobikulRetrofit().baseUrl() + "gdprhttp/gdpr/addressInfo?addressId=" + ((NewAddressActivity) context).billingAddressId;
            // The file is saved under a name taken from string resources, with a PDF MIME type,
            // using the application context.
            FileDownloader.downloadFile(context.getApplicationContext(), downloadUrl , context.getString(R.string.customer_address_information_file_name) , "application/pdf");
        }
    }
}
