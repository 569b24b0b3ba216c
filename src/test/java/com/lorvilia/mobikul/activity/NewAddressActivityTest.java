/*
 * Robolectric tests of NewAddressActivity and the dashboard's address book tab against a stub shop
 * server, with the demo customer signed in and a shadow Geocoder that always answers with one
 * fixed place. Tests reach the form the way the app does: the dashboard is built, its address tab
 * loads, an add or edit control is clicked, and open replays the started intent into a new form,
 * waits for its data and lays it out. Tests then fill fields and save or delete through
 * confirmation dialogs, and check the outcome by calling the server directly through ApiInterface
 * rather than trusting the screen. Others cover filling the form from a location fix or a picked
 * place, the address PDF download with its permission request, expired keys, and a shop that is
 * down.
 */
package com.lorvilia.mobikul.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.StubShop;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.model.customer.address.AddressData;
import com.lorvilia.mobikul.model.customer.dashboard.AddressBookResponseData;
import com.lorvilia.mobikulGrocery.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class NewAddressActivityTest {
    /**
     * Replaced by startServer before every test; tests use it mid-run to take the shop down or
     * expire auth keys.
     */
    private ShopServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    /** The place the device's geocoder finds for any fix or name. */
    @Implements(Geocoder.class)
    public static class ShadowPlaceGeocoder {
        /**
         * Static so startServer can set it before a test runs; it stays empty until then.
         */
        static List<Address> found = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return found;
        }

        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            return found;
        }
    }

    @Before
    public void startServer() {
        server = StubShop.start();
        StubShop.demoCustomerSignedIn()
                .putString("customerEmail", "demo@shop.example").apply();
        Address place = new Address(Locale.US);
        place.setAddressLine(0, "350 Fifth Avenue");
        place.setLocality("New York");
        place.setAdminArea("New York");
        place.setPostalCode("10118");
        place.setCountryCode("US");
        // Set on every run, so both geocoder tests see the same single place and can expect its
        // locality, admin area, postal code and street line.
        ShadowPlaceGeocoder.found = Collections.singletonList(place);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static ApiInterface shop() {
        // A new ApiInterface proxy on each call, built from RetrofitClient's current Retrofit
        // instance.
        return RetrofitClient.getMobikulRetrofit().create(ApiInterface.class);
    }

    private static AddressData saved(int addressId) throws Exception {
        // Runs synchronously with execute; body() is null for an unsuccessful response, so a
        // failed call throws here and fails the test.
        return shop().getAddressFormData("", "u", "p", 1, 1, addressId).execute().body().getAddressData();
    }

    private static List<AddressBookResponseData.Address> addressBook() throws Exception {
        // The order of this list matters: tests read index 1 as the newly added address.
        return shop().getAddressBookData("", "u", "p", "1").execute().body().getAddressList();
    }

    /** Opens the form from the intent an opener started, once its data has loaded. */
    private static NewAddressActivity open(Intent intent) {
        // Null here means the click never started an activity.
        assertNotNull(intent);
        NewAddressActivity form = Robolectric.buildActivity(NewAddressActivity.class, intent).setup().get();
        // Loaded means both that the wait dialog is closed and that the street-line list has its
        // adapter.
        assertTrue(StubShop.await(() -> !form.progressDialog.isShowing() && form.getBinding().addressList.getAdapter() != null, 5000));
        layout(form);
        return form;
    }

    /** Lays the screen out, so the spinners report their selections and the street rows exist. */
    private static void layout(NewAddressActivity form) {
        View root = form.getWindow().getDecorView();
        // Height 3000 is tall enough for the whole form, so controls low on the screen are laid
        // out and shown too.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 3000);
        // Idling the main looper runs tasks posted during layout before the test reads the form.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The new-address form as the dashboard's address tab opens it. */
    private static NewAddressActivity openNew() {
        CustomerDashboardActivity dashboard = Robolectric.buildActivity(CustomerDashboardActivity.class).setup().get();
        ((View) addressTab(dashboard).getParent()).findViewById(R.id.add_new_address).performClick();
        return open(shadowOf(dashboard).getNextStartedActivity());
    }

    /** The dashboard's address book tab once its rows have loaded. */
    private static RecyclerView addressTab(CustomerDashboardActivity dashboard) {
        // Polls because dashboard_list may not exist or have an adapter until the dashboard's data
        // arrives; laying it out inside the poll means rows exist when this returns.
        assertTrue(StubShop.await(() -> {
            RecyclerView list = dashboard.findViewById(R.id.dashboard_list);
            if (list == null || list.getAdapter() == null) {
                return false;
            }
            layoutList(list);
            return true;
        }, 5000));
        // Looked up again because the list found inside the lambda is not visible here.
        return dashboard.findViewById(R.id.dashboard_list);
    }

    private static void layoutList(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private static void typeStreet(NewAddressActivity form, String line) {
        ((EditText) form.getBinding().addressList.getChildAt(0)).setText(line);
    }

    private static boolean snackbarShows(NewAddressActivity form, int text) {
        // Matches any shown TextView with the string, so it finds the snackbar's text without
        // depending on the snackbar's own classes.
        return withText(form.getWindow().getDecorView(), form.getString(text)) != null;
    }

    private static View withText(View view, String text) {
        // isShown needs the view and all its ancestors visible, so a hidden view with the same
        // text is skipped; the search is depth-first and returns the first match.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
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

    /** Confirms the latest SweetAlert dialog once it shows the title. */
    private static void confirm(int title) {
        // Checking for the title matters because the latest dialog can still be an earlier one
        // until the new one appears.
        assertTrue(StubShop.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(title)) != null, 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // Idling lets the confirm button's callbacks run before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newAddressIsSavedAsTheDefaultAddress() throws Exception {
        NewAddressActivity form = openNew();
        // The name field is filled in from the signed-in customer.
        assertEquals("Demo", form.getBinding().nameInput.getText().toString());
        form.getBinding().phoneInput.setText("5550199");
        typeStreet(form, "2 Pine Road");
        form.getBinding().cityInput.setText("Austin");
        form.getBinding().postcodeInput.setText("73301");
        // Index 2 in this spinner is expected to be saved as the region Texas, checked below.
        form.getBinding().titleSpinner.setSelection(2);
        form.getBinding().defaultCheckBox.setChecked(true);
        form.getBinding().shippingCheckBox.setChecked(true);
        form.getBinding().billingCheckBox.setChecked(true);

        form.getBinding().addButton.performClick();
        confirm(R.string.message_address_saved);

        // A confirmed save closes the form.
        assertTrue(form.isFinishing());
        assertEquals(2, addressBook().size());
        // The demo customer starts with one address, so after the save the book has two and the
        // new one comes second.
        AddressData added = saved(addressBook().get(1).getId());
        assertEquals("Austin", added.getCity());
        assertEquals("Texas", added.getRegion());
        assertEquals("2 Pine Road", added.getStreet().get(0));
        assertTrue(added.isDefaultBilling() && added.isDefaultShipping());
        // Address 1 is no longer the default billing address once the new one takes that role.
        assertFalse(saved(1).isDefaultBilling());
    }

    @Test
    public void editFromTheListRefusesAMissingFieldThenSaves() throws Exception {
        CustomerDashboardActivity dashboard = Robolectric.buildActivity(CustomerDashboardActivity.class).setup().get();
        addressTab(dashboard).getChildAt(0).findViewById(R.id.address_edit).performClick();
        NewAddressActivity form = open(shadowOf(dashboard).getNextStartedActivity());
        // Editing the first row opens address id 1.
        assertEquals(1, form.billingAddressId);
        assertEquals("San Francisco", form.getBinding().cityInput.getText().toString());
        assertEquals("California", form.getBinding().titleSpinner.getSelectedItem());
        form.getBinding().billingCheckBox.setChecked(true);

        // Emptying a required field must stop the save: the snackbar shows, focus moves to the
        // city field, and the server still holds the old city.
        form.getBinding().cityInput.setText("");
        form.getBinding().addButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(snackbarShows(form, R.string.msg_fill_req_field));
        assertTrue(form.getBinding().cityInput.hasFocus());
        assertEquals("San Francisco", saved(1).getCity());

        form.getBinding().cityInput.setText("Oakland");
        form.getBinding().addButton.performClick();
        confirm(R.string.message_address_saved);
        assertEquals("Oakland", saved(1).getCity());
        // Saving an edit changes the existing address and does not add one.
        assertEquals(1, addressBook().size());
    }

    @Test
    public void deleteFromTheListRemovesTheAddress() throws Exception {
        CustomerDashboardActivity dashboard = Robolectric.buildActivity(CustomerDashboardActivity.class).setup().get();
        addressTab(dashboard).getChildAt(0).findViewById(R.id.address_delete).performClick();
        // Deleting shows two dialogs in order: the warning, then the deleted message.
        confirm(R.string.warning_are_you_sure);
        confirm(R.string.message_deleted);

        assertTrue(addressBook().isEmpty());
        // The dashboard's tab must reload to zero rows; addressTab lays it out again on every
        // poll.
        assertTrue(StubShop.await(() -> addressTab(dashboard).getAdapter().getItemCount() == 0, 5000));
    }

    @Test
    @Config(shadows = ShadowPlaceGeocoder.class)
    public void currentLocationFillsTheForm() {
        // Granted before the form opens, so the saveButton click can start location updates
        // without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        NewAddressActivity form = openNew();

        // In this form saveButton starts the location lookup.
        form.getBinding().saveButton.performClick();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(40.748);
        here.setLongitude(-73.986);
        // simulateLocation delivers the fix to the registered listener; the shadow geocoder
        // answers with the fixed place whatever the coordinates are.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        // Laid out again so the refilled street row and the spinner's new selection can be read.
        layout(form);

        assertEquals("New York", form.getBinding().cityInput.getText().toString());
        assertEquals("10118", form.getBinding().postcodeInput.getText().toString());
        assertEquals("New York", form.getBinding().titleSpinner.getSelectedItem());
        assertEquals("350 Fifth Avenue", ((EditText) form.getBinding().addressList.getChildAt(0)).getText().toString());
    }

    @Test
    @Config(shadows = ShadowPlaceGeocoder.class)
    public void pickedPlaceFillsTheForm() {
        NewAddressActivity form = openNew();

        // In this form submitButton opens the LocationPicker fragment.
        form.getBinding().submitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LocationPicker picker = null;
        // Scans every added fragment; if several are pickers, the last one wins.
        for (Fragment fragment : form.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LocationPicker) {
                picker = (LocationPicker) fragment;
            }
        }
        assertNotNull(picker);
        ((EditText) picker.getView().findViewById(R.id.place_query)).setText("Empire State Building");
        picker.getView().findViewById(R.id.place_search).performClick();
        ListView places = picker.getView().findViewById(R.id.place_results);
        // A null view at position 0 picks the first result, which comes from the shadow geocoder.
        places.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        layout(form);

        // Picking a place removes the picker from the form.
        assertFalse(picker.isAdded());
        assertEquals("New York", form.getBinding().cityInput.getText().toString());
        assertEquals("New York", form.getBinding().titleSpinner.getSelectedItem());
    }

    @Test
    public void addressDataDownloadsFromTheStore() throws Exception {
        CustomerDashboardActivity dashboard = Robolectric.buildActivity(CustomerDashboardActivity.class).setup().get();
        addressTab(dashboard).getChildAt(0).findViewById(R.id.address_edit).performClick();
        NewAddressActivity form = open(shadowOf(dashboard).getNextStartedActivity());
        // The download control is found by its visible text.
        View download = withText(form.getWindow().getDecorView(), form.getString(R.string.download_my_information));
        // The expected link is built from the stub server's base URL and address id 1.
        String pdf = server.getBaseUrl() + "gdprhttp/gdpr/addressInfo?addressId=1";
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        download.performClick();
        // With storage permission not yet granted, the first click asks for it with request code
        // 2001 and queues nothing.
        assertEquals(2001, shadowOf(form).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not deliver the permission result itself, so the test grants it and
        // then calls the callback with the same request code, which must queue the first download.
        form.onRequestPermissionsResult(2001, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(pdf, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        download.performClick();
        // The second click already has the permission, so it queues the download directly as
        // request 1.
        assertEquals(pdf, shadowOf(shadowOf(downloads).getRequest(1)).getUri().toString());
        // The extracted text doubles as the failure message, so a mismatch shows what the PDF
        // held.
        String text = StubShop.pdfText(pdf);
        assertTrue(text, text.contains("Demo Customer, 1 Market Street, San Francisco, California 94105, US"));
    }

    /** The form the dashboard's "add new address" starts, with this done once the dashboard has loaded. */
    private static ActivityController<NewAddressActivity> addNewAddress(Runnable before) {
        CustomerDashboardActivity dashboard = Robolectric.buildActivity(CustomerDashboardActivity.class).setup().get();
        View add = ((View) addressTab(dashboard).getParent()).findViewById(R.id.add_new_address);
        // Runs after the dashboard has loaded but before the click, so a fault set here affects
        // only the form's own loading.
        before.run();
        add.performClick();
        // Returns the controller without waiting, so tests can do their own waiting or drive the
        // lifecycle.
        return Robolectric.buildActivity(NewAddressActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup();
    }

    @Test
    public void anExpiredKeyIsRenewedAndTheFormLoads() {
        NewAddressActivity form = addNewAddress(server::expireAuthKeys).get();
        assertTrue(StubShop.await(() -> !form.progressDialog.isShowing() && form.getBinding().addressList.getAdapter() != null, 5000));
    }

    @Test
    public void aServerErrorIsShown() {
        NewAddressActivity form = addNewAddress(() -> server.setDown(true)).get();
        // The form's load fails, so it must show the timeout text and close its wait dialog.
        assertTrue(StubShop.await(() -> snackbarShows(form, R.string.error_request_timeout), 5000));
        assertFalse(form.progressDialog.isShowing());
    }

    @Test
    public void leavingBeforeALocationFixEndsTheRequest() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<NewAddressActivity> form = addNewAddress(() -> { });
        // Waits for the form to load before asking for a location.
        assertTrue(StubShop.await(() -> !form.get().progressDialog.isShowing(), 5000));
        form.get().getBinding().saveButton.performClick();
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The click registers exactly one location listener.
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
        // Leaving the form through pause, stop and destroy must unregister the listener before any
        // fix arrives.
        form.pause().stop().destroy();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void anExpiredKeyIsRenewedToSaveAndToDelete() throws Exception {
        CustomerDashboardActivity dashboard = Robolectric.buildActivity(CustomerDashboardActivity.class).setup().get();
        addressTab(dashboard).getChildAt(0).findViewById(R.id.address_edit).performClick();
        NewAddressActivity form = open(shadowOf(dashboard).getNextStartedActivity());
        form.getBinding().billingCheckBox.setChecked(true);
        form.getBinding().cityInput.setText("Oakland");
        // The key is expired just before saving, so the save request must renew it.
        server.expireAuthKeys();
        form.getBinding().addButton.performClick();
        confirm(R.string.message_address_saved);
        assertEquals("Oakland", saved(1).getCity());

        // Expired again because the save renewed it; the delete must renew its own key.
        server.expireAuthKeys();
        addressTab(dashboard).getChildAt(0).findViewById(R.id.address_delete).performClick();
        confirm(R.string.warning_are_you_sure);
        confirm(R.string.message_deleted);
        assertTrue(addressBook().isEmpty());
    }

    @Test
    public void aShopThatIsDownClosesTheWaitDialogOnSaveAndDelete() throws Exception {
        CustomerDashboardActivity dashboard = Robolectric.buildActivity(CustomerDashboardActivity.class).setup().get();
        addressTab(dashboard).getChildAt(0).findViewById(R.id.address_edit).performClick();
        NewAddressActivity form = open(shadowOf(dashboard).getNextStartedActivity());
        form.getBinding().billingCheckBox.setChecked(true);
        // Taken down only after the form loaded, so the failure hits the save request.
        server.setDown(true);
        form.getBinding().addButton.performClick();
        assertTrue(StubShop.await(() -> !form.progressDialog.isShowing() && snackbarShows(form, R.string.error_request_timeout), 5000));

        // The dashboard is still alive, so the delete is tried from its list while the shop is
        // down.
        addressTab(dashboard).getChildAt(0).findViewById(R.id.address_delete).performClick();
        confirm(R.string.warning_are_you_sure);
        assertTrue(StubShop.await(() -> !dashboard.progressDialog.isShowing()
                && StubShop.shows(dashboard.getWindow().getDecorView(), dashboard.getString(R.string.error_request_timeout)), 5000));
        // Brought back up so addressBook can read the server; one address left shows the failed
        // delete removed nothing.
        server.setDown(false);
        assertEquals(1, addressBook().size());
    }
}
