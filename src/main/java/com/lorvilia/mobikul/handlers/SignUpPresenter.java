/*
 * Drives account creation from the sign-up form: it checks the form data, honours the GDPR
 * agreement setting, sends every field to the server and handles the outcome. checkGdprAndSubmit
 * leads into submitForm, which shows a progress dialog and enqueues the request. The shared
 * callback retries with a fresh auth key on response code 3. On success it saves the customer in
 * shared preferences, shows a success dialog and may offer to save the login for fingerprint use,
 * then finishes the activity with RESULT_OK. A signUpType of 1 skips validation, the GDPR check
 * and the fingerprint offer, and is submitted straight from the constructor.
 */
package com.lorvilia.mobikul.handlers;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.google.firebase.iid.FirebaseInstanceId;
import com.lorvilia.mobikul.activity.BaseActivity;
import com.lorvilia.mobikul.activity.LoginAndSignUpActivity;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.firebase.FirebaseEventLogger;
import com.lorvilia.mobikul.fragment.CreateAccountFragment;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.ErrorHandler;
import com.lorvilia.mobikul.helper.MessageHelper;
import com.lorvilia.mobikul.model.customer.signup.CreateAccountFormData;
import com.lorvilia.mobikul.model.customer.signup.SignUpResponseData;
import com.lorvilia.mobikulGrocery.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import cn.pedant.SweetAlert.SweetAlertDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpPresenter
{
    /**
     * Keeps the last picked birth date between openings of the picker, so the picker reopens on
     * that date; it starts at the current date.
     */
    private final Calendar calendar = Calendar.getInstance();
    protected Context context;
    CreateAccountFragment formView;
    /**
     * One field holds whichever dialog is current. The progress dialog is later replaced by the
     * success, GDPR warning or fingerprint dialog, and the callbacks dismiss whatever the field
     * holds at that moment.
     */
    private SweetAlertDialog progressDialog;
    /**
     * Sent to the server with every request. Type 1 bypasses form validation, the GDPR check and
     * the fingerprint offer. The value is reset to 0 after any failure, so a later submit goes
     * through normal validation.
     */
    private int     signUpType = 0;
    private CreateAccountFormData formData;
    /**
     * These track the eye toggles for the two password fields; both start false, which means the
     * text is masked.
     */
    private boolean passwordVisible;
    private boolean confirmPasswordVisible;
    /**
     * Shared by submitForm's request and every code-3 retry, which enqueues this same object
     * again.
     */
    private Callback<SignUpResponseData> signUpCallback = new Callback<SignUpResponseData>()
    {
        @Override
        public void onFailure(Call<SignUpResponseData> call, Throwable t)
        {
            t.printStackTrace();
            // Resetting the type after a failed call makes any resubmit go through the form's
            // validation.
            signUpType = 0;
            progressDialog.dismiss();
            MessageHelper.makeMessage(((LoginAndSignUpActivity) context), context.getString(R.string.error_request_failed)).show();
        }


        @Override
        public void onResponse(Call<SignUpResponseData> call, final Response<SignUpResponseData> response)
        {
            if (!ErrorHandler.isResponseValid((LoginAndSignUpActivity) context, response, true))
            {
                return;
            }
            // Code 3 stores the returned auth key and repeats the sign-up with it, rebuilding
            // every argument from formData. The progress dialog stays open until a final answer
            // arrives.
            if (response.body().getResponseCode() == 3)
            {
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).getSignUpData(AuthKeyStore.getInstance().getAuthKey(),
                        "your_api_username",
                        "your_api_password", FirebaseInstanceId.getInstance().getToken(),
                        AppPreferences.getStoreId(formView.getContext()), 1, AppPreferences.getWebsiteId(formView.getContext()), formData.getPrefix(),
                        formData.getFirstName(),
                        formData.getMiddleName(), formData.getLastName(), formData.getSuffix(), formData.getDob(), formData.getTaxVat(),
                        formData.getGender(),
                        formData.getEmailAddr(), formData.getPassword(), formData.getPictureURL(), signUpType, formData.getMobile(),
                        formData.getShopURL(), formData.getShopName()).enqueue(this);
            }
            else
            {
                // Any final answer, success or not, closes the progress dialog before anything
                // else is shown.
                progressDialog.dismiss();
                if (response.body().isSuccess())
                {
                    AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                    // The sign-up is logged and the customer saved before the success dialog is
                    // created. That dialog then takes the dismissed progress dialog's place in the
                    // shared field.
                    FirebaseEventLogger.logSignUp(context, response.body().getCustomerId(), response.body().getCustomerName());
                    saveCustomerPreference(response.body());
                    progressDialog = ((BaseActivity) context).createProgressDialog(SweetAlertDialog.SUCCESS_TYPE);
                    progressDialog.setTitleText(context.getString(R.string.success));
                    progressDialog.setContentText(response.body().getMessage());
                    progressDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                    {
                        @Override
                        public void onClick(SweetAlertDialog dialog)
                        {
                            dialog.dismissWithAnimation();
                            // The fingerprint offer appears only when fingerprint hardware exists
                            // and the type is not 1. It passes the e-mail returned by the server
                            // together with the password typed in the form. Otherwise the activity
                            // finishes at once with RESULT_OK and an empty intent.
                            if (isFingerprintAvailable() && signUpType != 1)
                            {
                                showFingerprintUpdateDialog(response.body().getCustomerEmail(), formData.getPassword());
                            }
                            else
                            {
                                Intent intent = new Intent();
                                ((LoginAndSignUpActivity) context).setResult(Activity.RESULT_OK, intent);
                                ((LoginAndSignUpActivity) context).finish();
                            }
                        }
                    });
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            (int) context.getResources().getDimension(R.dimen.contextual_icon_dimens));
                    params.setMargins(15, 5, 15, 5);
                    // As in the other dialogs, the confirm button is restyled after show(), using
                    // raw-pixel margins and padding.
                    progressDialog.findViewById(R.id.confirm_button).setLayoutParams(params);
                    progressDialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                    progressDialog.findViewById(R.id.confirm_button).setBackground(context.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                }
                else
                {
                    // A refused sign-up shows the form's error view and re-runs validation against
                    // formView for its effect on the fields; the boolean result is not used. It
                    // then shows the server's message.
                    signUpType = 0;
                    formView.binding.errorView.setVisibility(View.VISIBLE);
                    formData.isFormValidated(formView);
                    MessageHelper.makeMessage((LoginAndSignUpActivity) context, response.body().getMessage()).show();
                }
            }
        }
    };

    /**
     * The fields must be stored before the check below, which reads them. With type 1 the
     * constructor submits at once, so the context must already be able to show dialogs.
     */
    public SignUpPresenter(Context context, int signUpType, CreateAccountFragment formView, CreateAccountFormData formData)
    {
        this.context = context;
        this.signUpType = signUpType;
        this.formView = formView;
        this.formData = formData;
        if (this.signUpType == 1)
        {
            checkGdprAndSubmit(formData);
        }
    }

    /**
     * Replaces the held form data, so any code-3 retry resends this copy. When the type is not 1
     * and validation fails, only a fill-required-fields message is shown and no request is made.
     */
    public void submitForm(CreateAccountFormData formData)
    {
        this.formData = formData;
        if (signUpType == 1 || this.formData.isFormValidated(formView))
        {
            MessageHelper.hideKeyboard(((LoginAndSignUpActivity) context));

            progressDialog = ((BaseActivity) formView.getContext()).createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.getProgressHelper().setBarColor(context.getResources().getColor(R.color.colorAccent));
            progressDialog.setTitleText(context.getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();

            // The literal 1 sits between the store id and the website id, and signUpType comes
            // after the picture URL. The argument order must match ApiInterface.getSignUpData.
            RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).getSignUpData(AuthKeyStore.getInstance().getAuthKey(),
                    "your_api_username",
                    "your_api_password", FirebaseInstanceId.getInstance().getToken(),
                    AppPreferences.getStoreId(context), 1, AppPreferences.getWebsiteId(context), this.formData.getPrefix(),
                    this.formData.getFirstName(),
                    this.formData.getMiddleName(), this.formData.getLastName(), this.formData.getSuffix(), this.formData.getDob(),
                    this.formData.getTaxVat(), this.formData.getGender(),
                    this.formData.getEmailAddr(), this.formData.getPassword(), this.formData.getPictureURL(), signUpType, this.formData.getMobile(),
                    this.formData.getShopURL(), this.formData.getShopName()).enqueue(signUpCallback);
        }
        else
        {
            MessageHelper.makeMessage(((LoginAndSignUpActivity) formView.getContext()), context.getString(R.string.msg_fill_req_field)).show();
        }
    }

    /**
     * Flips one of two fields between masked and visible, chosen by isPassword. The passed view
     * gets a diagonal strike background while the text is visible and none while it is masked.
     * Each branch moves the cursor back to the end of the text after changing the input type.
     */
    public void togglePasswordVisibility(View v, boolean isPassword)
    {
        if (isPassword)
        {
            if (passwordVisible)
            {
                formView.binding.passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                formView.binding.passwordEditText.setSelection(formView.binding.passwordEditText.length());
                passwordVisible = false;
                v.setBackground(null);
            }
            else
            {
                formView.binding.passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                formView.binding.passwordEditText.setSelection(formView.binding.passwordEditText.length());
                passwordVisible = true;
                v.setBackground(context.getResources().getDrawable(R.drawable.bg_strikethrough_diagonal));
            }
        }
        else
        {
            if (confirmPasswordVisible)
            {
                formView.binding.confirmPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                formView.binding.confirmPasswordEditText.setSelection(formView.binding.confirmPasswordEditText.length());
                confirmPasswordVisible = false;
                v.setBackground(null);
            }
            else
            {
                formView.binding.confirmPasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                formView.binding.confirmPasswordEditText.setSelection(formView.binding.confirmPasswordEditText.length());
                confirmPasswordVisible = true;
                v.setBackground(context.getResources().getDrawable(R.drawable.bg_strikethrough_diagonal));
            }
        }
    }

    /**
     * Opens a date picker seeded from the shared calendar and writes the chosen date into the
     * birth date field, using the pattern the caller passes.
     */
    public void showDatePicker(View view, final String dateFormat)
    {
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Locale.US keeps digits and month names fixed in English whatever the device
                // language. DatePicker's month is 0-based like Calendar's, so for 5 March 1990
                // monthOfYear is 2, and the pattern dd/MM/yyyy yields 05/03/1990.
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
                formView.getBinding().dobEditText.setText(sdf.format(calendar.getTime()));
            }
        };
        new DatePickerDialog(formView.getContext(), date, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * The agreement is enforced only when GDPR is enabled, the agreement is shown on account
     * creation and the type is not 1. In every other case the form goes straight to submitForm.
     */
    public void checkGdprAndSubmit(CreateAccountFormData formData)
    {
        if (formData.isGdprEnable() && formData.isGdprDisplayOnCreateAccount() && signUpType != 1)
        {
            if (formData.isAgreeToGDPRAgreement())
            {
                submitForm(formData);
            }
            else
            {
                // Without agreement nothing is sent. A warning dialog with an empty title asks the
                // user to accept the terms, and its confirm button is restyled after show().
                progressDialog = ((BaseActivity) context).createProgressDialog(SweetAlertDialog.WARNING_TYPE);
                progressDialog.setTitleText("");
                progressDialog.setContentText(formView.getString(R.string.please_agree_to_terms_and_conditions_to_continue_further));
                progressDialog.setConfirmText(formView.getString(R.string.ok));
                progressDialog.show();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        (int) context.getResources().getDimension(R.dimen.contextual_icon_dimens));
                params.setMargins(15, 5, 15, 5);
                progressDialog.findViewById(R.id.confirm_button).setLayoutParams(params);
                progressDialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                progressDialog.findViewById(R.id.confirm_button).setBackground(context.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
            }
        }
        else
        {
            submitForm(formData);
        }
    }

    //Information in shared preference
    protected void saveCustomerPreference(SignUpResponseData responseData)
    {
        // Marks the customer as logged in and stores name, e-mail and id under customerPreference,
        // with quoteId set to 0. apply() writes in the background, and any exception is only
        // printed, so sign-up still completes.
        try
        {
            SharedPreferences.Editor editor = AppPreferences.getSharedPreferenceEditor(context, "customerPreference");
            editor.putBoolean("isLoggedIn", true);
            editor.putString("customerName", responseData.getCustomerName());
            editor.putString("customerEmail", responseData.getCustomerEmail());
            editor.putInt("customerId", responseData.getCustomerId());
            editor.putInt("quoteId", 0);
            editor.apply();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Method to check if the fingerprint reader is available for authentication.
     *
     * @return true or false
     */
    public boolean isFingerprintAvailable()
    {
        // Returns true on hardware presence alone. It returns false below API 23, when the service
        // is missing, or when the lookup throws SecurityException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            try
            {
                FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
                if (fingerprintManager != null && fingerprintManager.isHardwareDetected())
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
            catch (SecurityException ex)
            {
                ex.printStackTrace();
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Asks whether to keep the login for fingerprint use. Yes stores the e-mail and password under
     * fingerprintPreference; no stores nothing. Both choices close the dialog and finish the
     * activity with RESULT_OK.
     */
    private void showFingerprintUpdateDialog(final String username, final String password)
    {
        progressDialog = ((BaseActivity) context).createProgressDialog(SweetAlertDialog.NORMAL_TYPE);
        progressDialog.setTitleText(context.getString(R.string.finger_print_update_dialog_title));
        progressDialog.setContentText(context.getString(R.string.finger_print_update_dialog_content));
        progressDialog.showCancelButton(true);
        progressDialog.setCanceledOnTouchOutside(false);
        // Neither the back key nor a touch outside closes this dialog, so one of the two buttons
        // always decides before the activity finishes.
        progressDialog.setCancelable(false);
        progressDialog.setConfirmText(context.getString(R.string.yes));
        progressDialog.setCancelText(context.getString(R.string.no));
        progressDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
        {
            @Override
            public void onClick(SweetAlertDialog dialog)
            {
                SharedPreferences.Editor editor = AppPreferences.getSharedPreferenceEditor(context, "fingerprintPreference");
                editor.putString("fingerUsername", username);
                editor.putString("fingerPassword", password);
                // commit() writes synchronously, so the values are saved before finish() runs
                // below.
                editor.commit();
                progressDialog.dismissWithAnimation();
                Intent intent = new Intent();
                ((LoginAndSignUpActivity) context).setResult(Activity.RESULT_OK, intent);
                ((LoginAndSignUpActivity) context).finish();
            }
        });
        progressDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener()
        {
            @Override
            public void onClick(SweetAlertDialog dialog)
            {
                progressDialog.dismissWithAnimation();
                Intent intent = new Intent();
                ((LoginAndSignUpActivity) context).setResult(Activity.RESULT_OK, intent);
                ((LoginAndSignUpActivity) context).finish();
            }
        });
        progressDialog.show();
    }


}
