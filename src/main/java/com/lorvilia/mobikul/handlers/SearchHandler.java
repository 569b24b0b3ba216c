/*
 * Opens the catalog activity named by MobikulApplication, passing the search as a string under
 * "searchQueryJSON". The activity is started from the context held by the handler, and its
 * application context must be a MobikulApplication.
 */
package com.lorvilia.mobikul.handlers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorvilia.mobikul.helper.MobikulApplication;

public class SearchHandler {
    private final Context context;

    public SearchHandler(Context context){
        this.context = context;
    }

    public void openSearch(View view, String query){
        Intent mIntent = new Intent(context, ((MobikulApplication)context.getApplicationContext()).getCatalogActivityClass());
        mIntent.putExtra("searchQueryJSON", query);
        context.startActivity(mIntent);
    }
}
