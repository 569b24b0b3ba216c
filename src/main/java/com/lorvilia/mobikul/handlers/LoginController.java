/*
 * Runs the sign-in screen of a LoginFragment hosted by LoginAndSignUpActivity: typed and
 * fingerprint sign-in, the password visibility toggle, and the forgot-password and info dialogs.
 * Both sign-in paths keep the credentials in fields, show a progress dialog held in a field and
 * enqueue the same getSignInData request with signInCallback. That callback resends on response
 * code 3 and otherwise saves the customer and finishes the activity. For fingerprint sign-in,
 * checkFingerprintAvailability checks the device, createKey must run before initCipher, and the
 * cipher goes to FingerprintAuthCallback for the scan. Every context cast assumes the activity is
 * both LoginAndSignUpActivity and BaseActivity.
 */
package com.lorvilia.mobikul.handlers;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.InputType;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.lorvilia.mobikul.activity.BaseActivity;
import com.lorvilia.mobikul.activity.LoginAndSignUpActivity;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.databinding.SignInForgetPasswordBinding;
import com.lorvilia.mobikul.dialog.InfoDialogFragment;
import com.lorvilia.mobikul.firebase.FirebaseEventLogger;
import com.lorvilia.mobikul.fragment.LoginFragment;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.ErrorHandler;
import com.lorvilia.mobikul.helper.MessageHelper;
import com.lorvilia.mobikul.model.customer.signin.SignInForgetPasswordData;
import com.lorvilia.mobikul.model.customer.signin.SignInResponseData;
import com.lorvilia.mobikulGrocery.R;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import cn.pedant.SweetAlert.SweetAlertDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("WeakerAccess")
public class LoginController {

    /**
     * Cast to LoginAndSignUpActivity and BaseActivity in many places, so it must be that activity
     * or those calls throw ClassCastException.
     */
    protected Context context;

    /**
     * Tracks which input type the password field has now; it starts hidden and flips on each
     * toggle.
     */
    private boolean passwordVisible = false;

    /**
     * signIn fills only one of username and phoneNumber per call, and the other keeps whatever it
     * held before, starting from the empty string; both go into every request.
     */
    private String username = "";
    private String phoneNumber = ""; //only phone number
    /**
     * Set by signIn or by a fingerprint match, and read again when a code-3 response makes the
     * callback resend.
     */
    private String password;
    /**
     * Shared by both sign-in paths, the callback and the fingerprint update prompt; the callback
     * dismisses whatever dialog is held here, so each request assigns a new one first.
     */
    private SweetAlertDialog progressDialog;
    /**
     * True only while the request came from a fingerprint match; on success it skips the offer to
     * save the credentials for fingerprint.
     */
    private boolean fingerprintLogin = false;
    private LoginFragment loginFragment;

    public LoginController(Context context, LoginFragment loginFragment) {
        this.context = context;
        this.loginFragment = loginFragment;
    }

    /**
     * Set by createKey and loaded again by initCipher, so createKey must run before initCipher.
     */
    private KeyStore keyStore;
    private Cipher cipher;

