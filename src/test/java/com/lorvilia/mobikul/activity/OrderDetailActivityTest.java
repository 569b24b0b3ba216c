package com.lorvilia.mobikul.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.StubShop;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.handlers.OrderDetailNavigator;
import com.lorvilia.mobikulGrocery.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    private ShopServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        server = StubShop.start();
        StubShop.demoCustomerSignedIn().apply();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Customer 1 checks out these products (id, qty pairs) to their saved address; the order's increment id. */
    static String placeOrder(int... productQtys) throws Exception {
        ApiInterface api = RetrofitClient.getMobikulRetrofit().create(ApiInterface.class);
        for (int i = 0; i < productQtys.length; i += 2) {
            api.addToCart("", "u", "p", 1, productQtys[i], productQtys[i + 1], new JSONObject(), 0, 1).execute();
        }
        api.getShippingMethodInfoData("", "u", "p", 1, 0, "1", "customer", new JSONObject().put("addressId", 1), new JSONObject()).execute();
        api.getOrderReviewData("", "u", "p", 1, 0, 1, "delivery_per_item", "", "", "", "", "", "checkmo").execute();
        return api.saveOrder("", "u", "p", 1, 0, 1).execute().body().getIncrementId();
    }

    /** Opens the order as the dashboard's order list does. */
    private OrderDetailActivity open(String incrementId) {
        Activity orderList = Robolectric.buildActivity(Activity.class).setup().get();
        new OrderDetailNavigator().openOrderDetail(new View(orderList), 1, incrementId, true);
        Intent intent = shadowOf(orderList).getNextStartedActivity();
        return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
    }

    private static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static View withText(View view, int text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(view.getContext().getString(text))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void showsThePlacedOrderAndDownloadsItsInformation() throws Exception {
        String incrementId = placeOrder(1, 2, 12, 1);
        OrderDetailActivity activity = open(incrementId);
        assertTrue(StubShop.await(() -> activity.findViewById(R.id.itemList) != null
                && ((RecyclerView) activity.findViewById(R.id.itemList)).getAdapter() != null, 5000));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.itemList)).getAdapter().getItemCount());
        String shown = text(activity.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("Status: pending") && shown.contains("1 Market Street")
                && shown.contains("Subtotal: $9.38") && shown.contains("Grand Total: $15.38"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reorderButton).getVisibility());

        // the information PDF: storage is asked for, and once granted it downloads from the store's address
        withText(activity.findViewById(android.R.id.content), R.string.download_order_info).performClick();
        assertEquals(2001, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(2001, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(server.getBaseUrl() + "gdprhttp/gdpr/orderInfo?orderId=" + incrementId,
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void reorderPutsTheItemsBackIntoTheCart() throws Exception {
        OrderDetailActivity activity = open(placeOrder(1, 2, 12, 1));
        assertTrue(StubShop.await(() -> activity.findViewById(R.id.reorderButton).getVisibility() == View.VISIBLE, 5000));
        activity.findViewById(R.id.reorderButton).performClick();
        Intent cart = StubShop.awaitStartedActivity(5000);
        assertEquals(CartActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals(3, RetrofitClient.getMobikulRetrofit().create(ApiInterface.class)
                .getCartDetails("", "u", "p", 1, "android", 0, 1).execute().body().getCartCount());
    }

    @Test
    public void unknownOrderShowsTheServerMessage() {
        OrderDetailActivity activity = open("999999999");
        TextView message = activity.findViewById(R.id.orderMessage);
        assertTrue(StubShop.await(() -> message.getVisibility() == View.VISIBLE, 5000));
        assertEquals("This order no longer exists.", message.getText().toString());
        assertNull(((RecyclerView) activity.findViewById(R.id.itemList)).getAdapter());
    }

    @Test
    public void anExpiredKeyIsRenewedAndTheOrderShows() throws Exception {
        String incrementId = placeOrder(1, 1);
        OrderDetailActivity first = open(incrementId);
        assertTrue(StubShop.await(() -> !first.progressDialog.isShowing(), 5000));
        server.expireAuthKeys();
        OrderDetailActivity activity = open(incrementId);
        assertTrue(StubShop.await(() -> ((RecyclerView) activity.findViewById(R.id.itemList)).getAdapter() != null, 5000));
    }

    @Test
    public void aServerErrorIsShown() throws Exception {
        String incrementId = placeOrder(1, 1);
        server.setDown(true);
        OrderDetailActivity activity = open(incrementId);
        assertTrue(StubShop.await(() -> StubShop.shows(activity.getWindow().getDecorView(), context.getString(R.string.error_request_timeout)), 5000));
        assertFalse(activity.progressDialog.isShowing());
    }
}
