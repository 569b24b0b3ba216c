/*
 * Shows one order's details, fetched from the server by the increment id in the launching intent.
 * It can also download an order-info PDF once permission request 2001 is granted. onCreate reads
 * the extras, sets the title, shows a loading dialog and enqueues the request. responseCallback
 * binds the reply to the layout, to a ReorderActions handler and to an item RecyclerView. Back
 * navigation opened from a notification restarts the home activity in a cleared task.
 */
package com.lorvilia.mobikul.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorvilia.mobikul.adapter.OrderItemAdapter;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.databinding.ActivityOrderDetailBinding;
import com.lorvilia.mobikul.handlers.ReorderActions;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.MobikulApplication;
import com.lorvilia.mobikul.helper.FileDownloader;
import com.lorvilia.mobikul.helper.ErrorHandler;
import com.lorvilia.mobikul.model.customer.order.OrderDetailResponseData;
import com.lorvilia.mobikulGrocery.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailActivity extends BaseActivity
{
	private ActivityOrderDetailBinding binding;
	/**
	 * Overwritten in onCreate by the incrementId extra. It is used in the title, the request and
	 * the PDF download URL and file name.
	 */
	private String incrementId = "";
	/**
	 * Becomes true only when the launching intent carries fromNotification set to true.
	 */
	private boolean fromNotification = false;

	/**
	 * Only request code 2001 is handled. With its first result granted, the download URL is the
	 * Retrofit base URL plus the gdpr orderInfo path with incrementId as orderId, and the file
	 * name is the localized prefix followed by incrementId.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 2001:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					FileDownloader.downloadFile(this
							, RetrofitClient.getMobikulRetrofit().baseUrl() + "gdprhttp/gdpr/orderInfo?orderId=" + incrementId
							, getString(R.string.customer_order_info_file_name) + incrementId, "application/pdf");
				}
				break;
		}
	}

	/**
	 * Code 3 stores the new auth key and re-sends the request through this callback. A false
	 * success shows the server message instead of the order details.
	 */
	private final Callback<OrderDetailResponseData> responseCallback = new Callback<OrderDetailResponseData>() {
		@Override
		public void onResponse(Call<OrderDetailResponseData> call, Response<OrderDetailResponseData> response)
		{
			if (!ErrorHandler.isResponseValid(OrderDetailActivity.this, response, true))
			{
				return;
			}
			if (response.body().getResponseCode() == 3)
			{
				AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
				RetrofitClient.getMobikulRetrofit()
						.create(ApiInterface.class)
						.getOrderDetailsData(AuthKeyStore.getInstance().getAuthKey(),
								"YOUR_API_USERNAME",
								"YOUR_API_PASSWORD",
								incrementId, AppPreferences.getCustomerToken(OrderDetailActivity.this))
						.enqueue(responseCallback);

			}
			else if (!response.body().isSuccess())
			{
				progressDialog.dismiss();
				binding.orderMessage.setText(response.body().getMessage());
				binding.orderMessage.setVisibility(View.VISIBLE);
			}
			else
			{
				AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
				// canReorder comes from the launching intent, not from the server, and defaults to
				// false. It is written into the body before binding so the layout can read it.
				response.body().setCanReorder(getIntent().getBooleanExtra("canReorder", false));
				binding.setOrderDetail(response.body());
				// Parses the increment id as an int; a non-numeric id makes Integer.valueOf throw
				// NumberFormatException.
				binding.setOrderId(Integer.valueOf(response.body().getIncrementId()));
				binding.setHandler(new ReorderActions(OrderDetailActivity.this));
				// Applies the pending bindings at once, so the bound views are current before the
				// item list is attached.
				binding.executePendingBindings();
				binding.itemList.setLayoutManager(new LinearLayoutManager(OrderDetailActivity.this));
				binding.itemList.setAdapter(new OrderItemAdapter(OrderDetailActivity.this, response.body().getItems()));
				progressDialog.dismiss();
			}
		}

		@Override
		public void onFailure(Call<OrderDetailResponseData> call, Throwable t)
		{
			t.printStackTrace();
			progressDialog.dismiss();
			// A failure closes the dialog and leaves the user-facing handling to
			// ErrorHandler.handleError.
			ErrorHandler.handleError(t, OrderDetailActivity.this);
		}
	};

	/**
	 * From a notification, NEW_TASK with CLEAR_TASK finishes every activity in the task, this one
	 * included, and makes the home activity the new root. Otherwise back behaves normally.
	 */
	@Override
	public void onBackPressed()
	{
		if(fromNotification)
		{
			Intent intent = new Intent(this, ((MobikulApplication)getApplication()).getHomeActivityClass());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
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
		binding = DataBindingUtil.setContentView(this, R.layout.activity_order_detail);
		setHomeUpEnabled(true);
		setActionBarTitle(getResources().getString(R.string.my_order_detail_activity_title));
		// The launching intent must carry incrementId, because the equals check below dereferences
		// it.
		incrementId = getIntent().getStringExtra("incrementId");
		if (getIntent().hasExtra("fromNotification"))
		{
			fromNotification = getIntent().getBooleanExtra("fromNotification",false);
		}
		if(!incrementId.equals(""))
		{
			setTitle(String.format(getString(R.string.title_activity_order_noX), incrementId));
		}
		if (getIntent().hasExtra("order_id"))
		{
			// Sets an order id from the intent before the request; a successful reply later
			// overwrites it with the parsed increment id.
			binding.setOrderId(Integer.valueOf(getIntent().getIntExtra("order_id", -1)));
		}
		// The dialog cannot be cancelled; only the callback dismisses it.
		progressDialog = createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
		progressDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorAccent));
		progressDialog.setTitleText(getString(R.string.please_wait));
		progressDialog.setCancelable(false);
		progressDialog.show();
		RetrofitClient.getMobikulRetrofit()
				.create(ApiInterface.class)
				.getOrderDetailsData(AuthKeyStore.getInstance().getAuthKey(),
						"YOUR_API_USERNAME",
						"YOUR_API_PASSWORD",
						incrementId, AppPreferences.getCustomerToken(this)).enqueue(responseCallback);
	}
}
