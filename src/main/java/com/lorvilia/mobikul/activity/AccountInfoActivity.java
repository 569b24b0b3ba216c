/*
 * Shows the signed-in customer's account details in a data-bound form and lets AccountInfoHelper
 * act on them. onCreate shows a non-cancelable progress dialog and calls loadAccountInfo. The
 * shared callback then either retries with a new key, or binds the response and closes the dialog.
 * The helper is kept in a field because it also receives the storage-permission result that starts
 * the download.
 */
package com.lorvilia.mobikul.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.databinding.AccountInfoBinding;
import com.lorvilia.mobikul.handlers.AccountInfoHelper;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.MessageHelper;
import com.lorvilia.mobikul.model.customer.accountInfo.AccountInfoResponseData;
import com.lorvilia.mobikulGrocery.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The customer's account information: loads it from the server into the form, which
 * AccountInfoHelper checks and saves; it also downloads the customer's data as a PDF.
 */
public class AccountInfoActivity extends BaseActivity {
    public AccountInfoBinding binding;
    private AccountInfoHelper helper;

    /**
     * One callback instance serves the first request and every retry, since loadAccountInfo always
     * enqueues this same object.
     */
    private final Callback<AccountInfoResponseData> responseCallback = new Callback<AccountInfoResponseData>() {
        @Override
        public void onResponse(Call<AccountInfoResponseData> call, Response<AccountInfoResponseData> response) {
            // Response code 3: store the new key and send the same request again
            if (response.body().getResponseCode() == 3) {
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                // The dialog stays open across the retry; only a response with another code, or a
                // failure, dismisses it.
                loadAccountInfo();
            } else {
                progressDialog.dismiss();
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                // executePendingBindings applies the new data at once instead of on the next
                // frame.
                binding.setData(response.body());
                binding.executePendingBindings();
            }
        }

        @Override
        public void onFailure(Call<AccountInfoResponseData> call, Throwable t) {
            t.printStackTrace();
            progressDialog.dismiss();
            MessageHelper.showMessage(AccountInfoActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_account_info);
        setHomeUpEnabled(true);
        helper = new AccountInfoHelper(this);
        binding.setHandler(helper);
        progressDialog = createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setTitleText(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        loadAccountInfo();
    }

    private void loadAccountInfo() {
        // The auth key is read when the request is built, so a retry sends the key that the
        // previous response has just stored.
        RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).getAccountInfoData(
                AuthKeyStore.getInstance().getAuthKey(), "YOUR_API_USERNAME", "YOUR_API_PASSWORD",
                AppPreferences.getCustomerId(this)).enqueue(responseCallback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 2001: storage, asked before the customer information download
        if (requestCode == 2001 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // An empty grantResults array, as when the request is interrupted, fails the length
            // check, so the download starts only on an explicit grant.
            helper.downloadCustomerInfo();
        }
    }
}
