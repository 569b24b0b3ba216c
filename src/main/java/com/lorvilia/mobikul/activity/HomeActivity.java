/*
 * Builds the home screen from a HomePageResponseData passed in the intent. When none is passed, it
 * uses the cached server response or the bundled DemoData.json asset. onCreate wires the toolbar,
 * drawer toggle and binding handlers, then showHomePage gives each list an adapter and a linear
 * layout manager through showList. Lists that are null are replaced by empty ones through orEmpty.
 * The signed-in rows are rebuilt in onResume rather than onCreate, so they follow account changes.
 * The search view hides and restores the content through showLoading and showContentDelayed, and a
 * camera search's result returns through onActivityResult.
 */
package com.lorvilia.mobikul.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.adapter.BannerAdapter;
import com.lorvilia.mobikul.adapter.FeaturedCategoryAdapter;
import com.lorvilia.mobikul.adapter.NavDrawerMenuAdapter;
import com.lorvilia.mobikul.adapter.NavDrawerSearchAdapter;
import com.lorvilia.mobikul.adapter.ProductRowAdapter;
import com.lorvilia.mobikul.adapter.StoreAdapter;
import com.lorvilia.mobikul.adapter.SubCategoryAdapter;
import com.lorvilia.mobikul.databinding.HomePageBinding;
import com.lorvilia.mobikul.handlers.HomeNavigator;
import com.lorvilia.mobikul.handlers.NavHeaderHandler;
import com.lorvilia.mobikul.model.catalog.HomePageResponseData;
import com.lorvilia.mobikul.model.catalog.NavDrawerCustmerItem;
import com.lorvilia.mobikulGrocery.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home page the splash screen loaded: banners, featured categories and the featured, new and
 * hot-deal rows, with the navigation drawer (header, category tree, store switcher, CMS pages and
 * the customer rows). Its toolbar is the action bar, so it needs a theme without a window action
 * bar.
 */
