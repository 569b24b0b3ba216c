/*
 * Creates the Rx suggestion request for a query. It builds an ApiInterface from the shared Rx
 * Retrofit client and passes the stored auth key, two fixed strings, the query, and the store ID
 * and currency code from preferences. The Observable is cold, so nothing is sent until it is
 * subscribed.
 */
package com.lorvilia.mobikul.connection;

import android.content.Context;

import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.model.extra.SearchSuggestionResponse;

import io.reactivex.Observable;

public class SearchSuggestions {
    public static Observable<SearchSuggestionResponse> fetchSearchSuggestions(String queryString, Context context) {
        ApiInterface apiInterface = RetrofitClient.getRxRetrofit(context).create(ApiInterface.class);
        return apiInterface.getSearchSuggestions(AuthKeyStore.getInstance().getAuthKey(), "API_USERNAME", "API_PASSWORD", queryString, AppPreferences.getStoreId(context), AppPreferences.getCurrencyCode(context));
    }
}
