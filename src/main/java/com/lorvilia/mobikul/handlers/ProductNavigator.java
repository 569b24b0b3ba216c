/*
 * Opens the product page for one product from the tapped view's context, passing its id and name
 * under the keys productId and productName.
 */
package com.lorvilia.mobikul.handlers;

import android.content.Intent;
import android.view.View;

import com.lorvilia.mobikul.activity.NewProductActivity;

public class ProductNavigator {
    public void openProduct(View v, int productId, String productName) {
        Intent intent = new Intent(v.getContext(), NewProductActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("productName", productName);
        v.getContext().startActivity(intent);
    }
}
