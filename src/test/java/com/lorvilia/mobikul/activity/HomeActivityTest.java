/*
 * Checks the home screen and the screens it opens against a stub shop server, which each test
 * starts before it runs and stops after it ends. The home screen is reached as the app reaches it:
 * the splash screen is set up, and the intent it starts is used to build HomeActivity. Rows are
 * found by the text they show and tapped, and each test checks the intent that the tap started.
 * The tests cover banners, deal, category and product rows, drawer entries, switching store, a CMS
 * page link and a banner type that leads nowhere.
 */
package com.lorvilia.mobikul.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvilia.mobikul.StubShop;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.model.catalog.HomePageResponseData;
import com.lorvilia.mobikul.model.catalog.SubCategory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private ShopServer server;

    @Before
    public void startServer() {
        server = StubShop.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The home screen as the app's start opens it. */
    private HomeActivity home() {
        // The splash screen loads the home page data and starts the next screen. The intent it
        // starts is waited for for up to 5 s, and it carries that data into HomeActivity.
        Robolectric.buildActivity(SplashScreenActivity.class, new Intent()).setup();
        Intent intent = StubShop.awaitStartedActivity(5000);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // A condition that never holds turns this into a plain 100 ms wait, so the screen's
        // loading can settle before the test reads it.
        StubShop.await(() -> false, 100);
        return home;
    }

    /**
     * Builds any screen from the intent a tap returned, then gives it the same 100 ms to settle.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        StubShop.await(() -> false, 100);
        return activity;
    }

    /**
     * Searches the view tree depth first and returns the first TextView whose text equals the
     * given text exactly, or null if none does. contentEquals compares characters, so styled text
     * also matches.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row showing the text (the text itself or the nearest parent that takes clicks). */
    private static Intent tap(Activity activity, String text) {
        // The text must be shown somewhere on the window. The climb below also requires it to sit
        // inside a view that takes clicks.
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Returns the intent the click started, waiting up to 3 s for it.
        return StubShop.awaitStartedActivity(3000);
    }

    @Test
    public void homeShowsTheShopsRowsAndOpensWhatIsTapped() {
        HomeActivity home = home();
        // The stub shop's home page holds three banners.
        assertEquals(3, home.binding.banner.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.binding.hotDealsRecyclerView.getVisibility());
        // "View all" on the featured row opens the collection with type "featured".
        assertEquals("featured", tap(home, "View all").getStringExtra("collectionType"));

        Intent category = tap(home, "Bakery");
        assertEquals(CatalogProductActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(7, category.getIntExtra("categoryId", 0));

        Intent product = tap(home, "Banana");
        assertEquals(NewProductActivity.class.getName(), product.getComponent().getClassName());
        // A product row passes the whole row's product list (four here) and the tapped product's
        // index, which is 0 for Banana, so the product screen can page between them.
        assertEquals(4, product.getParcelableArrayListExtra("productPageDataList").size());
        assertEquals(0, product.getIntExtra("selectedProductnumber", -1));

        // the first banner opens the category it names
        ((ViewGroup) home.binding.banner.getChildAt(0)).getChildAt(0).performClick();
        // The first banner names category 4, and the started intent carries that id.
        assertEquals(4, StubShop.awaitStartedActivity(3000).getIntExtra("categoryId", 0));
    }

    @Test
    public void drawerOpensSignInCategoriesAndCustomerRows() {
        HomeActivity home = home();
        assertEquals(LoginAndSignUpActivity.class.getName(), tap(home, "Log in or sign up").getComponent().getClassName());

        Intent subCategories = tap(home, "Fruits & Vegetables");
        assertEquals(SubCategoryActivity.class.getName(), subCategories.getComponent().getClassName());
        // A drawer category that has children opens the sub-category list, and passes the parent
        // as a parcelable.
        SubCategory parent = subCategories.getParcelableExtra("subcategoryData");
        assertEquals(3, parent.getCategoryId());

        SubCategoryActivity list = open(SubCategoryActivity.class, subCategories);
        // The "All …" row on that list opens the parent category itself, id 3 with its name. A
        // child row opens its own id, 5 for Vegetables.
        Intent all = tap(list, "All Fruits & Vegetables");
        assertEquals(3, all.getIntExtra("categoryId", 0));
        assertEquals("Fruits & Vegetables", all.getStringExtra("categoryName"));
        assertEquals(5, tap(list, "Vegetables").getIntExtra("categoryId", 0));
    }

    @Test
    public void signedInDrawerRowsOpenTheCustomersScreens() {
        // Sign-in and the drawer taps come from CustomerDashboardActivityTest. Each row must open
        // the named screen.
        CustomerDashboardActivityTest.signIn();
        CustomerDashboardActivityTest.openFromDrawer(WishlistActivty.class, "My wishlist");
        CustomerDashboardActivityTest.openFromDrawer(MyDownloadableProductsActivity.class, "My downloadable products");
        CustomerDashboardActivityTest.openFromDrawer(NotificationActivity.class, "Notifications");
        CustomerDashboardActivityTest.openFromDrawer(OfflineCartActivity.class, "Offline bag");
    }

    @Test
    public void choosingAStoreRestartsInItsLocale() {
        HomeActivity home = home();
        // Tapping a store's name in the drawer restarts the app at the splash screen.
        Intent splash = tap(home, "Français");
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
        // a new task, the old screens cleared
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // The old home screen finishes itself, so it does not stay behind the restarted task.
        assertTrue(home.isFinishing());
        // the restart, and the next start, ask the server for the chosen store and stay in French
        for (int start = 0; start < 2; start++) {
            // The first pass is the restart. The second starts the splash screen again and shows
            // that store 2, the "fr" store code and the French default locale all persist.
            Robolectric.buildActivity(SplashScreenActivity.class, splash).setup();
            HomePageResponseData page = StubShop.awaitStartedActivity(5000).getParcelableExtra("HomePageResponseData");
            assertEquals(2, page.getStoreId());
            assertEquals("fr", AppPreferences.getStoreCode(RuntimeEnvironment.getApplication()));
            assertEquals("fr", Locale.getDefault().getLanguage());
        }
    }

    @Test
    public void cmsLinkOpensThePageTheServerHolds() {
        HomeActivity home = home();
        Intent page = tap(home, "Customer Service");
        assertEquals(2, page.getIntExtra("identifier", 0));

        CMSPageDetailsActivity details = open(CMSPageDetailsActivity.class, page);
        // The title comes from the server's page, so it is polled for up to 5 s.
        assertTrue(StubShop.await(() -> "Customer Service".contentEquals(details.getSupportActionBar().getTitle()), 5000));
        // The page's layout root is the first child of the content frame, and the WebView is that
        // root's first child. The shadow reports the HTML last given to loadDataWithBaseURL.
        ViewGroup pageRoot = (ViewGroup) ((ViewGroup) details.findViewById(android.R.id.content)).getChildAt(0);
        WebView webView = (WebView) pageRoot.getChildAt(0);
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("service@shop.example"));
    }

    @Test
    public void aBannerOfAnotherTypeOpensNothing() {
        Robolectric.buildActivity(SplashScreenActivity.class, new Intent()).setup();
        Intent intent = StubShop.awaitStartedActivity(5000);
        // the shop's first banner, with its id, names a type the app has no screen for
        JsonObject page = new Gson().toJsonTree(intent.getParcelableExtra("HomePageResponseData")).getAsJsonObject();
        // Round-trips the parcelable through Gson so that one field can be changed: the first
        // banner's type becomes "cms" while its id stays.
        page.getAsJsonArray("bannerImages").get(0).getAsJsonObject().addProperty("bannerType", "cms");
        intent.putExtra("HomePageResponseData", new Gson().fromJson(page, HomePageResponseData.class));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        StubShop.await(() -> false, 100);
        ((ViewGroup) home.binding.banner.getChildAt(0)).getChildAt(0).performClick();
        // A null intent after 500 ms means the tap started no screen.
        assertNull(StubShop.awaitStartedActivity(500));
    }
}
