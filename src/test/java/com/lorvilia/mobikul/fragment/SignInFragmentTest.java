/*
 * Takes the home screen's sign-in panel through email, Google, Facebook and LinkedIn sign-in
 * against a stub shop server. Before each test, system properties point the LinkedIn and Facebook
 * URLs at the stub server, and they are cleared afterwards; Facebook graph requests run through
 * the ShadowGraphRequest shadow. home() starts the app from its splash screen, and tap presses a
 * panel button and returns the screen it started for a result. returnResult feeds that screen's
 * result back to the home screen. signUpSocially and assertHomeOpensAnew follow a provider sign-in
 * through the pre-filled sign-up screen to a new home screen that names the signed-in customer.
 */
package com.lorvilia.mobikul.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.lorvilia.mobikul.StubShop;
import com.lorvilia.mobikul.activity.HomeActivity;
import com.lorvilia.mobikul.activity.LinkedinLoginActivity;
import com.lorvilia.mobikul.activity.LoginAndSignUpActivity;
import com.lorvilia.mobikul.activity.SplashScreenActivity;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.model.product.ProductAddToCartResponse;
import com.lorvilia.mobikulGrocery.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import facebook.ShadowGraphRequest;
import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGraphRequest.class)
public class SignInFragmentTest {
    private ShopServer server;

    @Before
    public void startServer() {
        server = StubShop.start();
        // System properties are process-wide, so each one set here is cleared in stopServer;
        // otherwise a later test would keep the URLs of a stopped server.
        System.setProperty("linkedin.oauth.url", server.getBaseUrl() + "linkedin/oauth/v2/");
        System.setProperty("linkedin.people.url", server.getBaseUrl() + "linkedin/v1/people/");
        System.setProperty("facebook.graph.url", server.getBaseUrl() + "facebook/");
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("linkedin.oauth.url");
        System.clearProperty("linkedin.people.url");
        System.clearProperty("facebook.graph.url");
    }

    /** The home screen as the app's start opens it; the sign-in panel is its end drawer. */
    private static HomeActivity home() {
        // Setting up the splash screen makes it start the home screen. The intent it started is
        // awaited and used to build HomeActivity, so the home screen gets the extras a normal
        // start gives it.
        Robolectric.buildActivity(SplashScreenActivity.class, new Intent()).setup();
        Intent intent = StubShop.awaitStartedActivity(5000);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // A plain 100 ms wait, since the condition never holds, so the home screen's startup work
        // can run before the panel is used.
        StubShop.await(() -> false, 100);
        return home;
    }

    /** Taps a button of the sign-in panel; returns the screen it asks for a result. */
    private static IntentForResult tap(HomeActivity home, int button) {
        // The panel is looked up by its container id, so it must already be attached when a test
        // taps it.
        SignInFragment panel = (SignInFragment) home.getSupportFragmentManager().findFragmentById(R.id.sign_in_panel);
        panel.getView().findViewById(button).performClick();
        // Idling the main looper runs any work the click posted before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivityForResult also removes the request from the shadow's queue, so
        // successive taps each return their own request.
        return shadowOf(home).getNextStartedActivityForResult();
    }

