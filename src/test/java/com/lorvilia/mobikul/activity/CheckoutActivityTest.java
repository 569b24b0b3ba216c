/*
 * Drives the checkout screens end to end against a stub shop server started fresh for each test.
 * Every test puts items in a cart on that server, opens checkout from the real cart screen, and
 * walks the address, shipping, payment and review steps by clicking their buttons. Each step
 * fragment is looked up by the tag equal to its class name. Because most steps call the server in
 * the background, each check polls until the expected fragment, text or state shows up. A
 * Robolectric shadow of Geocoder, and the shadow location manager, feed the "use my location"
 * button a chosen place. Tests also make the server expire its keys, answer with errors or stop,
 * and then check that each step's progress dialog closes and the matching message shows.
 */
package com.lorvilia.mobikul.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.StubShop;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.fragment.BillingShippingFragment;
import com.lorvilia.mobikul.fragment.OrderReviewFragment;
import com.lorvilia.mobikul.fragment.PaymentFragment;
import com.lorvilia.mobikul.fragment.ShippingMethodFragment;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.model.cart.CartDetailsResponse;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CheckoutActivityTest {
    /**
     * Replaced by shopWithBritishStates and set to null by tests that stop it themselves, so
     * stopServer checks for null.
     */
    private ShopServer server;
    /**
     * Kept so that aTurnedScreenKeepsEachStepOnce can recreate the same activity that openCheckout
     * built.
     */
    private ActivityController<CheckoutActivity> controller;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        server = StubShop.start();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Puts qty of product 1 ($2.99) into the guest's or the signed-in customer's cart on the server. */
    private void fillCart(int qty) throws Exception {
        // For a signed-out guest, the quote id stored in preferences is passed along (0 on the
        // first call), and the id the server answers with is saved so that later calls and the
        // cart screen use the same cart. For a signed-in customer the returned id is not stored.
        int quoteId = RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).addToCart("", "u", "p", 1, 1, qty,
                new JSONObject(), AppPreferences.getQuoteId(context), AppPreferences.getCustomerId(context)).execute().body().getQuoteId();
        if (AppPreferences.getCustomerId(context) == 0) {
            AppPreferences.setQuoteId(context, quoteId);
        }
    }

    private void signIn() {
        // Signs in with quote id 0, so the customer's first fillCart starts from no quote.
        StubShop.demoCustomerSignedIn()
                .putString("customerEmail", "demo@shop.example").putInt("quoteId", 0).apply();
    }

    /** From the cart's "proceed to checkout" (a guest through the sheet) to the address step. */
    private CheckoutActivity openCheckout() {
        CheckoutActivity checkout = openCheckout(() -> { });
        // The address form fills billingInfo only once the server's answer has arrived, so this
        // wait marks the address step as loaded.
        assertTrue(StubShop.await(() -> billing(checkout).billingInfo != null, 5000));
        return checkout;
    }

    /** As openCheckout(), with what happens meanwhile run once the cart is shown; the form may not load. */
    private CheckoutActivity openCheckout(Runnable onceCartShown) {
        // setup() runs the cart screen through resume, which starts its cart request.
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        OkHttpClient client = (OkHttpClient) RetrofitClient.getMobikulRetrofit().callFactory();
        // Waits until OkHttp has no running or queued calls, so the cart's own load has finished.
        // Idling the main looper then delivers its callbacks before the button is clicked.
        assertTrue(StubShop.await(() -> client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0, 5000));
        shadowOf(Looper.getMainLooper()).idle();
        // Runs after the cart is shown but before checkout starts, so a test can change the
        // server's state just for checkout's first request.
        onceCartShown.run();
        withText(cart.findViewById(android.R.id.content), R.string.proceed_to_checkout).performClick();
        // Only a guest gets the sheet asking how to continue; a signed-in customer goes straight
        // to checkout.
        if (AppPreferences.getCustomerId(context) == 0) {
            withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.string.checkout_as_guest).performClick();
        }
        // The intent the cart started is built into the real CheckoutActivity, and waiting up to 1
        // s for it also proves that the click led to checkout.
        controller = Robolectric.buildActivity(CheckoutActivity.class, StubShop.awaitStartedActivity(1000)).setup();
        return controller.get();
    }

    private static BillingShippingFragment billing(CheckoutActivity checkout) {
        return (BillingShippingFragment) checkout.getSupportFragmentManager().findFragmentByTag("BillingShippingFragment");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T awaitStep(CheckoutActivity checkout, Class<T> step) {
        assertTrue(step.getSimpleName(), StubShop.await(() -> checkout.getSupportFragmentManager().findFragmentByTag(step.getSimpleName()) != null, 5000));
        return (T) checkout.getSupportFragmentManager().findFragmentByTag(step.getSimpleName());
    }

    /** The view of a screen or step that shows this text. */
    private static View withText(View view, int text) {
        // Searches depth first and returns the first TextView whose whole text equals the string
        // resource, or null. Callers click the result at once, so a missing text fails as a null
        // pointer.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(view.getContext().getString(text))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void typeStreet(RecyclerView street, String line) {
        // The RecyclerView creates no row views until it is measured and laid out, so a 480-wide
        // pass, at most 800 high, brings its first row's EditText into being before it is typed
        // into.
        street.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        street.layout(0, 0, 480, street.getMeasuredHeight());
        ((EditText) street.getChildAt(0)).setText(line);
    }

    /** A guest's new billing address, shipped to the same address; city left as given. */
    private static void fillGuestAddress(BillingShippingFragment form, String city) {
        // Fills every required field except the state spinner, which callers choose themselves;
        // passing an empty city lets missingRequiredFieldIsRefused test a missing field.
        form.binding.billingFirstName.setText("Ann");
        form.binding.billingLastName.setText("Lee");
        form.binding.billingEmail.setText("ann@example.com");
        form.binding.billingTelephone.setText("5550123");
        typeStreet(form.binding.billingStreetRecycler, "2 Pine Road");
        form.binding.billingCity.setText(city);
        form.binding.billingPostCode.setText("10001");
    }

    private static PaymentFragment choosePayment(CheckoutActivity checkout, String title) {
        PaymentFragment payment = awaitStep(checkout, PaymentFragment.class);
        RadioGroup methods = payment.getView().findViewById(R.id.payment_method_group);
        // Clicks every radio button whose label matches exactly. An unknown title such as "no such
        // method" selects nothing, but Continue is still pressed, so the refusal of an empty
        // choice can be tested.
        for (int i = 0; i < methods.getChildCount(); i++) {
            if (((RadioButton) methods.getChildAt(i)).getText().toString().equals(title)) {
                methods.getChildAt(i).performClick();
            }
        }
        withText(payment.getView(), R.string.checkout_continue).performClick();
        return payment;
    }

    private static String text(View view) {
        // Gathers the text of every TextView (EditTexts included), depth first, one per line, so a
        // whole step can be searched with contains().
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private CartDetailsResponse serverCart() throws Exception {
        // Reads the cart back from the server with the same quote and customer ids the app uses.
        return RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).getCartDetails("", "u", "p", 1, "android",
                AppPreferences.getQuoteId(context), AppPreferences.getCustomerId(context)).execute().body();
    }

    @Test
    public void guestChecksOutANewAddressToAPlacedOrder() throws Exception {
        fillCart(2);
        CheckoutActivity checkout = openCheckout();
        BillingShippingFragment form = billing(checkout);
        // a guest has no saved address: the new-address form, with the countries of the shop
        assertEquals(1, form.billingInfo.getAddressData().size());
        assertEquals("United States", form.binding.billingCountrySpinner.getSelectedItem());
        fillGuestAddress(form, "New York");
        // Position 1 is the first real state after the spinner's first entry.
        form.binding.billingStateSpinner.setSelection(1);
        withText(form.getView(), R.string.checkout_continue).performClick();

        // shipping: the flat rate for two items, chosen at first
        ShippingMethodFragment shipping = awaitStep(checkout, ShippingMethodFragment.class);
        // Two items at the per-item rate give $4.00, so the review's total is $5.98 + $4.00 =
        // $9.98.
        assertEquals("delivery_per_item", shipping.getShippingInfo().getSelectedShippingMethodCode());
        assertTrue(text(shipping.getView()).contains("$4.00"));
        // Free delivery is not offered for a two-item cart, so no view carries its tag.
        assertNull(shipping.getView().findViewWithTag("delivery_free"));
        withText(shipping.getView(), R.string.checkout_continue).performClick();

        // payment: nothing chosen is refused, then a choice leads to the review
        PaymentFragment payment = choosePayment(checkout, "no such method");
        assertEquals("", payment.getSelectedPaymentMethod());
        // Idling lets any step change that the refused Continue could have posted run before the
        // review is checked to be absent.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(checkout.getSupportFragmentManager().findFragmentByTag("OrderReviewFragment"));
        choosePayment(checkout, "Pay by cheque");
        assertEquals("checkmo", payment.getSelectedPaymentMethod());

        OrderReviewFragment review = awaitStep(checkout, OrderReviewFragment.class);
        String shown = text(review.getView());
        // Subtotal 2 × $2.99 = $5.98; the grand total adds the $4.00 delivery.
        assertTrue(shown, shown.contains("Subtotal: $5.98") && shown.contains("Grand Total: $9.98")
                && shown.contains("Pay by cheque"));
        assertEquals(1, ((RecyclerView) review.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        withText(review.getView(), R.string.place_order).performClick();
        Intent placed = StubShop.awaitStartedActivity(5000);
        assertEquals(OrderPlacedActivity.class.getName(), placed.getComponent().getClassName());
        // The first order the fresh stub server places gets this increment id.
        assertEquals("000000001", placed.getStringExtra("incrementId"));
        assertFalse(placed.getBooleanExtra("canReorder", true));
        // Placing the order clears the guest's stored quote, so the next cart starts a new one.
        assertEquals(0, AppPreferences.getQuoteId(context));
    }

    @Test
    public void customerChecksOutASavedAddressWithFreeShipping() throws Exception {
        signIn();
        // Seven items make free delivery available; 7 × $2.99 = $20.93, which is also the grand
        // total because free delivery adds nothing.
        fillCart(7);
        CheckoutActivity checkout = openCheckout();
        BillingShippingFragment form = billing(checkout);
        // the saved address comes first and is sent by its id alone
        assertTrue(form.binding.billingAddressSpinner.getSelectedItem().toString().startsWith("Demo Customer, 1 Market Street"));
        withText(form.getView(), R.string.checkout_continue).performClick();

        ShippingMethodFragment shipping = awaitStep(checkout, ShippingMethodFragment.class);
        // The shipping rows are found by the method code set as their view tag.
        shipping.getView().findViewWithTag("delivery_free").performClick();
        assertEquals("delivery_free", shipping.getShippingInfo().getSelectedShippingMethodCode());
        withText(shipping.getView(), R.string.checkout_continue).performClick();
        choosePayment(checkout, "Pay cash at the door");

        // the step header goes back to the payment step, and on again to the review
        withText(checkout.findViewById(android.R.id.content), R.string.checkout_step_payment).performClick();
        // Going back to an earlier step removes the review fragment, and the test checks that it
        // is gone.
        assertNull(checkout.getSupportFragmentManager().findFragmentByTag("OrderReviewFragment"));
        withText(awaitStep(checkout, PaymentFragment.class).getView(), R.string.checkout_continue).performClick();
        OrderReviewFragment review = awaitStep(checkout, OrderReviewFragment.class);
        assertTrue(text(review.getView()).contains("Grand Total: $20.93"));
        withText(review.getView(), R.string.place_order).performClick();
        Intent placed = StubShop.awaitStartedActivity(5000);
        // A signed-in customer's order can be reordered, unlike the guest's in the first test.
        assertTrue(placed.getBooleanExtra("canReorder", false));
        // the cart became the order
        assertEquals(0, serverCart().getCartCount());

        // The intent the review started is built into the real success screen, which must show the
        // increment id and lead home.
        OrderPlacedActivity success = Robolectric.buildActivity(OrderPlacedActivity.class, placed).setup().get();
        assertTrue(text(success.findViewById(android.R.id.content)).contains(placed.getStringExtra("incrementId")));
        withText(success.findViewById(android.R.id.content), R.string.continue_shopping).performClick();
        Intent home = shadowOf(success).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void guestsDownloadableCartChecksOutWithoutAShippingStep() throws Exception {
        // Adds product 16 with a link option chosen, as a new guest quote (quote and customer 0),
        // and stores the returned quote as fillCart does.
        AppPreferences.setQuoteId(context, RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).addToCart("", "u", "p", 1, 16, 1,
                new JSONObject("{\"links\":{\"0\":\"2\"}}"), 0, 0).execute().body().getQuoteId());
        CheckoutActivity checkout = openCheckout();
        // A cart with nothing to ship hides the shipping-method header.
        assertEquals(View.GONE, withText(checkout.findViewById(android.R.id.content), R.string.checkout_step_shipping_method).getVisibility());
        BillingShippingFragment form = billing(checkout);
        fillGuestAddress(form, "New York");
        form.binding.billingStateSpinner.setSelection(1);
        withText(form.getView(), R.string.checkout_continue).performClick();

        // the address step leads straight to the payment step
        choosePayment(checkout, "Pay by cheque");
        OrderReviewFragment review = awaitStep(checkout, OrderReviewFragment.class);
        // The shipping step never ran, so no fragment carries its tag even after the review has
        // opened.
        assertNull(checkout.getSupportFragmentManager().findFragmentByTag("ShippingMethodFragment"));
        String shown = text(review.getView());
        // The total is the item price alone, and no delivery line appears.
        assertTrue(shown, shown.contains("Grand Total: $3.50") && !shown.contains("Delivery"));
        withText(review.getView(), R.string.place_order).performClick();
        assertEquals(OrderPlacedActivity.class.getName(), StubShop.awaitStartedActivity(5000).getComponent().getClassName());
    }

    @Test
    public void missingRequiredFieldIsRefused() throws Exception {
        fillCart(1);
        CheckoutActivity checkout = openCheckout();
        BillingShippingFragment form = billing(checkout);
        // Every field is filled except the city, which stays empty.
        fillGuestAddress(form, "");
        withText(form.getView(), R.string.checkout_continue).performClick();
        // the form stops at the first missing field, marks it and sends nothing
        assertTrue(form.binding.billingCity.hasFocus());
        assertTrue(StubShop.await(() -> form.binding.billingCity.getError() != null, 2000));
        // Waits on a condition that never holds, so any request the click might have sent gets the
        // whole 300 ms to add the shipping step before the check that it did not.
        StubShop.await(() -> false, 300);
        assertNull(checkout.getSupportFragmentManager().findFragmentByTag("ShippingMethodFragment"));
    }

    @Test
    public void aTurnedScreenKeepsEachStepOnce() throws Exception {
        signIn();
        fillCart(1);
        CheckoutActivity checkout = openCheckout();
        // The signed-in customer's saved address lets Continue go on without filling anything.
        withText(billing(checkout).getView(), R.string.checkout_continue).performClick();
        awaitStep(checkout, ShippingMethodFragment.class);
        // Recreating the activity is what a turned screen does; the restored fragment manager must
        // not add the steps a second time.
        controller.recreate();
        CheckoutActivity turned = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Two back-stack entries, address and shipping, show that no step was added twice after
        // recreation.
        assertEquals(2, turned.getSupportFragmentManager().getBackStackEntryCount());
        // The shipping header stays enabled, since the step is still reached after recreation.
        assertTrue(withText(turned.findViewById(android.R.id.content), R.string.checkout_step_shipping_method).isEnabled());
        // back leads to the one address step, and back again leaves checkout
        turned.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, turned.getSupportFragmentManager().getBackStackEntryCount());
        turned.onBackPressed();
        // With only the address step left, back finishes the activity instead of popping.
        assertTrue(turned.isFinishing());
    }

    /** The geocoder of the device: it finds the address set here for any place. */
    @Implements(Geocoder.class)
    public static class ShadowPlaceGeocoder {
        /**
         * Static because Robolectric creates the shadow itself; each test sets it before the
         * lookup, and it is returned whatever the coordinates.
         */
        static List<Address> found;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return found;
        }
    }

    @Test
    @Config(shadows = ShadowPlaceGeocoder.class)
    public void useMyLocationFillsTheAddress() throws Exception {
        fillCart(1);
        // The location button needs the fine-location permission; without it the app would prompt
        // instead of locating.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Address found = new Address(Locale.US);
        found.setAddressLine(0, "350 Fifth Avenue");
        found.setLocality("New York");
        found.setAdminArea("New York");
        found.setPostalCode("10118");
        found.setCountryCode("US");
        ShadowPlaceGeocoder.found = Collections.singletonList(found);
        CheckoutActivity checkout = openCheckout();
        BillingShippingFragment form = billing(checkout);

        form.binding.billingCurrentLocation.performClick();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(40.748);
        here.setLongitude(-73.986);
        // Delivers a network-provider location as the device would. Idling the looper then runs
        // the location callback and the geocoder lookup.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("New York", form.binding.billingCity.getText().toString());
        assertEquals("10118", form.binding.billingPostCode.getText().toString());
        // The geocoder's admin area "New York" is matched to the state spinner's entry of that
        // name.
        assertEquals("New York", form.binding.billingStateSpinner.getSelectedItem());
        // The test expects the location button to be disabled once an address has been filled from
        // it.
        assertFalse(form.binding.billingCurrentLocation.isEnabled());
    }

    @Test
    public void addressFormLoadsWithARenewedKeyAndAShopDownShowsTheError() throws Exception {
        fillCart(1);
        // The keys expire after the cart has loaded, so checkout's first address request meets an
        // expired key and the form must still load.
        CheckoutActivity renewed = openCheckout(server::expireAuthKeys);
        assertTrue(StubShop.await(() -> billing(renewed).billingInfo != null, 5000));
        // The loading dialog must be closed both after the retried load and after the failure
        // below.
        assertFalse(billing(renewed).progressDialog.isShowing());

        CheckoutActivity down = openCheckout(() -> server.setDown(true));
        assertTrue(StubShop.await(() -> StubShop.shows(down.getWindow().getDecorView(), down.getString(R.string.error_request_timeout)), 5000));
        assertFalse(billing(down).progressDialog.isShowing());
        // The server is brought back up, since stopServer only stops it.
        server.setDown(false);
    }

    /** The shop with a second country that has states: the United Kingdom's England and Wales. */
    private void shopWithBritishStates() throws Exception {
        // Stops the default shop and starts one whose catalogue text has the United Kingdom entry
        // rewritten with two states. It must run before fillCart and openCheckout so that both
        // talk to the new shop.
        server.stop();
        server = StubShop.startWithCatalogue("\"name\": \"United Kingdom\"}", "\"name\": \"United Kingdom\", \"states\": [{\"id\": 90, \"name\": \"England\"}, {\"id\": 91, \"name\": \"Wales\"}]}");
    }

    /** Taps "use my location" and lets the device report where it is, found in Wales. */
    private BillingShippingFragment locate(CheckoutActivity checkout, boolean cancel) {
        // The Welsh address is placed in the shadow geocoder before the tap, so whatever the app
        // looks up resolves to Cardiff.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Address found = new Address(Locale.UK);
        found.setAddressLine(0, "1 Castle Street");
        found.setLocality("Cardiff");
        found.setAdminArea("Wales");
        found.setPostalCode("CF10 1BS");
        found.setCountryCode("GB");
        ShadowPlaceGeocoder.found = Collections.singletonList(found);
        BillingShippingFragment form = billing(checkout);
        form.binding.billingCurrentLocation.performClick();
        // Cancelling the progress dialog before the location arrives must stop that lookup; the
        // location is still reported afterwards, to show that it is ignored.
        if (cancel) {
            form.progressDialog.cancel();
            assertTrue(StubShop.await(() -> !form.progressDialog.isShowing(), 2000));
        }
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(51.48);
        here.setLongitude(-3.18);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // A plain 300 ms pause so the late location and the geocoder callback can run before the
        // caller checks the form.
        StubShop.await(() -> false, 300);
        return form;
    }

    @Test
    @Config(shadows = ShadowPlaceGeocoder.class)
    public void locationInAnotherCountryKeepsItsStateAndACancelledLookupFillsNothing() throws Exception {
        shopWithBritishStates();
        fillCart(1);
        BillingShippingFragment form = locate(openCheckout(), false);
        // A location in another country switches the country spinner first, so that Wales can be
        // found among the United Kingdom's states.
        assertEquals("United Kingdom", form.binding.billingCountrySpinner.getSelectedItem());
        assertEquals("Wales", form.binding.billingStateSpinner.getSelectedItem());
        assertEquals("Cardiff", form.binding.billingCity.getText().toString());

        // A second checkout on the same shop; after the cancelled lookup the city stays empty and
        // the button is enabled again.
        form = locate(openCheckout(), true);
        assertEquals("", form.binding.billingCity.getText().toString());
        assertTrue(form.binding.billingCurrentLocation.isEnabled());
    }

    /** A guest's apple through the address step (the shop answering as it is then) to the payment step. */
    private CheckoutActivity toPayment(java.util.function.Consumer<BillingShippingFragment> beforeAddress) throws Exception {
        fillCart(1);
        CheckoutActivity checkout = openCheckout();
        BillingShippingFragment form = billing(checkout);
        fillGuestAddress(form, "New York");
        form.binding.billingStateSpinner.setSelection(1);
        // Runs after the form is filled and before its Continue, so a test can change the server
        // for the address request or press Continue itself first.
        beforeAddress.accept(form);
        withText(form.getView(), R.string.checkout_continue).performClick();
        // Keeps the shipping method that is chosen when the step opens.
        withText(awaitStep(checkout, ShippingMethodFragment.class).getView(), R.string.checkout_continue).performClick();
        awaitStep(checkout, PaymentFragment.class);
        return checkout;
    }

    /** The step's wait is closed and the message shows. */
    private static void assertRefused(CheckoutActivity checkout, int message) {
        // Both must hold at once within 5 s: the activity's progress dialog is closed and the
        // message text is on screen.
        assertTrue(StubShop.await(() -> !checkout.progressDialog.isShowing()
                && StubShop.shows(checkout.findViewById(android.R.id.content), checkout.getString(message)), 5000));
    }

    @Test
    public void anExpiredKeyIsRenewedAtEachStep() throws Exception {
        // Keys expire before the address request, before the review request and before placing the
        // order, and each request must still succeed after its key is renewed.
        CheckoutActivity checkout = toPayment(form -> server.expireAuthKeys());
        server.expireAuthKeys();
        choosePayment(checkout, "Pay by cheque");
        OrderReviewFragment review = awaitStep(checkout, OrderReviewFragment.class);
        server.expireAuthKeys();
        withText(review.getView(), R.string.place_order).performClick();
        assertEquals(OrderPlacedActivity.class.getName(), StubShop.awaitStartedActivity(5000).getComponent().getClassName());
    }

    @Test
    public void aShopAnsweringWithAnErrorClosesEachStepsWait() throws Exception {
        CheckoutActivity checkout = toPayment(form -> {
            server.setDown(true);
            // The first Continue, with the shop down, must be refused; after the shop comes back,
            // toPayment presses Continue again and goes on.
            withText(form.getView(), R.string.checkout_continue).performClick();
            assertRefused((CheckoutActivity) form.getActivity(), R.string.error_request_timeout);
            server.setDown(false);
        });
        server.setDown(true);
        choosePayment(checkout, "Pay by cheque");
        // A failed review request shows the timeout message, while a failed place-order request
        // below shows the generic failure message.
        assertRefused(checkout, R.string.error_request_timeout);
        server.setDown(false);
        choosePayment(checkout, "Pay by cheque");
        OrderReviewFragment review = awaitStep(checkout, OrderReviewFragment.class);
        server.setDown(true);
        withText(review.getView(), R.string.place_order).performClick();
        assertRefused(checkout, R.string.error_request_failed);
    }

    @Test
    public void aLostConnectionClosesTheReviewsWait() throws Exception {
        CheckoutActivity checkout = toPayment(form -> { });
        server.stop();
        // Set to null so that stopServer does not stop the server a second time.
        server = null;
        choosePayment(checkout, "Pay by cheque");
        assertRefused(checkout, R.string.error_request_failed);
    }

    @Test
    public void aLostConnectionClosesThePlaceOrderWait() throws Exception {
        CheckoutActivity checkout = toPayment(form -> { });
        choosePayment(checkout, "Pay by cheque");
        OrderReviewFragment review = awaitStep(checkout, OrderReviewFragment.class);
        server.stop();
        server = null;
        withText(review.getView(), R.string.place_order).performClick();
        assertRefused(checkout, R.string.error_request_failed);
    }
}
