/*
 * Shows products in a swipeable pager, one ProductFragments page per product id, for a list passed
 * in the intent or for a single product id. The action bar title follows the selected page's
 * product name. Back navigation starts the home activity in a fresh task when the screen was
 * opened from a link or a notification.
 */
package com.lorvilia.mobikul.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorvilia.mobikul.databinding.ProductBinding;
import com.lorvilia.mobikul.fragment.ProductFragments;
import com.lorvilia.mobikul.helper.MobikulApplication;
import com.lorvilia.mobikul.model.catalog.ProductData;
import com.lorvilia.mobikulGrocery.R;

import java.util.ArrayList;
import java.util.List;

public class NewProductActivity extends BaseActivity {

    public ProductBinding binding;
    ArrayList<ProductData> productList;
    /**
     * Both flags decide whether back goes to a new home task instead of the previous screen.
     */
    private boolean fromUrl = false, fromNotification;
    private int selectedIndex = 0;
    private int productId = 0;
    private String productName;

    @Override
    public void onBackPressed() {
        // Opened from a link or a notification: start the home screen in a fresh task
        if (fromUrl || fromNotification) {
            Intent intent = new Intent(this, ((MobikulApplication) getApplication()).getHomeActivityClass());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A "productPageDataList" extra selects list mode, with the start page taken from
     * "selectedProductnumber". Without it, one page is built for the "productId" extra, and
     * selectedIndex stays 0.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_product);
        if (getIntent().hasExtra("fromNotification")) {
            fromNotification = getIntent().getBooleanExtra("fromNotification", false);
        }
        if (getIntent().hasExtra("productPageDataList")) {
            productList = getIntent().getParcelableArrayListExtra("productPageDataList");
            selectedIndex = getIntent().getIntExtra("selectedProductnumber", 0);
            productName = productList.get(selectedIndex).getName();
        } else {
            productId = getIntent().getIntExtra("productId", 0);
            productName = getIntent().getStringExtra("productName");
            setActionBarTitle(productName);
        }
        gson = new com.google.gson.Gson();
        setActionBarTitle(productName);
        // Only the presence of "isFromUrl" counts; its value is never read.
        if (getIntent().hasExtra("isFromUrl")) {
            fromUrl = true;
        }
        setupViewPager();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar home arrow goes through onBackPressed, so it follows the same link and
        // notification rule as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds one fragment per list entry, by entity id, in list order, or one fragment for
     * productId. Then it opens the page at selectedIndex. The offscreen limit keeps up to three
     * pages on each side of the current one alive.
     */
    protected void setupViewPager() {
        try {
            ProductPagerAdapter pagerAdapter = new ProductPagerAdapter(getSupportFragmentManager());
            if (productList != null) {
                for (int i = 0; i < productList.size(); i++) {
                    pagerAdapter.addFragment(ProductFragments.newInstance(productList.get(i).getEntityId()));
                }
            } else {
                pagerAdapter.addFragment(ProductFragments.newInstance(productId));
            }
            binding.viewPager.setAdapter(pagerAdapter);
            binding.viewPager.setCurrentItem(selectedIndex);
            binding.viewPager.setOffscreenPageLimit(3);
            binding.viewPager.addOnPageChangeListener(pageListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position,
                                   float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The title is looked up by page index in productList, so page order must match list
            // order.
            setActionBarTitle(productList.get(position).getName());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Holds fragments built ahead of time, in the order they were added. getItem returns those
     * same instances rather than creating new ones.
     */
    protected class ProductPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();

        ProductPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }
    }
}
