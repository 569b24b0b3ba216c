/*
 * Opens the simple or the advanced search screen from the home drawer, then closes the drawer.
 */
package com.lorvilia.mobikul.handlers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorvilia.mobikul.activity.AdvanceSearchActivity;
import com.lorvilia.mobikul.activity.HomeActivity;
import com.lorvilia.mobikul.activity.SearchTermsActivity;

public class SearchNavigator {
    private final Context context;

    public SearchNavigator(Context context) {
        this.context = context;
    }

    /**
     * Type 0 opens search terms and type 1 opens advanced search. Any other value starts nothing,
     * yet the drawer still closes, and the view's context must be HomeActivity.
     */
    public void openSearch(View v, int type) {
        if (type == 0) {
            context.startActivity(new Intent(context, SearchTermsActivity.class));
        } else if (type == 1) {
            context.startActivity(new Intent(context, AdvanceSearchActivity.class));
        }
        ((HomeActivity)v.getContext()).binding.drawerLayout.closeDrawers();
    }
}