    /** Hands a finished screen's result back to the home screen that asked for it. */
    private static void returnResult(HomeActivity home, IntentForResult request, Activity screen) {
        // The screen's result code and data are read only after it is finishing; up to 5 seconds
        // is allowed for its network calls.
        assertTrue(StubShop.await(screen::isFinishing, 5000));
        // receiveResult matches the request intent to find the request code, so the home screen's
        // onActivityResult sees the code it asked with.
        shadowOf(home).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the app started last. */
    private static Intent lastStarted() {
        // getNextStartedActivity removes the entry it returns, so two calls in a row give
        // different screens.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static SweetAlertDialog sweetAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null unless the latest dialog is a showing SweetAlertDialog, so callers can poll
        // it inside await without a failed cast.
        return dialog instanceof SweetAlertDialog && dialog.isShowing() ? (SweetAlertDialog) dialog : null;
    }

    /**
     * The sign-up screen a provider's sign-in opened, pre-filled from its profile, creates the
     * account on the shop server, or signs in the customer who has its email; with its result the
     * home screen opens anew. Returns what its success alert says.
     */
    private static String signUpSocially(HomeActivity home) {
        // The peek leaves the request queued, so the following get returns this same sign-up
        // request once it carries the isSocial extra.
        assertTrue(StubShop.await(() -> shadowOf(home).peekNextStartedActivityForResult().intent.hasExtra("isSocial"), 5000));
        IntentForResult signUp = shadowOf(home).getNextStartedActivityForResult();
        LoginAndSignUpActivity screen = Robolectric.buildActivity(LoginAndSignUpActivity.class, signUp.intent).setup().get();
        // The success alert is awaited because the sign-up screen calls the server first, to
        // create the account or to sign in the customer with that email.
        assertTrue(StubShop.await(() -> sweetAlert() != null && sweetAlert().getAlertType() == SweetAlertDialog.SUCCESS_TYPE, 5000));
        String message = sweetAlert().getContentText();
        // Confirming the alert finishes the screen, which returnResult then waits for.
        sweetAlert().getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        returnResult(home, signUp, screen);
        assertHomeOpensAnew();
        return message;
    }

    /** The home screen opens anew, its drawer header naming the customer now signed in. */
    private static void assertHomeOpensAnew() {
        Intent started = lastStarted();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK shows that the new home screen replaces the existing task
        // instead of being stacked on it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started).setup().get();
        String name = AppPreferences.getCustomerName(home);
        // The expected name is also the failure message, so a failed wait shows which customer was
        // meant to appear in the drawer header.
        assertTrue(name, StubShop.await(() -> StubShop.shows(home.binding.navHeaderMain.getRoot(), name), 2000));
    }

    @Test
    public void emailSignInFromThePanelOpensTheHomeScreenSignedInWithTheGuestCart() throws Exception {
        // two apples in a guest cart, as adding to the cart before signing in leaves them
        ProductAddToCartResponse added = RetrofitClient.getMobikulRetrofit().create(ApiInterface.class)
                .addToCart("", "YOUR_API_USERNAME", "YOUR_API_PASSWORD", 1, 1, 2, new JSONObject(), 0, 0).execute().body();
        // Storing the guest cart's quote id makes these two items the app's current cart; the cart
        // count of 2 checked at the end shows that sign-in kept them.
        AppPreferences.setQuoteId(RuntimeEnvironment.getApplication(), added.getQuoteId());
        HomeActivity home = home();
        IntentForResult signUp = tap(home, R.id.sign_up_button);
        // selectPage 1 is what the sign-up button sends; the email sign-in button below sends 0.
        assertEquals(1, signUp.intent.getIntExtra("selectPage", -1));
        // Declining the sign-up screen with RESULT_CANCELED leaves the same home screen in place
        // for the next tap.
        shadowOf(home).receiveResult(signUp.intent, Activity.RESULT_CANCELED, null);

        IntentForResult signIn = tap(home, R.id.sign_in_email_button);
        assertEquals(0, signIn.intent.getIntExtra("selectPage", -1));
        LoginAndSignUpActivity screen = Robolectric.buildActivity(LoginAndSignUpActivity.class, signIn.intent).setup().get();
        // The sign-in button's root view holds the whole form, so the username and password fields
        // are found from it.
        View form = screen.findViewById(R.id.sign_in_button).getRootView();
        ((EditText) form.findViewById(R.id.username_edit_text)).setText("demo@shop.example");
        ((EditText) form.findViewById(R.id.password_edit_text)).setText("demo1234");
        form.findViewById(R.id.sign_in_button).performClick();
        returnResult(home, signIn, screen);
        // Read after returnResult, by which point the screen has finished and set its result.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertHomeOpensAnew();
        assertEquals(1, AppPreferences.getCustomerId(home));
        assertEquals("Demo Customer", AppPreferences.getCustomerName(home));
        // 2 is the quantity put in the guest cart before sign-in.
        assertEquals(2, AppPreferences.getCartCount(home, 0));
    }

    @Test
    public void googleAccountOfAKnownCustomerSignsThemIn() {
        HomeActivity home = home();
        IntentForResult google = tap(home, R.id.sign_in_google_button);
        // Hands back a chosen account as the Google sign-in result. Its email is that of the
        // customer already known to the server, so a welcome-back message is expected, not a new
        // account.
        Intent chosen = new Intent().putExtra(GoogleSignInApi.EXTRA_ACCOUNT,
                new GoogleSignInAccount("Demo", "Customer", "demo@shop.example", Uri.parse("https://media.example/demo.jpg")));
        shadowOf(home).receiveResult(google.intent, Activity.RESULT_OK, chosen);
        assertEquals("Welcome back, Demo.", signUpSocially(home));
        assertEquals(1, AppPreferences.getCustomerId(home));
    }

    @Test
    public void facebookProfileSignsUpANewCustomer() {
        HomeActivity home = home();
        IntentForResult login = tap(home, R.id.sign_in_facebook_button);
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());
        // The login request carried in the started intent supplies the application id and
        // permissions the returned token must carry.
        LoginClient.Request request = login.intent.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        AccessToken token = new AccessToken("fb-token-fay", request.getApplicationId(), "1002", request.getPermissions(), null, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // A token result under LoginFragment.RESULT_KEY is returned as a successful login. The
        // name and email checked below appear nowhere in this test, so they come from the profile
        // lookup that follows.
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK,
                new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token)));
        signUpSocially(home);
        assertEquals("Fay Field", AppPreferences.getCustomerName(home));
        assertEquals("fay.field@mail.example", AppPreferences.getCustomerEmail(home));
    }

    private static WebView page(Activity screen) {
        // Takes the first child of the first child of the content view, so this depends on the
        // LinkedIn screen's layout putting its WebView there.
        return (WebView) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void linkedinMemberSignsUpANewCustomer() {
        HomeActivity home = home();
        IntentForResult linkedin = tap(home, R.id.sign_in_linkedin_button);
        LinkedinLoginActivity signIn = Robolectric.buildActivity(LinkedinLoginActivity.class, linkedin.intent).setup().get();
        WebView page = page(signIn);
        // The authorization URL is only recorded by the shadow WebView, never fetched, so the test
        // checks its prefix and then plays the redirect itself.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://www.linkedin.com/oauth/v2/authorization?"));
        // LinkedIn's sign-in page sends the member back with an authorization code
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://store.example/auth/linkedin?code=AQRmember1code&state=E3ZYKC1T6H2yP4z123456");
        returnResult(home, linkedin, signIn);
        assertEquals(home.getString(R.string.auth_succeeded), ShadowToast.getTextOfLatestToast());
        signUpSocially(home);
        assertEquals("Lena Berg", AppPreferences.getCustomerName(home));
        assertEquals("lena.berg@mail.example", AppPreferences.getCustomerEmail(home));
    }

    @Test
    public void cancelledSignInsOpenNoSignUp() {
        HomeActivity home = home();
        IntentForResult google = tap(home, R.id.sign_in_google_button);
        shadowOf(home).receiveResult(google.intent, Activity.RESULT_CANCELED, null);
        // A cancelled Google result shows the sign-in error, and the last started intent is still
        // the Google request, so no sign-up screen was opened.
        assertTrue(StubShop.await(() -> StubShop.shows(home.getWindow().getDecorView(), home.getString(R.string.sigin_error)), 2000));
        assertSame(google.intent, lastStarted());

        IntentForResult facebook = tap(home, R.id.sign_in_facebook_button);
        shadowOf(home).receiveResult(facebook.intent, Activity.RESULT_CANCELED, null);
        // Facebook cancellation gives no message to wait for, so a fixed 300 ms wait comes before
        // checking that nothing else was started.
        StubShop.await(() -> false, 300);
        assertSame(facebook.intent, lastStarted());

        IntentForResult linkedin = tap(home, R.id.sign_in_linkedin_button);
        LinkedinLoginActivity signIn = Robolectric.buildActivity(LinkedinLoginActivity.class, linkedin.intent).setup().get();
        WebView page = page(signIn);
        // An error parameter in place of a code makes the screen finish with RESULT_CANCELED and
        // show the denied toast.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://store.example/auth/linkedin?error=user_cancelled_login&state=E3ZYKC1T6H2yP4z123456");
        returnResult(home, linkedin, signIn);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(signIn).getResultCode());
        assertEquals(home.getString(R.string.auth_Denied), ShadowToast.getTextOfLatestToast());
        assertSame(linkedin.intent, lastStarted());
        // Customer id 0 shows that none of the three cancelled sign-ins stored a customer.
        assertEquals(0, AppPreferences.getCustomerId(home));
    }

    @Test
    public void socialSignUpOnAFingerprintPhoneOffersNoFingerprintSignIn() {
        // Reports fingerprint hardware as present, so the social sign-up below runs on a device
        // that could offer fingerprint sign-in.
        ShadowFingerprintManager fingerprints = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        HomeActivity home = home();
        IntentForResult google = tap(home, R.id.sign_in_google_button);
        shadowOf(home).receiveResult(google.intent, Activity.RESULT_OK, new Intent().putExtra(GoogleSignInApi.EXTRA_ACCOUNT,
                new GoogleSignInAccount("Demo", "Customer", "demo@shop.example", Uri.parse("https://media.example/demo.jpg"))));
        // the success alert's confirmation closes the screen, with no offer to keep a password
        assertEquals("Welcome back, Demo.", signUpSocially(home));
    }
}
