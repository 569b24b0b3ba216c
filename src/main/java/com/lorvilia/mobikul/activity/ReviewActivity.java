/*
 * Shows the details of one customer review, identified by the reviewId int extra, together with
 * its rating entries from the server. onCreate sets up the action bar, shows a loading dialog that
 * cannot be cancelled and enqueues the request. responseCallback binds the reply and a
 * ProductNavigator handler, and fills a RecyclerView with the rating data through
 * ReviewRatingAdapter. The inherited progressDialog opened in onCreate stays up through code-3
 * retries and closes on the final reply or a failure.
 */
package com.lorvilia.mobikul.activity;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorvilia.mobikul.adapter.ReviewRatingAdapter;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.databinding.ReviewDetailsBinding;
import com.lorvilia.mobikul.handlers.ProductNavigator;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.ErrorHandler;
import com.lorvilia.mobikul.helper.MessageHelper;
import com.lorvilia.mobikul.model.customer.review.ReviewDetailsResponseData;
import com.lorvilia.mobikulGrocery.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewActivity extends BaseActivity
{
    private ReviewDetailsBinding binding;
    /**
     * Defaults to 0 when the launching intent has no reviewId extra, and 0 is then sent to the
     * server.
     */
    private int reviewId;
    /**
     * The first request and its retries share this callback. A response without a body closes the
     * dialog and shows the error. Code 3 stores the new auth key it carries and re-sends with it and
     * the same customer token, device id and reviewId.
     */
    private final Callback<ReviewDetailsResponseData> responseCallback = new Callback<ReviewDetailsResponseData>()
    {
        @Override
        public void onResponse(Call<ReviewDetailsResponseData> call, Response<ReviewDetailsResponseData> response)
        {
            if (!ErrorHandler.isResponseValid(ReviewActivity.this, response, true))
            {
                return;
            }
            if (response.body().getResponseCode() == 3)
            {
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                RetrofitClient.getMobikulRetrofit()
                        .create(ApiInterface.class)
                        .getReviewDetails(AuthKeyStore.getInstance().getAuthKey(),
                                "YOUR_API_USERNAME",
                                "YOUR_API_PASSWORD",
                                AppPreferences.getCustomerToken(ReviewActivity.this),
                                AppPreferences.getDeviceId(ReviewActivity.this),
                                reviewId)
                        .enqueue(responseCallback);
            }
            else
            {
                // Any code other than 3 is treated as the final reply. The dialog closes, the auth
                // key is kept for later requests, and the body is bound.
                progressDialog.dismiss();
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                binding.setReviewDetailsData(response.body());
                binding.setHandler(new ProductNavigator());
                // Applies the bindings before the rating list is attached, so the header views are
                // already filled.
                binding.executePendingBindings();
                binding.reviewList.setLayoutManager(new LinearLayoutManager(ReviewActivity.this));
                binding.reviewList.setAdapter(new ReviewRatingAdapter(ReviewActivity.this, response.body().getRatingData()));
            }
        }

        // A failure closes the dialog and shows a generic message instead of the review.
        @Override
        public void onFailure(Call<ReviewDetailsResponseData> call, Throwable t)
        {
            t.printStackTrace();
            progressDialog.dismiss();
			MessageHelper.showMessage(ReviewActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_review);
		setHomeUpEnabled(true);
		setActionBarTitle(getResources().getString(R.string.my_review_activity_title));
        // Read before the request is built, because the first request and every retry send this
        // value.
        reviewId = getIntent().getIntExtra("reviewId", 0);
        progressDialog = createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorAccent));
        progressDialog.setTitleText(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        RetrofitClient.getMobikulRetrofit()
                .create(ApiInterface.class)
                .getReviewDetails(AuthKeyStore.getInstance().getAuthKey(),
                        "YOUR_API_USERNAME",
                        "YOUR_API_PASSWORD",
                        AppPreferences.getCustomerToken(this), AppPreferences.getDeviceId(this),
                        reviewId)
                .enqueue(responseCallback);
    }
}
