/*
 * Opens the catalog screen for one category. The activity class comes from MobikulApplication
 * rather than being fixed here.
 */
package com.lorvilia.mobikul.handlers;

import android.content.Intent;
import android.view.View;

import com.lorvilia.mobikul.helper.MobikulApplication;

public class CategoryOpenHandler {

    public void openCategory(View view, int categoryId, String categoryName) {
        // The application context must be a MobikulApplication for this cast to succeed.
        Intent intent = new Intent(view.getContext(), ((MobikulApplication) view.getContext().getApplicationContext()).getCatalogActivityClass());
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("categoryName", categoryName);
        view.getContext().startActivity(intent);
    }
}
