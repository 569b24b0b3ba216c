/*
 * Binds the home screen layout to a HomePageResponseData, a category count, a nav header handler
 * and a HomeNavigator. Each setter stores its value, sets one bit in dirtyFlags and requests a
 * rebind. executeBindings later takes a copy of those bits and clears them under the object lock,
 * then updates only the views whose bits are set. Home data sets each section's visibility from
 * the size of its lists and from two boolean flags, and the handler goes to the included nav
 * header. Taps on four views come back through onItemClick with a source id, and the four included
 * child bindings are invalidated, checked for pending work and executed alongside this one.
 */
package com.lorvilia.mobikul.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.lorvilia.mobikul.custom.MaterialSearchView;
import com.lorvilia.mobikul.listener.PositionClickListener;
import com.lorvilia.mobikul.handlers.HomeNavigator;
import com.lorvilia.mobikul.handlers.NavHeaderHandler;
import com.lorvilia.mobikul.helper.BindingAdapterUtils;
import com.lorvilia.mobikul.model.catalog.BannerImage;
import com.lorvilia.mobikul.model.catalog.CMSPageData;
import com.lorvilia.mobikul.model.catalog.FeaturedCategory;
import com.lorvilia.mobikul.model.catalog.HomePageResponseData;
import com.lorvilia.mobikul.model.catalog.ProductData;
import com.lorvilia.mobikulGrocery.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the click callback itself, so the PositionClickListener instances built in the
 * constructor report back here with their source id.
 */
public class HomePageBinding extends HomePageBindingBase implements PositionClickListener.OnItemClickCallback {
    /**
     * static Sets , 定义控件ID
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;

    /**
     * static block 函数,定义控件ID
     */
    static {
        // 39 is the total number of binding slots, matching the count passed to mapBindings. Each
        // setIncludes call gives the parent slot, the included layout name, the slot the child
        // binding lands in, and its layout resource. So slot 11 hosts the nav header at slot 20,
        // and slots 12, 13 and 19 host item_marketplace at slots 21, 22 and 23.
        includedLayouts = new ViewDataBinding.IncludedLayouts(39);
        includedLayouts.setIncludes(11, new String[] {"nav_header_main"}, new int[] {20}, new int[] {R.layout.nav_header_main});
        includedLayouts.setIncludes(12, new String[] {"item_marketplace"}, new int[] {21}, new int[] {R.layout.item_marketplace});
        includedLayouts.setIncludes(13, new String[] {"item_marketplace"}, new int[] {22}, new int[] {R.layout.item_marketplace});
        includedLayouts.setIncludes(19, new String[] {"item_marketplace"}, new int[] {23}, new int[] {R.layout.item_marketplace});
        // Views that have an id but no binding expression get slots 24 to 38. The constructor
        // reads them from bindings at these same indexes.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.toolbar, 24);
        viewsWithIds.put(R.id.swipeRefresh, 25);
        viewsWithIds.put(R.id.banner_dots_tab_layout, 26);
        viewsWithIds.put(R.id.featured_products_rv, 27);
        viewsWithIds.put(R.id.new_products_rv, 28);
        viewsWithIds.put(R.id.hot_deals_rv, 29);
        viewsWithIds.put(R.id.search_view, 30);
        viewsWithIds.put(R.id.nav_view_start, 31);
        viewsWithIds.put(R.id.nav_start_scroll_view, 32);
        viewsWithIds.put(R.id.left_drawer_main_container, 33);
        viewsWithIds.put(R.id.nav_drawer_start_category_recycler_view, 34);
        viewsWithIds.put(R.id.nav_drawer_start_search_recycler_view, 35);
        viewsWithIds.put(R.id.nav_drawer_start_cms_recycler_view, 36);
        viewsWithIds.put(R.id.left_drawer_customer_item_container, 37);
        viewsWithIds.put(R.id.nav_drawer_end_recycler_view, 38);
    }

