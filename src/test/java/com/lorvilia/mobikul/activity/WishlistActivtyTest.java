/*
 * Tests the wishlist screen against a stub shop server that is started before each test and
 * stopped after it, with the demo customer signed in. open() first puts the given products on the
 * server's wishlist through the app's own Retrofit API. It then builds and sets up the activity,
 * so every test sees what the screen loads from that server. The cases cover paging on scroll, the
 * empty state, an expired key that gets renewed, and a server that is down.
 */
package com.lorvilia.mobikul.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.StubShop;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikulGrocery.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class WishlistActivtyTest {
    /**
     * Replaced in signIn before every test and stopped in stopServer, so no test sees another's
     * wishlist or expired keys.
     */
    private ShopServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        server = StubShop.start();
        // Runs before every open(), so both the wishlist additions and the activity's own requests
        // act as the demo customer.
        StubShop.demoCustomerSignedIn().apply();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * With no ids the server's wishlist stays empty, as anEmptyWishlistShowsItsMessage needs. Ids
     * are added in the order given, so 1..6 split into pages of 4 and 2.
     */
    private WishlistActivty open(int... productIds) throws Exception {
        for (int productId : productIds) {
            // execute() is synchronous and blocks until the server answers, so every product is on
            // the wishlist before the activity sends its first request.
            RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).addToWishlist("", "u", "p", 1, productId, 1, "{}").execute();
        }
        // setup() drives the activity through create, start and resume, so its first wishlist
        // request has been sent when this returns.
        return Robolectric.buildActivity(WishlistActivty.class, new Intent(context, WishlistActivty.class)).setup().get();
    }

    @Test
    public void listsTheWishlistPageByPageOnScroll() throws Exception {
        RecyclerView list = open(1, 2, 3, 4, 5, 6).getBinding().wishlistRecyclerView;
        // the server's pages hold 4; the next is asked for once a scroll ends on the last row
        assertTrue(StubShop.await(() -> list.getAdapter().getItemCount() == 4, 5000));
        // Position 3 is the last of the 4 rows loaded so far, so this scroll is what asks for the
        // second page, which holds the remaining 6 - 4 = 2 rows.
        list.smoothScrollToPosition(3);
        assertTrue(StubShop.await(() -> {
            // Idling the main looper for 50 ms on each poll lets the smooth scroll finish and the
            // second page's reply be delivered to the adapter.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list.getAdapter().getItemCount() == 6;
        }, 5000));
        // The jump only takes effect after a layout pass, so the looper is idled before row 5's
        // holder is looked up; otherwise findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View row = list.findViewHolderForAdapterPosition(5).itemView;
        // The name is the first child of the row's first child. "Whole Milk" here means the sixth
        // product kept its place after the second page was appended.
        assertEquals("Whole Milk", ((TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void anEmptyWishlistShowsItsMessage() throws Exception {
        WishlistActivty activity = open();
        // The empty message is the second child of the root's first child, so this lookup depends
        // on the layout's nesting.
        View empty = ((ViewGroup) ((ViewGroup) activity.getBinding().getRoot()).getChildAt(0)).getChildAt(1);
        assertTrue(StubShop.await(() -> empty.getVisibility() == View.VISIBLE, 5000));
        // The binding's data reports zero as well, not just the view.
        assertEquals(0, activity.getBinding().getData().getTotalCount());
    }

    @Test
    public void anExpiredKeyIsRenewedAndTheWishlistStillLoads() throws Exception {
        // The first activity loads with a valid key, giving one row.
        RecyclerView first = open(1).getBinding().wishlistRecyclerView;
        assertTrue(StubShop.await(() -> first.getAdapter().getItemCount() == 1, 5000));
        // The second activity's request meets an expired key. The row only shows if the key is
        // renewed and the request repeated, and the progress dialog must be closed afterwards.
        server.expireAuthKeys();
        WishlistActivty activity = open();
        assertTrue(StubShop.await(() -> activity.getBinding().wishlistRecyclerView.getAdapter().getItemCount() == 1, 5000));
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void aShopThatIsDownShowsTheErrorAndClosesTheWait() throws Exception {
        // With the server down the request fails, and the timeout text must appear somewhere in
        // the window with the wait dialog dismissed.
        server.setDown(true);
        WishlistActivty activity = open();
        assertTrue(StubShop.await(() -> StubShop.shows(activity.getWindow().getDecorView(), activity.getString(R.string.error_request_timeout)), 5000));
        assertFalse(activity.progressDialog.isShowing());
    }
}
