/*
 * Loads one notification by the notificationId extra and binds the server reply to a layout that
 * holds a WebView. loadNotification reads the extras, shows a loading dialog that cannot be
 * cancelled, sets the WebView's default font size and enqueues the request. responseCallback
 * handles the reply and any code-3 retries. Back navigation opened from a notification restarts
 * the home activity in a cleared task.
 */
package com.lorvilia.mobikul.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.databinding.ActivityOtherNotificationBinding;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.ErrorHandler;
import com.lorvilia.mobikul.helper.MobikulApplication;
import com.lorvilia.mobikul.helper.MessageHelper;
import com.lorvilia.mobikul.model.notification.OtherNotificationResponseData;
import com.lorvilia.mobikulGrocery.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtherNotificationActivity extends BaseActivity
{
    private ActivityOtherNotificationBinding binding;
    /**
     * Read once in loadNotification and reused unchanged for every retry; if the extra is missing,
     * it is sent as null.
     */
    private String notificationId;
    private boolean fromNotification = false;
    /**
     * A response without a body closes the dialog and shows the error. Code 3 stores the new auth
     * key and repeats the request with the stored notificationId. Any other code is taken as the
     * result: the auth key is stored and the body is bound.
     */
    private Callback<OtherNotificationResponseData> responseCallback = new Callback<OtherNotificationResponseData>()
    {
        @Override
        public void onResponse(Call<OtherNotificationResponseData> call, Response<OtherNotificationResponseData> response)
        {
            if (!ErrorHandler.isResponseValid(OtherNotificationActivity.this, response, true))
            {
                return;
            }
            if (response.body().getResponseCode() == 3)
            {
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                RetrofitClient.getMobikulRetrofit()
                        .create(ApiInterface.class)
                        .getOtherNotificationData(
                                AuthKeyStore.getInstance().getAuthKey(),
                                "YOUR_API_USERNAME",
                                "YOUR_API_PASSWORD",notificationId)
                        .enqueue(responseCallback);
            }
            else
            {
                // The dialog closes before the body is bound, so it never covers the loaded
                // notification.
                progressDialog.dismiss();
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                binding.setNotification(response.body());
            }
        }

        // A failure closes the dialog and shows a generic message; no retry is offered.
        @Override
        public void onFailure(Call<OtherNotificationResponseData> call, Throwable t)
        {
            progressDialog.dismiss();
            t.printStackTrace();
			MessageHelper.showMessage(OtherNotificationActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    /**
     * Must run after binding is assigned, because it configures binding.notificationWebView.
     */
    private void loadNotification()
    {
        setHomeUpEnabled(true);
        setHomeIconEnabled(true);
        setActionBarTitle(getResources().getString(R.string.title_activity_other_notification));
        notificationId = getIntent().getStringExtra("notificationId");
        progressDialog = createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorAccent));
        progressDialog.setTitleText(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        if (getIntent().hasExtra("fromNotification"))
        {
            fromNotification = getIntent().getBooleanExtra("fromNotification",false);
        }

        // Set before any content is bound, so the notification is rendered at this default size.
        binding.notificationWebView.getSettings().setDefaultFontSize(16);
        RetrofitClient.getMobikulRetrofit()
                .create(ApiInterface.class)
                .getOtherNotificationData(AuthKeyStore.getInstance().getAuthKey(),
                        "YOUR_API_USERNAME",
                        "YOUR_API_PASSWORD",
                        notificationId).enqueue(responseCallback);
    }

    @Override
    public void onBackPressed()
    {
        if(fromNotification)
        {
            Intent intent = new Intent(this, ((MobikulApplication)getApplication()).getHomeActivityClass());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_notification);
        // Inflating again through DataBindingUtil replaces the view hierarchy set on the previous
        // line, and binding refers to the views of this second inflation.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_other_notification);
        loadNotification();
    }
}
