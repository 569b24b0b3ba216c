package com.lorvilia.mobikul.activity;

import static org.junit.Assert.assertEquals;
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
}
