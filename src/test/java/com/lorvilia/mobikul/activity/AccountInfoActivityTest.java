/*
 * Every test starts the stub server, signs the demo customer in, and opens the account screen from
 * the home drawer, waiting until the server's first name "Demo" is in the form. A test then edits
 * the form and presses save. It checks the outcome where it lands: the stored customer name, the
 * drawer header, or the server itself. The server is read back through direct ApiInterface calls
 * that bypass the screen, so a change counts only once the server holds it.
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
import android.widget.TextView;

import com.lorvilia.mobikul.StubShop;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikulGrocery.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class AccountInfoActivityTest {
    private ShopServer server;

    @Before
    public void startServer() {
        server = StubShop.start();
        // Runs after start, because start clears the auth key and snackbar state that signing in
        // would otherwise meet.
        CustomerDashboardActivityTest.signIn();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The account screen from the drawer, once the server's details are in the form. */
    private static AccountInfoActivity open() {
        AccountInfoActivity account = CustomerDashboardActivityTest.openFromDrawer(AccountInfoActivity.class, "Account information");
        // Waiting for the first name makes sure the server's details are in the form before a test
        // starts typing over them.
        assertTrue(StubShop.await(() -> "Demo".equals(account.binding.firstName.getText().toString()), 5000));
        return account;
    }

    private static boolean signsIn(String password) throws Exception {
        // Signs in through Retrofit rather than through the screen, to test the password the
        // server now holds; a refused password gives false, and a reply without a body throws.
        return RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).getSignInData("", "u", "p", "demo@shop.example", password,
                0, 1, 0, 1, 1f, "", "").execute().body().isSuccess();
    }

    @Test
    public void savedDetailsAndPasswordReachTheServer() throws Exception {
        AccountInfoActivity account = open();
        account.binding.lastName.setText("Shopper");
        // The server later reports gender value "2", which the final assertion checks against this
        // selection.
        account.binding.gender.setSelection(2);
        account.binding.changePassword.setChecked(true);
        account.binding.currentPassword.setText("demo1234");
        account.binding.newPassword.setText("fresh5678");
        account.binding.confirmNewPassword.setText("fresh5678");
        account.findViewById(R.id.save_account_info).performClick();

        // The stored name changes only after the server accepts the save, so this waits for the
        // round trip; "Demo Shopper" is the unchanged first name plus the new last name.
        assertTrue(StubShop.await(() -> "Demo Shopper".equals(AppPreferences.getCustomerName(account)), 5000));
        // back on the home screen, the drawer header shows the new name
        CustomerDashboardActivityTest.home.pause().resume();
        assertTrue(StubShop.await(() -> CustomerDashboardActivityTest.find(CustomerDashboardActivityTest.home.get().binding.navHeaderMain.getRoot(), "Demo Shopper") != null, 2000));
        // The new password now signs in, so the password change reached the server, not only the
        // screen.
        assertTrue(signsIn("fresh5678"));
        assertEquals("2", RetrofitClient.getMobikulRetrofit().create(ApiInterface.class)
                .getAccountInfoData("", "u", "p", 1).execute().body().getGenderValue());
    }

    @Test
    public void theFormLoadsAfterTheServerExpiresTheKey() {
        open().finish();
        // The server now rejects the key the app holds, so the second open can fill its form only
        // after a new key is obtained; open's own wait is the whole check.
        server.expireAuthKeys();
        open();
    }

    @Test
    public void missingGenderAndMismatchedNewPasswordsAreRefused() throws Exception {
        AccountInfoActivity account = open();
        // the store requires a gender and the demo customer has none
        account.binding.lastName.setText("Shopper");
        account.findViewById(R.id.save_account_info).performClick();
        // A Spinner has no error of its own, so the error text is read from its selected view, a
        // TextView.
        assertEquals(account.getString(R.string.required_field), ((TextView) account.binding.gender.getSelectedView()).getError().toString());

        account.binding.gender.setSelection(1);
        account.binding.changePassword.setChecked(true);
        account.binding.currentPassword.setText("demo1234");
        account.binding.newPassword.setText("fresh5678");
        // The confirmation differs from the new password, so the save must be refused before any
        // request is sent.
        account.binding.confirmNewPassword.setText("fresh0000");
        account.findViewById(R.id.save_account_info).performClick();

        assertEquals(account.getString(R.string.password_not_match), account.binding.confirmNewPassword.getError().toString());
        // A 300 ms pause, so that a request sent by mistake would finish before the server is
        // checked.
        StubShop.await(() -> false, 300);
        // The old password still works, the new one is refused, and the stored name is unchanged,
        // so nothing at all was saved.
        assertTrue(signsIn("demo1234"));
        assertFalse(signsIn("fresh5678"));
        assertEquals("Demo Customer", AppPreferences.getCustomerName(account));
    }

    @Test
    public void customerInformationDownloadsAsAPdf() throws Exception {
        AccountInfoActivity account = open();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        account.findViewById(R.id.download_customer_info).performClick();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) account.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one download request was queued; its URI is then fetched straight from the stub
        // and read as text.
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertNotNull(request);
        String pdf = StubShop.pdfText(shadowOf(request).getUri().toString());
        // The PDF text is the assertion message, so a failure shows what the server actually sent.
        assertTrue(pdf, pdf.contains("Email: demo@shop.example") && pdf.contains("1 Market Street"));
    }

    @Test
    public void aShopThatIsDownClosesTheWaitDialogAndAnExpiredKeyIsRenewed() throws Exception {
        AccountInfoActivity account = open();
        account.binding.lastName.setText("Shopper");
        account.binding.gender.setSelection(2);
        // The stub is down for this save, so the wait dialog must close, the timeout message must
        // show, and the stored name must stay as it was.
        server.setDown(true);
        account.findViewById(R.id.save_account_info).performClick();
        assertTrue(StubShop.await(() -> !account.progressDialog.isShowing()
                && StubShop.shows(account.getWindow().getDecorView(), account.getString(R.string.error_request_timeout)), 5000));
        assertEquals("Demo Customer", AppPreferences.getCustomerName(account));

        server.setDown(false);
        // After recovery, with every key expired, the same click must get a new key and then save,
        // which shows that a failed save leaves the screen usable.
        server.expireAuthKeys();
        account.findViewById(R.id.save_account_info).performClick();
        assertTrue(StubShop.await(() -> "Demo Shopper".equals(AppPreferences.getCustomerName(account)), 5000));
    }
}
