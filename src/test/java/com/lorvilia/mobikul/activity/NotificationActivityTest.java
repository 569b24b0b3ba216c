/*
 * Robolectric tests of NotificationActivity against a stub shop server, started before and stopped
 * after each test. One test saves two unread notification ids locally, loads the list and taps
 * rows of each kind, checking the activity each tap starts, its extras, and the unread count kept
 * in shared preferences. Another checks that an expired auth key is renewed and the list still
 * loads. open scrolls a row into view, waits for its view holder, clicks it and waits for the
 * started intent.
 */
package com.lorvilia.mobikul.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.StubShop;
import com.lorvilia.mobikul.helper.MessageHelper;
import com.lorvilia.mobikul.helper.OfflineDbHelper;
import com.lorvilia.mobikulGrocery.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
    private ShopServer server;

    @Before
    public void startServer() {
        // No customer is signed in here, unlike the other activity tests.
        server = StubShop.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Intent open(RecyclerView list, int position) {
        // Scrolling first makes the RecyclerView bind a view holder for a row that may be off
        // screen.
        list.scrollToPosition(position);
        // The await result is not asserted; if the holder never appears, the next line fails with
        // a NullPointerException.
        StubShop.await(() -> list.findViewHolderForAdapterPosition(position) != null, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Waits up to 1000 ms for the click to start an activity and returns that intent.
        return StubShop.awaitStartedActivity(1000);
    }

    @Test
    public void listsTheShopsNotificationsAndOpensEachByType() {
        Context context = RuntimeEnvironment.getApplication();
        OfflineDbHelper db = new OfflineDbHelper(context);
        db.saveNotification("101");
        db.saveNotification("103");
        // The count in customerPreference is worked out from the saved ids: two unread here,
        // dropping by one for each listed notification that is opened.
        MessageHelper.updateNotificationCount(context);

        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.notification_list);
        assertTrue(StubShop.await(() -> list.getAdapter() != null && list.getChildCount() > 0, 5000));
        // The server sends eight notifications; the first row is the apples one.
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("Apples are in season", ((TextView) list.getChildAt(0).findViewById(R.id.notification_title)).getText().toString());

        Intent product = open(list, 0);
        assertEquals(NewProductActivity.class.getName(), product.getComponent().getClassName());
        // Position 0 is a product notification, so it opens the product by id 1 and name.
        assertEquals(1, product.getIntExtra("productId", 0));
        assertEquals("Fresh Apple", product.getStringExtra("productName"));
        // opening marks it read: only 103 is still unread
        assertEquals(1, context.getSharedPreferences("customerPreference", Context.MODE_PRIVATE).getInt("notificationCount", -1));

        // Position 2 is a category notification, opening category 4.
        Intent category = open(list, 2);
        assertEquals(CatalogProductActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(4, category.getIntExtra("categoryId", 0));
        assertEquals("Fruits", category.getStringExtra("categoryName"));
        // Opening 103 as well leaves no unread notifications, so the count falls to 0.
        assertEquals(0, context.getSharedPreferences("customerPreference", Context.MODE_PRIVATE).getInt("notificationCount", -1));

        // a custom notification lists the products the server gives for it
        assertEquals(List.of("Whole Milk", "Free Range Eggs", "Sourdough Bread"), CatalogProductActivityTest.listed(open(list, 4)));

        // Position 6 is some other kind of notification and opens by its id alone.
        Intent other = open(list, 6);
        assertEquals(OtherNotificationActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("107", other.getStringExtra("notificationId"));
    }

    @Test
    public void anExpiredKeyIsRenewedAndTheListStillLoads() {
        NotificationActivity first = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView firstList = first.findViewById(R.id.notification_list);
        assertTrue(StubShop.await(() -> firstList.getAdapter() != null, 5000));
        // The key expires between the two loads, so the second activity's request must renew it.
        server.expireAuthKeys();

        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.notification_list);
        assertTrue(StubShop.await(() -> list.getAdapter() != null, 5000));
        assertEquals(8, list.getAdapter().getItemCount());
        // The wait dialog must be closed after the renewed request, not left showing.
        assertFalse(activity.progressDialog.isShowing());
    }
}
