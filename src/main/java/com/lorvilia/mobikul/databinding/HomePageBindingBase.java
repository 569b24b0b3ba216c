/*
 * Declares the view references and bound variables of the home page binding; a subclass supplies
 * the setters and the rebinding logic. The constructor does no lookup itself. The caller passes
 * the views and nested bindings it has already found, and they are copied into public final fields
 * that stay fixed for the binding's life. The four protected fields hold whatever the setters
 * receive: the HomePageResponseData, the category count, the drawer header handler and the home
 * click listener.
 */
package com.lorvilia.mobikul.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.lorvilia.mobikul.custom.MaterialSearchView;
import com.lorvilia.mobikul.handlers.HomeNavigator;
import com.lorvilia.mobikul.handlers.NavHeaderHandler;
import com.lorvilia.mobikul.model.catalog.HomePageResponseData;

/**
 * Base of the home page layout (activity_home): the banner pager, the home rows, the start drawer
 * with its header, category, CMS and store lists and the customer rows. The handlers reach the
 * drawer, the menus and the search view through HomeActivity.binding.
 */
public abstract class HomePageBindingBase extends ViewDataBinding {

    /**
     * Each argument must be passed in the position of the field it fills. Most of the
     * RecyclerViews, and the three NavDrawerCustomerItemBinding values, share a type, so swapping
     * two of them compiles and binds a list to the wrong view. localFieldCount goes unchanged to
     * ViewDataBinding.
     */
    protected HomePageBindingBase(Object bindingComponent, View root, int localFieldCount
            , TabLayout bannerDotsTabLayout, ViewPager banner, DrawerLayout drawerLayout
            , RecyclerView featuredCategoriesRecyclerView, RecyclerView featuredProductsRecyclerView
            , RecyclerView hotDealsRecyclerView, LinearLayout accountMenuLayout
            , LinearLayout navigationMenuLayout, LinearLayout leftDrawerEndExtraView
            , NavDrawerCustomerItemBinding marketplaceItem, RecyclerView accountMenuRecyclerView
            , RecyclerView categoryRecyclerView, RecyclerView cmsRecyclerView
            , RecyclerView expandableLayout, RecyclerView storesRecyclerView, NestedScrollView scrollView
            , NavigationView navigationView, RecyclerView newProductsRecyclerView
            , NavDrawerCustomerItemBinding hotDealsMarketplaceItem
            , NavDrawerCustomerItemBinding newProductsMarketplaceItem, MaterialSearchView searchView
            , SwipeRefreshLayout swipeRefresh, Toolbar toolbar, NavHeaderBindingBase navHeaderMain) {
        // The superclass constructor runs first, so the fields below are unset during it.
        super(bindingComponent, root, localFieldCount);
        this.bannerDotsTabLayout = bannerDotsTabLayout;
        this.banner = banner;
        this.drawerLayout = drawerLayout;
        this.featuredCategoriesRecyclerView = featuredCategoriesRecyclerView;
        this.featuredProductsRecyclerView = featuredProductsRecyclerView;
        this.hotDealsRecyclerView = hotDealsRecyclerView;
        this.accountMenuLayout = accountMenuLayout;
        this.navigationMenuLayout = navigationMenuLayout;
        this.leftDrawerEndExtraView = leftDrawerEndExtraView;
        this.marketplaceItem = marketplaceItem;
        this.accountMenuRecyclerView = accountMenuRecyclerView;
        this.categoryRecyclerView = categoryRecyclerView;
        this.cmsRecyclerView = cmsRecyclerView;
        this.expandableLayout = expandableLayout;
        this.storesRecyclerView = storesRecyclerView;
        this.scrollView = scrollView;
        this.newProductsRecyclerView = newProductsRecyclerView;
        this.hotDealsMarketplaceItem = hotDealsMarketplaceItem;
        this.newProductsMarketplaceItem = newProductsMarketplaceItem;
        this.searchView = searchView;
        this.swipeRefresh = swipeRefresh;
        this.toolbar = toolbar;
        this.navHeaderMain = navHeaderMain;
    }

    /**
     * Implemented by the subclass; this class neither stores nor reads the value.
     */
    public abstract void setHomePageData(HomePageResponseData HomePageData);

    /**
     * Boxed, so callers may pass null and the implementation has to allow for it.
     */
    public abstract void setCategoryCount(Integer CategoryCount);

    public abstract void setHandler(NavHeaderHandler Handler);

    public abstract void setClickListener(HomeNavigator HomeNavigator);

    /**
     * Protected and not final, so the subclass's setters can replace them at any time and its
     * binding code reads them.
     */
    protected HomePageResponseData mHomePageData;
    protected Integer mCategoryCount;
    protected NavHeaderHandler mHandler;
    protected HomeNavigator mClickListener;

    /**
     * Assigned once by the constructor and never changed, so outside code can hold on to these
     * references.
     */
    public final TabLayout bannerDotsTabLayout;
    public final ViewPager banner;
    public final DrawerLayout drawerLayout;
    public final RecyclerView featuredCategoriesRecyclerView;
    public final RecyclerView featuredProductsRecyclerView;
    public final RecyclerView hotDealsRecyclerView;
    public final LinearLayout accountMenuLayout;
    public final LinearLayout navigationMenuLayout;
    public final LinearLayout leftDrawerEndExtraView;
    /**
     * A nested binding rather than a view; its own variables are set through it, separately from
     * this binding's setters.
     */
    public final NavDrawerCustomerItemBinding marketplaceItem;
    public final RecyclerView accountMenuRecyclerView;
    public final RecyclerView categoryRecyclerView;
    public final RecyclerView cmsRecyclerView;
    public final RecyclerView expandableLayout;
    public final RecyclerView storesRecyclerView;
    public final NestedScrollView scrollView;
    public final RecyclerView newProductsRecyclerView;
    public final NavDrawerCustomerItemBinding hotDealsMarketplaceItem;
    public final NavDrawerCustomerItemBinding newProductsMarketplaceItem;
    public final MaterialSearchView searchView;
    public final SwipeRefreshLayout swipeRefresh;
    public final Toolbar toolbar;
    /**
     * Typed by the header's base class, so any of its implementations can be passed in.
     */
    public final NavHeaderBindingBase navHeaderMain;
}
