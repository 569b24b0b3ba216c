package com.lorvilia.mobikul.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.StubShop;
import com.lorvilia.mobikulGrocery.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTermsActivityTest {
    private ShopServer server;

    @Before
    public void startServer() {
        server = StubShop.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void drawerOpensPopularTermsAndATermItsResults() {
        SearchTermsActivity activity = CustomerDashboardActivityTest.openFromDrawer(SearchTermsActivity.class, "Popular search terms");
        // the toolbar menu, its search field set up first, is built
        assertTrue(StubShop.await(() -> activity.cartMenuItem != null, 1000));
        RecyclerView list = activity.findViewById(R.id.search_terms_list);
        // most searched first; "mango" finds nothing in the catalogue, so it is not listed
        assertTrue(StubShop.await(() -> list.getAdapter() != null && list.getChildCount() == 5, 5000));
        assertEquals("apple", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("tea", ((TextView) list.getChildAt(4)).getText().toString());
        list.getChildAt(2).performClick();
        Intent results = StubShop.awaitStartedActivity(1000);
        assertEquals(CatalogProductActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("orange juice", results.getStringExtra("searchQueryJSON"));
    }

    /** The screen the drawer's row opens, once its terms are listed. */
    private static SearchTermsActivity openWithTerms() {
        SearchTermsActivity first = CustomerDashboardActivityTest.openFromDrawer(SearchTermsActivity.class, "Popular search terms");
        RecyclerView list = first.findViewById(R.id.search_terms_list);
        assertTrue(StubShop.await(() -> list.getAdapter() != null, 5000));
        return first;
    }

    @Test
    public void anExpiredKeyIsRenewedAndTheTermsStillShow() {
        Intent drawerRow = openWithTerms().getIntent();
        server.expireAuthKeys();
        SearchTermsActivity activity = Robolectric.buildActivity(SearchTermsActivity.class, drawerRow).setup().get();
        RecyclerView list = activity.findViewById(R.id.search_terms_list);
        assertTrue(StubShop.await(() -> list.getAdapter() != null && list.getChildCount() == 5, 5000));
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void aShopThatIsDownShowsTheErrorAndClosesTheWait() {
        Intent drawerRow = openWithTerms().getIntent();
        server.setDown(true);
        SearchTermsActivity activity = Robolectric.buildActivity(SearchTermsActivity.class, drawerRow).setup().get();
        assertTrue(StubShop.await(() -> StubShop.shows(activity.getWindow().getDecorView(), activity.getString(R.string.error_request_timeout)), 5000));
        assertFalse(activity.progressDialog.isShowing());
    }
}
