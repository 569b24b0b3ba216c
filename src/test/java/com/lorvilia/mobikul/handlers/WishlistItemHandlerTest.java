/*
 * Presses each button of a wishlist row against a stub shop server, with the demo customer signed
 * in and the cart count at zero. open adds products to the server's wishlist through the API, then
 * builds the wishlist screen and waits until it shows one row per product. view reaches into row 0
 * by line and position, and serverWishlist reads the list back from the server, so each test
 * checks the change was saved there and not only on screen. The tests cover removal, update, move
 * to cart, an item lacking required options, sharing, renewed keys and a server error.
 */
package com.lorvilia.mobikul.handlers;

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
import com.lorvilia.mobikul.activity.NewProductActivity;
import com.lorvilia.mobikul.activity.WishlistActivty;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.model.customer.wishlist.WishListResponseData;
import com.lorvilia.mobikulGrocery.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.pedant.SweetAlert.SweetAlertDialog;
import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class WishlistItemHandlerTest {
    private ShopServer server;
    /**
     * Application context used for strings, intents and preferences throughout.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by open; view and every row check depend on open having run first.
     */
    private RecyclerView list;

    @Before
    public void signIn() {
        server = StubShop.start();
        // cartCount starts at 0 so the move-to-cart test can expect exactly 2 afterwards.
        StubShop.demoCustomerSignedIn().putInt("cartCount", 0).apply();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static ApiInterface api() {
        return RetrofitClient.getMobikulRetrofit().create(ApiInterface.class);
    }

    /** Lets the list lay its rows out again after a change. */
    private static void relayout() {
        // Advancing the main looper by 50 ms lets the adapter's change be laid out, so view()
        // reads the refreshed row rather than the previous layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Wishes for the products, opens the wishlist and waits for its rows. */
    private void open(int... productIds) throws Exception {
        for (int productId : productIds) {
            api().addToWishlist("", "u", "p", 1, productId, 1, "{}").execute();
        }
        // Built only after all products are added, so the screen's first load already holds them.
        WishlistActivty activity = Robolectric.buildActivity(WishlistActivty.class, new Intent(context, WishlistActivty.class)).setup().get();
        list = activity.getBinding().wishlistRecyclerView;
        // Waits for laid-out children rather than adapter items, because the tests read rows
        // through their views.
        assertTrue(StubShop.await(() -> list.getChildCount() == productIds.length, 5000));
    }

    /** Row 0's view at [line, index]: line 0 name, -, qty, +; line 1 the comment; line 2 update, add to cart, remove. */
    private View view(int line, int index) {
        // Row 0's item view is treated as a stack of lines; a line that is not a ViewGroup is
        // returned itself, whatever index is asked for.
        View child = ((ViewGroup) list.findViewHolderForAdapterPosition(0).itemView).getChildAt(line);
        return child instanceof ViewGroup ? ((ViewGroup) child).getChildAt(index) : child;
    }

    private WishListResponseData serverWishlist() throws Exception {
        return api().getWishListData("", "u", "p", 1, 1, 320, 1).execute().body();
    }

    private SweetAlertDialog awaitDialog(int type) {
        assertTrue(StubShop.await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType() == type, 5000));
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void removeAsksFirstThenTakesTheItemOff() throws Exception {
        open(1, 2);
        // (2, 2) is remove; it only asks first, and the item goes once the warning dialog is
        // confirmed.
        view(2, 2).performClick();
        awaitDialog(SweetAlertDialog.WARNING_TYPE).findViewById(R.id.confirm_button).performClick();
        assertTrue(StubShop.await(() -> list.getAdapter().getItemCount() == 1, 5000));
        // Products 1 and 2 were wished for; after the first row is removed the server holds only
        // the second.
        assertEquals("Banana", serverWishlist().getWishlistItemData().get(0).getName());
        assertEquals(1, serverWishlist().getTotalCount());
    }

    @Test
    public void updateSavesQuantitiesAndComments() throws Exception {
        open(1);
        // Two taps on + and then one on - take the quantity from 1 to 3 and back to 2; a relayout
        // follows each tap so the next click finds the refreshed row.
        view(0, 3).performClick();
        relayout();
        view(0, 3).performClick();
        relayout();
        view(0, 1).performClick();
        relayout();
        assertEquals("2", ((TextView) view(0, 2)).getText().toString());
        ((TextView) view(1, 0)).setText("ripe ones");
        // (2, 0) is update; the success dialog appears after the server has saved both the
        // quantity and the comment, which are then read back.
        view(2, 0).performClick();
        awaitDialog(SweetAlertDialog.SUCCESS_TYPE);
        assertEquals("2", serverWishlist().getWishlistItemData().get(0).getQty());
        assertEquals("ripe ones", serverWishlist().getWishlistItemData().get(0).getDescription());
        // 1 is the least: a toast says so and the quantity stays
        view(0, 1).performClick();
        relayout();
        view(0, 1).performClick();
        relayout();
        assertEquals("1", ((TextView) view(0, 2)).getText().toString());
        assertEquals(context.getString(R.string.qty_check), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moveToCartPutsTheItemInTheCustomersCart() throws Exception {
        open(2);
        // + raises the quantity from 1 to 2 before the move, which is why the stored cart count
        // and the server's cart both show 2.
        view(0, 3).performClick();
        relayout();
        view(2, 1).performClick();
        assertTrue(StubShop.await(() -> list.getAdapter().getItemCount() == 0, 5000));
        assertEquals(2, AppPreferences.getCartCount(context, 0));
        assertEquals(2, api().getCartDetails("", "u", "p", 1, "android", 0, 1).execute().body().getCartCount());
        assertEquals(0, serverWishlist().getTotalCount());
    }

    @Test
    public void anItemLackingRequiredOptionsOpensItsProductPage() throws Exception {
        // For this product, the add-to-cart button warns instead of adding. Confirming opens its
        // product page with the product id, and the item stays on the server's wishlist.
        open(9);
        view(2, 1).performClick();
        SweetAlertDialog dialog = awaitDialog(SweetAlertDialog.WARNING_TYPE);
        dialog.findViewById(R.id.confirm_button).performClick();
        Intent product = StubShop.awaitStartedActivity(1000);
        assertEquals(NewProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(9, product.getIntExtra("productId", 0));
        assertEquals(1, serverWishlist().getTotalCount());
    }

    @Test
    public void shareSendsTheNamesAndANameOpensItsProduct() throws Exception {
        open(1, 3);
        // The share control is the second child of the screen's binding root.
        ViewGroup root = (ViewGroup) ((WishlistActivty) list.getContext()).getBinding().getRoot();
        root.getChildAt(1).performClick();
        Intent chooser = StubShop.awaitStartedActivity(1000);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is a heading line followed by one product name per line, in wishlist
        // order.
        assertEquals("My wishlist\nFresh Apple\nOrange", send.getStringExtra(Intent.EXTRA_TEXT));
        // (0, 0) is the name; tapping it opens that product's page with its name as an extra.
        view(0, 0).performClick();
        Intent product = StubShop.awaitStartedActivity(1000);
        assertEquals(NewProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("Fresh Apple", product.getStringExtra("productName"));
    }

    @Test
    public void anExpiredKeyIsRenewedForEachChange() throws Exception {
        open(1, 2);
        // The keys are expired before each of update, remove and move to cart, so every one of
        // these requests has to renew its key.
        server.expireAuthKeys();
        view(2, 0).performClick();
        awaitDialog(SweetAlertDialog.SUCCESS_TYPE);
        server.expireAuthKeys();
        view(2, 2).performClick();
        awaitDialog(SweetAlertDialog.WARNING_TYPE).findViewById(R.id.confirm_button).performClick();
        assertTrue(StubShop.await(() -> list.getAdapter().getItemCount() == 1, 5000));
        // After the removal the remaining item is row 0 again; relayout lets view() find its
        // buttons.
        relayout();
        server.expireAuthKeys();
        view(2, 1).performClick();
        assertTrue(StubShop.await(() -> list.getAdapter().getItemCount() == 0, 5000));
    }

    @Test
    public void aShopAnsweringWithAnErrorToARemovalClosesTheWait() throws Exception {
        open(1);
        // With the server down the confirmed removal fails: the timeout message shows, the
        // progress dialog is dismissed and the row remains.
        server.setDown(true);
        view(2, 2).performClick();
        awaitDialog(SweetAlertDialog.WARNING_TYPE).findViewById(R.id.confirm_button).performClick();
        WishlistActivty activity = (WishlistActivty) list.getContext();
        assertTrue(StubShop.await(() -> StubShop.shows(activity.getWindow().getDecorView(), context.getString(R.string.error_request_timeout)), 5000));
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
