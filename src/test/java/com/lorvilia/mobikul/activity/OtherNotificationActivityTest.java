package com.lorvilia.mobikul.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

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
public class OtherNotificationActivityTest {
    private ShopServer server;

    @Before
    public void startServer() {
        server = StubShop.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The notification list's row of the other notification; tapping it opens the page. */
    private View otherNotificationRow() {
        NotificationActivity notifications = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = notifications.findViewById(R.id.notification_list);
        assertTrue(StubShop.await(() -> list.getAdapter() != null, 5000));
        list.scrollToPosition(7);
        assertTrue(StubShop.await(() -> list.findViewHolderForAdapterPosition(7) != null, 1000));
        return list.findViewHolderForAdapterPosition(7).itemView;
    }

    private static OtherNotificationActivity tap(View row) {
        row.performClick();
        Intent intent = StubShop.awaitStartedActivity(1000);
        return Robolectric.buildActivity(OtherNotificationActivity.class, intent).setup().get();
    }

    @Test
    public void anOtherNotificationFromTheListShowsItsPage() {
        OtherNotificationActivity activity = tap(otherNotificationRow());
        WebView page = activity.findViewById(R.id.notificationWebView);
        assertTrue(StubShop.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null, 5000));
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Orders to the north side arrive the next day."));
        assertEquals(activity.getString(R.string.title_activity_other_notification), activity.getSupportActionBar().getTitle());
    }

    @Test
    public void anExpiredKeyIsRenewedAndThePageStillShows() {
        View row = otherNotificationRow();
        server.expireAuthKeys();
        OtherNotificationActivity activity = tap(row);
        WebView page = activity.findViewById(R.id.notificationWebView);
        assertTrue(StubShop.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null, 5000));
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void aShopThatIsDownShowsTheErrorAndClosesTheWait() {
        View row = otherNotificationRow();
        server.setDown(true);
        OtherNotificationActivity activity = tap(row);
        assertTrue(StubShop.await(() -> StubShop.shows(activity.getWindow().getDecorView(), activity.getString(R.string.error_request_timeout)), 5000));
        assertFalse(activity.progressDialog.isShowing());
    }
}
