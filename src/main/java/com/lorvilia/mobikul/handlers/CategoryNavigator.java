/*
 * Routes a tapped category either to the product catalog or to a further subcategory list, then
 * closes the home screen's navigation drawer when launched from there.
 */
package com.lorvilia.mobikul.handlers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorvilia.mobikul.activity.HomeActivity;
import com.lorvilia.mobikul.activity.SubCategoryActivity;
import com.lorvilia.mobikul.helper.MobikulApplication;
import com.lorvilia.mobikul.model.catalog.SubCategory;
import com.lorvilia.mobikulGrocery.R;

public class CategoryNavigator {
    private final Context context;
    /**
     * When 0, the localized "all" word and the space after it are removed from the category name
     * passed to the catalog; any other value keeps the name as is.
     */
    private  int mode = 0;

    public CategoryNavigator(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public void openCategory(View v, SubCategory subCategory) {
        int catId = subCategory.getCategoryId();
        String catName = subCategory.getName();
        // A null or empty child list marks a leaf category, which opens the catalog directly.
        if (subCategory.getChildren() == null || subCategory.getChildren().size() == 0) {
            Intent catalogIntent = new Intent(v.getContext(), ((MobikulApplication) v.getContext().getApplicationContext()).getCatalogActivityClass());
            catalogIntent.putExtra("categoryId", catId);
            catalogIntent.putExtra(
                    "categoryName",
                    mode == 0 ? catName.replace(context.getString(R.string.all) + " ", "") : catName
            );
            v.getContext().startActivity(catalogIntent);
        } else {
            Intent intent = new Intent(v.getContext(), SubCategoryActivity.class);
            // The whole SubCategory object is passed, so the next screen can list its children.
            intent.putExtra("subcategoryData",  subCategory);
            v.getContext().startActivity(intent);
        }
        // The check is made on the stored context, but the cast is applied to the view's context.
        if (context instanceof HomeActivity) {
            ((HomeActivity) v.getContext()).binding.drawerLayout.closeDrawers();
        }
    }
}
