/*
 * Robolectric tests that cart items queued in the offline database reach a stub shop server and
 * then leave the queue. Each test gets its server from StubShop.start and stops it afterwards. A
 * test queues items with db.addOfflineItem and brings up a screen that should sync them. It then
 * asserts that StubShop.await sees both the queue empty and the stored cart count right within its
 * limit of 5000. serverCart reads the server's cart back through the app's own Retrofit client, so
 * the test can compare what actually arrived.
 */
package com.lorvilia.mobikul.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;

import com.lorvilia.mobikul.StubShop;
import com.lorvilia.mobikul.activity.CartActivity;
import com.lorvilia.mobikul.activity.SplashScreenActivity;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.OfflineDbHelper;
import com.lorvilia.mobikul.model.cart.CartDetailsResponse;
import com.lorvilia.mobikulGrocery.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;
import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class SyncCartTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final OfflineDbHelper db = new OfflineDbHelper(context);
    private ShopServer server;

    @Before
    public void startServer() {
        server = StubShop.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Uses the quote id the app keeps in AppPreferences, so it reads the same cart that the app's
     * sync wrote to.
     */
    private CartDetailsResponse serverCart() throws Exception {
        return RetrofitClient.getMobikulRetrofit().create(ApiInterface.class)
                .getCartDetails(null, "u", "p", 1, "android", AppPreferences.getQuoteId(context), 0).execute().body();
    }

    @Test
    public void startSendsTheQueuedItemsAndKeepsWhatTheServerRefuses() throws Exception {
        // Added while offline: 2 Oranges, then a product the shop no longer has
        db.addOfflineItem(1, 3, 2, "{}", 0, 0, "Orange");
        db.addOfflineItem(1, 99, 1, "{}", 0, 0, "Old Cheese");
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Expects 2, the Orange quantity alone, since the refused product adds nothing to the
        // cart. The offline count still reaches 0 even though the refused row stays, as the cursor
        // below shows.
        assertTrue(StubShop.await(() -> db.getCartOfflineCount() == 0 && AppPreferences.getCartCount(context, 0) == 2, 5000));

        CartDetailsResponse cart = serverCart();
        assertEquals(1, cart.getItems().size());
        assertEquals("Orange", cart.getItems().get(0).getName());
        assertEquals(2, cart.getItems().get(0).getQty());
        Cursor refused = db.getUnsuccessfulCartEntries();
        assertTrue(refused.moveToFirst());
        // Column 7 holds the product name and column 8 the server's refusal message.
        assertEquals("Old Cheese", refused.getString(7));
        assertEquals("This shop has no such product.", refused.getString(8));
        assertEquals(1, refused.getCount());
    }

    @Test
    public void networkComingBackOffersToSendTheQueuedItems() throws Exception {
        db.addOfflineItem(1, 2, 1, "{}", 0, 0, "Banana");
        Robolectric.buildActivity(CartActivity.class).setup();
        // Sends the connectivity-change broadcast that stands for the network coming back, only
        // after CartActivity is set up.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(StubShop.await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog, 5000));
        SweetAlertDialog prompt = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.sync_cart_with_server), prompt.getTitleText());

        prompt.findViewById(R.id.confirm_button).performClick();
        // Expects 1, the Banana quantity, once confirming the prompt has sent the queue.
        assertTrue(StubShop.await(() -> db.getCartOfflineCount() == 0 && AppPreferences.getCartCount(context, 0) == 1, 5000));
        assertEquals("Banana", serverCart().getItems().get(0).getName());
    }
}
