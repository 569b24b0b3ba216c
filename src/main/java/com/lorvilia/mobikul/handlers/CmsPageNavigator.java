/*
 * Opens the CMS page details screen for a page id and closes the home drawer.
 */
package com.lorvilia.mobikul.handlers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorvilia.mobikul.activity.CMSPageDetailsActivity;
import com.lorvilia.mobikul.activity.HomeActivity;

public class CmsPageNavigator {
    private final Context context;

    public CmsPageNavigator(Context context) {
        this.context = context;
    }

    /**
     * The tapped view must belong to HomeActivity, or the cast that closes the drawer throws. The
     * id is passed under "identifier".
     */
    public void openCmsPage(View v, int cmsPageId) {
        Intent intent = new Intent(context, CMSPageDetailsActivity.class);
        intent.putExtra("identifier", cmsPageId);
        context.startActivity(intent);
        ((HomeActivity) v.getContext()).binding.drawerLayout.closeDrawers();
    }
}