    /**
     * Builds an AES/CBC/PKCS7 cipher and initialises it for encryption with the key stored under
     * the alias "name". It returns false only when the key is refused with InvalidKeyException;
     * other key-store failures become RuntimeExceptions.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean initCipher() {
        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC
                    + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        }

        try {
            // The AndroidKeyStore takes no stream or password, so it is loaded with null.
            keyStore.load(null);
            SecretKey key = (SecretKey)
                    keyStore.getKey("name", null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (InvalidKeyException e) {
            return false;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    /**
     * Gets the AndroidKeyStore and generates an AES key under the alias "name" for encryption and
     * decryption, using CBC with PKCS7 padding. Each call generates a key again under that same
     * alias.
     */
    private void createKey() {

        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception e) {
            e.printStackTrace();
        }
        KeyGenerator keyGenerator;
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException |
                NoSuchProviderException e) {
            throw new RuntimeException("Failed to get KeyGenerator instance", e);
        }

        try {
            keyStore.load(null);

            // The only caller, checkFingerprintAvailability, runs this code only on API 23 or
            // later, so this branch is always taken in the shown code.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                keyGenerator.init(new
                        KeyGenParameterSpec.Builder("name",
                        KeyProperties.PURPOSE_ENCRYPT |
                                KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(
                                KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build());
            }
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException |
                InvalidAlgorithmParameterException
                | CertificateException | IOException exc) {
            throw new RuntimeException(exc);
        }
    }

    /**
     * Switches the fragment back to the password form and unchecks the fingerprint switch;
     * checkFingerprintAvailability sets the same three visibilities when the switch is off.
     */
    public void showPasswordLogin() {
        loginFragment.binding.fingerprintContainer.setVisibility(View.GONE);
        loginFragment.binding.fingerprintOptions.setVisibility(View.GONE);
        loginFragment.binding.passwordLoginLayout.setVisibility(View.VISIBLE);
        loginFragment.binding.fingerprintSwitch.setChecked(false);
    }

    // Show or hide password
    public void togglePasswordVisibility(View view) {
        // Hiding restores TYPE_CLASS_TEXT with the password variation, while showing sets only the
        // visible-password variation. After each change setSelection puts the cursor back at the
        // end of the text. The button shows a diagonal strike-through background while the text is
        // visible.
        if (passwordVisible) {
            loginFragment.binding.passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            loginFragment.binding.passwordEditText.setSelection(loginFragment.binding.passwordEditText.length());
            passwordVisible = false;
            view.setBackground(null);
        } else {
            loginFragment.binding.passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            loginFragment.binding.passwordEditText.setSelection(loginFragment.binding.passwordEditText.length());
            passwordVisible = true;
            view.setBackground(context.getResources().getDrawable(R.drawable.bg_strikethrough_diagonal));
        }
    }


    public void signIn(boolean isEmailPass, boolean isPasswordPass, String emailorPhone, String password) {
        if (AppPreferences.isPhoneLoginEnabled(context) && Patterns.PHONE.matcher(emailorPhone).matches()) {
            this.phoneNumber = emailorPhone;
        } else {
            this.username = emailorPhone;
        }
        this.password = password;
        // If either flag is false, nothing is sent and the user is told to fill in both fields.
        if (isEmailPass && isPasswordPass) {
            MessageHelper.hideKeyboard((LoginAndSignUpActivity) context);
            //Inserting fingerprint credentials
            if ((AppPreferences.getFingerprintUsername(context).equals("") && AppPreferences.getFingerprintPassword(context).equals(""))) {

                SharedPreferences.Editor editor = AppPreferences.getSharedPreferenceEditor(context, "fingerprintPreference");
                editor.putString("fingerUsername", username);
                editor.putString("fingerPassword", password);

                editor.commit();
            }
            // Held in the field so the callback can dismiss it; it cannot be cancelled, so the
            // user waits for the answer.
            progressDialog = ((BaseActivity) context).createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.getProgressHelper().setBarColor(ContextCompat.getColor(context, R.color.colorAccent));
            progressDialog.setTitleText(context.getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Marks this as a typed sign-in, so a success can offer to save the credentials for
            // fingerprint.
            fingerprintLogin = false;
            // The answer arrives in signInCallback. These arguments must stay in step with the
            // resend in onResponse and with the fingerprint request.
            RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).getSignInData(
                    AuthKeyStore.getInstance().getAuthKey(),
                    "YOUR_API_USERNAME",
                    "YOUR_API_PASSWORD",
                    username,
                    password,
                    MessageHelper.getScreenWidth(),
                    AppPreferences.getStoreId(context),
                    AppPreferences.getQuoteId(context),
                    1, context.getResources().getDisplayMetrics().density,
                    FirebaseInstanceId.getInstance().getToken(),
                    phoneNumber
            ).enqueue(signInCallback);
        } else {
            MessageHelper.makeMessage((LoginAndSignUpActivity) context, context.getString(R.string.fill_username_and_password)).show();
        }
    }

    /**
     * Writes the signed-in customer to customerPreference, marks the customer logged in and resets
     * quoteId to 0; apply writes in the background. Any exception is only printed, and the sign-in
     * flow goes on.
     */
    protected void saveCustomerData(SignInResponseData response) {
        try {
            SharedPreferences.Editor editor = AppPreferences.getSharedPreferenceEditor(context, "customerPreference");
            editor.putBoolean("isLoggedIn", true);
            editor.putString("customerName", response.getCustomerName());
            editor.putString("customerEmail", response.getCustomerEmail());
            editor.putString("customerProfileImage", response.getCustomerProfileImage());
            editor.putString("customerBannerImage", response.getCustomerBannerImage());
            editor.putInt("customerId", response.getCustomerId());
            editor.putInt("cartCount", response.getCartCount());
            editor.putInt("quoteId", 0);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One callback serves every sign-in request, its own resends included; a resend reads the
     * username, password and phoneNumber fields as they are at that moment.
     */
    private Callback<SignInResponseData> signInCallback = new Callback<SignInResponseData>() {
        @Override
        public void onFailure(Call<SignInResponseData> call, Throwable t) {
            // A network or conversion failure closes the progress dialog and passes the error to
            // ErrorHandler.
            progressDialog.dismiss();
            ErrorHandler.handleError(t, ((LoginAndSignUpActivity) context));
        }

        @Override
        public void onResponse(Call<SignInResponseData> call, Response<SignInResponseData> response) {
            // When ErrorHandler rejects the response, this method returns at once and does nothing
            // further itself.
            if (!ErrorHandler.isResponseValid((LoginAndSignUpActivity) context, response, true)) {
                return;
            }
            // On response code 3 the returned auth key is stored, and the same request is sent
            // again with this callback while the progress dialog stays open. A further code 3
            // repeats this.
            if (response.body().getResponseCode() == 3) {
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).getSignInData(
                        AuthKeyStore.getInstance().getAuthKey(),
                        "YOUR_API_USERNAME",
                        "YOUR_API_PASSWORD",
                        username,
                        password,
                        MessageHelper.getScreenWidth(),
                        AppPreferences.getStoreId(context),
                        AppPreferences.getQuoteId(context),
                        1,
                        context.getResources().getDisplayMetrics().density,
                        FirebaseInstanceId.getInstance().getToken(),
                        phoneNumber

                ).enqueue(this);
            } else {
                // Any other code ends the exchange, so the dialog closes before success or refusal
                // is handled.
                progressDialog.dismissWithAnimation();
                if (response.body().isSuccess()) {
                    AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                    ((LoginAndSignUpActivity) context).updateCartCount(response.body().getCartCount());
                    saveCustomerData(response.body());
                    Toast.makeText(context, context.getString(R.string.login_successful_message), Toast.LENGTH_SHORT).show();
                    //Log firebase event
                    FirebaseEventLogger.logLogin(context, response.body().getCustomerId(), response.body().getCustomerName());
                    // show Update Password in fingerprint dialog box
                    if (!fingerprintLogin && loginFragment.binding.getData().isFingerPrintEnable()) {
                        // Reached only after a typed sign-in when the screen data enables
                        // fingerprint. The customer email from the server, not the typed username,
                        // becomes the stored name, and the prompt's buttons finish the activity.
                        showFingerprintUpdateDialog(response.body().getCustomerEmail(), password);
                    } else {
                        // The result intent carries no extras; the caller only gets RESULT_OK.
                        Intent intent = new Intent();
                        ((LoginAndSignUpActivity) context).setResult(Activity.RESULT_OK, intent);
                        ((LoginAndSignUpActivity) context).finish();
                    }
                } else {
                    // On a refusal the server's message is shown and the screen stays open for
                    // another try.
                    MessageHelper.makeMessage((LoginAndSignUpActivity) context, response.body().getMessage()).show();
                }
            }
        }
    };

    // Reset-password dialog; ForgotPasswordHandler sends the email and closes it
    public void showForgotPasswordDialog(View view) {
        Dialog dialog = new Dialog(context);
        SignInForgetPasswordBinding forgetPasswordBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.sign_in_forget_password, null, false);
        // A fresh SignInForgetPasswordData is bound each time, so nothing typed in an earlier
        // dialog carries over.
        forgetPasswordBinding.setForgetPasswordData(new SignInForgetPasswordData());
        forgetPasswordBinding.setHandler(new ForgotPasswordHandler(context, dialog));
        dialog.setContentView(forgetPasswordBinding.getRoot());
        dialog.show();
    }

    /**
     * Shows the message in an InfoDialogFragment tagged with its class name, through the
     * activity's support fragment manager.
     */
    public void showInfoDialog(String message) {
        FragmentManager fragmentManager = ((LoginAndSignUpActivity) context).getSupportFragmentManager();
        InfoDialogFragment.newInstance(message).show(fragmentManager, InfoDialogFragment.class.getSimpleName());
    }

    /**
     * Does nothing below API 23. Otherwise it checks in order for a secure screen lock, the
     * USE_FINGERPRINT permission and at least one enrolled fingerprint. The first check that fails
     * shows an alert whose OK button unchecks the switch, and the method returns. When all checks
     * pass, the switch state chooses between starting fingerprint sign-in and showing the password
     * form.
     */
    public void checkFingerprintAvailability() {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            if (!keyguardManager.isKeyguardSecure()) {

                new AlertDialog.Builder(context, R.style.AlertDialogTheme)

                        .setTitle(context.getString(R.string.fingerprint_error))
                        .setMessage(context.getString(R.string.screen_lock_not_enabled) + "\n" +
                                context.getString(R.string.change_phone_security_settings) + "\n" +
                                context.getString(R.string.click_ok_to_redirect_to_password_login))
                        .setNeutralButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (loginFragment.binding.fingerprintSwitch.isChecked()) {
                                    loginFragment.binding.fingerprintSwitch.setChecked(false);
                                }
                            }

                        })

                        .show();
                return;
            }

            if ((ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) !=
                    PackageManager.PERMISSION_GRANTED)) {

                new AlertDialog.Builder(context, R.style.AlertDialogTheme)

                        .setTitle(context.getString(R.string.fingerprint_error))
                        .setMessage(context.getString(R.string.fingerprint_authentication_permission_not_enabled) + "\n" +
                                context.getString(R.string.grant_device_the_permission_to_access_your_fingerprint) + "\n" +
                                context.getString(R.string.click_ok_to_redirect_to_password_login))
                        .setNeutralButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (loginFragment.binding.fingerprintSwitch.isChecked()) {
                                    loginFragment.binding.fingerprintSwitch.setChecked(false);
                                }
                            }

                        })

                        .show();

                return;
            }

            // Always true here, since the enclosing block already needs API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!fingerprintManager.hasEnrolledFingerprints()) {

                    new AlertDialog.Builder(context, R.style.AlertDialogTheme)

                            .setTitle(context.getString(R.string.fingerprint_error))
                            .setMessage(context.getString(R.string.register_at_least_one_fingerprint_in_settings) + "\n" +
                                    context.getString(R.string.click_ok_to_redirect_to_password_login))
                            .setNeutralButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (loginFragment.binding.fingerprintSwitch.isChecked()) {
                                        loginFragment.binding.fingerprintSwitch.setChecked(false);
                                    }
                                }

                            })

                            .show();
                    return;
                }
            }

            if (loginFragment.binding.fingerprintSwitch.isChecked()) {
                String finger_user_name = AppPreferences.getFingerprintUsername(context);
                String finger_user_password = AppPreferences.getFingerprintPassword(context);

                // Fingerprint sign-in needs a stored name and password. The scan view is inflated
                // into the container and the password form is hidden, then a key and cipher are
                // prepared and the scan starts.
                if (!finger_user_name.equals("") && !finger_user_password.equals("")) {
                    LayoutInflater fingerprintInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    fingerprintInflater.inflate(R.layout.fingerprint_login_layout, loginFragment.binding.fingerprintContainer);
                    loginFragment.binding.fingerprintContainer.setVisibility(View.VISIBLE);
                    loginFragment.binding.fingerprintOptions.setVisibility(View.VISIBLE);
                    loginFragment.binding.passwordLoginLayout.setVisibility(View.GONE);

                    // Must come before initCipher, which loads the keyStore that createKey sets.
                    createKey();

                    // When initCipher returns false, the fingerprint view stays on screen but no
                    // scan starts.
                    if (initCipher()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
                            FingerprintAuthCallback helper = new FingerprintAuthCallback(context);
                            helper.authenticate(fingerprintManager, cryptoObject);
                        }

                    }
                } else if (finger_user_name.equals("") && finger_user_password.equals("")) {
                    Toast.makeText(context, R.string.login_once_tomap_fingerprint_with_account, Toast.LENGTH_LONG).show();
                    loginFragment.binding.fingerprintSwitch.setChecked(false);

                }
            } else {
                loginFragment.binding.fingerprintContainer.setVisibility(View.GONE);
                loginFragment.binding.fingerprintOptions.setVisibility(View.GONE);
                loginFragment.binding.passwordLoginLayout.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Starts a scan and reacts to its outcome. As an inner class, it writes the outer username,
     * password, progressDialog and fingerprintLogin fields on a match.
     */
    private class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {
        private Context context;

        FingerprintAuthCallback(Context context) {
            this.context = context;
        }

        void authenticate(FingerprintManager fingerprintManager, FingerprintManager.CryptoObject cryptoObject) {
            CancellationSignal cancellationSignal = new CancellationSignal();
            // Checks the permission again because authenticate needs it; without it the method
            // returns and no scan starts.
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.USE_FINGERPRINT) !=
                    PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Flags are 0 and no handler is given; the results come back through the overrides
            // below.
            fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);

        }

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            // An error ends the scan: its text is shown, and nothing here starts a new scan.
            Toast.makeText(context,
                    "Authentication error\n" + errString,
                    Toast.LENGTH_LONG).show();
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            Toast.makeText(context,
                    "Authentication help\n" + helpString,
                    Toast.LENGTH_LONG).show();
        }

        @Override
        public void onAuthenticationFailed() {
            // A finger that does not match; the scan keeps running, so the user can try again
            // without a new call.
            Toast.makeText(context,
                    "Authentication failed.",
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {

            // Reads the stored pair again and sends nothing if either value is empty.
            String finger_user_name = AppPreferences.getFingerprintUsername(context);
            String finger_user_password = AppPreferences.getFingerprintPassword(context);
            if (!finger_user_name.equals("") && !finger_user_password.equals("")) {
                // Kept in the fields, so a code-3 resend sends these credentials too.
                username = finger_user_name;
                password = finger_user_password;
                // A new progress dialog replaces the one held in the field, so the callback
                // dismisses this one.
                progressDialog = ((BaseActivity) context).createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
                progressDialog.getProgressHelper().setBarColor(ContextCompat.getColor(context, R.color.colorAccent));
                progressDialog.setTitleText(context.getString(R.string.please_wait));
                progressDialog.setCancelable(false);
                progressDialog.show();
                // Set before enqueueing, so the callback skips the offer to update the fingerprint
                // credentials.
                fingerprintLogin = true;
                // phoneNumber is whatever the last signIn left there, or empty if signIn never
                // ran.
                RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).getSignInData(
                        AuthKeyStore.getInstance().getAuthKey(),
                        "YOUR_API_USERNAME",
                        "YOUR_API_PASSWORD",
                        AppPreferences.getFingerprintUsername(context),
                        AppPreferences.getFingerprintPassword(context),
                        MessageHelper.getScreenWidth(),
                        AppPreferences.getStoreId(context),
                        AppPreferences.getQuoteId(context),
                        1,
                        context.getResources().getDisplayMetrics().density,
                        FirebaseInstanceId.getInstance().getToken(),
                        phoneNumber
                ).enqueue(signInCallback);
                // Shown right after the request is queued, before the server answers.
                Toast.makeText(context,
                        context.getString(R.string.auth_succeeded),
                        Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * Reuses the progressDialog field for a yes/no prompt, so no other dialog is held there while
     * it is open. The parameters shadow the fields of the same name. Both buttons finish the
     * activity with RESULT_OK, and only Yes overwrites the stored fingerprint pair with the given
     * pair.
     */
    private void showFingerprintUpdateDialog(final String username, final String password) {

        progressDialog = ((BaseActivity) context).createProgressDialog(SweetAlertDialog.NORMAL_TYPE);
        progressDialog.setTitleText(context.getString(R.string.finger_print_update_dialog_title));
        progressDialog.setContentText(context.getString(R.string.finger_print_update_dialog_content));
        progressDialog.showCancelButton(true);
        progressDialog.setCanceledOnTouchOutside(false);
        // Not cancellable and not closed by touching outside, so only the two buttons end the
        // prompt.
        progressDialog.setCancelable(false);
        progressDialog.setConfirmText(context.getString(R.string.yes));
        progressDialog.setCancelText(context.getString(R.string.no));

        progressDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog confirmationDialog) {
                // Yes writes the pair with commit before finishing, so it is written before the
                // activity closes.
                SharedPreferences.Editor editor = AppPreferences.getSharedPreferenceEditor(context, "fingerprintPreference");
                editor.putString("fingerUsername", username);
                editor.putString("fingerPassword", password);
                editor.commit();
                Intent intent = new Intent();
                ((LoginAndSignUpActivity) context).setResult(Activity.RESULT_OK, intent);
                ((LoginAndSignUpActivity) context).finish();
                progressDialog.dismissWithAnimation();
            }
        });

        progressDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog confirmationDialog) {
                progressDialog.dismissWithAnimation();
                Intent intent = new Intent();
                ((LoginAndSignUpActivity) context).setResult(Activity.RESULT_OK, intent);
                ((LoginAndSignUpActivity) context).finish();
            }
        });

        progressDialog.show();
    }
}
