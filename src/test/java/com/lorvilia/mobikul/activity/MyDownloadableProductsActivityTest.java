/*
 * Robolectric tests of MyDownloadableProductsActivity against a stub shop server, with the demo
 * customer marked signed in before each test and the server stopped after it. Each test places
 * orders, builds the activity through its full lifecycle, then polls with StubShop.await until the
 * asynchronous network results reach the views. The tests check the download row, the
 * DownloadManager request its button queues, the order link's intent, the empty state, and how
 * failed requests and expired auth keys end. firstRow holds the wait-and-layout step that every
 * row check needs before a row view exists.
 */
package com.lorvilia.mobikul.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.StubShop;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.fragment.EmptyStateFragment;
import com.lorvilia.mobikulGrocery.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MyDownloadableProductsActivityTest {
    /**
     * Replaced by startServer before every test; tests use it mid-run to take the shop down or
     * expire auth keys.
     */
    private ShopServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        server = StubShop.start();
        // Written in @Before so the preferences already hold a signed-in customer when a test
        // builds its activity and the activity sends its first request.
        StubShop.demoCustomerSignedIn().apply();
    }

    @After
    public void stopServer() {
        // Stopped after every test so the next test's startServer begins with a new server.
        server.stop();
    }

    /** The list's first row, laid out once the customer's downloads arrived. */
    private static View firstRow(MyDownloadableProductsActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The adapter is only set once the download list has been handled, so this polls for up to
        // 5000 ms and fails the test if it never appears.
        assertTrue(StubShop.await(() -> list.getAdapter() != null, 5000));
        // Without an explicit measure and layout the RecyclerView creates no row views, and
        // getChildAt(0) would return null; the 480 by 800 size is fixed so the first row always
        // fits.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Null when the list has no rows, since getChildAt returns null for an index out of range.
        return list.getChildAt(0);
    }

    @Test
    public void listsTheBoughtDownloadAndDownloadsIt() throws Exception {
        // The returned increment id is kept so it can be compared with the extra on the order
        // intent the row starts.
        String incrementId = OrderDetailActivityTest.placeOrder(1, 1, 12, 2);
        // Granted before the click, so the test expects the download to be queued with no
        // permission request in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyDownloadableProductsActivity activity = Robolectric.buildActivity(MyDownloadableProductsActivity.class).setup().get();
        View row = firstRow(activity);
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertTrue(StubShop.shows(row, "Green Tea"));

        row.findViewById(R.id.download_button).performClick();
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download is queued only after the link request returns, so the shadow
        // DownloadManager's request count is polled rather than read once.
        assertTrue(StubShop.await(() -> shadowOf(downloads).getRequestCount() == 1, 5000));
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        // The request's title is the file name, checked against the bought product's guide.
        assertEquals("green-tea-brewing-guide.pdf", shadowOf(request).getTitle().toString());
        // the link the server gave serves the file
        try (InputStream file = new URL(shadowOf(request).getUri().toString()).openStream()) {
            // ISO-8859-1 maps each byte to exactly one char, so this compares the first five bytes
            // of the served file byte for byte.
            assertEquals("%PDF-", new String(file.readNBytes(5), "ISO-8859-1"));
        }

        // the order number opens the order, canReorder as a boolean
        row.findViewById(R.id.download_order).performClick();
        // getNextStartedActivity returns and consumes the intent the click recorded.
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(incrementId, order.getStringExtra("incrementId"));
        // The default of false means the check passes only if canReorder was stored as a boolean
        // true; the same value stored as a string would read back as the default.
        assertTrue(order.getBooleanExtra("canReorder", false));
    }

    @Test
    public void ordersWithoutDownloadsShowTheEmptyState() throws Exception {
        // An order placed with these arguments has no downloadable items, so the activity is
        // expected to add its empty state fragment, tagged with that fragment's simple class name.
        OrderDetailActivityTest.placeOrder(1, 1);
        MyDownloadableProductsActivity activity = Robolectric.buildActivity(MyDownloadableProductsActivity.class).setup().get();
        assertTrue(StubShop.await(() -> activity.getSupportFragmentManager().findFragmentByTag(EmptyStateFragment.class.getSimpleName()) != null, 5000));
    }

    @Test
    public void aFailedLinkRequestShowsAMessage() throws Exception {
        OrderDetailActivityTest.placeOrder(12, 1);
        MyDownloadableProductsActivity activity = Robolectric.buildActivity(MyDownloadableProductsActivity.class).setup().get();
        // The list loads first, against the live server, so only the later link request meets the
        // changed base URL.
        View row = firstRow(activity);
        // the server can no longer be reached
        RetrofitClient.setBaseUrl("http://127.0.0.1:9/grocery/index.php/");
        row.findViewById(R.id.download_button).performClick();
        // This wait allows 15000 ms, three times the other tests', before the error_request_failed
        // text must appear anywhere in the window.
        assertTrue(StubShop.await(() -> StubShop.shows(activity.getWindow().getDecorView(), context.getString(R.string.error_request_failed)), 15000));
    }

    @Test
    public void anExpiredKeyIsRenewedAndTheListShows() throws Exception {
        OrderDetailActivityTest.placeOrder(12, 1);
        // The first activity loads the list with the current key; after expireAuthKeys the second
        // activity's request meets an expired key and must still end with the Green Tea row.
        firstRow(Robolectric.buildActivity(MyDownloadableProductsActivity.class).setup().get());
        server.expireAuthKeys();
        assertTrue(StubShop.shows(firstRow(Robolectric.buildActivity(MyDownloadableProductsActivity.class).setup().get()), "Green Tea"));
    }

    @Test
    public void aServerErrorIsShown() {
        // The shop is down before the activity is built, so its very first list request fails.
        server.setDown(true);
        MyDownloadableProductsActivity activity = Robolectric.buildActivity(MyDownloadableProductsActivity.class).setup().get();
        assertTrue(StubShop.await(() -> StubShop.shows(activity.getWindow().getDecorView(), context.getString(R.string.error_request_timeout)), 5000));
        // The wait dialog must be closed once the error is shown, not left spinning.
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void aShopThatIsDownClosesTheWaitDialogAndAnExpiredKeyIsRenewed() throws Exception {
        OrderDetailActivityTest.placeOrder(1, 1, 12, 2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyDownloadableProductsActivity activity = Robolectric.buildActivity(MyDownloadableProductsActivity.class).setup().get();
        View row = firstRow(activity);
        // Taken down only after the list loaded, so the failure hits the download link request and
        // not the list.
        server.setDown(true);
        row.findViewById(R.id.download_button).performClick();
        // Both conditions are polled together, so the test passes only when the dialog is closed
        // and the timeout text is shown at once.
        assertTrue(StubShop.await(() -> !activity.progressDialog.isShowing()
                && StubShop.shows(activity.getWindow().getDecorView(), context.getString(R.string.error_request_timeout)), 5000));

        server.setDown(false);
        // With the shop back but the key expired, the second click must renew the key and queue a
        // download; a count of exactly 1 also shows the failed click queued nothing.
        server.expireAuthKeys();
        row.findViewById(R.id.download_button).performClick();
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        assertTrue(StubShop.await(() -> shadowOf(downloads).getRequestCount() == 1, 5000));
    }
}
