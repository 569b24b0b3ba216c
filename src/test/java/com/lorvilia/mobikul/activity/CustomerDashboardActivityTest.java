/*
 * Tests the signed-in customer's dashboard against a fresh stub shop: sign-in through the real
 * login screen, opening screens from the home drawer, the address, order and review lists, and
 * picking, turning and uploading the profile and banner pictures. Data is set up through the same
 * Retrofit API the app uses, and the screens are then checked through the intents their rows and
 * buttons start. Camera photos are written as files where the camera intent asks for them, and
 * gallery picks are answered by MediaStoreProvider, a fake media store registered under the
 * "media" authority. Uploads are checked by downloading the stored URL and decoding the bitmap.
 * signIn, openFromDrawer, find and the home controller are static and package-visible.
 */
package com.lorvilia.mobikul.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.StubShop;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.fragment.CustomerDashboardFragment;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CustomerDashboardActivityTest {
    private ShopServer server;

    @Before
    public void startServer() {
        server = StubShop.start();
        // as on a device, the public folders (DCIM) lie in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Cleared both before and after each test, because FileProvider's static cache would
        // otherwise keep the folder paths from an earlier test's storage.
        forgetFileProviderRoots();
    }

    @After
    public void stopServer() {
        server.stop();
        forgetFileProviderRoots();
    }

    /** The file provider keeps the folders it serves from its first use; each test has its own. */
    private static void forgetFileProviderRoots() {
        // Swaps the private static cache field for an empty map through reflection, so that the
        // next uri is resolved against the current folders.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new java.util.HashMap<>());
    }

    /** Signs the demo customer in on the app's login screen. */
    static void signIn() {
        // Page 0 of the login screen is the sign-in form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginAndSignUpActivity.class).putExtra("selectPage", 0);
        LoginAndSignUpActivity login = Robolectric.buildActivity(LoginAndSignUpActivity.class, intent).setup().get();
        View form = login.findViewById(R.id.sign_in_button).getRootView();
        ((EditText) form.findViewById(R.id.username_edit_text)).setText("demo@shop.example");
        ((EditText) form.findViewById(R.id.password_edit_text)).setText("demo1234");
        form.findViewById(R.id.sign_in_button).performClick();
        // The login screen finishes once the server has accepted the credentials and the session
        // is stored.
        assertTrue(StubShop.await(login::isFinishing, 5000));
    }

    /** The home screen openFromDrawer went through. */
    static ActivityController<HomeActivity> home;

    /** From the app's start to the screen the drawer row with this text opens. */
    static <T extends Activity> T openFromDrawer(Class<T> screen, String row) {
        // The splash screen starts home; its intent is taken from the started activities and built
        // into the real HomeActivity.
        Robolectric.buildActivity(SplashScreenActivity.class, new Intent()).setup();
        CustomerDashboardActivityTest.home = Robolectric.buildActivity(HomeActivity.class, StubShop.awaitStartedActivity(5000)).setup();
        HomeActivity home = CustomerDashboardActivityTest.home.get();
        // Opens without animation so that the rows are laid out and shown at once.
        home.binding.drawerLayout.openDrawer(GravityCompat.START, false);
        StubShop.await(() -> false, 100);
        // the signed-in drawer's header shows a switcher to the account rows
        View switcher = home.findViewById(R.id.nav_header_email_n_menu_switcher);
        if (switcher.isShown()) {
            switcher.performClick();
            StubShop.await(() -> false, 100);
        }
        View view = find(home.getWindow().getDecorView(), row);
        assertNotNull(row, view);
        assertTrue(row, view.isShown());
        // The matching label is often not clickable itself, so the search climbs to the nearest
        // ancestor with a click listener, the drawer row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Intent opened = StubShop.awaitStartedActivity(3000);
        // Only an intent for the expected screen is accepted before it is built and set up.
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(screen, opened).setup().get();
    }

    static View find(View view, String text) {
        // contentEquals compares against the CharSequence directly, so styled text matches as
        // well.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The dashboard page's list once the server's rows are in, and the screen its first row opens. */
    private static Intent openFirstRow(CustomerDashboardActivity dashboard, int page, int rowView, int rows) {
        ((androidx.viewpager.widget.ViewPager) dashboard.findViewById(R.id.view_pager)).setCurrentItem(page);
        // One-element array, because the polling lambda can only write through an effectively
        // final reference.
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(StubShop.await(() -> {
            for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
                // The pager keeps several dashboard fragments, so the one for this page is picked
                // by its "page" argument, and only once its view exists.
                if (fragment instanceof CustomerDashboardFragment && fragment.getArguments().getInt("page") == page && fragment.getView() != null) {
                    list[0] = fragment.getView().findViewById(R.id.dashboard_list);
                }
            }
            return list[0] != null && list[0].getAdapter() != null;
        }, 5000));
        RecyclerView.Adapter adapter = list[0].getAdapter();
        assertEquals(rows, adapter.getItemCount());
        // The list is never laid out in the test, so the first row is created and bound by hand,
        // as view type 0 at position 0.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list[0], 0);
        adapter.bindViewHolder(row, 0);
        (rowView == 0 ? row.itemView : row.itemView.findViewById(rowView)).performClick();
        return StubShop.awaitStartedActivity(3000);
    }

    @Test
    public void dashboardListsTheCustomersAddressesOrdersAndReviews() throws Exception {
        signIn();
        ApiInterface api = RetrofitClient.getMobikulRetrofit().create(ApiInterface.class);
        // an order of two apples to the saved address, and a review
        api.addToCart("", "u", "p", 1, 1, 2, new JSONObject(), 0, 1).execute();
        api.getShippingMethodInfoData("", "u", "p", 1, 0, "1", "customer", new JSONObject("{\"addressId\":1}"), new JSONObject()).execute();
        api.getOrderReviewData("", "u", "p", 1, 0, 1, "delivery_per_item", "", "", "", "", "", "checkmo").execute();
        assertTrue(api.saveOrder("", "u", "p", 1, 0, 1).execute().body().isSuccess());
        api.saveReview("", "u", "p", 1, 1, 1, "Crisp", "Very fresh apples.", "Demo", new JSONObject("{\"1\":\"5\",\"2\":\"9\",\"3\":\"13\"}")).execute();

        CustomerDashboardActivity dashboard = openFromDrawer(CustomerDashboardActivity.class, "My dashboard");
        assertEquals("Demo Customer", ((TextView) dashboard.findViewById(R.id.customer_name)).getText().toString());

        // Pages 0, 1 and 2 hold the addresses, orders and reviews, each expected to have one row
        // here.
        Intent address = openFirstRow(dashboard, 0, R.id.address_edit, 1);
        assertEquals(NewAddressActivity.class.getName(), address.getComponent().getClassName());
        assertEquals(1, address.getIntExtra("billingAddressId", 0));
        Intent order = openFirstRow(dashboard, 1, 0, 1);
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("000000001", order.getStringExtra("incrementId"));
        assertTrue(order.getBooleanExtra("canReorder", false));
        Intent review = openFirstRow(dashboard, 2, 0, 1);
        assertEquals(ReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(1, review.getIntExtra("reviewId", 0));
    }

    @Test
    public void pictureFromCameraOrGalleryIsTurnedByItsExifAndShown() throws Exception {
        signIn();
        CustomerDashboardActivity dashboard = openFromDrawer(CustomerDashboardActivity.class, "My dashboard");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // With DCIM/Camera in place, the photo file is written there, under the name from the
        // camera intent's output uri.
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").mkdirs();

        dashboard.findViewById(R.id.profile_image).performClick();
        // Item 1 of the picker dialog is the camera, item 0 the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent camera = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes a 40 x 20 photo taken turned by 90 degrees (the file behind the provider's uri)
        File photo = takenPhoto(camera, 40, 20);
        ExifInterface exif = new ExifInterface(photo.getPath());
        // EXIF orientation 6 marks a photo to be turned 90 degrees, so the 40 x 20 file must come
        // out 20 wide and 40 high after upload.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        // The camera answers with no data, so the app must use the output uri it passed in.
        shadowOf(dashboard).receiveResult(camera, Activity.RESULT_OK, null);

        // The profile picture's URL is stored only after the upload has succeeded, so its presence
        // marks the end of the upload.
        assertTrue(StubShop.await(() -> AppPreferences.getProfileImageUrl(dashboard, null) != null, 5000));
        Bitmap shown = served(AppPreferences.getProfileImageUrl(dashboard, null));
        assertEquals(20, shown.getWidth());
        assertEquals(40, shown.getHeight());

        // a 30 x 10 upright picture from the gallery becomes the banner
        MediaStoreProvider.path = new File(photo.getParent(), "banner.jpg").getPath();
        try (FileOutputStream out = new FileOutputStream(MediaStoreProvider.path)) {
            Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        dashboard.findViewById(R.id.banner_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent gallery = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        // The gallery is opened through a chooser rather than directly.
        assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());
        shadowOf(dashboard).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertTrue(StubShop.await(() -> AppPreferences.getBannerImageUrl(dashboard, null) != null, 5000));
        assertEquals(30, served(AppPreferences.getBannerImageUrl(dashboard, null)).getWidth());

        // signing in again brings both pictures back
        signIn();
        assertEquals(20, served(AppPreferences.getProfileImageUrl(dashboard, null)).getWidth());
        assertEquals(30, served(AppPreferences.getBannerImageUrl(dashboard, null)).getWidth());
    }

    /** The screen the picker's option (0 gallery, 1 camera) for this picture starts. */
    private static Intent choose(CustomerDashboardActivity dashboard, int picture, int option) {
        dashboard.findViewById(picture).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        return shadowOf(dashboard).getNextStartedActivityForResult().intent;
    }

    /** The width x height photo the camera writes where the intent asks (the file behind the provider's uri). */
    private static File takenPhoto(Intent camera, int width, int height) throws Exception {
        // Only the last path segment of the output uri is used as the file name in DCIM/Camera,
        // where the provider's uri points.
        String name = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        File photo = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    /** A width x height picture the device's media store holds; its uri. */
    private static Uri galleryPicture(int width, int height) throws Exception {
        // Written to the cache folder, so it does not depend on the camera folder existing.
        MediaStoreProvider.path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg").getPath();
        try (FileOutputStream out = new FileOutputStream(MediaStoreProvider.path)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // The path of the uri is never read, since the fake provider answers every query with the
        // same file.
        return Uri.parse("content://media/external/images/media/7");
    }

    @Test
    public void cameraAfterThePermissionPromptKeepsThePhotoAndACancelledOneIsForgotten() throws Exception {
        StubShop.demoCustomerSignedIn().apply();
        // Built without the drawer; the session stored just before is enough to show the
        // dashboard.
        CustomerDashboardActivity dashboard = Robolectric.buildActivity(CustomerDashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.profile_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Granted only after the camera was chosen, so the first choice had to ask for permission,
        // and the result below stands in for the prompt's answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        dashboard.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent camera = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        // the camera app gets a content uri (there is no camera folder yet) and answers with an intent without a uri
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        takenPhoto(camera, 40, 20);
        // An empty result intent has no uri, so the photo must be found where the app asked the
        // camera to write it.
        shadowOf(dashboard).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertTrue(StubShop.await(() -> AppPreferences.getProfileImageUrl(dashboard, null) != null, 5000));
        assertEquals(40, served(AppPreferences.getProfileImageUrl(dashboard, null)).getWidth());

        // the camera is opened for the banner and cancelled, then a gallery picture is picked
        shadowOf(dashboard).receiveResult(choose(dashboard, R.id.banner_image, 1), Activity.RESULT_CANCELED, null);
        shadowOf(dashboard).receiveResult(choose(dashboard, R.id.banner_image, 0), Activity.RESULT_OK, new Intent().setData(galleryPicture(30, 10)));
        assertTrue(StubShop.await(() -> AppPreferences.getBannerImageUrl(dashboard, null) != null, 5000));
        assertEquals(30, served(AppPreferences.getBannerImageUrl(dashboard, null)).getWidth());
    }

    @Test
    public void aServerErrorOnEitherUploadIsShown() throws Exception {
        StubShop.demoCustomerSignedIn().apply();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        CustomerDashboardActivity dashboard = Robolectric.buildActivity(CustomerDashboardActivity.class).setup().get();
        // Waits for the dashboard's first load to finish, so its dialog is not mistaken for an
        // upload's.
        assertTrue(StubShop.await(() -> !dashboard.progressDialog.isShowing(), 5000));
        Uri picture = galleryPicture(30, 10);
        // With the shop down, each upload must show the timeout message and close its progress
        // dialog.
        server.setDown(true);
        for (int image : new int[]{R.id.profile_image, R.id.banner_image}) {
            shadowOf(dashboard).receiveResult(choose(dashboard, image, 0), Activity.RESULT_OK, new Intent().setData(picture));
            assertTrue(StubShop.await(() -> StubShop.shows(dashboard.getWindow().getDecorView(), dashboard.getString(R.string.error_request_timeout)), 5000));
            assertFalse(dashboard.progressDialog.isShowing());
            // the message times out before the next upload
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        }
    }

    private static Bitmap served(String url) throws Exception {
        // Downloads with a separate OkHttp client, outside the app's, and decodes the bytes; the
        // null check fails when the URL does not serve an image.
        byte[] bytes = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertNotNull(bitmap);
        return bitmap;
    }

    /** The device's media store: every picture it is asked for is the file at path. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; each test sets it before a pick.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Whatever uri, projection or selection is asked for, the answer is a single row whose
            // DATA column is the file path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as a JPEG.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The fake store holds nothing writable: insert returns null, and delete and update
            // change no rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
