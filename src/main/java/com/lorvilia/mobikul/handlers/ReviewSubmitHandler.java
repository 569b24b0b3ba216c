/*
 * Validates and submits a product review from the review form in NewProductActivity. submitReview
 * checks the rating list adapter and then the review data. It stores the product, review data and
 * rating JSON in fields, shows a wait dialog and enqueues the save request. reviewCallback resends
 * with those same fields after response code 3. On success a toast is shown and the fragment back
 * stack is popped; a server-reported failure shows a message and leaves the form open.
 */
package com.lorvilia.mobikul.handlers;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvilia.mobikul.activity.BaseActivity;
import com.lorvilia.mobikul.activity.NewProductActivity;
import com.lorvilia.mobikul.adapter.RatingFormAdapter;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.fragment.ReviewFormFragment;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.ErrorHandler;
import com.lorvilia.mobikul.helper.MessageHelper;
import com.lorvilia.mobikul.model.BaseModel;
import com.lorvilia.mobikul.model.product.CreateReviewData;
import com.lorvilia.mobikulGrocery.R;

import org.json.JSONObject;

import cn.pedant.SweetAlert.SweetAlertDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewSubmitHandler {
    /**
     * Taken from the clicked view by submitReview, not at construction, so the callback works only
     * after submitReview has run.
     */
    private Context context;
    private CreateReviewData reviewData;
    private SweetAlertDialog progressDialog;
    private int productId;
    /**
     * Built once per submit and reused by every resend.
     */
    private JSONObject reviewParams;

    /* CALLBACKS*/
    private Callback<BaseModel> reviewCallback = new Callback<BaseModel>() {
        @Override
        public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
            // body() is read only after this check passes.
            if (!ErrorHandler.isResponseValid((BaseActivity) context, response, true)) {
                return;
            }
            // Response code 3: store the new auth key and send the same request again
            if (response.body().getResponseCode() == 3) {
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                // Resends with the product, review text and rating JSON stored by submitReview,
                // with the new auth key. The progress dialog stays open until a reply with
                // another code arrives.
                RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).saveReview(
                        AuthKeyStore.getInstance().getAuthKey(),
                        "YOUR_API_USERNAME",
                        "YOUR_API_PASSWORD",
                        AppPreferences.getCustomerId(context),
                        AppPreferences.getStoreId(context),
                        productId,
                        reviewData.getSummary(),
                        reviewData.getComment(),
                        reviewData.getNickName(),
                        reviewParams
                ).enqueue(reviewCallback);
            } else {
                // The auth key from the reply is stored on this path too.
                progressDialog.dismiss();
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey()); // Saving latest Auth Key
                if (response.body().isSuccess()) {
                    // popBackStack is asynchronous, so the top entry of the activity's fragment
                    // back stack is removed after this callback returns.
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    ((AppCompatActivity) context).getSupportFragmentManager().popBackStack();
                } else {
                    // The wait dialog is already closed, and no back-stack entry is popped on this
                    // path.
                    MessageHelper.createMessage((BaseActivity) context, response.body().getMessage()).show();
                }
            }
        }

        @Override
        public void onFailure(Call<BaseModel> call, Throwable t) {
            progressDialog.dismiss();
            t.printStackTrace();
            // ErrorHandler is handed the context as a NewProductActivity, so a failure outside
            // that activity fails the cast.
            ErrorHandler.handleError(t, (NewProductActivity) context);
        }
    };

    public void submitReview(View view, CreateReviewData reviewData, int productId) {
        this.reviewData = reviewData;
        this.productId = productId;
        context = view.getContext();
        // The form fragment is looked up by its simple class name, so it must have been added
        // under that tag.
        ReviewFormFragment reviewFormFragment = (ReviewFormFragment) ((NewProductActivity)context).getSupportFragmentManager().findFragmentByTag(ReviewFormFragment.class.getSimpleName());
        // Ratings are checked before the review fields. An invalid rating returns without this
        // handler showing any message.
        if(!((RatingFormAdapter)reviewFormFragment.getBinding().ratingList.getAdapter()).isRatingFormValid()){
            return;
        }
        if (reviewData.isFormValidated(context)) {
            // The rating JSON is built only after both checks pass.
            reviewParams = ((RatingFormAdapter) reviewFormFragment.getBinding().ratingList.getAdapter()).getRatingJson();
            progressDialog = ((BaseActivity)context).createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.setTitleText(context.getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();

            RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).saveReview(
                    AuthKeyStore.getInstance().getAuthKey(),
                    "YOUR_API_USERNAME",
                    "YOUR_API_PASSWORD",
                    AppPreferences.getCustomerId(context),
                    AppPreferences.getStoreId(context),
                    this.productId,
                    this.reviewData.getSummary(),
                    this.reviewData.getComment(),
                    this.reviewData.getNickName(),
                    reviewParams
            ).enqueue(reviewCallback);
        } else {
            // Hides the keyboard before the required-field message is shown.
            MessageHelper.hideKeyboard((NewProductActivity) context);
            MessageHelper.createMessage((NewProductActivity) context, context.getString(R.string.msg_fill_req_field)).show();
        }
    }
}
