/*
 * Checks the sign-in and sign-up screen against a stub shop server that each test starts and
 * stops. The server can expire the auth keys it handed out or act as if it were down, so the tests
 * can show that keys are renewed and that errors are reported. Helpers fill and submit the sign-in
 * fields, the sign-up form and the password-reset dialog. Results are read from snackbars, toasts,
 * SweetAlert dialogs, the activity's finishing state and result code, and the customer values
 * saved in AppPreferences. Fingerprint sign-in is driven through Robolectric's fingerprint and
 * keyguard shadows.
 */
package com.lorvilia.mobikul.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvilia.mobikul.StubShop;
import com.lorvilia.mobikul.fragment.CreateAccountFragment;
import com.lorvilia.mobikul.fragment.GdprTermsDialogFragment;
import com.lorvilia.mobikul.fragment.LoginFragment;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikulGrocery.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.security.Security;
import java.time.Duration;

import cn.pedant.SweetAlert.SweetAlertDialog;
import keystore.AndroidKeyStore;
import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class LoginAndSignUpActivityTest {
    /**
     * Started before each test and stopped after it. The tests also switch its key expiry and down
     * state.
     */
    private ShopServer server;

    @Before
    public void startServer() {
        server = StubShop.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The login screen as the app opens it (extra selectPage: 0 sign in, 1 sign up). */
    private LoginAndSignUpActivity open(int page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginAndSignUpActivity.class).putExtra("selectPage", page);
        // setup() takes the activity through create, start and resume, so the sign-in and sign-up
        // fragments exist when it returns.
        return Robolectric.buildActivity(LoginAndSignUpActivity.class, intent).setup().get();
    }

    /**
     * Only types and clicks. Validation, the request and any message are left to the activity.
     */
    private static void signIn(LoginAndSignUpActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.username_edit_text)).setText(email);
        ((EditText) activity.findViewById(R.id.password_edit_text)).setText(password);
        activity.findViewById(R.id.sign_in_button).performClick();
    }

    /** Whether some view of the activity's window shows this text (e.g. a snackbar). */
    private static boolean shows(Activity activity, String text) {
        return StubShop.shows(activity.getWindow().getDecorView(), text);
    }

    @Test
    public void emptyEmailAndWrongPasswordAreRefused() {
        LoginAndSignUpActivity activity = open(0);
        // A username of only spaces is refused like an empty one, with the fill-in message, before
        // anything reaches the server.
        signIn(activity, "  ", "demo1234");
        assertTrue(StubShop.await(() -> shows(activity, activity.getString(R.string.fill_username_and_password)), 2000));
        // The first message is allowed to time out, so the server's refusal is shown rather than
        // queued behind it.
        waitOutMessage();
        signIn(activity, "demo@shop.example", "wrong");
        assertTrue(StubShop.await(() -> shows(activity, "No account has this email and password."), 5000));
        assertFalse(activity.isFinishing());
        // Customer id 0 means that no signed-in customer was saved.
        assertEquals(0, AppPreferences.getCustomerId(activity));
    }

    @Test
    public void typedPasswordIsNotWrittenToTheLog() {
        LoginAndSignUpActivity activity = open(0);
        // System.out is swapped for a buffer only while the password field changes. The finally
        // block restores it even if setText throws, so later output is not lost.
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(printed, true));
        try {
            ((EditText) activity.findViewById(R.id.password_edit_text)).setText("demo1234");
        } finally {
            System.setOut(out);
        }
        assertFalse(printed.toString().contains("demo1234"));
    }

    /**
     * Lets the shown message run its time out, as a user reads it. A message queued behind a shown
     * one is held only weakly by the snackbar manager, so a garbage collection can lose it.
     */
    private static void waitOutMessage() {
        // Moves the main looper's clock on by 4 s and runs every task that falls due, including
        // the snackbar's dismissal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /**
     * The names are always Ann Lee, which is why the tests expect "Ann Lee" as the saved customer
     * name after sign-up.
     */
    private static void fillSignUp(View form, String email, String password, String confirmation) {
        ((EditText) form.findViewById(R.id.signup_first_name)).setText("Ann");
        ((EditText) form.findViewById(R.id.signup_last_name)).setText("Lee");
        ((EditText) form.findViewById(R.id.signup_email)).setText(email);
        ((EditText) form.findViewById(R.id.signup_password)).setText(password);
        ((EditText) form.findViewById(R.id.signup_confirm_password)).setText(confirmation);
    }

    /**
     * The sign-up fragment loads its form settings from the shop. It counts as ready once its
     * loading view is GONE, waiting up to 5 s. The method fails the test if the fragment does not
     * exist.
     */
    private static CreateAccountFragment signUpForm(LoginAndSignUpActivity activity) {
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CreateAccountFragment) {
                CreateAccountFragment form = (CreateAccountFragment) fragment;
                assertTrue(StubShop.await(() -> form.binding.loadingView.getVisibility() == View.GONE, 5000));
                return form;
            }
        }
        throw new AssertionError("no CreateAccountFragment");
    }

    private static SweetAlertDialog sweetAlert() {
        // Returns the latest dialog only while it is a SweetAlertDialog and is showing, and null
        // otherwise, so callers can poll until one appears.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof SweetAlertDialog && dialog.isShowing() ? (SweetAlertDialog) dialog : null;
    }

    @Test
    public void createAccountAsksForConsentThenSignsTheNewCustomerIn() {
        LoginAndSignUpActivity activity = open(1);
        CreateAccountFragment signUp = signUpForm(activity);
        TextView terms = signUp.binding.termsAndConditionsText;
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        // Runs the main looper, so the transaction that shows the terms dialog commits before it
        // is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        GdprTermsDialogFragment termsDialog = (GdprTermsDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("GdprTermsDialogFragment");
        // The dialog loads the shop's terms as HTML, and the shadow exposes the last HTML loaded.
        assertTrue(shadowOf(termsDialog.binding.webView).getLastLoadDataWithBaseURL().data.contains("We keep your name"));
        termsDialog.binding.imageView.performClick();

        View form = signUp.getView();
        fillSignUp(form, "ann@shop.example", "secret1", "secret1");
        ((Spinner) form.findViewById(R.id.signup_gender_spinner)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.signup_submit).performClick();
        // Submitting before the consent box is ticked brings up a warning alert.
        assertEquals(SweetAlertDialog.WARNING_TYPE, sweetAlert().getAlertType());
        sweetAlert().dismiss();

        ((CheckBox) form.findViewById(R.id.signup_gdpr_check)).setChecked(true);
        form.findViewById(R.id.signup_submit).performClick();
        // With consent the account is created. The test waits up to 5 s for the success alert and
        // its welcome text.
        assertTrue(StubShop.await(() -> sweetAlert() != null && sweetAlert().getAlertType() == SweetAlertDialog.SUCCESS_TYPE, 5000));
        assertEquals("Welcome to Lorvilia Grocery, your account is ready.", sweetAlert().getContentText());
        // Confirming the alert finishes the screen with RESULT_OK. The new customer's name and the
        // id the stub gave it, 2, are saved.
        sweetAlert().getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertTrue(StubShop.await(activity::isFinishing, 2000));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Ann Lee", AppPreferences.getCustomerName(activity));
        assertEquals(2, AppPreferences.getCustomerId(activity));
    }

    @Test
    public void signUpFormLoadsWithARenewedKeyAndAShopDownShowsTheError() {
        // The form loads once with valid keys. Then the server expires every key it has handed
        // out.
        signUpForm(open(1));
        server.expireAuthKeys();
        // left before the form arrives: nothing is sent on its behalf
        org.robolectric.android.controller.ActivityController<LoginAndSignUpActivity> left = Robolectric.buildActivity(LoginAndSignUpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginAndSignUpActivity.class).putExtra("selectPage", 1)).setup();
        // This screen is finished and destroyed right after setup, while its form request may
        // still be in flight.
        left.get().finish();
        left.pause().stop().destroy();
        // Reads the OkHttp client behind the shared Retrofit instance, and waits until its
        // dispatcher has no running or queued call left from the destroyed screen.
        okhttp3.OkHttpClient client = (okhttp3.OkHttpClient) com.lorvilia.mobikul.connection.RetrofitClient.getMobikulRetrofit().callFactory();
        assertTrue(StubShop.await(() -> client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0, 5000));
        // Delivers any callback that is still posted to the main thread before the next screen
        // opens.
        shadowOf(Looper.getMainLooper()).idle();
        // the expired key is renewed and the form loads
        signUpForm(open(1));

        // With the server down, the form cannot load, and the request-timeout message must show
        // within 2 s. The server is set back up afterwards.
        server.setDown(true);
        LoginAndSignUpActivity activity = open(1);
        signUpForm(activity);
        assertTrue(StubShop.await(() -> shows(activity, activity.getString(R.string.error_request_timeout)), 2000));
        server.setDown(false);
    }

    @Test
    public void signUpRefusesBadEmailUnconfirmedPasswordMissingRequiredGenderAndTakenEmail() {
        LoginAndSignUpActivity activity = open(1);
        CreateAccountFragment signUp = signUpForm(activity);
        View form = signUp.getView();
        ((CheckBox) form.findViewById(R.id.signup_gdpr_check)).setChecked(true);
        // "ann@shop" has no domain suffix and the confirmation differs. Both fields get an error,
        // and a snackbar asks for the required fields.
        fillSignUp(form, "ann@shop", "secret1", "secret2");
        form.findViewById(R.id.signup_submit).performClick();
        assertNotNull(signUp.binding.emailEditText.getError());
        assertNotNull(signUp.binding.confirmPasswordEditText.getError());
        assertTrue(StubShop.await(() -> shows(activity, activity.getString(R.string.msg_fill_req_field)), 2000));
        waitOutMessage();

        fillSignUp(form, "demo@shop.example", "secret1", "secret1");
        form.findViewById(R.id.signup_submit).performClick();
        // A well-formed email clears its field error on the next submit.
        assertNull(signUp.binding.emailEditText.getError());
        // gender is required by the shop's form settings: nothing is sent without it
        assertFalse(StubShop.await(() -> signUp.binding.errorView.getVisibility() == View.VISIBLE, 1000));
        waitOutMessage();
        ((Spinner) form.findViewById(R.id.signup_gender_spinner)).setSelection(1);
        // Runs the looper so the gender selection is seen before the form is submitted again.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.signup_submit).performClick();
        // The demo email already belongs to an account. The server's message shows, the error view
        // becomes visible and the screen stays open.
        assertTrue(StubShop.await(() -> shows(activity, "Another account has this email."), 5000));
        assertEquals(View.VISIBLE, signUp.binding.errorView.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void forgotPasswordTellsWhetherTheCustomerExists() {
        LoginAndSignUpActivity activity = open(0);
        activity.findViewById(R.id.forgot_password_link).performClick();
        // The reset dialog is the latest dialog shown after tapping the link.
        Dialog reset = ShadowDialog.getLatestDialog();
        EditText email = reset.findViewById(R.id.forgot_password_email);
        email.setText("nobody@shop.example");
        reset.findViewById(R.id.forgot_password_send).performClick();
        // An unknown email gets a toast naming it, and the dialog stays open so it can be
        // corrected.
        assertTrue(StubShop.await(() -> "There is no account with the email nobody@shop.example.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(reset.isShowing());

        email.setText("demo@shop.example");
        reset.findViewById(R.id.forgot_password_send).performClick();
        // A known email closes the dialog and shows a success alert that names the address.
        assertTrue(StubShop.await(() -> !reset.isShowing(), 5000));
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, sweetAlert().getAlertType());
        assertTrue(sweetAlert().getContentText().contains("demo@shop.example"));
    }

    @Test
    public void fingerprintSignsInWithTheCredentialsOfThePasswordSignIn() {
        // Registers the keystore package's AndroidKeyStore as a security provider, so that code
        // asking for that keystore finds one under the JVM.
        Security.addProvider(new AndroidKeyStore());
        // Fingerprint sign-in is offered only with the permission, detected hardware and at least
        // one enrolled fingerprint. All three are set here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager fingerprints = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);

        LoginAndSignUpActivity first = open(0);
        signIn(first, "demo@shop.example", "demo1234");
        // asked whether to keep these credentials for fingerprint sign-in
        assertTrue(StubShop.await(() -> sweetAlert() != null && sweetAlert().getAlertType() == SweetAlertDialog.NORMAL_TYPE, 5000));
        sweetAlert().getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertTrue(StubShop.await(first::isFinishing, 2000));
        // Clearing customerPreference removes the signed-in customer. The fingerprint sign-in that
        // follows depends on the kept credentials surviving this.
        AppPreferences.getSharedPreferenceEditor(first, "customerPreference").clear().commit();

        LoginAndSignUpActivity activity = open(0);
        // The keyguard must be secure, or the fingerprint path is not used.
        shadowOf(activity.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        // The sign-in fragment is the first one the activity's fragment manager holds.
        LoginFragment login = (LoginFragment) activity.getSupportFragmentManager().getFragments().get(0);
        activity.findViewById(R.id.fingerprint_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The info icon opens InfoDialogFragment, and the looper idle above lets its transaction
        // commit.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("InfoDialogFragment"));
        login.binding.fingerprintSwitch.performClick();
        // The switch reveals the fingerprint container, which waits for a touch.
        assertEquals(View.VISIBLE, login.binding.fingerprintContainer.getVisibility());
        // the shop renews the key it handed out (code 3) and the sign-in is sent again
        server.expireAuthKeys();
        // The shadow fires the success callback. The kept credentials are sent, and the expired
        // key makes the request go through a renewal first. Customer 1 is the demo account.
        fingerprints.authenticationSucceeds();
        assertTrue(StubShop.await(activity::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, AppPreferences.getCustomerId(activity));
    }

    /** Fills the sign-up form with a new customer who consents, and sends it. */
    private static void sendSignUp(View form) {
        ((CheckBox) form.findViewById(R.id.signup_gdpr_check)).setChecked(true);
        fillSignUp(form, "ann@shop.example", "secret1", "secret1");
        ((Spinner) form.findViewById(R.id.signup_gender_spinner)).setSelection(2);
        // Lets the gender spinner's listener run before the form is sent.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.signup_submit).performClick();
    }

    private static void sendResetLink(LoginAndSignUpActivity activity) {
        activity.findViewById(R.id.forgot_password_link).performClick();
        // The reset dialog is looked up as the latest dialog after the link is tapped, as in
        // forgotPasswordTellsWhetherTheCustomerExists.
        Dialog reset = ShadowDialog.getLatestDialog();
        ((EditText) reset.findViewById(R.id.forgot_password_email)).setText("demo@shop.example");
        reset.findViewById(R.id.forgot_password_send).performClick();
    }

    @Test
    public void anExpiredKeyIsRenewedForTheResetLinkTheSignInAndTheSignUp() {
        LoginAndSignUpActivity login = open(0);
        // Waits for the sign-up fragment to finish loading even on the sign-in page, so that its
        // request completes before the key expires and cannot use the renewal meant for the reset
        // link.
        signUpForm(login);
        server.expireAuthKeys();
        sendResetLink(login);
        assertTrue(StubShop.await(() -> sweetAlert() != null && sweetAlert().getAlertType() == SweetAlertDialog.SUCCESS_TYPE, 5000));
        sweetAlert().dismiss();
        // Expires the key again, so the sign-in also has to renew it.
        server.expireAuthKeys();
        signIn(login, "demo@shop.example", "demo1234");
        assertTrue(StubShop.await(login::isFinishing, 5000));

        LoginAndSignUpActivity activity = open(1);
        // a phone without a fingerprint reader, which has no fingerprint service
        ((ShadowContextImpl) Shadow.extract(activity.getBaseContext())).removeSystemService(Context.FINGERPRINT_SERVICE);
        View form = signUpForm(activity).getView();
        // Expired after the form loads, so only the sign-up request meets the expired key.
        server.expireAuthKeys();
        sendSignUp(form);
        assertTrue(StubShop.await(() -> sweetAlert() != null && sweetAlert().getAlertType() == SweetAlertDialog.SUCCESS_TYPE, 5000));
        sweetAlert().getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        // Confirming the success alert finishes the screen, and the new customer's name is saved.
        assertTrue(StubShop.await(activity::isFinishing, 2000));
        assertEquals("Ann Lee", AppPreferences.getCustomerName(activity));
    }

    @Test
    public void aShopThatIsDownClosesTheWaitDialogAndSaysSo() {
        LoginAndSignUpActivity activity = open(1);
        View form = signUpForm(activity).getView();
        // The same timeout message is expected on all three paths: sign-up, sign-in and the reset
        // link.
        String error = activity.getString(R.string.error_request_timeout);
        server.setDown(true);
        sendSignUp(form);
        // Each failure must also close the progress dialog. Otherwise the user would be left
        // behind a wait dialog that never ends.
        assertTrue(StubShop.await(() -> shows(activity, error) && !activity.progressDialog.isShowing(), 5000));
        waitOutMessage();
        signIn(activity, "demo@shop.example", "demo1234");
        assertTrue(StubShop.await(() -> shows(activity, error) && !activity.progressDialog.isShowing(), 5000));
        // The message is allowed to time out before the next request, as in the earlier tests.
        waitOutMessage();
        sendResetLink(activity);
        assertTrue(StubShop.await(() -> shows(activity, error) && !activity.progressDialog.isShowing(), 5000));
        // No failure finishes the screen, so the user can try again.
        assertFalse(activity.isFinishing());
    }
}
