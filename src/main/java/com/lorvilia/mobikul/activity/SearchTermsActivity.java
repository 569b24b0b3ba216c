/*
 * Fetches the search terms saved for the current customer token and shows them in a RecyclerView,
 * or an empty state driven by a data-binding variable. onCreate binds the layout, sets emptyState
 * to false and calls loadSearchTerms, which shows the loading dialog and enqueues the request.
 * responseCallback keeps the returned auth key, closes the dialog and sets emptyState from the
 * size of the term list.
 */
package com.lorvilia.mobikul.activity;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorvilia.mobikul.adapter.SearchTermsAdapter;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.databinding.ActivitySearchTermsBinding;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.ErrorHandler;
import com.lorvilia.mobikul.model.search.SearchTermsResponseData;
import com.lorvilia.mobikulGrocery.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchTermsActivity extends BaseActivity
{
    private ActivitySearchTermsBinding binding;
    /**
     * Created only when the list has terms.
     */
    private SearchTermsAdapter adapter;
    /**
     * A response without a body closes the dialog and shows the error. Code 3 stores the new auth
     * key it carries and re-sends the request with it through this same callback.
     */
    private Callback<SearchTermsResponseData> responseCallback = new Callback<SearchTermsResponseData>()
    {
        @Override
        public void onResponse(Call<SearchTermsResponseData> call, Response<SearchTermsResponseData> response)
        {
            if (!ErrorHandler.isResponseValid(SearchTermsActivity.this, response, true))
            {
                return;
            }
            if (response.body().getResponseCode() == 3)
            {
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                RetrofitClient.getMobikulRetrofit()
                        .create(ApiInterface.class)
                        .getSearchTermsList(AuthKeyStore.getInstance().getAuthKey(),
                                "YOUR_API_USERNAME",
                                "YOUR_API_PASSWORD",
                                AppPreferences.getCustomerToken(SearchTermsActivity.this))
                        .enqueue(responseCallback);
            }
            else
            {
                // Any code other than 3 is final, so its auth key is stored before the dialog
                // closes.
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                progressDialog.dismiss();
                // emptyState is true exactly when the list is empty. With 0 terms it becomes true
                // and the method returns with no adapter attached; with 5 terms it becomes false
                // and the list gets an adapter.
                binding.setEmptyState(Boolean.valueOf((response.body().getTermList().size() == 0)));
                if (response.body().getTermList().size() == 0)
                {
                    return;
                }
                else
                {
                    binding.searchTermsList.setLayoutManager(new LinearLayoutManager(SearchTermsActivity.this));
                    adapter = new SearchTermsAdapter(SearchTermsActivity.this, response.body().getTermList());
                    binding.searchTermsList.setAdapter(adapter);
                }
            }
        }

        // A failure closes the dialog and leaves the message to ErrorHandler.handleError.
        @Override
        public void onFailure(Call<SearchTermsResponseData> call, Throwable t)
        {
            progressDialog.dismiss();
            ErrorHandler.handleError(t, SearchTermsActivity.this);
        }
    };

    /**
     * The dialog is shown before the request is enqueued, so the callback always has a dialog to
     * dismiss.
     */
    private void loadSearchTerms()
    {
        setHomeUpEnabled(true);
        setHomeIconEnabled(true);
        setActionBarTitle(getResources().getString(R.string.title_activity_search_terms));
        progressDialog = createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorAccent));
        progressDialog.setTitleText(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        RetrofitClient.getMobikulRetrofit()
                .create(ApiInterface.class)
                .getSearchTermsList(AuthKeyStore.getInstance().getAuthKey(),
                        "YOUR_API_USERNAME",
                        "YOUR_API_PASSWORD",
                        AppPreferences.getCustomerToken(this))
                .enqueue(responseCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search_terms);
        // Starts as not empty, so the empty state stays hidden while the request is pending.
        binding.setEmptyState(false);
        loadSearchTerms();
    }
}
