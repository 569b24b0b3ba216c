/*
 * Opens the product page with the whole product list and the index of the tapped product, so the
 * product screen receives every product along with the chosen one.
 */
package com.lorvilia.mobikul.handlers;

import android.content.Intent;
import android.view.View;

import com.lorvilia.mobikul.activity.NewProductActivity;
import com.lorvilia.mobikul.model.catalog.ProductData;

import java.util.ArrayList;

public class ProductOpenHandler {
    /**
     * Sent as a parcelable list extra, so every ProductData in the list given to the constructor
     * is written into the Intent on each click.
     */
    private ArrayList<ProductData> products;
    public ProductOpenHandler(ArrayList<ProductData> products){
        this.products = products;
    }

    public void openProductPage(View view,int selectedProductnumber) {
        Intent mIntent = new Intent(view.getContext(), NewProductActivity.class);
        mIntent.putParcelableArrayListExtra("productPageDataList", products);
        mIntent.putExtra("selectedProductnumber", selectedProductnumber);
        view.getContext().startActivity(mIntent);
    }
}
