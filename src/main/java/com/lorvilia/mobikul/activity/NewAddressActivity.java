/*
 * Loads the address form for a new or edited address and binds it to the screen, then lets the
 * user fill street, city, region, postcode and country from a location. onCreate sends the form
 * request, and addressFormCallback builds the spinners, the GDPR text and the street list from the
 * reply in a fixed order. The reply is kept in addressFormData, which is shared by the spinner
 * listeners, the location callbacks and the picker. Two location routes write into that same
 * AddressData: the network location fix (startLocationRequest, then onLocationChanged) and the
 * LocationPicker dialog (locateAddress). Permission results come back through
 * onRequestPermissionsResult, keyed by request code 1001 for location and 2001 for the GDPR PDF
 * download.
 */
package com.lorvilia.mobikul.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorvilia.mobikul.adapter.StreetAddressAdapter;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.databinding.AddressFormBinding;
import com.lorvilia.mobikul.fragment.GdprTermsDialogFragment;
import com.lorvilia.mobikul.handlers.NewAddressHandler;
import com.lorvilia.mobikul.helper.AddressMatchHelper;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.ErrorHandler;
import com.lorvilia.mobikul.helper.FileDownloader;
import com.lorvilia.mobikul.helper.MessageHelper;
import com.lorvilia.mobikul.model.customer.address.AddressData;
import com.lorvilia.mobikul.model.customer.address.AddressFormResponseData;
import com.lorvilia.mobikulGrocery.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements LocationListener so that startLocationRequest can register the activity itself with
 * the LocationManager, and onDestroy or a successful fix can unregister it.
 */
public class NewAddressActivity extends BaseActivity implements LocationListener {
    private AddressFormBinding binding;
    private AddressFormResponseData addressFormData;
    /**
     * Stays null until startLocationRequest runs, which is why onDestroy checks it before removing
     * updates.
     */
    private LocationManager locationManager;

    /**
     * Read from the "billingAddressId" intent extra, which defaults to 0. It is sent with every
     * form request, bound to the layout as the region id, and put into the GDPR
     * address-information download URL.
     */
    public int billingAddressId = 0;

