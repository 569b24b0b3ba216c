/*
 * Tests the product list screen as it is reached from a category tile, a search term and a home
 * collection, against a stub shop restarted for each test. Each screen is opened by running the
 * app's own opener on a view of a plain host activity, catching the intent it starts and launching
 * CatalogProductActivity with that intent. The adapter being assigned marks the first page as
 * loaded, and rows are reached by laying the RecyclerView out by hand. Tests cover paging,
 * switching between grid and list, sorting, filtering, wishlist toggles, adding to the cart, empty
 * results, expired keys and error replies.
 */
package com.lorvilia.mobikul.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.StubShop;
import com.lorvilia.mobikul.handlers.CategoryOpenHandler;
import com.lorvilia.mobikul.handlers.HomeNavigator;
import com.lorvilia.mobikul.handlers.SearchHandler;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.model.catalog.ProductData;
import com.lorvilia.mobikulGrocery.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CatalogProductActivityTest {
    private ShopServer server;
    /**
     * Cart count and quote id are read through the application context, which the app writes to as
     * well.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        server = StubShop.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the category as a category tile does and waits for its first page. */
    private CatalogProductActivity openCategory(int categoryId, String name) {
        return open(view -> new CategoryOpenHandler().openCategory(view, categoryId, name));
    }

    /** Opens the list as the app's opener does from a view of a screen. */
    private CatalogProductActivity open(java.util.function.Consumer<View> opener) {
        // A plain Activity hosts the view, so the opener's startActivity is only recorded by the
        // shadow and opens nothing.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        opener.accept(new View(host));
        Intent intent = shadowOf(host).getNextStartedActivity();
        CatalogProductActivity activity = Robolectric.buildActivity(CatalogProductActivity.class, intent).setup().get();
        // The wait is for the adapter to be assigned, which these tests take to mean the server's
        // first page has arrived.
        assertTrue(StubShop.await(() -> activity.productAdapter != null, 5000));
        return activity;
    }

    private RecyclerView list(CatalogProductActivity activity) {
        return activity.findViewById(R.id.product_recycler_view);
    }

    /** The products the list this intent opens shows, once the server's first page is in. */
    public static List<String> listed(Intent intent) {
        // Static and self-contained, so it can build a list from any intent without an instance of
        // this test.
        CatalogProductActivity activity = Robolectric.buildActivity(CatalogProductActivity.class, intent).setup().get();
        assertTrue(StubShop.await(() -> activity.productAdapter != null, 5000));
        return names(activity);
    }

    private static List<String> names(CatalogProductActivity activity) {
        List<String> names = new ArrayList<>();
        // Reads the screen's loaded data rather than the bound rows, so products scrolled out of
        // view are counted too.
        for (ProductData product : activity.productData.getCatalogProductCollection()) {
            names.add(product.getName());
        }
        return names;
    }

    private View row(CatalogProductActivity activity, int position) {
        RecyclerView list = list(activity);
        // Robolectric does no layout on its own; laying the list out at 480 × 4000 px binds the
        // early rows, so the view holder lookup does not return null for them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void categoryListsItsProductsPageByPageAndAddsToCart() {
        CatalogProductActivity activity = openCategory(3, "Fruits & Vegetables");
        assertTrue(list(activity).getLayoutManager() instanceof GridLayoutManager);
        // the server's pages hold 4; the second is asked for once the last row shows
        list(activity).scrollToPosition(3);
        assertTrue(StubShop.await(() -> activity.productAdapter.getItemCount() == 6, 5000));
        assertEquals(List.of("Fresh Apple", "Banana", "Orange", "Carrot", "Tomato", "Fruit Basket"), names(activity));

        activity.findViewById(R.id.view_switcher).performClick();
        // The view switcher moves the list from the grid to a single-column layout.
        assertTrue(!(list(activity).getLayoutManager() instanceof GridLayoutManager));

        // Row 1 is Banana; adding it to the cart succeeds with a SUCCESS_TYPE SweetAlertDialog.
        row(activity, 1).findViewById(R.id.add_to_cart_button).performClick();
        assertTrue(StubShop.await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType() == SweetAlertDialog.SUCCESS_TYPE, 5000));
        assertEquals(1, AppPreferences.getCartCount(context, 0));
        // The guest had no quote before this, so adding the product created one.
        assertNotEquals(0, AppPreferences.getQuoteId(context));

        row(activity, 1).findViewById(R.id.product_item).performClick();
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewProductActivity.class.getName(), product.getComponent().getClassName());
        // The product screen is told the tapped position, 1.
        assertEquals(1, product.getIntExtra("selectedProductnumber", -1));
    }

    @Test
    public void sortAndFilterReorderAndNarrowTheList() {
        CatalogProductActivity activity = openCategory(3, "Fruits & Vegetables");
        activity.findViewById(R.id.sort_button).performClick();
        AlertDialog sort = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the third sort option, then waits until Carrot comes first with all 6 products
        // reloaded.
        sort.getListView().performItemClick(null, 2, 2);
        assertTrue(StubShop.await(() -> "Carrot".equals(names(activity).get(0)) && names(activity).size() == 6, 5000));
        assertEquals(List.of("Carrot", "Banana", "Fruit Basket", "Tomato", "Orange", "Fresh Apple"), names(activity));

        activity.findViewById(R.id.filter_button).performClick();
        // Idling the main looper commits the filter fragment so it can be found by its tag.
        shadowOf(activity.getMainLooper()).idle();
        View filters = activity.getSupportFragmentManager().findFragmentByTag("FilterFragment").getView();
        // The (2) in the option's label matches the 2 products the filtered list reports.
        radio(filters, "Vegetables (2)").performClick();
        filters.findViewById(R.id.apply_filters_button).performClick();
        assertTrue(StubShop.await(() -> activity.productData.getTotalCount() == 2, 5000));
        assertEquals(List.of("Carrot", "Tomato"), names(activity));
        assertEquals("Category: Vegetables", ((android.widget.TextView) activity.findViewById(R.id.applied_filters)).getText().toString());
        // Applying the filters closes the filter fragment.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("FilterFragment"));
    }

    private RadioButton radio(View parent, String text) {
        // The same depth-first search as withText, limited to RadioButtons.
        if (parent instanceof RadioButton && text.equals(((RadioButton) parent).getText().toString())) {
            return (RadioButton) parent;
        }
        if (parent instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++) {
                RadioButton found = radio(((ViewGroup) parent).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void wishlistToggleFromARowForASignedInCustomer() {
        // Signs in the demo customer and commits it to preferences before the list opens, so the
        // wishlist buttons act for that customer.
        StubShop.demoCustomerSignedIn().commit();
        CatalogProductActivity activity = openCategory(4, "Fruits");
        Button wishlist = row(activity, 0).findViewById(R.id.wishlist_button);
        wishlist.performClick();
        // The flag flips only after the server answers, and the button label then changes to
        // in_wishlist.
        assertTrue(StubShop.await(() -> activity.productData.getCatalogProductCollection().get(0).isInWishlist(), 5000));
        assertEquals(context.getString(R.string.in_wishlist), ((Button) row(activity, 0).findViewById(R.id.wishlist_button)).getText().toString());

        // the server now lists it as on the wishlist, and a second tap removes it there
        CatalogProductActivity again = openCategory(4, "Fruits");
        // A fresh list reads the wishlist state back from the server, which proves the first tap
        // was saved there.
        assertTrue(again.productData.getCatalogProductCollection().get(0).isInWishlist());
        row(again, 0).findViewById(R.id.wishlist_button).performClick();
        assertTrue(StubShop.await(() -> !again.productData.getCatalogProductCollection().get(0).isInWishlist(), 5000));
        assertTrue(!openCategory(4, "Fruits").productData.getCatalogProductCollection().get(0).isInWishlist());
    }

    @Test
    public void searchTermAndHomeCollectionListTheirProducts() {
        // SearchHandler is given the host view's context, and the search for "juice" lists a
        // single product.
        CatalogProductActivity search = open(view -> new SearchHandler(view.getContext()).openSearch(view, "juice"));
        assertEquals(List.of("Orange Juice"), names(search));
        CatalogProductActivity hotDeals = open(view -> new HomeNavigator().openCollection(view, context.getString(R.string.category_hot_deals_identifier)));
        // The hot deals collection lists 4 products once they have loaded.
        assertTrue(StubShop.await(() -> hotDeals.productAdapter.getItemCount() == 4, 5000));
        assertEquals(List.of("Fresh Apple", "Tomato", "Cheddar Cheese", "Orange Juice"), names(hotDeals));
    }

    @Test
    public void emptyCategoryAndUnknownFilterValueShowTheEmptyList() {
        CatalogProductActivity empty = openCategory(42, "Nothing here");
        assertEquals(0, empty.productAdapter.getItemCount());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_view).getVisibility());

        CatalogProductActivity activity = openCategory(3, "Fruits & Vegetables");
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
        // Filters are applied directly, with a value that no filter option offers.
        activity.applyFilters(Collections.singletonMap("cat", "99"));
        assertTrue(StubShop.await(() -> activity.productAdapter.getItemCount() == 0, 5000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        // the value names no option, so its label is empty
        assertEquals("Category: ", ((android.widget.TextView) activity.findViewById(R.id.applied_filters)).getText().toString());
    }

    @Test
    public void anExpiredKeyIsRenewedForARowsWishlistAndCart() {
        StubShop.demoCustomerSignedIn().commit();
        CatalogProductActivity activity = openCategory(4, "Fruits");
        // Keys are expired before each of the three actions, so the wishlist add, the wishlist
        // removal and the add to cart each have to renew the key.
        server.expireAuthKeys();
        row(activity, 0).findViewById(R.id.wishlist_button).performClick();
        assertTrue(StubShop.await(() -> activity.productData.getCatalogProductCollection().get(0).isInWishlist(), 5000));
        server.expireAuthKeys();
        row(activity, 0).findViewById(R.id.wishlist_button).performClick();
        assertTrue(StubShop.await(() -> !activity.productData.getCatalogProductCollection().get(0).isInWishlist(), 5000));
        server.expireAuthKeys();
        row(activity, 0).findViewById(R.id.add_to_cart_button).performClick();
        assertTrue(StubShop.await(() -> AppPreferences.getCartCount(context, 0) == 1, 5000));
    }

    @Test
    public void aShopAnsweringWithAnErrorClosesARowsWait() {
        StubShop.demoCustomerSignedIn().commit();
        CatalogProductActivity activity = openCategory(4, "Fruits");
        server.setDown(true);
        row(activity, 0).findViewById(R.id.wishlist_button).performClick();
        assertTrue(StubShop.await(() -> StubShop.shows(activity.getWindow().getDecorView(), context.getString(R.string.error_request_timeout)), 5000));
        // When the shop answers with an error, the flag stays false.
        assertFalse(activity.productData.getCatalogProductCollection().get(0).isInWishlist());
        row(activity, 0).findViewById(R.id.add_to_cart_button).performClick();
        assertTrue(StubShop.await(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
        // The quote id stays 0 because no cart was created on the server.
        assertEquals(0, AppPreferences.getQuoteId(context));
    }
}
