/*
 * Fetches the customer's notification list from the server and shows it in a RecyclerView, or
 * covers the screen with an empty-state fragment when the list has no entries. onCreate binds the
 * layout and then calls loadNotifications, which sets up the action bar, shows a loading dialog
 * and enqueues the request. responseCallback handles every reply, including the retries it sends
 * itself when the server returns code 3. The inherited progressDialog field is shared between the
 * two: loadNotifications opens it, and the callback dismisses it or replaces it with an error
 * dialog.
 */
package com.lorvilia.mobikul.activity;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorvilia.mobikul.adapter.NotificationAdapter;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.databinding.ActivityNotificationBinding;
import com.lorvilia.mobikul.fragment.EmptyStateFragment;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.ErrorHandler;
import com.lorvilia.mobikul.helper.MessageHelper;
import com.lorvilia.mobikul.model.notification.NotificationResponseData;
import com.lorvilia.mobikulGrocery.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends BaseActivity
{
    private ActivityNotificationBinding binding;
	/**
	 * Created only when the server returns at least one notification, so it stays null on the
	 * empty path.
	 */
	private NotificationAdapter adapter;

	/**
	 * One instance serves both the first request and every code-3 retry, so each reply passes
	 * through the same checks and the same dialog handling.
	 */
	private Callback<NotificationResponseData> responseCallback = new Callback<NotificationResponseData>()
	{
		@Override
		public void onResponse(Call<NotificationResponseData> call, Response<NotificationResponseData> response)
		{
			// An invalid response replaces the loading dialog with one from
			// createProgressDialog(SweetAlertDialog.ERROR_TYPE). Its first listener recreates the activity, which runs
			// onCreate and the request again. The other listener only dismisses it.
			if (!ErrorHandler.isResponseValid(NotificationActivity.this, response, false))
			{
				progressDialog = createProgressDialog(SweetAlertDialog.ERROR_TYPE);
				progressDialog.setContentText(getResources().getString(R.string.error_please_try_again));
				progressDialog.setTitleText(getResources().getString(R.string.error_request_failed));
				// The error dialog cannot be closed by tapping outside it, so the user has to pick
				// retry or cancel.
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.showCancelButton(true);
				progressDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
				{
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog)
					{
						progressDialog.dismiss();
						recreate();
					}
				});
				progressDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener()
				{
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog)
					{
						progressDialog.dismiss();
					}
				});
				progressDialog.show();
			}
			else
			{
				// Code 3 stores the new auth key the response carries and repeats the request with
				// it. The loading dialog stays open until a later response or a failure.
				if (response.body().getResponseCode() == 3)
				{
					AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
					RetrofitClient.getMobikulRetrofit()
							.create(ApiInterface.class)
							.getNotificationsList(AuthKeyStore.getInstance().getAuthKey(),
									"YOUR_API_USERNAME",
									"YOUR_API_PASSWORD",
									AppPreferences.getCustomerToken(NotificationActivity.this), AppPreferences.getDeviceId(NotificationActivity.this),getResources().getDisplayMetrics().density)
							.enqueue(responseCallback);
				}
				else
				{
					// Any code other than 3 ends the loading, so the dialog closes before the body
					// is examined and no path below leaves it open.
					progressDialog.dismiss();
					if (!ErrorHandler.isResponseValid(NotificationActivity.this, response, false))
					{
						return;
					}
					else
					{
						// Keeps the auth key from the final reply so that later requests from any
						// screen use it.
						AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
						if (response.body().getNotificationList().size() == 0)
						{
							// Replacing android.R.id.content swaps the whole activity layout, list
							// included, for the empty-state fragment, tagged with its class name.
							FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
							transaction.replace(android.R.id.content, EmptyStateFragment.newInstance(R.drawable.ic_vector_empty_notification,
									getString(R.string.empty_notification),
									getString(R.string.visit_later_to_check_your_notification)), EmptyStateFragment.class.getSimpleName());
							transaction.commit();
						}
						else
						{
							// The layout manager and adapter are attached only here, once there is
							// data to show.
							binding.notificationList.setLayoutManager(new LinearLayoutManager(NotificationActivity.this));
							adapter = new NotificationAdapter(NotificationActivity.this, response.body().getNotificationList());
							binding.notificationList.setAdapter(adapter);
						}
					}
				}
			}
		}

		// A network or conversion failure only closes the dialog and shows a message; unlike an
		// invalid response, it offers no retry.
		@Override
		public void onFailure(Call<NotificationResponseData> call, Throwable t)
		{
			progressDialog.dismiss();
			t.printStackTrace();
			MessageHelper.showMessage(NotificationActivity.this, getString(R.string.error_request_failed)).show();
		}
	};

    /**
     * The dialog is shown before the request is enqueued, because the callback assumes
     * progressDialog is already set and showing. The screen density from the display metrics is
     * sent along with the customer token and device id.
     */
    private void loadNotifications()
    {
        setHomeUpEnabled(true);
        setHomeIconEnabled(true);
        setActionBarTitle(getResources().getString(R.string.title_activity_notification));
        progressDialog = createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorAccent));
        progressDialog.setTitleText(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        RetrofitClient.getMobikulRetrofit()
                .create(ApiInterface.class)
                .getNotificationsList(AuthKeyStore.getInstance().getAuthKey(),
                        "YOUR_API_USERNAME",
                        "YOUR_API_PASSWORD",
                        AppPreferences.getCustomerToken(this), AppPreferences.getDeviceId(this), getResources().getDisplayMetrics().density)
                .enqueue(responseCallback);
    }

    /**
     * binding must be assigned before loadNotifications, since the callback fills
     * binding.notificationList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_notification);
        loadNotifications();
    }
}
