/*
 * Opens the screen that a target points to, chosen by its type string. A "product" target opens
 * the product page with the product id and name; a "category" target opens the catalog activity
 * from MobikulApplication with the area code and name.
 */
package com.lorvilia.mobikul.handlers;

import android.content.Intent;
import android.view.View;

import com.lorvilia.mobikul.activity.NewProductActivity;
import com.lorvilia.mobikul.helper.MobikulApplication;

public class TargetOpenHandler {

    public void openTarget(View view, String targetType, int productId, String productName, int areaCode, String areaName) {
        Intent mIntent = null;
        // targetType must not be null, since equals is called on it; matching is exact and
        // case-sensitive.
        if (targetType.equals("product")) {
            mIntent = new Intent(view.getContext(), NewProductActivity.class);
            mIntent.putExtra("productId", productId);
            mIntent.putExtra("productName", productName);
        }

        // For category targets, areaCode and areaName serve as the category id and name.
        if (targetType.equals("category")) {
            mIntent = new Intent(view.getContext(), ((MobikulApplication) view.getContext().getApplicationContext()).getCatalogActivityClass());
            mIntent.putExtra("categoryId", areaCode);
            mIntent.putExtra("categoryName", areaName);
        }

        // Nothing starts for any other target type, or when both areaCode and productId are 0.
        if (mIntent == null || areaCode == 0 && productId == 0) {
            //do nothing.
        } else {
            // Example: a category target with areaCode 12 and productId 0 passes the check and
            // opens the catalog. A product target with productId 0 and areaCode 0 starts nothing.
            view.getContext().startActivity(mIntent);
        }

    }
}
