/*
 * Shows the customer's downloadable products fetched from the store API, or an empty-state screen
 * when there are none. loadDownloads shows a blocking progress dialog and enqueues the request
 * with this activity as its callback. onResponse treats response code 3 by storing the returned
 * auth key and re-sending the same request with the dialog still up; any other valid response
 * fills the list or swaps in EmptyStateFragment, then dismisses the dialog.
 * onRequestPermissionsResult resumes a pending file download whose details are read from static
 * fields of DownloadPresenter.
 */
package com.lorvilia.mobikul.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorvilia.mobikul.adapter.DownloadableProductsAdapter;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.databinding.ActivityMyDownloadableProductsBinding;
import com.lorvilia.mobikul.fragment.EmptyStateFragment;
import com.lorvilia.mobikul.handlers.DownloadPresenter;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.ErrorHandler;
import com.lorvilia.mobikul.helper.FileDownloader;
import com.lorvilia.mobikul.model.customer.downloadable.DownloadableProductListData;
import com.lorvilia.mobikulGrocery.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyDownloadableProductsActivity extends BaseActivity implements Callback<DownloadableProductListData> {
    private ActivityMyDownloadableProductsBinding binding;
    /**
     * Never changed here, so both the first request and any retry ask for page 1.
     */
    private int pageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_my_downloadable_products);
        setHomeUpEnabled(true);
        setActionBarTitle(getString(R.string.title_activity_my_downloadable_product));
        loadDownloads();
    }

    private void loadDownloads() {
        // progressDialog is inherited from BaseActivity; being non-cancelable, it stays until
        // onResponse or onFailure dismisses it.
        progressDialog = createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorAccent));
        progressDialog.setTitleText(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        RetrofitClient.getMobikulRetrofit().create(ApiInterface.class)
                .getMyDownloadsList(
                        AuthKeyStore.getInstance().getAuthKey(),
                        "YOUR_API_USERNAME",
                        "YOUR_API_PASSWORD",
                        AppPreferences.getCustomerToken(this),
                        pageNumber
                ).enqueue(this);
    }

    @Override
    public void onResponse(@NonNull Call<DownloadableProductListData> call, @NonNull Response<DownloadableProductListData> response) {
        // An invalid response ends handling here, before this method updates the auth key or
        // dismisses the dialog.
        if (!ErrorHandler.isResponseValid(this, response, true)) {
            return;
        }
        // response code 3: the new auth key is stored and the request is sent again
        if (response.body().getResponseCode() == 3) {
            AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
            // The retry uses the key stored just above and this same callback, so its response
            // comes back into this method; another code 3 repeats the cycle.
            RetrofitClient.getMobikulRetrofit().create(ApiInterface.class)
                    .getMyDownloadsList(
                            AuthKeyStore.getInstance().getAuthKey(),
                            "YOUR_API_USERNAME",
                            "YOUR_API_PASSWORD",
                            AppPreferences.getCustomerToken(this),
                            pageNumber
                    ).enqueue(this);
        } else {
            // Every non-retry response also refreshes the stored auth key for later requests.
            AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
            // Both a null and an empty list lead to the empty-state fragment.
            if (response.body().getDownloadsList() != null && response.body().getDownloadsList().size() != 0) {
                binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
                binding.recyclerView.setAdapter(new DownloadableProductsAdapter(this, response.body().getDownloadsList()));
            } else {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Replacing android.R.id.content puts the empty-state view over the whole activity
                // content, list included.
                fragmentTransaction.replace(android.R.id.content,
                        EmptyStateFragment.newInstance(
                                R.drawable.ic_vector_empty_downloadable_products,
                                getString(R.string.empty_downloadable_product),
                                getString(R.string.start_shopping_and_download_your_products_from_here)
                        ), EmptyStateFragment.class.getSimpleName());
                fragmentTransaction.commit();
            }
            // Dismissed on both branches, but only on this non-retry path.
            progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(@NonNull Call<DownloadableProductListData> call, @NonNull Throwable t) {
        // The dialog is dismissed before ErrorHandler reports the failure.
        t.printStackTrace();
        progressDialog.dismiss();
        ErrorHandler.handleError(t, MyDownloadableProductsActivity.this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 2001 must match the request code used when the permission was requested, and only the
        // first grant result is checked; on denial nothing happens. The download reads its URL,
        // file name and MIME type from DownloadPresenter's static fields, which must be filled
        // before the permission request.
        if (requestCode == 2001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                FileDownloader.downloadFile(MyDownloadableProductsActivity.this, DownloadPresenter.downloadUrl, DownloadPresenter.downloadFileName, DownloadPresenter.downloadMimeType);
            }
        }
    }
}
