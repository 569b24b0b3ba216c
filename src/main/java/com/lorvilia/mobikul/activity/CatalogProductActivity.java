package com.lorvilia.mobikul.activity;

import android.os.Bundle;

import com.lorvilia.mobikulGrocery.R;

/**
 * The product list of a category, a collection or a search; the start opens it for a category.
 * The list itself comes with the catalogue screens.
 */
public class CatalogProductActivity extends BaseActivity {
    public int categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalog_product);
        categoryId = getIntent().getIntExtra("categoryId", 0);
        setActionBarTitle(getIntent().getStringExtra("categoryName"));
    }
}
