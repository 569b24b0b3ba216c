/*
 * Starts the activity that a drawer customer row carries, then closes the drawer when the row
 * belongs to HomeActivity.
 */
package com.lorvilia.mobikul.handlers;

import android.view.View;

import com.lorvilia.mobikul.activity.HomeActivity;
import com.lorvilia.mobikul.model.catalog.NavDrawerCustmerItem;

public class MenuNavigator {

    /**
     * Opens the screen of a customer row of the drawer and closes the drawer.
     */
    public void openMenuItem(View v, NavDrawerCustmerItem item) {
        v.getContext().startActivity(item.getIntent());
        // A host other than HomeActivity has no drawer to close, so the cast happens only behind
        // this check.
        if (v.getContext() instanceof HomeActivity) {
            ((HomeActivity) v.getContext()).binding.drawerLayout.closeDrawers();
        }
    }
}
