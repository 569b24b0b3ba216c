/*
 * Exercises the bag screen against the stub shop. Each test starts from a guest quote holding two
 * apples and a banana, added through the real Retrofit API so the screen loads them from the
 * server. Helpers find views by their text, wait for a settled SweetAlertDialog, and follow the
 * app restarting the screen through startActivity by feeding that intent back to the same
 * controller. Tests cover quantity updates, emptying, coupons, signing in before checkout, expired
 * auth keys that must be renewed, and failures after which every spinner must close.
 */
package com.lorvilia.mobikul.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorvilia.mobikul.StubShop;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.fragment.EmptyStateFragment;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikulGrocery.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import okhttp3.OkHttpClient;
import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {
    /**
     * The application context holds the same preferences the app reads, so the quote id and cart
     * count written or checked here are the ones the screen uses.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private ShopServer server;
    /**
     * Kept so reopen() and the lifecycle steps act on the same screen instance the test holds.
     */
    private ActivityController<CartActivity> controller;

    @Before
    public void startServer() throws Exception {
        server = StubShop.start();
        // A guest's bag: 2 Fresh Apples at $2.99 and a Banana at $1.20
        addToCart(1, 2);
        // Both calls share the quote id stored by the first, so 2 × $2.99 + 1 × $1.20 gives the
        // $7.18 total the tests expect.
        addToCart(2, 1);
    }

    @After
    public void stopServer() {
        // The field is null after a test that cut the connection for good, so there is nothing
        // left to stop.
        if (server != null) {
            server.stop();
        }
    }

    private void addToCart(int productId, int qty) throws Exception {
        // Sends the stored quote id and saves the one returned, so an id of 0 starts a new quote
        // and later calls add to it; execute() is synchronous, so the item is on the server before
        // any screen is built.
        AppPreferences.setQuoteId(context, RetrofitClient.getMobikulRetrofit().create(ApiInterface.class)
                .addToCart(null, "mobikul", "mobikul123", 1, productId, qty, new JSONObject(), AppPreferences.getQuoteId(context), 0)
                .execute().body().getQuoteId());
    }

    /** Runs the main looper until the app's calls are answered and their replies handled. */
    private static void settle() {
        // Waiting until OkHttp's dispatcher has no running or queued calls comes first; idling the
        // main looper afterwards runs the Retrofit callbacks that were posted there. In the other
        // order, replies arriving late would go unhandled.
        OkHttpClient client = (OkHttpClient) RetrofitClient.getMobikulRetrofit().callFactory();
        assertTrue(StubShop.await(() -> client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0, 5000));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CartActivity open() {
        // setup() takes the screen through create, start and resume, which sends the load request;
        // settle() then lets the reply fill the rows.
        controller = Robolectric.buildActivity(CartActivity.class).setup();
        settle();
        return controller.get();
    }

    /** Follows the app's restart of the cart screen (singleTop: the same screen gets the intent). */
    private void reopen() {
        // After a change the app starts CartActivity again; waiting for that intent proves the
        // restart happened, and newIntent hands it to the existing screen instead of building a
        // second one.
        Intent intent = StubShop.awaitStartedActivity(5000);
        assertEquals(CartActivity.class.getName(), intent.getComponent().getClassName());
        controller.newIntent(intent);
        settle();
    }

    /**
     * Depth-first search that returns the first view in child order whose text equals the given
     * string exactly, or null when none does.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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

    private static void click(Activity activity, int textId) {
        // Throws a NullPointerException when no view shows the string, so a missing button fails
        // the test at the click.
        withText(activity.getWindow().getDecorView(), activity.getString(textId)).performClick();
    }

    private static SweetAlertDialog dialog() {
        // The spinner shown during a request is a PROGRESS_TYPE SweetAlertDialog, so the wait
        // skips it. After 5 s the latest dialog is returned anyway, and the caller's assertion
        // reports what showed.
        StubShop.await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType() != SweetAlertDialog.PROGRESS_TYPE, 5000);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBagAndSavesChangedQuantities() {
        CartActivity activity = open();
        View apples = activity.getBinding().productRv.getChildAt(0);
        View banana = activity.getBinding().productRv.getChildAt(1);
        assertEquals("Fresh Apple", text(apples, R.id.cart_item_name));
        assertEquals("$2.99", text(apples, R.id.cart_item_price));
        // $7.18 = 2 × $2.99 + $1.20.
        assertNotNull(withText(activity.getBinding().getRoot(), "$7.18"));

        // One more apple; the banana goes down to 0, which takes it out of the bag
        apples.findViewById(R.id.cart_item_increase).performClick();
        banana.findViewById(R.id.cart_item_decrease).performClick();
        // The second decrease leaves the banana at 0; the quantity goes no lower.
        banana.findViewById(R.id.cart_item_decrease).performClick();
        assertEquals("0", text(banana, R.id.cart_item_qty));
        click(activity, R.string.update_bag);
        assertEquals(activity.getString(R.string.message_bag_updated_suceessfully), dialog().getContentText());
        // Three apples and no banana give a count of 3; the 0 passed in is only the default.
        assertEquals(3, AppPreferences.getCartCount(context, 0));

        reopen();
        assertEquals(1, activity.getBinding().productRv.getAdapter().getItemCount());
        // $8.97 = 3 × $2.99, with the banana row gone.
        assertNotNull(withText(activity.getBinding().getRoot(), "$8.97"));
    }

    @Test
    public void emptyingAsksFirstThenShowsTheEmptyBag() {
        CartActivity activity = open();
        click(activity, R.string.empty_bag_button);
        SweetAlertDialog question = dialog();
        assertEquals(activity.getString(R.string.question_want_to_empty_cart), question.getContentText());
        question.findViewById(R.id.confirm_button).performClick();
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, dialog().getAlertType());
        // The default here is 3, so the check passes only if the app really wrote 0.
        assertEquals(0, AppPreferences.getCartCount(context, 3));

        reopen();
        EmptyStateFragment empty = (EmptyStateFragment) activity.getSupportFragmentManager().findFragmentByTag(EmptyStateFragment.class.getSimpleName());
        assertNotNull(withText(empty.getView(), activity.getString(R.string.empty_bag)));
    }

    @Test
    public void couponTakesItsPercentOffUntilCancelledAndUnknownCodesAreRefused() {
        CartActivity activity = open();
        EditText code = findEditText(activity.getBinding().getRoot());
        code.setText("NOPE");
        click(activity, R.string.apply);
        SweetAlertDialog refused = dialog();
        assertEquals(SweetAlertDialog.WARNING_TYPE, refused.getAlertType());
        assertEquals("No coupon NOPE applies to this cart.", refused.getContentText());

        code.setText("fresh10");
        click(activity, R.string.apply);
        // The code typed as "fresh10" is reported upper-cased.
        assertEquals("The coupon FRESH10 now applies.", dialog().getContentText());
        reopen();
        // $7.18 less 10 %
        assertNotNull(withText(activity.getBinding().getRoot(), "$6.46"));

        click(activity, R.string.cancel_coupon);
        assertEquals("The coupon no longer applies.", dialog().getContentText());
        reopen();
        // Once the coupon is cancelled, its cancel button is hidden and the total no longer shows
        // the discounted $6.46.
        assertEquals(View.GONE, withText(activity.getBinding().getRoot(), activity.getString(R.string.cancel_coupon)).getVisibility());
        assertNull(withText(activity.getBinding().getRoot(), "$6.46"));
    }

    @Test
    public void itemsAddedWhileAwayReplaceTheEmptyBag() throws Exception {
        // a new guest's empty bag
        AppPreferences.setQuoteId(context, 0);
        // A quote id of 0 means the guest has no bag yet, so the screen shows the empty-state
        // fragment.
        CartActivity activity = open();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(EmptyStateFragment.class.getSimpleName()));
        // The item is added while the screen is stopped; restart and resume must reload the bag
        // and drop the empty-state fragment.
        controller.pause().stop();
        addToCart(1, 1);
        controller.restart().resume();
        settle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(EmptyStateFragment.class.getSimpleName()));
        assertEquals(1, activity.getBinding().productRv.getAdapter().getItemCount());
    }

    @Test
    public void anExpiredKeyIsRenewedAndTheBagStillLoads() throws Exception {
        CartActivity activity = open();
        controller.pause().stop();
        // The keys expire while the screen is away, so the reload on resume has to renew its key
        // before the bag can load.
        server.expireAuthKeys();
        addToCart(3, 1);
        controller.restart().resume();
        // 3 rows: the apples, the banana and product 3.
        assertTrue(StubShop.await(() -> activity.getBinding().productRv.getAdapter().getItemCount() == 3, 5000));
    }

    @Test
    public void aFailedLoadShowsItsErrorWithoutTheSpinnerOverTheBag() {
        // With the shop answering every call with an error, the first load already fails.
        server.setDown(true);
        CartActivity activity = open();
        assertEquals(activity.getString(R.string.error_request_failed), dialog().getTitleText());
        // The spinner container is hidden even though the load failed.
        assertEquals(View.GONE, activity.getBinding().progressBarContainer.getVisibility());
        // no connection at all when the user comes back
        server.stop();
        controller.pause().stop().restart().resume();
        settle();
        assertTrue(StubShop.shows(activity.getWindow().getDecorView(), activity.getString(R.string.error_request_failed)));
        assertEquals(View.GONE, activity.getBinding().progressBarContainer.getVisibility());
        // Started again so that the @After method has a running server to stop.
        server = StubShop.start();
    }

    /**
     * Depth-first like withText; the tests rely on the coupon code field being the first EditText
     * in the bag screen.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void guestSignsInFromTheSheetAndGoesOnToCheckout() {
        CartActivity activity = open();
        // An unsaved quantity blocks checkout
        activity.getBinding().productRv.getChildAt(0).findViewById(R.id.cart_item_increase).performClick();
        click(activity, R.string.proceed_to_checkout);
        assertEquals(activity.getString(R.string.error_update_cart_to_proceed), ShadowToast.getTextOfLatestToast());
        // Going back to the saved quantity leaves no unsaved change, so the next checkout attempt
        // goes ahead.
        activity.getBinding().productRv.getChildAt(0).findViewById(R.id.cart_item_decrease).performClick();

        click(activity, R.string.proceed_to_checkout);
        // A guest is offered a sheet with sign-in and guest-checkout choices rather than going
        // straight to checkout.
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, withText(sheet.getWindow().getDecorView(), activity.getString(R.string.checkout_as_guest)).getVisibility());
        withText(sheet.getWindow().getDecorView(), activity.getString(R.string.login)).performClick();
        assertFalse(sheet.isShowing());
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginAndSignUpActivity.class.getName(), login.intent.getComponent().getClassName());
        // The login screen is asked to open on page 0.
        assertEquals(0, login.intent.getIntExtra("selectPage", -1));

        // Signed in: the cart opens checkout
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        Intent checkout = StubShop.awaitStartedActivity(1000);
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        // Checkout is started with an isVirtual extra.
        assertTrue(checkout.hasExtra("isVirtual"));
    }

    /** The wait is closed and the message shows. */
    private static void assertRefused(CartActivity activity, int message) {
        // Passes only when the progress dialog has closed and the message shows somewhere under
        // the content view.
        assertTrue(StubShop.await(() -> !activity.progressDialog.isShowing()
                && StubShop.shows(activity.findViewById(android.R.id.content), activity.getString(message)), 5000));
    }

    /** Applies the coupon, saves one more apple and empties the bag, each with its own wait. */
    private static void applyUpdateAndEmpty(CartActivity activity, Runnable afterEach) {
        // Every request fails in the tests that use this, so the bag stays as it was and row 0 is
        // still the apples at each step.
        findEditText(activity.getBinding().getRoot()).setText("fresh10");
        click(activity, R.string.apply);
        afterEach.run();
        activity.getBinding().productRv.getChildAt(0).findViewById(R.id.cart_item_increase).performClick();
        click(activity, R.string.update_bag);
        afterEach.run();
        click(activity, R.string.empty_bag_button);
        // Confirms the "empty the bag?" question; dialog() waits until that question is the latest
        // dialog.
        dialog().findViewById(R.id.confirm_button).performClick();
        afterEach.run();
    }

    @Test
    public void anExpiredKeyIsRenewedForEachChange() {
        CartActivity activity = open();
        // Keys are expired again before each change, so the coupon, update and empty requests must
        // each renew the key on their own.
        server.expireAuthKeys();
        findEditText(activity.getBinding().getRoot()).setText("fresh10");
        click(activity, R.string.apply);
        assertEquals("The coupon FRESH10 now applies.", dialog().getContentText());
        reopen();
        server.expireAuthKeys();
        activity.getBinding().productRv.getChildAt(0).findViewById(R.id.cart_item_increase).performClick();
        click(activity, R.string.update_bag);
        assertEquals(activity.getString(R.string.message_bag_updated_suceessfully), dialog().getContentText());
        // 4 = 3 apples + the banana, which this test leaves alone.
        assertEquals(4, AppPreferences.getCartCount(context, 0));
        reopen();
        server.expireAuthKeys();
        click(activity, R.string.empty_bag_button);
        dialog().findViewById(R.id.confirm_button).performClick();
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, dialog().getAlertType());
    }

    @Test
    public void aShopAnsweringWithAnErrorClosesEachWait() {
        CartActivity activity = open();
        server.setDown(true);
        // With the shop answering with errors, each step must close its wait and show the timeout
        // message.
        applyUpdateAndEmpty(activity, () -> assertRefused(activity, R.string.error_request_timeout));
    }

    @Test
    public void aLostConnectionClosesEachWait() {
        CartActivity activity = open();
        server.stop();
        // Set to null so that @After does not stop the server a second time; every call now fails
        // to connect.
        server = null;
        applyUpdateAndEmpty(activity, () -> assertRefused(activity, R.string.error_request_failed));
    }
}
