/*
 * Tests the product page fragment inside NewProductActivity against the stub shop. open() builds
 * the activity with the product id and name as extras, takes its first fragment, waits for the
 * product to load, and binds the fragment's first layout child as a ProductDetailBinding. Tests
 * drive the page through tap(), choice() and addWithChoices(). They check results in views,
 * dialogs, AppPreferences, the offline database or the server's own cart. Some tests restart the
 * server with another catalogue, expire its keys or take it down midway.
 */
package com.lorvilia.mobikul.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.lorvilia.mobikul.StubShop;
import com.lorvilia.mobikul.activity.CartActivity;
import com.lorvilia.mobikul.activity.FullScreenImageScrollActivity;
import com.lorvilia.mobikul.activity.NewProductActivity;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.databinding.ProductDetailBinding;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.model.cart.CartDetailsResponse;
import com.lorvilia.mobikul.helper.OfflineDbHelper;
import com.lorvilia.mobikulGrocery.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import cn.pedant.SweetAlert.SweetAlertDialog;
import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ProductFragmentsTest {
    private ShopServer server;
    /**
     * Both are overwritten by every open(), so tap(), choice() and addWithChoices() always act on
     * the most recently opened page.
     */
    private NewProductActivity activity;
    private ProductFragments page;

    @Before
    public void startServer() {
        server = StubShop.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the product page as ProductNavigator does and waits for the product. */
    private ProductDetailBinding open(int productId, String name) {
        activity = Robolectric.buildActivity(NewProductActivity.class,
                new Intent().putExtra("productId", productId).putExtra("productName", name)).setup().get();
        page = (ProductFragments) activity.getSupportFragmentManager().getFragments().get(0);
        // A non-null product means the first load has finished. The 50 ms wait uses a condition
        // that never holds, so it just lets the main thread's pending work run before the views
        // are bound.
        assertTrue(StubShop.await(() -> page.product != null, 5000));
        StubShop.await(() -> false, 50);
        // bind() attaches a binding to views that are already inflated, so assertions read exactly
        // what the page shows.
        return DataBindingUtil.bind(page.productLayout.getChildAt(0));
    }

    /** Taps the view showing this text, or the block holding it. */
    private void tap(int textId) {
        // Matches the string resource's text as shown. A label that is not clickable itself passes
        // the click to its parent, for rows whose whole block takes the tap.
        View view = find(page.productLayout, activity.getString(textId));
        (view.isClickable() ? view : (View) view.getParent()).performClick();
        StubShop.await(() -> false, 50);
    }

    /**
     * Depth-first and in child order, returning the first TextView whose whole text equals the
     * argument, or null. EditText counts too, since it is a TextView.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void login() {
        // commit() stores the customer synchronously, before the next open() builds the activity.
        StubShop.demoCustomerSignedIn().commit();
    }

    @Test
    public void pageShowsTheServersProduct() {
        ProductDetailBinding binding = open(1, "Fresh Apple");
        assertEquals("Fresh Apple", binding.nameTv.getText().toString());
        assertEquals("$3.50", binding.priceTv.getText().toString());
        assertEquals("$2.99", binding.specialPriceTv.getText().toString());
        assertEquals(View.VISIBLE, binding.specialPriceTv.getVisibility());
        // Two slider pages, one per product image.
        assertEquals(2, binding.productSliderViewPager.getAdapter().getCount());
        // an expired key is answered with code 3 and a new key, which the next request sends
        server.expireAuthKeys();
        // Product 9's name appearing shows the request after the expiry got a new key and went
        // through.
        assertEquals("Sourdough Bread", open(9, "Sourdough Bread").nameTv.getText().toString());
    }

    @Test
    public void pickedTimeShowsInTwelveHourForm() throws Exception {
        // the bread with a pick-up time to choose as well
        server.stop();
        // The catalogue is swapped: the second argument is the first with a "Pick-up" option of
        // type "time" appended after it, on the same bread.
        server = StubShop.startWithCatalogue("{\"id\": 2, \"title\": \"Sliced\"}]}", "{\"id\": 2, \"title\": \"Sliced\"}]}, {\"id\": 2, \"title\": \"Pick-up\", \"type\": \"time\"}");
        open(9, "Sourdough Bread");
        // Options are tagged by position; tag 0 is the drop-down and tag 1 is the time option
        // added above.
        EditText time = page.productLayout.customOptionsContainer.findViewWithTag(1).findViewById(R.id.timeET);
        // Hour 12 shows as 12 PM and hour 0 as 12 AM, so 12:05 reads "12:05 PM" and 0:30 reads
        // "12:30 AM".
        assertEquals("12:05 PM", pick(time, 12, 5));
        assertEquals("12:30 AM", pick(time, 0, 30));
    }

    /** Picks this time in the field's time picker; returns what the field then shows. */
    private static String pick(EditText time, int hour, int minute) {
        time.performClick();
        // Clicking the field opens a TimePickerDialog, which is the latest dialog shown.
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // The positive button confirms the picked time into the field.
        picker.getButton(android.app.TimePickerDialog.BUTTON_POSITIVE).performClick();
        return time.getText().toString();
    }

    @Test
    public void requiredOptionIsRefusedThenSentWithTheQuantity() {
        ProductDetailBinding binding = open(9, "Sourdough Bread");
        // The required drop-down is still empty, so buying is refused with the field_ message and
        // no quote is created, leaving the quote id at 0.
        tap(R.string.buy_now);
        SweetAlertDialog refusal = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(SweetAlertDialog.ERROR_TYPE, refusal.getAlertType());
        assertEquals(activity.getString(R.string.field_), refusal.getContentText());
        assertEquals(0, AppPreferences.getQuoteId(activity));

        ((Spinner) page.productLayout.customOptionsContainer.findViewWithTag(0)).setSelection(2);
        // The quantity goes from 1 to 2, so after the required option is picked the cart count
        // becomes 2 and the cart screen opens.
        binding.increaseQtyIv.performClick();
        tap(R.string.buy_now);
        Intent cart = StubShop.awaitStartedActivity(5000);
        assertEquals(CartActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals(2, AppPreferences.getCartCount(activity, 0));
    }

    /** The view tagged tag among the page's choices of the product's type, laid out as shown. */
    private View choice(Object tag) {
        // A 480-wide exact, up to 4000-high measure and layout. Spinner selections made earlier
        // take effect on this layout pass, and only then can the page read them.
        page.productLayout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        page.productLayout.layout(0, 0, 480, page.productLayout.getMeasuredHeight());
        return page.productLayout.optionsContainer.findViewWithTag(tag);
    }

    /** Adds the page's product with the choices made, and waits for the server's answer. */
    private void addWithChoices(int cartCount) {
        tap(R.string.add_to_cart);
        // Cart counts here rise by one per add, as 1, 2, 3, 4 below, and the count changes only
        // once the server's answer has been handled.
        assertTrue(StubShop.await(() -> AppPreferences.getCartCount(activity, 0) == cartCount, 5000));
    }

    @Test
    public void eachProductTypeSendsItsChoicesAndIsPricedByThem() throws Exception {
        // configurable: a choice left empty is refused, then both attributes' options price it
        open(13, "Coffee Beans");
        tap(R.string.add_to_cart);
        // This refusal is found as text in the window rather than through the latest dialog.
        assertTrue(StubShop.await(() -> StubShop.shows(activity.getWindow().getDecorView(), activity.getString(R.string.field_)), 2000));
        ((Spinner) choice("config0").findViewById(R.id.spinner_configurable_item)).setSelection(2);
        ((Spinner) choice("config1").findViewById(R.id.spinner_configurable_item)).setSelection(2);
        // Index 2 in both attribute drop-downs gives the cart price $19.00 checked at the end.
        addWithChoices(1);

        // bundle: its least price (its list row's) up to its most; without a check box it is
        // refused, with the cheapest of each part it costs its least
        ProductDetailBinding bundle = open(14, "Breakfast Box");
        // A bundle shows both ends of its range: $5.45 least and $13.19 most.
        assertTrue(bundle.priceTv.isShown() && bundle.maxPriceTv.isShown());
        assertEquals("$5.45", bundle.priceTv.getText().toString());
        assertEquals("$13.19", bundle.maxPriceTv.getText().toString());
        // (the next choice() lays out the drop-down's selection, which the page reads)
        ((Spinner) choice("bundleoption1").findViewById(R.id.dropdown_bundle_option_spinner)).setSelection(2);
        ((RadioGroup) choice("bundleoption0").findViewById(R.id.bundle_option_rg)).getChildAt(1).performClick();
        // The part with check boxes (bundleoption2) is still empty, so this add is refused.
        tap(R.string.add_to_cart);
        assertEquals(activity.getString(R.string.field_), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        // Ticking that part's first check box completes the cheapest choice of every part, so the
        // cart line later costs the least price of $5.45.
        choice("bundleoption2").findViewWithTag(0).performClick();
        addWithChoices(2);

        // grouped: its least price shown, and a quantity for each product wanted
        assertTrue(open(15, "Fruit Basket").priceTv.isShown());
        ((EditText) choice(0).findViewById(R.id.qty)).setText("2");
        ((EditText) choice(1).findViewById(R.id.qty)).setText("3");
        // A cleared or filled quantity per product, here 2 and 3, and the basket counts as one
        // cart line priced $9.58.
        addWithChoices(3);

        // downloadable: the links chosen
        open(16, "Smoothie Recipes");
        // The options container's third child is clicked, as the link chosen for the download.
        page.productLayout.optionsContainer.getChildAt(2).performClick();
        addWithChoices(4);

        // The cart is read straight from the server by the page's quote id, so names and prices
        // are the server's, in the order the items were added.
        CartDetailsResponse cart = RetrofitClient.getMobikulRetrofit().create(ApiInterface.class)
                .getCartDetails("", "u", "p", 1, "android", AppPreferences.getQuoteId(activity), 0).execute().body();
        assertEquals(List.of("Coffee Beans $19.00", "Breakfast Box $5.45", "Fruit Basket $9.58", "Smoothie Recipes $3.50"),
                cart.getItems().stream().map(item -> item.getName() + " " + item.getPrice()).collect(Collectors.toList()));
        // The cart also holds goods that are not downloads, so it is expected not to be virtual.
        assertFalse(cart.getIsVirtual());
    }

    @Test
    public void addToCartOnlineUpdatesTheBadge() {
        open(1, "Fresh Apple");
        tap(R.string.add_to_cart);
        // The quote id stays 0 until the server's answer to the add has been stored.
        assertTrue(StubShop.await(() -> AppPreferences.getQuoteId(activity) != 0, 5000));
        assertEquals(1, AppPreferences.getCartCount(activity, 0));
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType());
    }

    @Test
    public void addToCartOfflineKeepsTheItem() {
        open(1, "Fresh Apple");
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app treats itself as offline, so the add goes to the offline
        // database and no quote is made.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(R.string.add_to_cart);
        OfflineDbHelper offlineCart = new OfflineDbHelper(activity);
        assertEquals(1L, offlineCart.getCartOfflineCount());
        // Closes the helper's database once the count has been read.
        offlineCart.close();
        assertEquals(0, AppPreferences.getQuoteId(activity));
    }

    @Test
    public void wishlistAddsAndRemovesAndShareSendsTheLink() throws Exception {
        login();
        ProductDetailBinding binding = open(1, "Fresh Apple");
        ApiInterface api = RetrofitClient.getMobikulRetrofit().create(ApiInterface.class);
        binding.wishlistIv.performClick();
        // Each toggle is checked twice: in the page's model, then by asking the server for the
        // product page directly.
        assertTrue(StubShop.await(() -> page.product.getIsInWishlist(), 5000));
        assertTrue(api.getProductPageData("", "mobikul", "mobikul123", 1, 1, 1, 480).execute().body().getIsInWishlist());
        binding.wishlistIv.performClick();
        assertTrue(StubShop.await(() -> !page.product.getIsInWishlist(), 5000));
        assertFalse(api.getProductPageData("", "mobikul", "mobikul123", 1, 1, 1, 480).execute().body().getIsInWishlist());

        binding.shareIv.performClick();
        // Sharing starts a chooser; the real share intent is its EXTRA_INTENT. Its text is the
        // server's base URL followed by the product's page name.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(server.getBaseUrl() + "fresh-apple.html", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void galleryOpensFullScreenAtTheTappedImage() {
        ProductDetailBinding binding = open(1, "Fresh Apple");
        // A tap on the first slider page must open the gallery at index 0 with both images and the
        // product's name as its title.
        binding.productSliderViewPager.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenImageScrollActivity.class.getName(), intent.getComponent().getClassName());
        // The gallery is built from the recorded intent, so it gets exactly the extras the page
        // sent.
        FullScreenImageScrollActivity gallery = Robolectric.buildActivity(FullScreenImageScrollActivity.class, intent).setup().get();
        ViewPager pager = gallery.findViewById(R.id.full_screen_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Fresh Apple", gallery.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void descriptionAndAdditionalInformationOpenOverThePage() {
        open(1, "Fresh Apple");
        tap(R.string.product_description);
        assertNotNull(activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ProductDescriptionFragment).findFirst().orElse(null));
        assertEquals(activity.getString(R.string.product_description), activity.getTitle().toString());
        // The description fragment is popped before the next tap; otherwise its view would still
        // lie over the page's additional-information row.
        activity.getSupportFragmentManager().popBackStackImmediate();

        tap(R.string.product_additional_information);
        ProductAdditionalInfoFragment info = (ProductAdditionalInfoFragment) activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ProductAdditionalInfoFragment).findFirst().get();
        // The table is the fragment root's first child. It has two rows, and the first row's first
        // cell is "Origin".
        TableLayout table = (TableLayout) ((ViewGroup) info.getView()).getChildAt(0);
        assertEquals(2, table.getChildCount());
        assertEquals("Origin", ((TextView) ((ViewGroup) table.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void aClearedGroupedQuantityCountsAsNone() {
        open(15, "Fruit Basket");
        ((EditText) choice(0).findViewById(R.id.qty)).setText("");
        ((EditText) choice(1).findViewById(R.id.qty)).setText("3");
        // A cleared quantity counts as zero and does not stop the add, so the basket still goes
        // into the cart with the other product's 3.
        addWithChoices(1);
    }

    @Test
    public void anExpiredKeyIsRenewedForTheCartAndTheWishlist() {
        login();
        ProductDetailBinding binding = open(1, "Fresh Apple");
        // The key is expired before each action, so the cart add, the wishlist add and the
        // wishlist removal must each renew it on their own.
        server.expireAuthKeys();
        addWithChoices(1);
        server.expireAuthKeys();
        binding.wishlistIv.performClick();
        assertTrue(StubShop.await(() -> page.product.getIsInWishlist(), 5000));
        server.expireAuthKeys();
        binding.wishlistIv.performClick();
        assertTrue(StubShop.await(() -> !page.product.getIsInWishlist(), 5000));
    }

    @Test
    public void aShopAnsweringWithAnErrorClosesTheWaitOfTheCartAndTheWishlist() {
        login();
        ProductDetailBinding binding = open(1, "Fresh Apple");
        // With the server down, the cart add must close its dialog and show the timeout text. The
        // wishlist tap must hide its progress view and leave the product out of the wishlist.
        server.setDown(true);
        tap(R.string.add_to_cart);
        assertTrue(StubShop.await(() -> !activity.progressDialog.isShowing()
                && StubShop.shows(activity.getWindow().getDecorView(), activity.getString(R.string.error_request_timeout)), 5000));
        binding.wishlistIv.performClick();
        assertTrue(StubShop.await(() -> binding.progressView.getVisibility() == View.GONE, 5000));
        assertFalse(page.product.getIsInWishlist());
    }
}
