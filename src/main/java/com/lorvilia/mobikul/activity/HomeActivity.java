package com.lorvilia.mobikul.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.lorvilia.mobikul.model.catalog.HomePageResponseData;
import com.lorvilia.mobikulGrocery.R;

/**
 * The screen the splash opens, with the home page data it loaded. Its toolbar is the action bar,
 * so it needs a theme without a window action bar.
 */
public class HomeActivity extends BaseActivity {
    public HomePageResponseData homePageData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        homePageData = getIntent().getParcelableExtra("HomePageResponseData");
    }
}
