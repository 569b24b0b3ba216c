package com.lorvilia.mobikul.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.StubShop;
import com.lorvilia.mobikul.fragment.EmptyStateFragment;
import com.lorvilia.mobikul.helper.OfflineDbHelper;
import com.lorvilia.mobikul.tasks.SyncCartTask;
import com.lorvilia.mobikulGrocery.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class OfflineCartActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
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
    public void listsTheItemsTheServerRefusedAndRemovesThemOneByOne() {
        // Two items added offline for products the shop doesn't have; syncing leaves them here
        OfflineDbHelper db = new OfflineDbHelper(context);
        db.addOfflineItem(1, 98, 2, "{}", 0, 0, "Old Cheese");
        db.addOfflineItem(1, 99, 1, "{}", 0, 0, "Lost Tea");
        new SyncCartTask(context).execute();
        assertTrue(StubShop.await(() -> db.getUnsuccessfulCartCount() == 2, 5000));

        OfflineCartActivity activity = Robolectric.buildActivity(OfflineCartActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.offline_cart_list);
        StubShop.await(() -> list.getChildCount() == 2, 1000);
        View first = list.getChildAt(0);
        assertNotNull(CartActivityTest.withText(first, "Old Cheese"));
        assertNotNull(CartActivityTest.withText(first, "Qty: 2"));
        assertNotNull(CartActivityTest.withText(first, "This shop has no such product."));
        // the white basket made for the toolbar is drawn green on the light row
        ImageView picture = first.findViewById(R.id.product_image);
        assertEquals(context.getColor(R.color.colorPrimary), picture.getImageTintList().getDefaultColor());

        CartActivityTest.withText(first, activity.getString(R.string.remove)).performClick();
        assertEquals(1, db.getUnsuccessfulCartCount());
        assertEquals(1, list.getAdapter().getItemCount());
        StubShop.await(() -> list.getChildCount() == 1, 1000);
        CartActivityTest.withText(list.getChildAt(0), activity.getString(R.string.remove)).performClick();
        assertEquals(0, db.getUnsuccessfulCartCount());
        StubShop.await(() -> false, 100);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(EmptyStateFragment.class.getSimpleName()));
    }
}