    /**
     * Bits 0x1 to 0x8 mark changes reported by the four observed children, 0x10 to 0x80 mark the
     * four setters, and 0x100 means everything must be rebound. It starts as -1 (all bits), but
     * the constructor's invalidateAll replaces that with 0x100.
     */
    private long dirtyFlags = -1L;

    private final View.OnClickListener categoryClickListener;
    private final TextView featuredTitleView;
    private final View featuredDivider;
    private final TextView newProductsTitleView;
    private final Button categoryHotDealsButton;
    private final View newProductsDivider;
    private final View.OnClickListener featuredViewAllClickListener;
    private final LinearLayout featuredHeaderLayout;
    private final View.OnClickListener newProductsClickListener;
    private final Button featuredViewAllButton;
    private final Button newProductsViewAllButton;
    private final View.OnClickListener featuredTitleClickListener;
    private final LinearLayout newProductsHeaderLayout;
    private final LinearLayout hotDealsHeaderLayout;
    private final LinearLayout bannerLayout;
    private final LinearLayout categoriesLayout;
    private final LinearLayout storesLayout;
    private final LinearLayout cmsLayout;
    private final RelativeLayout rootRelativeLayout;

    public HomePageBinding(DataBindingComponent bindingComponent, View view) {
        // mapBindings fills bindings with one entry per slot, so the index casts in the private
        // constructor depend on the static tables above.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 39, includedLayouts, viewsWithIds));
    }

