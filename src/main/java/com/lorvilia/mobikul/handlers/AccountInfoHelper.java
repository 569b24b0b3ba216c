/*
 * Handles the account-information screen: a date picker that fills the date-of-birth field,
 * submitting the edited profile, and downloading the customer's data as a PDF. saveAccountInfo
 * validates the form and shows a blocking progress dialog. It then sends the profile
 * asynchronously, with saveCallback handling the reply. The form data and the progress dialog are
 * kept in fields because the callback needs both after the request returns. On response code 3 the
 * callback resends the request with a fresh auth key; otherwise it shows the outcome and, on
 * success, caches the customer's name and email in shared preferences.
 */
package com.lorvilia.mobikul.handlers;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.lorvilia.mobikul.activity.AccountInfoActivity;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.ErrorHandler;
import com.lorvilia.mobikul.helper.FileDownloader;
import com.lorvilia.mobikul.helper.MessageHelper;
import com.lorvilia.mobikul.model.customer.accountInfo.AccountInfoResponseData;
import com.lorvilia.mobikul.model.customer.accountInfo.SaveAccountInfoResponseData;
import com.lorvilia.mobikulGrocery.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import cn.pedant.SweetAlert.SweetAlertDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountInfoHelper {
    /**
     * Always an AccountInfoActivity; the constructor casts to it, and the code reaches its
     * binding, dialogs and resources through it.
     */
    private AccountInfoActivity activity;
    /**
     * The form last passed to saveAccountInfo. The callback rebuilds the request from it on a
     * code-3 retry and takes the saved email from it on success.
     */
    private AccountInfoResponseData accountInfo;
    /**
     * Created in saveAccountInfo and dismissed by the callback. It stays open across code-3
     * retries, so the user sees one continuous wait.
     */
    private SweetAlertDialog loadingDialog;


    /**
     * The context must be an AccountInfoActivity, or the cast throws ClassCastException.
     */
    public AccountInfoHelper(Context activity) {
        this.activity = (AccountInfoActivity) activity ;
    }


    /**
     * Opens a calendar dialog set to today. The picked date is formatted with requiredFormat and
     * written into the date-of-birth field. For example, with "dd/MM/yyyy", picking 5 March 2000
     * gives "05/03/2000". The month arrives zero-based and Calendar.MONTH is zero-based too, so it
     * is stored unchanged. Locale.US keeps the digits and month names in a fixed,
     * locale-independent form.
     */
    public void showDatePicker(View v, final String requiredFormat) {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(requiredFormat, Locale.US);
                activity.binding.dateOfBirth.setText(simpleDateFormat.format(calendar.getTime()));
            }
        };

        new DatePickerDialog(
                activity,
                date,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        ).show();
    }


    /**
     * Does nothing if isFormValidated fails; that method receives the activity, so the form can
     * report its own errors. Otherwise it hides the keyboard, shows a non-cancelable progress
     * dialog and queues the save request.
     */
    public void saveAccountInfo(View v, AccountInfoResponseData accountInfo) {
        // Stored before the request so the shared callback can read the same form later.
        this.accountInfo = accountInfo;
        if (this.accountInfo.isFormValidated(activity)) {
            MessageHelper.hideKeyboard(activity);
            loadingDialog = activity.createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
            loadingDialog.getProgressHelper().setBarColor(activity.getResources().getColor(R.color.colorAccent));
            loadingDialog.setTitleText(activity.getString(R.string.please_wait));
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            Call<SaveAccountInfoResponseData> saveAccountInfoCall = RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).saveAccountInfo(
                    AuthKeyStore.getInstance().getAuthKey(),
                    "API_USERNAME",
                    "API_PASSWORD",
                    AppPreferences.getCustomerId(activity),
                    this.accountInfo.getPrefixValue(),
                    this.accountInfo.getFirstName(),
                    this.accountInfo.getMiddleName(),
                    this.accountInfo.getLastName(),
                    this.accountInfo.getEmail(),
                    this.accountInfo.getDOBValue().replace("/", "-"),
                    this.accountInfo.getTaxValue(),
                    this.accountInfo.getSuffixValue(),
                    this.accountInfo.getGenderValue(),
                    this.accountInfo.getIsChecked() ? 1 : 0,
                    this.accountInfo.getCurrentPassword(),
                    this.accountInfo.getNewPassword(),
                    this.accountInfo.getConfirmNewPassword(),
                    this.accountInfo.getMobile(),
                    AppPreferences.getStoreId(activity)
            );
            saveAccountInfoCall.enqueue(saveCallback);
        }
    }


    /**
     * Shared by the first request and every code-3 retry, so retries land back here.
     */
    private Callback<SaveAccountInfoResponseData> saveCallback = new Callback<SaveAccountInfoResponseData>() {
        @Override
        public void onFailure(Call<SaveAccountInfoResponseData> call, Throwable t) {
            // Any transport failure closes the progress dialog and shows a generic request-failed
            // message.
            t.printStackTrace();
            loadingDialog.dismiss();
            MessageHelper.createMessage(activity, activity.getString(R.string.error_request_failed)).show();
        }

        @Override
        public void onResponse(Call<SaveAccountInfoResponseData> call, Response<SaveAccountInfoResponseData> response) {
            // When isResponseValid rejects the response, nothing more is done here.
            if (!ErrorHandler.isResponseValid(activity, response, true)) {
                return;
            }
            // Response code 3: store the new key it carries, then send the same request again
            if (response.body().getResponseCode() == 3) {
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                // Rebuilt field for field like the first request, but from the stored form and
                // with the key just saved. The progress dialog stays up until a response with
                // another code arrives.
                Call<SaveAccountInfoResponseData> saveAccountInfoCall = RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).saveAccountInfo(
                        AuthKeyStore.getInstance().getAuthKey(),
                        "API_USERNAME",
                        "API_PASSWORD",
                        AppPreferences.getCustomerId(activity),
                        accountInfo.getPrefixValue(),
                        accountInfo.getFirstName(),
                        accountInfo.getMiddleName(),
                        accountInfo.getLastName(),
                        accountInfo.getEmail(),
                        accountInfo.getDOBValue().replace("/", "-"),
                        accountInfo.getTaxValue(),
                        accountInfo.getSuffixValue(),
                        accountInfo.getGenderValue(),
                        accountInfo.getIsChecked() ? 1 : 0,
                        accountInfo.getCurrentPassword(),
                        accountInfo.getNewPassword(),
                        accountInfo.getConfirmNewPassword(),
                        accountInfo.getMobile(),
                        AppPreferences.getStoreId(activity)
                );
                saveAccountInfoCall.enqueue(saveCallback);
            }
            else {
                // The server returns an auth key on every non-retry response too, and it replaces
                // the stored one before the result is shown.
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                loadingDialog.dismiss();
                SweetAlertDialog alertDialog;
                // Success and failure build the same dialog apart from its type and title. The
                // message text in both comes from the server.
                if (response.body().isSuccess()) {
                    alertDialog = activity.createProgressDialog(SweetAlertDialog.SUCCESS_TYPE);
                    alertDialog.setTitleText(activity.getString(R.string.message_account_info_updated));
                    alertDialog.setContentText(response.body().getMessage());
                    alertDialog.show();

                    // The confirm button is resized: height from the contextual icon dimension,
                    // width wrapped. Margins (15 and 5) and padding (30 and 20) are set in raw
                    // pixels, not dp.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, ((int) activity.getResources().getDimension(R.dimen.contextual_icon_dimens))
                    );
                    params.setMargins(15, 5, 15, 5);
                    alertDialog.findViewById(R.id.confirm_button).setLayoutParams(params);
                    alertDialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                    alertDialog.findViewById(R.id.confirm_button).setBackground(activity.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                    // The name comes from the server response and the email from the submitted
                    // form.
                    saveCustomerPrefs(response.body().getCustomerName(), accountInfo.getEmail());
                } else {
                    alertDialog = activity.createProgressDialog(SweetAlertDialog.ERROR_TYPE);
                    alertDialog.setTitleText(activity.getString(R.string.some_error));
                    alertDialog.setContentText(response.body().getMessage());
                    alertDialog.show();

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, ((int) activity.getResources().getDimension(R.dimen.contextual_icon_dimens))
                    );
                    params.setMargins(15, 5, 15, 5);
                    alertDialog.findViewById(R.id.confirm_button).setLayoutParams(params);
                    alertDialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                    alertDialog.findViewById(R.id.confirm_button).setBackground(activity.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                }
            }
        }
    };


    /**
     * Writes the name and email to the "customerPreference" preference file. apply() saves in the
     * background, and any exception is only printed, so a failed write does not interrupt the
     * success dialog.
     */
    protected void saveCustomerPrefs(String customerName, String customerEmail) {
        try {
            SharedPreferences.Editor editor = AppPreferences.getSharedPreferenceEditor(activity, "customerPreference");
            editor.putString("customerName", customerName);
            editor.putString("customerEmail", customerEmail);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Without storage-write permission, this call only requests it (request code 2001, on Android
     * 6.0 and later) and downloads nothing; on older versions it does nothing at all. With
     * permission, it builds the GDPR customer-info URL from the Retrofit base URL and the stored
     * customer id, and downloads the result as a PDF under the file name from resources.
     */
    public void downloadCustomerInfo() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2001);
            }
        } else {
            String url = RetrofitClient.getMobikulRetrofit().baseUrl() + "gdprhttp/gdpr/customerInfo?customerId=" + AppPreferences.getCustomerId(activity);
            FileDownloader.downloadFile(activity, url, activity.getString(R.string.customer_information_file_name), "application/pdf");
        }
    }
}