public class HomeActivity extends BaseActivity {
    /**
     * Set once in onCreate, before showHomePage reads every list from it.
     */
    public HomePageResponseData homePageData;
    public HomePageBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home);
        setSupportActionBar(binding.toolbar);
        homePageData = getIntent().getParcelableExtra("HomePageResponseData");
        if (homePageData == null) {
            // Opened without the splash screen's page (back home from a link, a push, a sign-in)
            homePageData = keptHomePage();
        }
        // The toggle listens for the drawer opening and closing and draws the toolbar's drawer
        // icon; syncState then matches that icon to the drawer's current state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, binding.drawerLayout, binding.toolbar, R.string.open_drawer, R.string.close_drawer);
        binding.drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        binding.setHandler(new NavHeaderHandler(this));
        binding.setClickListener(new HomeNavigator());
        showHomePage();
        // the drawer's search rows (nav_drawer_start_search_recycler_view)
        showList(binding.expandableLayout, false, new NavDrawerSearchAdapter(this));
    }

    /** The home page the splash screen cached from the server, else the bundled demo data. */
    private HomePageResponseData keptHomePage() {
        Cursor cached = cartHelper.getOfflineResponse("mobikulhttp/catalog/homePageData", null);
        // The first column of the cached row is read as the page's JSON; with no cursor or no row,
        // the demo asset is read instead. try-with-resources closes the reader, and the finally
        // block closes the cursor, which was opened before the try.
        try (Reader page = cached != null && cached.moveToFirst() ? new StringReader(cached.getString(0)) : new InputStreamReader(getAssets().open("DemoData.json"))) {
            return gson.fromJson(page, HomePageResponseData.class);
        } catch (IOException e) {
            // A failed asset read is rethrown unchecked, so onCreate stops instead of going on
            // without a page.
            throw new UncheckedIOException(e);
        } finally {
            if (cached != null) {
                cached.close();
            }
        }
    }

    /** The drawer's customer rows and header follow a sign-in or an account change made meanwhile. */
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows the first onCreate, so this call both sets up the customer rows
        // and refreshes them on every later return.
        showCustomerRows();
    }

    private void showHomePage() {
        binding.setHomePageData(homePageData);
        binding.banner.setAdapter(new BannerAdapter(this, orEmpty(homePageData.getBannerImages())));
        // Passing true makes the dots refresh when the pager adapter's content changes.
        binding.bannerDotsTabLayout.setupWithViewPager(binding.banner, true);
        showList(binding.featuredCategoriesRecyclerView, true, new FeaturedCategoryAdapter(this, orEmpty(homePageData.getFeaturedCategories())));
        showList(binding.featuredProductsRecyclerView, true, new ProductRowAdapter(this, orEmpty(homePageData.getFeaturedProductDatas())));
        showList(binding.newProductsRecyclerView, true, new ProductRowAdapter(this, orEmpty(homePageData.getNewProducts())));
        showList(binding.hotDealsRecyclerView, true, new ProductRowAdapter(this, orEmpty(homePageData.getHotDeals())));
        showList(binding.categoryRecyclerView, false, new SubCategoryAdapter(this, orEmpty(homePageData.getCategories())));
        showList(binding.storesRecyclerView, false, new StoreAdapter(this, orEmpty(homePageData.getStoreData())));
        showList(binding.cmsRecyclerView, false, new CmsPageAdapter(this, orEmpty(homePageData.getCmsData())));
    }

    /** The drawer's rows that depend on the customer being signed in or not. */
    private void showCustomerRows() {
        // Each row holds its title, its icon and the Intent that opens its screen; a new list and
        // adapter are made on every resume.
        List<NavDrawerCustmerItem> accountItems = Arrays.asList(
                new NavDrawerCustmerItem(getString(R.string.customer_dashboard_activity_title), R.drawable.placeholder_customer_profile, new Intent(this, CustomerDashboardActivity.class)),
                new NavDrawerCustmerItem(getString(R.string.title_activity_account_info), R.drawable.placeholder_customer_profile, new Intent(this, AccountInfoActivity.class)),
                new NavDrawerCustmerItem(getString(R.string.title_activity_my_wishlist), R.drawable.ic_cart, new Intent(this, WishlistActivty.class)),
                new NavDrawerCustmerItem(getString(R.string.title_activity_my_downloadable_product), R.drawable.ic_cart, new Intent(this, MyDownloadableProductsActivity.class)),
                new NavDrawerCustmerItem(getString(R.string.title_activity_notification), R.drawable.ic_cart, new Intent(this, NotificationActivity.class)),
                new NavDrawerCustmerItem(getString(R.string.offline_cart_activity_title), R.drawable.ic_cart, new Intent(this, OfflineCartActivity.class)));
        showList(binding.accountMenuRecyclerView, false, new NavDrawerMenuAdapter(this, accountItems));
        // invalidateAll makes the header binding re-read all its bound values, so the header
        // follows the current customer.
        binding.navHeaderMain.invalidateAll();
    }

    private void showList(RecyclerView list, boolean horizontal, RecyclerView.Adapter<?> adapter) {
        // Horizontal for the home rows, vertical for the drawer lists; reverseLayout false keeps
        // the first item at the start.
        list.setLayoutManager(new LinearLayoutManager(this, horizontal ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false));
        list.setAdapter(adapter);
    }

    /**
     * Two overloads: an ArrayList argument gets an ArrayList back for the adapters that take one,
     * and the List version serves the rest. Both return the list they were given when it is not
     * null, and a new empty list otherwise.
     */
    private static <T> List<T> orEmpty(List<T> list) {
        return list == null ? new ArrayList<>() : list;
    }

    private static <T> ArrayList<T> orEmpty(ArrayList<T> list) {
        return list == null ? new ArrayList<>() : list;
    }

    /** While the search view is open the home rows give way to its suggestions. */
    public void showLoading() {
        // INVISIBLE rather than GONE keeps the content's space in the layout, so nothing around it
        // shifts while it is hidden.
        binding.swipeRefresh.setVisibility(View.INVISIBLE);
    }

    /** The rows come back once the search view's closing animation (300 ms) is over. */
    public void showContentDelayed() {
        binding.swipeRefresh.postDelayed(() -> binding.swipeRefresh.setVisibility(View.VISIBLE), 300);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this request code is used, so a cancelled camera search
        // leaves the query as it was. The true argument to setQuery also submits it.
        if (requestCode == 1042 && resultCode == RESULT_OK) {
            // what the camera search recognised is searched for
            binding.searchView.setQuery(data.getStringExtra(SearchManager.QUERY), true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open start drawer; the activity only handles back itself once the
        // drawer is closed.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