    /**
     * Each cast must match the view type at that slot in the inflated layout; a mismatch fails
     * here with a ClassCastException.
     */
    private HomePageBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // 4 is the number of observed local fields, matching localFieldId 0 to 3 in onFieldChange.
        // bindings[20] is the nav header include, and bindings[21] to bindings[23] are the three
        // included item bindings.
        super(bindingComponent, view, 4
                , (TabLayout) bindings[26], (ViewPager) bindings[2], (DrawerLayout) bindings[0], (RecyclerView) bindings[4]
                , (RecyclerView) bindings[27], (RecyclerView) bindings[29], (LinearLayout) bindings[37], (LinearLayout) bindings[33], (LinearLayout) bindings[12]
                , (NavDrawerCustomerItemBinding) bindings[21], (RecyclerView) bindings[38], (RecyclerView) bindings[34], (RecyclerView) bindings[36], (RecyclerView) bindings[35]
                , (RecyclerView) bindings[16], (NestedScrollView) bindings[32], (NavigationView) bindings[31], (RecyclerView) bindings[28], (NavDrawerCustomerItemBinding) bindings[23]
                , (NavDrawerCustomerItemBinding) bindings[22], (MaterialSearchView) bindings[30], (SwipeRefreshLayout) bindings[25], (Toolbar) bindings[24], (NavHeaderBindingBase) bindings[20]);
        // 初始化变量
        this.banner.setTag(null);
        // Views that the base class does not hold are kept in fields here. Each setTag(null)
        // clears the tag the layout used to locate that view, so the view no longer carries
        // binding data.
        this.bannerLayout = (LinearLayout) bindings[3];
        this.bannerLayout.setTag(null);
        this.categoriesLayout = (LinearLayout) bindings[5];
        this.categoriesLayout.setTag(null);
        this.categoryHotDealsButton = (Button) bindings[10];
        this.categoryHotDealsButton.setTag(null);
        this.cmsLayout = (LinearLayout) bindings[9];
        this.cmsLayout.setTag(null);
        this.drawerLayout.setTag(null);
        this.featuredCategoriesRecyclerView.setTag(null);
        this.featuredDivider = (View) bindings[15];
        this.featuredDivider.setTag(null);
        this.featuredHeaderLayout = (LinearLayout) bindings[11];
        this.featuredHeaderLayout.setTag(null);
        this.featuredTitleView = (TextView) bindings[14];
        this.featuredTitleView.setTag(null);
        this.featuredViewAllButton = (Button) bindings[6];
        this.featuredViewAllButton.setTag(null);
        this.hotDealsHeaderLayout = (LinearLayout) bindings[19];
        this.hotDealsHeaderLayout.setTag(null);
        this.leftDrawerEndExtraView.setTag(null);
        this.newProductsDivider = (View) bindings[18];
        this.newProductsDivider.setTag(null);
        this.newProductsHeaderLayout = (LinearLayout) bindings[13];
        this.newProductsHeaderLayout.setTag(null);
        this.newProductsTitleView = (TextView) bindings[17];
        this.newProductsTitleView.setTag(null);
        this.newProductsViewAllButton = (Button) bindings[8];
        this.newProductsViewAllButton.setTag(null);
        this.rootRelativeLayout = (RelativeLayout) bindings[1];
        this.rootRelativeLayout.setTag(null);
        this.storesLayout = (LinearLayout) bindings[7];
        this.storesLayout.setTag(null);
        this.storesRecyclerView.setTag(null);
        // Marks the root view so the binding can be found again from it.
        setRootTag(view);
        // 初始化点击事件
        this.categoryClickListener = new PositionClickListener(this, 3);
        this.newProductsClickListener = new PositionClickListener(this, 2);
        this.featuredTitleClickListener = new PositionClickListener(this, 4);
        this.featuredViewAllClickListener = new PositionClickListener(this, 1);
        // Sets the full-rebind bit so the first executeBindings sets every view, including the
        // click listeners.
        invalidateAll();
    }

    /**
     * Set HomePage Data
     *
     * @param HomePageData
     */
    @Override
    public void setHomePageData(HomePageResponseData HomePageData) {
        // The field write happens outside the lock; only the dirty bit update is synchronized.
        // notifyPropertyChanged tells observers that this property id changed, and requestRebind
        // schedules executeBindings rather than running it now.
        this.mHomePageData = HomePageData;
        synchronized (this) {
            this.dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    /**
     * Set Category Count
     *
     * @param CategoryCount
     */
    @Override
    public void setCategoryCount(Integer CategoryCount) {
        // 0x20 is tested together with 0x100 in executeBindings (mask 0x120), so a new count only
        // reapplies the banner adapter.
        this.mCategoryCount = CategoryCount;
        synchronized (this) {
            this.dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(90);
        super.requestRebind();
    }

    /**
     * Set nav header handler 处理
     *
     * @param Handler
     */
    @Override
    public void setHandler(NavHeaderHandler Handler) {
        // 0x40 is tested together with 0x100 (mask 0x140) to push the handler into the nav header
        // binding.
        this.mHandler = Handler;
        synchronized (this) {
            this.dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    /**
     * Set Click Event 处理
     *
     * @param HomeNavigator
     */
    @Override
    public void setClickListener(HomeNavigator HomeNavigator) {
        // The navigator is read at click time in onItemClick, so replacing it takes effect on the
        // next tap without any view being rebound.
        this.mClickListener = HomeNavigator;
        synchronized (this) {
            this.dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }


    /**
     * if hasPendingBindings() 判断,是否自动进行重新绑定
     */
    @Override
    public boolean hasPendingBindings() {
        // Its own dirty bits are checked under the lock; the children are then asked in turn, and
        // the first one with pending work makes this return true.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (navHeaderMain.hasPendingBindings()) {
            return true;
        }
        if (marketplaceItem.hasPendingBindings()) {
            return true;
        }
        if (newProductsMarketplaceItem.hasPendingBindings()) {
            return true;
        }
        if (hotDealsMarketplaceItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * invalidateAll() 重绘所有子组件
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so the single 0x100 bit replaces any partial bits; every
            // mask tested in executeBindings includes 0x100, so this one bit makes every block
            // run.
            dirtyFlags = 0x100L;
        }
        // Children are invalidated too, so the executeBindingsOn calls at the end of the next pass
        // rebind them fully.
        navHeaderMain.invalidateAll();
        marketplaceItem.invalidateAll();
        newProductsMarketplaceItem.invalidateAll();
        hotDealsMarketplaceItem.invalidateAll();
        requestRebind();
    }


    /**
     * 判断更改的方法
     *
     * @param localFieldId
     * @param observable
     * @param fieldId
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // localFieldId is the slot of the observed child: 0 is the nav header, and 1 to 3 are the
        // three item bindings. Returning true tells the framework a rebind is needed; any other id
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onNavHeaderChanged((NavHeaderBindingBase) observable, fieldId);
            case 1 :
                return onGdprChanged((NavDrawerCustomerItemBinding) observable, fieldId);
            case 2 :
                return onStoresChanged((NavDrawerCustomerItemBinding) observable, fieldId);
            case 3 :
                return onCmsChanged((NavDrawerCustomerItemBinding) observable, fieldId);
        }
        return false;
    }

    /**
     * 配置NavHeaderChanged
     *
     * @param navHeader
     * @param fieldId
     */
    private boolean onNavHeaderChanged(NavHeaderBindingBase navHeader, int fieldId) {
        // Only field id 0, which signals a change to the whole object, marks the binding dirty;
        // any other property change in the child is ignored here.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    /**
     * Follows the same rule as onNavHeaderChanged, with each child owning its own bit: slot 3 sets
     * 0x8, slot 1 sets 0x2 and slot 2 sets 0x4.
     */
    private boolean onCmsChanged(NavDrawerCustomerItemBinding NavDrawerCustomerItemBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x8;
            }
            return true;
        }
        return false;
    }

    private boolean onGdprChanged(NavDrawerCustomerItemBinding NavDrawerCustomerItemBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }

    private boolean onStoresChanged(NavDrawerCustomerItemBinding NavDrawerCustomerItemBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4;
            }
            return true;
        }
        return false;
    }

    /**
     * 核心
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The copy and the clear happen together under the lock. A setter called during this
            // pass therefore sets a fresh bit and triggers another rebind instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // The model fields are read once into locals, so the whole pass works on one consistent
        // set of values.
        HomePageResponseData homeData = mHomePageData;
        Integer categoryCount = mCategoryCount;
        NavHeaderHandler handler = mHandler;
        // 0x110 selects a home-data change or a full rebind. For example, setHomePageData gives
        // 0x10 & 0x110 = 0x10, while a category count change alone gives 0x20 & 0x110 = 0, so this
        // block is skipped.
        long homeDataDirtyFlags = dirtyFlags & 0x110L;
        boolean isGdprEnabled;
        int featuredCategoriesVisibility;
        int cmsVisibility;
        int hotDealsVisibility;
        int featuredProductsVisibility;
        int bannerVisibility;
        int newProductsVisibility;
        int storesVisibility;
        /**
         * HomeData dirtyFlags
         */
        if (homeDataDirtyFlags != 0L) {
            List<FeaturedCategory> featuredCategories = null;
            List<CMSPageData> cmsData;
            ArrayList<ProductData> hotDeals;
            ArrayList<ProductData> featuredProductDatas;
            boolean canDisplayStores;
            List<BannerImage> bannerImages;
            ArrayList<ProductData> newProducts;
            // With no home data, every list counts as empty and both flags are false, so every
            // section computed below ends up GONE.
            if (homeData != null) {
                featuredCategories = homeData.getFeaturedCategories();
                isGdprEnabled = homeData.isGdprEnable();
                cmsData = homeData.getCmsData();
                hotDeals = homeData.getHotDeals();
                featuredProductDatas = homeData.getFeaturedProductDatas();
                canDisplayStores = homeData.canDisplayStores();
                bannerImages = homeData.getBannerImages();
                newProducts = homeData.getNewProducts();
            } else {
                cmsData = null;
                hotDeals = null;
                featuredProductDatas = null;
                bannerImages = null;
                newProducts = null;
                isGdprEnabled = false;
                canDisplayStores = false;
            }
            if (homeDataDirtyFlags != 0L) {
                // The bits ORed into the local dirtyFlags from here on only record which branch
                // each value took and are never stored back. Of these, only 0x4000 is read again,
                // to decide whether the notification flag is fetched.
                if (isGdprEnabled) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            if ((dirtyFlags & 0x110L) != 0L) {
                dirtyFlags |= canDisplayStores ? 0x40000L : 0x20000L;
            }
            // each section is shown or hidden by the size of its list
            int featuredCategoriesCount = featuredCategories != null ? featuredCategories.size() : 0;
            int cmsCount = cmsData != null ? cmsData.size() : 0;
            int hotDealsCount = hotDeals != null ? hotDeals.size() : 0;
            int featuredProductsCount = featuredProductDatas != null ? featuredProductDatas.size() : 0;
            // Stores visibility follows the canDisplayStores flag rather than a list size.
            storesVisibility = canDisplayStores ? View.VISIBLE : View.GONE;
            int bannerImagesCount = bannerImages != null ? bannerImages.size() : 0;
            int newProductsCount = newProducts != null ? newProducts.size() : 0;
            boolean hasFeaturedCategories = featuredCategoriesCount > 0;
            boolean isCmsDataEmpty = cmsCount == 0;
            boolean isHotDealsEmpty = hotDealsCount == 0;
            boolean isFeaturedProductsEmpty = featuredProductsCount == 0;
            boolean hasBannerImages = bannerImagesCount > 0;
            boolean isNewProductsEmpty = newProductsCount == 0;
            if ((dirtyFlags & 0x110L) != 0L) {
                dirtyFlags |= hasFeaturedCategories ? 0x400L : 0x200L;
            }
            if ((dirtyFlags & 0x110L) != 0L) {
                dirtyFlags |= isCmsDataEmpty ? 0x1000L : 0x800L;
            }
            if ((dirtyFlags & 0x110L) != 0L) {
                dirtyFlags |= isHotDealsEmpty ? 0x400000L : 0x200000L;
            }
            if ((dirtyFlags & 0x110L) != 0L) {
                dirtyFlags |= isFeaturedProductsEmpty ? 0x100000L : 0x80000L;
            }
            if ((dirtyFlags & 0x110L) != 0L) {
                dirtyFlags |= hasBannerImages ? 0x10000L : 0x8000L;
            }
            if ((dirtyFlags & 0x110L) != 0L) {
                dirtyFlags |= isNewProductsEmpty ? 0x4000000L : 0x2000000L;
            }
            // Worked case: featuredCategories with 3 entries gives a count of 3, so
            // hasFeaturedCategories is true and the value is VISIBLE. A null or empty cmsData
            // gives a count of 0, so isCmsDataEmpty is true and the value is GONE.
            featuredCategoriesVisibility = hasFeaturedCategories ? View.VISIBLE : View.GONE;
            cmsVisibility = isCmsDataEmpty ? View.GONE : View.VISIBLE;
            hotDealsVisibility = isHotDealsEmpty ? View.GONE : View.VISIBLE;
            featuredProductsVisibility = isFeaturedProductsEmpty ? View.GONE : View.VISIBLE;
            bannerVisibility = hasBannerImages ? View.VISIBLE : View.GONE;
            newProductsVisibility = isNewProductsEmpty ? View.GONE : View.VISIBLE;
        } else {
            // These zeros are never applied: every use of them, and of isGdprEnabled, sits behind
            // the same 0x110 test that had to be false to reach this branch.
            featuredProductsVisibility = 0;
            hotDealsVisibility = 0;
            cmsVisibility = 0;
            featuredCategoriesVisibility = 0;
            isGdprEnabled = false;
            newProductsVisibility = 0;
            bannerVisibility = 0;
            storesVisibility = 0;
        }
        /**
         * CategoryCount dirtyFlags
         */
        int categoryCountValue = (dirtyFlags & 0x120L) != 0L ? ViewDataBinding.safeUnbox(categoryCount) : 0;
        boolean isGdprNotificationEnabled;
        // homeData is asked for the notification flag only when GDPR was found enabled (bit
        // 0x4000); otherwise the flag stays false.
        if ((dirtyFlags & 0x4000L) != 0L && homeData != null) {
            isGdprNotificationEnabled = homeData.isGdprNotificationInfoEnable();
        } else {
            isGdprNotificationEnabled = false;
        }
        long gdprDirtyFlags = dirtyFlags & 0x110L;
        int gdprNotificationVisibility;
        if (gdprDirtyFlags != 0L) {
            // the GDPR notification is only shown when GDPR itself is enabled
            if (!isGdprEnabled) {
                isGdprNotificationEnabled = false;
            }
            if (gdprDirtyFlags != 0L) {
                dirtyFlags |= isGdprNotificationEnabled ? 0x1000000L : 0x800000L;
            }
            // Example: GDPR enabled with notification info enabled gives VISIBLE, while GDPR
            // disabled forces false and GONE whatever the notification flag says.
            gdprNotificationVisibility = isGdprNotificationEnabled ? View.VISIBLE : View.GONE;
        } else {
            gdprNotificationVisibility = 0;
        }
        // The banner is updated through BindingAdapterUtils.applyCategoryCount on a count change
        // or a full rebind, independent of home data.
        if ((dirtyFlags & 0x120L) != 0L) {
            BindingAdapterUtils.applyCategoryCount(banner, categoryCountValue);
        }
        // Each visibility computed above is pushed to its view in one step whenever home data
        // changed or a full rebind runs.
        if ((dirtyFlags & 0x110L) != 0L) {
            featuredCategoriesRecyclerView.setVisibility(featuredCategoriesVisibility);
            rootRelativeLayout.setVisibility(bannerVisibility);
            featuredTitleView.setVisibility(storesVisibility);
            featuredDivider.setVisibility(storesVisibility);
            newProductsTitleView.setVisibility(cmsVisibility);
            newProductsDivider.setVisibility(cmsVisibility);
            hotDealsHeaderLayout.setVisibility(gdprNotificationVisibility);
            bannerLayout.setVisibility(featuredCategoriesVisibility);
            categoriesLayout.setVisibility(featuredProductsVisibility);
            storesLayout.setVisibility(newProductsVisibility);
            cmsLayout.setVisibility(hotDealsVisibility);
            storesRecyclerView.setVisibility(storesVisibility);
        }

        // Click listeners are set only on a full rebind; the listener fields are final and route
        // clicks by source id, so later passes leave them as they are.
        if ((dirtyFlags & 0x100L) != 0L) {
            this.categoryHotDealsButton.setOnClickListener(this.categoryClickListener);
            this.newProductsTitleView.setOnClickListener(this.featuredTitleClickListener);
            this.featuredViewAllButton.setOnClickListener(this.featuredViewAllClickListener);
            this.newProductsViewAllButton.setOnClickListener(this.newProductsClickListener);
        }

        // Runs when the handler changed or on a full rebind; a null handler is passed through
        // unchanged.
        if ((dirtyFlags & 0x140L) != 0L) {
            navHeaderMain.setNavHandler(handler);
        }
        // The children are executed after the handler is set, so the nav header binds with the new
        // handler in this same pass.
        ViewDataBinding.executeBindingsOn(navHeaderMain);
        ViewDataBinding.executeBindingsOn(marketplaceItem);
        ViewDataBinding.executeBindingsOn(newProductsMarketplaceItem);
        ViewDataBinding.executeBindingsOn(hotDealsMarketplaceItem);
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        HomeNavigator clickListener;
        switch (sourceId) {
            case 1 :
                clickListener = mClickListener;
                if (clickListener != null) {
                    // The identifier string is read through the button's resources, so it follows
                    // that view's current configuration.
                    clickListener.openCollection(view, featuredViewAllButton.getResources().getString(R.string.category_featured_identifier));
                }
                break;
            case 2 :
                clickListener = mClickListener;
                if (clickListener != null) {
                    clickListener.openCollection(view, newProductsViewAllButton.getResources().getString(R.string.category_new_product_identifier));
                }
                break;
            case 3 :
                clickListener = mClickListener;
                if (clickListener != null) {
                    clickListener.openCollection(view, categoryHotDealsButton.getResources().getString(R.string.category_hot_deals_identifier));
                }
                break;
            case 4 :
                clickListener = mClickListener;
                if (clickListener != null) {
                    clickListener.toggleSearchBar(view);
                }
                break;
        }
    }
}
