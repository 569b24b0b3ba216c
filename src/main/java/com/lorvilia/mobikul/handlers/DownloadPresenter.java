/*
 * Asks the server for the download link of one purchased downloadable product and then starts the
 * file download, or opens an order's detail screen. requestDownload records the product id, shows
 * a progress dialog that cannot be cancelled and enqueues the call. The shared callback dismisses
 * that dialog and refreshes the stored auth key. It retries when the server answers with code 3,
 * and on success either downloads the file or first asks for storage write permission. The context
 * must be an Activity that extends BaseActivity, because both the callback and requestDownload
 * cast it.
 */
package com.lorvilia.mobikul.handlers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.lorvilia.mobikul.activity.BaseActivity;
import com.lorvilia.mobikul.activity.OrderDetailActivity;
import com.lorvilia.mobikul.adapter.DownloadableProductsAdapter;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.ErrorHandler;
import com.lorvilia.mobikul.helper.FileDownloader;
import com.lorvilia.mobikul.helper.MessageHelper;
import com.lorvilia.mobikul.model.customer.downloadable.DownloadProductResponse;
import com.lorvilia.mobikulGrocery.R;

import cn.pedant.SweetAlert.SweetAlertDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadPresenter {
    private final Context context;
    private SweetAlertDialog progressDialog;
    private String productId;
    /**
     * These are public static and shared by every instance, so the URL, name and MIME type from
     * the latest successful response stay readable after this callback returns, including while
     * the permission request below is pending.
     */
    public static String downloadUrl;
    public static String downloadFileName;
    public static String downloadMimeType;

    /**
     * One callback serves both the first request and every code-3 retry, which passes this same
     * object back to enqueue. It reads productId from the field, so a retry asks for the same
     * product that requestDownload stored.
     */
    private Callback<DownloadProductResponse> downloadCallback = new Callback<DownloadProductResponse>() {
        @Override
        public void onFailure(Call<DownloadProductResponse> call, Throwable t) {
            t.printStackTrace();
            progressDialog.dismiss();
            MessageHelper.makeMessage((Activity) context, context.getString(R.string.error_request_failed)).show();
        }

        @Override
        public void onResponse(Call<DownloadProductResponse> call, Response<DownloadProductResponse> response) {
            // A rejected response makes the callback return at once and leaves all further
            // handling to ErrorHandler.
            if (!ErrorHandler.isResponseValid((Activity) context, response, true)) {
                return;
            }
            progressDialog.dismiss();
            // On response code 3 the callback stores the auth key the server sent back and repeats
            // the same request with it. This repeats for as long as the server keeps answering 3.
            if (response.body().getResponseCode() == 3) {
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).downloadProduct(AuthKeyStore.getInstance().getAuthKey(),
                        "your_api_username", "your_api_password", AppPreferences.getCustomerId(context), productId)
                        .enqueue(this);
            } else {
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                if (response.body().isSuccess() == true) {
                    downloadUrl = response.body().getUrl();
                    downloadFileName = response.body().getFileName();
                    downloadMimeType = response.body().getMimeType();

                    // When write permission is not granted, the download is not started here. On
                    // API 23 and later the permission is requested with request code 2001, and the
                    // values saved above stay in the static fields in the meantime.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            String[] permission = new String[1];
                            permission[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                            ((Activity) context).requestPermissions(permission, 2001);
                        }
                    } else {
                        FileDownloader.downloadFile(context, downloadUrl, downloadFileName, downloadMimeType);
                    }
                } else {
                    // A failed result reuses the BaseActivity dialog factory with WARNING_TYPE to
                    // show the server's message under a generic title.
                    SweetAlertDialog errorDialog = ((BaseActivity) context).createProgressDialog(SweetAlertDialog.WARNING_TYPE);
                    errorDialog.setTitleText(context.getString(R.string.something_went_wrong));
                    errorDialog.setContentText(response.body().getMessage());
                    errorDialog.show();
                    // The confirm button is restyled after show(). Its height is the contextual
                    // icon dimension, and its margins (15/5) and padding (30/20) are raw pixels,
                    // not scaled by screen density.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) context.getResources().getDimension(R.dimen.contextual_icon_dimens));
                    params.setMargins(15, 5, 15, 5);
                    errorDialog.findViewById(R.id.confirm_button).setLayoutParams(params);
                    errorDialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                    errorDialog.findViewById(R.id.confirm_button).setBackground(context.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));

                }
            }
        }
    };


    public DownloadPresenter(Context context, DownloadableProductsAdapter downloadableProductsAdapter) {
        this.context = context;
    }

    /**
     * Starts the activity from the clicked view's own context rather than from the stored context
     * field.
     */
    public void openOrderDetail(View v, String incrementId, Boolean canReorder) {
        Intent orderDetailIntent = new Intent(v.getContext(), OrderDetailActivity.class);
        orderDetailIntent.putExtra("incrementId", incrementId);
        orderDetailIntent.putExtra("canReorder", canReorder);
        v.getContext().startActivity(orderDetailIntent);
    }

    public void requestDownload(View v, String id) {
        // Stored before the call because the callback's code-3 retry reads productId from this
        // field. A second call before the first one finishes replaces this field and
        // progressDialog.
        this.productId = id;
        progressDialog = ((BaseActivity) context).createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(context.getResources().getColor(R.color.colorAccent));
        progressDialog.setTitleText(context.getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).downloadProduct(AuthKeyStore.getInstance().getAuthKey(),
                "your_api_username", "your_api_password", AppPreferences.getCustomerId(context), productId)
                .enqueue(downloadCallback);
    }


}