    /**
     * Handles the address-form reply; a code-3 reply makes this callback its own retry target, so
     * the request can repeat until another code arrives.
     */
    private final Callback<AddressFormResponseData> addressFormCallback = new Callback<AddressFormResponseData>() {
        @Override
        public void onFailure(Call<AddressFormResponseData> call, Throwable t) {
            t.printStackTrace();
            progressDialog.dismiss();
            MessageHelper.makeMessage(NewAddressActivity.this, getString(R.string.error_request_failed)).show();
        }

        @Override
        public void onResponse(Call<AddressFormResponseData> call, Response<AddressFormResponseData> response) {
            if (!ErrorHandler.isResponseValid(NewAddressActivity.this, response, true)) {
                return;
            }
            // Response code 3: request the form data again
            if (response.body().getResponseCode() == 3) {
                // Code 3 stores the new auth key the body carries, then sends the same request
                // again with it and enqueues it on this same callback. The progress dialog stays
                // up until a response with another code arrives.
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).getAddressFormData(
                        AuthKeyStore.getInstance().getAuthKey(),
                        "YOUR_API_KEY",
                        "YOUR_API_PASSWORD",
                        AppPreferences.getStoreId(NewAddressActivity.this),
                        AppPreferences.getCustomerId(NewAddressActivity.this),
                        billingAddressId
                ).enqueue(addressFormCallback);
            } else {
                // The final reply closes the dialog, keeps its auth key, and sets the prefix and
                // suffix selections before the spinners read them.
                progressDialog.dismiss();
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                addressFormData = response.body();
                addressFormData.initPrefixSelectedItemPosition();
                addressFormData.initSuffixSelectedItemPosition();

                setupGdprText();

                setupPrefixSpinner();
                setupSuffixSpinner();
                setupCountrySpinner();

                // Must run before binding and setupStreetList, because both read getAddressData(),
                // and this guarantees it is non-null with the names filled in.
                ensureAddressData();

                binding.setAddressForm(addressFormData);
                binding.setHandler(new NewAddressHandler(NewAddressActivity.this));
                binding.executePendingBindings();

                // Built last, after the street data exists and the binding has been executed.
                setupStreetList();
            }
        }
    };

    /**
     * Turns the billing checkbox label into text with a coloured, underlined, tappable terms
     * phrase, only when the form has GDPR enabled and marked for the address page. The terms
     * string must occur inside the agreement string, because its index bounds both spans.
     */
    private void setupGdprText() {
        if (addressFormData != null && addressFormData.isGdprEnable() && addressFormData.isGdprDisplayOnAddressPage()) {
            String terms = getString(R.string.terms_and_conditions);
            String text = getString(R.string.agree_to_terms_and_conditions);
            int idx = text.indexOf(terms);

            SpannableString termsText = new SpannableString(text);
            termsText.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.text_color_special)),
                    idx,
                    idx + terms.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            termsText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // A tap opens the GDPR terms dialog with the address information the form
                    // reply carries.
                    GdprTermsDialogFragment.newInstance(addressFormData.getGdprAddressInformationData(), false)
                            .show(getSupportFragmentManager(), GdprTermsDialogFragment.class.getSimpleName());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                }
            }, idx, idx + terms.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            binding.billingCheckBox.setText(termsText);
            // Without LinkMovementMethod the ClickableSpan never receives taps; the transparent
            // highlight stops the tapped phrase from being painted with a background.
            binding.billingCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
            binding.billingCheckBox.setHighlightColor(Color.TRANSPARENT);
        }
    }

    /**
     * Fills binding.regionSpinner with prefix options only when the prefix is visible and has a
     * non-empty option list. When the prefix is not required, an empty first entry shifts every
     * option down one place; for example, options [Mr, Ms] become ["", Mr, Ms]. The selected
     * item's text is written back through setPrefixValue, so choosing the empty entry stores "".
     */
    private void setupPrefixSpinner() {
        if (addressFormData.getIsPrefixVisible() && addressFormData.isPrefixHasOptions() && addressFormData.getPrefixOptions().size() > 0) {
            List<String> prefixList = new ArrayList<>();
            // An optional prefix gets an empty first entry
            if (!addressFormData.getIsPrefixRequired()) {
                prefixList.add("");
            }
            for (int i = 0; i < addressFormData.getPrefixOptions().size(); i++) {
                prefixList.add(addressFormData.getPrefixOptions().get(i));
            }
            ArrayAdapter adapter = new ArrayAdapter(this,
                    android.R.layout.simple_spinner_dropdown_item, prefixList);
            binding.regionSpinner.setAdapter(adapter);
            binding.regionSpinner.setSelection(addressFormData.getPrefixSelectedItemPosition());

            binding.regionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    addressFormData.setPrefixValue(parent.getSelectedItem().toString());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Mirrors setupPrefixSpinner for the suffix, but fills binding.prefixSpinner and writes the
     * chosen text through setSuffixValue. An empty first entry is added only when the suffix is
     * optional.
     */
    private void setupSuffixSpinner() {
        if (addressFormData.getIsSuffixVisible() && addressFormData.isSuffixHasOptions() && addressFormData.getSuffixOptions().size() > 0) {
            List<String> suffixList = new ArrayList<>();
            // An optional suffix gets an empty first entry
            if (!addressFormData.getIsSuffixRequired()) {
                suffixList.add("");
            }
            for (int i = 0; i < addressFormData.getSuffixOptions().size(); i++) {
                suffixList.add(addressFormData.getSuffixOptions().get(i));
            }
            ArrayAdapter adapter = new ArrayAdapter(this,
                    android.R.layout.simple_spinner_dropdown_item, suffixList);
            binding.prefixSpinner.setAdapter(adapter);
            binding.prefixSpinner.setSelection(addressFormData.getSuffixSelectedItemPosition());

            binding.prefixSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    addressFormData.setSuffixValue(parent.getSelectedItem().toString());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Non-cancelable prompt shown when the network location provider is off. "Yes" opens the
     * system location settings; "No" only closes the prompt, and the location request made right
     * after it still stays registered.
     */
    private void showGpsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        builder.setMessage(R.string.GPS_alert);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Recreated on every call, so that a new street list set by a location fix or by the picker
     * replaces the rows shown. The adapter gets the current street lines and the form's street
     * line count.
     */
    private void setupStreetList() {
        binding.addressList.setLayoutManager(new LinearLayoutManager(this));
        binding.addressList.setAdapter(new StreetAddressAdapter(this, addressFormData.getAddressData().getStreet(), addressFormData.getStreetLineCount()));
    }

    /**
     * Fills the country spinner and preselects the address's country. Selecting a country records
     * its position. If that country has a states list, the title spinner is filled with its state
     * names, the address's state is preselected, and the selected state position is recorded.
     * Otherwise hasStateData is set to false.
     */
    private void setupCountrySpinner() {
        addressFormData.initCountryNameList();
        ArrayAdapter adapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_dropdown_item, addressFormData.getCountryNameList());
        binding.countrySpinner.setAdapter(adapter);
        binding.countrySpinner.setSelection(addressFormData.getSelectedCountryPositionFromAddressData());

        binding.countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long idx) {
                addressFormData.setSelectedCountryPosition(position);
                if (addressFormData.getCountryData().get(position).getStates() != null) {
                    addressFormData.setHasStateData(true);
                    ArrayAdapter adapter = new ArrayAdapter(NewAddressActivity.this, android.R.layout.simple_spinner_dropdown_item, addressFormData.getStateNameList(position));
                    binding.titleSpinner.setAdapter(adapter);
                    binding.titleSpinner.setSelection(addressFormData.getSelectedStatePositionFromAddressData());

                    binding.titleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            addressFormData.setSelectedStatePosition(position);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                } else {
                    addressFormData.setHasStateData(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_address);

        setHomeUpEnabled(true);
        setTitle(getIntent().getStringExtra("activityTitle"));
        billingAddressId = getIntent().getIntExtra("billingAddressId", 0);
        binding.setRegionId(billingAddressId);

        // The dialog covers the screen until addressFormCallback gets a reply that is not code 3,
        // or the request fails.
        progressDialog = createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(R.color.colorAccent);
        progressDialog.setTitleText(getString(R.string.please_wait));
        progressDialog.show();
        RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).getAddressFormData(
                AuthKeyStore.getInstance().getAuthKey(),
                "YOUR_API_KEY",
                "YOUR_API_PASSWORD",
                AppPreferences.getStoreId(this),
                AppPreferences.getCustomerId(this),
                billingAddressId
        ).enqueue(addressFormCallback);
        // Hide the add button while scrolling down, show it again near the bottom or when scrolling up
        binding.scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if ((scrollY - oldScrollY) >= 0 && scrollY <= binding.scrollView.getChildAt(0).getHeight() - binding.scrollView.getHeight() - 100) {
                    binding.addButton.animate().translationY(200);
                } else {
                    binding.addButton.animate().translationY(0);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A location request still waiting for its fix ends with the screen.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        double lon;
        double lat;
        lat = location.getLatitude();
        lon = location.getLongitude();
        try {
            Geocoder geocoder = new Geocoder(this.getApplicationContext(), Locale.getDefault());
            List<android.location.Address> addresses = geocoder.getFromLocation(lat, lon, 1);
            if (addresses != null && !addresses.isEmpty()) {
                List<String> streetAddress = new ArrayList<>();
                for (int i = 0; i < 2; i++) {
                    if (i < addressFormData.getStreetLineCount()) {
                        streetAddress.add(addresses.get(0).getAddressLine(i));
                    }
                }
                addressFormData.getAddressData().setStreet(streetAddress);
                setupStreetList();
                addressFormData.getAddressData().setRegion(addresses.get(0).getAdminArea());
                addressFormData.getAddressData().setCity(addresses.get(0).getLocality());
                addressFormData.getAddressData().setPostcode(addresses.get(0).getPostalCode());
                int position = AddressMatchHelper.getCountryPosition(addressFormData.getCountryData(), addresses.get(0).getCountryCode());
                if (position != 0) {
                    binding.countrySpinner.setSelection(position);
                }
                // The states lookup uses the matched country position even when it is 0, and
                // queries the title spinner only when that country has a non-empty states list.
                if (addressFormData.getCountryData().get(position).getStates() != null && addressFormData.getCountryData().get(position).getStates().size() > 0) {
                    int pos = AddressMatchHelper.getStatePosition(addressFormData.getCountryData().get(position).getStates(), addresses.get(0).getAdminArea());
                    if (pos != 0) {
                        binding.titleSpinner.setSelection(pos);
                    }
                }
                // Binds the form again so that the copied city, region and postcode show in the
                // bound fields.
                binding.setAddressForm(addressFormData);
            } else {
                Toast.makeText(NewAddressActivity.this, R.string.unable_to_get_exact_address, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With neither location permission held, fine location is requested under code 1001.
        // Otherwise the waiting dialog is swapped for a cancelable success dialog, and location
        // updates stop, so only one fix is applied per request.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(NewAddressActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                Toast.makeText(this, R.string.gps_access_needed_toast_msg, Toast.LENGTH_LONG).show();
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
            }
        } else {
            progressDialog.dismiss();
            progressDialog = createProgressDialog(SweetAlertDialog.SUCCESS_TYPE);
            progressDialog.setTitleText(getString(R.string.success));
            progressDialog.setCancelable(true);
            progressDialog.show();
            // Sizes and styles the success dialog's confirm button to match the app's small
            // rounded buttons.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.contextual_icon_dimens));
            layoutParams.setMargins(15, 5, 15, 5);
            progressDialog.findViewById(R.id.confirm_button).setLayoutParams(layoutParams);
            progressDialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
            progressDialog.findViewById(R.id.confirm_button).setBackground(getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
            locationManager.removeUpdates(this);
        }


    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Both cases first close the current progress dialog. Code 1001 restarts startLocationRequest
     * once permission is granted. Code 2001 downloads the GDPR address-information PDF for
     * billingAddressId from the Retrofit base URL. A denied result, or an empty grant array, does
     * nothing else.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        progressDialog.dismiss();
        switch (requestCode) {
            case 1001:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocationRequest();
                }
                break;

            case 2001:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    final String downloadUrl = RetrofitClient.getMobikulRetrofit().baseUrl() + "gdprhttp/gdpr/addressInfo?addressId=" + billingAddressId;
                    FileDownloader.downloadFile(this, downloadUrl, getString(R.string.customer_address_information_file_name), "application/pdf");
                }
                break;
        }
    }

    /**
     * Shows a cancelable waiting dialog, then asks the network provider for updates with a 0 ms
     * and 0 m minimum, so the next fix reaches onLocationChanged. When the provider is disabled,
     * the settings prompt appears, but the request is still registered. Without fine location
     * permission, the request goes out under code 1001, with a toast first when a rationale should
     * be shown. The grant then comes back through onRequestPermissionsResult, which calls this
     * method again.
     */
    public void startLocationRequest() {
        progressDialog = createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(R.color.colorAccent);
        progressDialog.setTitleText(getString(R.string.please_wait));
        progressDialog.setCancelable(true);
        progressDialog.show();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                showGpsDialog();
            }
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0F, this);
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                Toast.makeText(this, R.string.gps_access_needed_toast_msg, Toast.LENGTH_LONG).show();
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
            }
        }
    }

    public int getBillingAddressId() {
        return billingAddressId;
    }

    public AddressFormBinding getBinding() {
        return binding;
    }

    /**
     * Creates an empty AddressData when the reply has none. It then fills first and last name from
     * the form's own name fields only when they are null or empty, so names already on an edited
     * address are kept.
     */
    public void ensureAddressData() {
        if (addressFormData.getAddressData() == null) {
            addressFormData.setAddressData(new AddressData());
        }

        if (addressFormData.getAddressData().getFirstname() == null || addressFormData.getAddressData().getFirstname().isEmpty()) {
            addressFormData.getAddressData().setFirstname(addressFormData.getFirstName());
        }

        if (addressFormData.getAddressData().getLastname() == null || addressFormData.getAddressData().getLastname().isEmpty()) {
            addressFormData.getAddressData().setLastname(addressFormData.getLastName());
        }
    }

    /**
     * Opens the location picker dialog and applies the chosen address the same way
     * onLocationChanged applies a geocoded one. The street list holds at most two lines, limited
     * by the street line count, and a country or state match of position 0 leaves that spinner
     * unchanged. Nothing here stops location updates or swaps progress dialogs.
     */
    public void locateAddress() {
        LocationPicker locationPicker = LocationPicker.Companion.newInstance();
        locationPicker.setOnAddressSelectedListener(address -> {
            List<String> streetAddress = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                if (i < addressFormData.getStreetLineCount()) {
                    streetAddress.add(address.getAddressLine(i));
                }
            }
            addressFormData.getAddressData().setStreet(streetAddress);
            setupStreetList();
            addressFormData.getAddressData().setRegion(address.getAdminArea());
            addressFormData.getAddressData().setCity(address.getLocality());
            addressFormData.getAddressData().setPostcode(address.getPostalCode());
            int position = AddressMatchHelper.getCountryPosition(addressFormData.getCountryData(), address.getCountryCode());
            if (position != 0) {
                binding.countrySpinner.setSelection(position);
            }
            if (addressFormData.getCountryData().get(position).getStates() != null && addressFormData.getCountryData().get(position).getStates().size() > 0) {
                int pos = AddressMatchHelper.getStatePosition(addressFormData.getCountryData().get(position).getStates(), address.getAdminArea());
                if (pos != 0) {
                    binding.titleSpinner.setSelection(pos);
                }
            }
            binding.setAddressForm(addressFormData);
        });
        locationPicker.show(getSupportFragmentManager(), locationPicker.getTag());
    }
}
