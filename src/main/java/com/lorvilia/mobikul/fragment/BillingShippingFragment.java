/*
 * Builds the checkout step where the customer enters a billing address and a shipping address.
 * When the activity is created, a wait dialog blocks the screen and the form data is requested.
 * The callback stores the reply in billingInfo, fills each spinner and street-line list from it,
 * prefills names and email, and binds it to the layout. startLocationLookup gets network-provider
 * updates and reverse-geocodes a fix. It writes the state, city, postcode, country and street
 * lines into the billing half or the shipping half, as shippingMode chooses. Spinner listeners
 * write each pick back into billingInfo, so that object holds the form's state.
 */
package com.lorvilia.mobikul.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorvilia.mobikul.activity.BaseActivity;
import com.lorvilia.mobikul.activity.CheckoutActivity;
import com.lorvilia.mobikul.adapter.StreetAddressAdapter;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.databinding.BillingShippingFormBinding;
import com.lorvilia.mobikul.handlers.CheckoutHandler;
import com.lorvilia.mobikul.helper.AddressMatchHelper;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.ErrorHandler;
import com.lorvilia.mobikul.helper.MessageHelper;
import com.lorvilia.mobikul.model.checkout.BillingShippingInfoData;
import com.lorvilia.mobikulGrocery.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is both the date listener for the date-of-birth pickers and the LocationListener
 * given to the LocationManager, so removeUpdates(this) stops its own updates.
 */
public class BillingShippingFragment extends Fragment implements OptionsFragment.FormDateListener, LocationListener {

    /**
     * Set in onCreateView; every setup method and the location fill reach their views through it,
     * so none of them may run before the view exists.
     */
    public BillingShippingFormBinding binding;
    /**
     * Reassigned by startLocationLookup, so once a lookup starts this refers to the lookup dialog
     * rather than the initial loading dialog.
     */
    public SweetAlertDialog progressDialog;
    /**
     * Set on each startLocationLookup call; true sends the geocoded address to the shipping
     * fields, false to the billing fields.
     */
    public boolean shippingMode = false;
    /**
     * Null until the first reply that is not a retry; spinner listeners and the location fill read
     * and write it, and the layout is bound to it.
     */
    public BillingShippingInfoData billingInfo;
    /**
     * Assigned only when a lookup starts, so it stays null if none was started, which onDestroy
     * checks before removing updates.
     */
    private LocationManager locationManager;
    /**
     * One callback instance serves the first request and every retry, so a code-3 reply can
     * enqueue the same object again.
     */
    private Callback<BillingShippingInfoData> billingCallback = new Callback<BillingShippingInfoData>() {
        @Override
        public void onFailure(Call<BillingShippingInfoData> call, Throwable t) {
            // The loading dialog is not cancelable, so it is closed here before the message, or
            // the screen would stay blocked.
            progressDialog.dismiss();
            t.printStackTrace();
            // The host is cast to CheckoutActivity, so this fragment must sit in that activity for
            // a failed request to be reported.
            MessageHelper.createMessage((CheckoutActivity) getContext(), getString(R.string.error_request_failed)).show();
        }

        @Override
        public void onResponse(Call<BillingShippingInfoData> call, Response<BillingShippingInfoData> response) {
            // An error status has no body: the wait dialog is closed and the error shown.
            if (!ErrorHandler.isResponseValid(getActivity(), response, true)) {
                return;
            }
            // A response code of 3 carries a new auth key: it is stored and the same request is
            // sent again with it, while the progress dialog stays open.
            if (response.body().getResponseCode() == 3) {
                // Example: a first reply with code 3 and key K stores K, then the retry sends K; a
                // reply with any other code ends the loop.
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                // request the data again
                RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).getBillingShippingInfoData(AuthKeyStore.getInstance().getAuthKey(), "YOUR_API_USERNAME", "YOUR_API_PASSWORD", AppPreferences.getStoreId(getContext()), AppPreferences.getCustomerToken(getContext()), AppPreferences.getQuoteId(getContext())).enqueue(billingCallback);
            } else {
                progressDialog.dismiss();
                // Every normal reply also carries the key for later calls, so it is stored here as
                // well.
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                billingInfo = response.body();
                // The context and the address list must be set up before the two address spinners
                // read getAddressList.
                billingInfo.setContext(getContext());
                billingInfo.initAddressList();
                setupGdprTerms();
                setupBillingAddressSpinner();
                setupShippingAddressSpinner();
                setupBillingPrefixSpinner();
                setupBillingSuffixSpinner();
                setupShippingPrefixSpinner();
                setupShippingSuffixSpinner();
                // The country name list is built after the address and title spinners and before
                // the two country spinners, which read it.
                billingInfo.initCountryNameList();
                setupBillingCountrySpinner();
                setupShippingCountrySpinner();
                // The reply body is the same object as billingInfo, so the prefilled names land in
                // the bound model.
                prefillFormFields(response.body());
                // Each street recycler first gets an adapter over an empty list, sized by
                // getStreetLineCount. The set…StreetLines calls then replace it the same way, and
                // a later location fill replaces it with geocoded lines.
                binding.billingStreetRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
                binding.billingStreetRecycler.setAdapter(new StreetAddressAdapter(getContext(), new ArrayList<>(), billingInfo.getStreetLineCount()));
                setBillingStreetLines(new ArrayList<>());
                binding.shippingStreetRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
                binding.shippingStreetRecycler.setAdapter(new StreetAddressAdapter(getContext(), new ArrayList<>(), billingInfo.getStreetLineCount()));
                setShippingStreetLines(new ArrayList<>());
                // Binding comes last so the layout sees every value set above;
                // executePendingBindings applies it at once rather than on the next frame.
                binding.setBillingShippingInfo(billingInfo);
                binding.executePendingBindings();
            }
        }
    };

    /**
     * No arguments are set; all data comes from the request made in onActivityCreated.
     */
    public static BillingShippingFragment newInstance() {
        return new BillingShippingFragment();
    }

    /**
     * An adapter is attached only when the server marks the prefix as visible and offering at
     * least one option; otherwise the spinner keeps no adapter. Each pick stores both the text and
     * its index.
     */
    private void setupBillingPrefixSpinner() {
        if (billingInfo.isIsPrefixVisible() && billingInfo.isPrefixHasOptions() && billingInfo.getPrefixOptions().size() > 0) {
            binding.billingPrefixSpinner.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, billingInfo.getPrefixOptions()));
            binding.billingPrefixSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    billingInfo.setBillingPrefixValue(parent.getSelectedItem().toString());
                    billingInfo.setBillingPrefixPosition(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Both address spinners list the same getAddressList entries. A user who is not logged in gets
     * the new-address billing form shown straight away.
     */
    private void setupBillingAddressSpinner() {
        binding.billingAddressSpinner.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, billingInfo.getAddressList()));
        if (!AppPreferences.isLoggedIn(getContext())) {
            billingInfo.setShowNewAddressBillingForm(true);
        }
    }

    /**
     * Same rule as the prefix spinner: no adapter unless the suffix is visible and has at least
     * one option, and each pick stores text and index.
     */
    private void setupBillingSuffixSpinner() {
        if (billingInfo.isIsSuffixVisible() && billingInfo.isSuffixHasOptions() && billingInfo.getSuffixOptions().size() > 0) {
            binding.billingSuffixSpinner.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, billingInfo.getSuffixOptions()));
            binding.billingSuffixSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    billingInfo.setBillingSuffixValue(parent.getSelectedItem().toString());
                    billingInfo.setBillingSuffixPosition(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * A pick stores the country index. If that country has a state list, a new state spinner is
     * built over getStateNameList(position) and its picks store the state index. A country with a
     * null list only clears hasBillingStateData. Example: a location fill calls this with index 5
     * and loads the states. The spinner's own later call with 5 then finds the adapter set and
     * returns, so the state the fill picked survives.
     */
    private void setupBillingCountrySpinner() {
        binding.billingCountrySpinner.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, billingInfo.getCountryNameList()));
        binding.billingCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The country whose states the location fill has already shown keeps its chosen
                // state.
                if (position == billingInfo.getSelectedBillingCountryPosition() && binding.billingStateSpinner.getAdapter() != null) {
                    return;
                }
                billingInfo.setSelectedBillingCountryPosition(position);
                // With a null state list the state spinner keeps whatever adapter it already had;
                // only the flag changes.
                if (billingInfo.getCountryData().get(position).getStates() != null) {
                    billingInfo.setHasBillingStateData(true);
                    binding.billingStateSpinner.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, billingInfo.getStateNameList(position)));
                    binding.billingStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            billingInfo.setSelectedBillingStatePosition(position);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                } else {
                    billingInfo.setHasBillingStateData(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Runs only when GDPR is enabled and set to show on the address page. It colours and
     * underlines the terms phrase inside the agreement sentence and makes that phrase open the
     * terms dialog.
     */
    private void setupGdprTerms() {

        if (billingInfo != null && billingInfo.isGdprEnable() && billingInfo.isGdprDisplayOnAddressPage()) {
            String termsAndConditions = getString(R.string.terms_and_conditions);
            String iAgree = getString(R.string.agree_to_terms_and_conditions);
            // indexOf gives -1 when the sentence lacks the phrase, and setSpan throws on an
            // out-of-range start, so both strings must contain the phrase in every locale.
            int index = iAgree.indexOf(termsAndConditions);
            SpannableString stringSpannable = new SpannableString(iAgree);
            stringSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_special)), index, index + termsAndConditions.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringSpannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The dialog is shown on getFragmentManager and tagged with its class name.
                    GdprTermsDialogFragment.newInstance(billingInfo.getGdprAddressInformationData(), false).show(getFragmentManager(), GdprTermsDialogFragment.class.getSimpleName());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                }
            }, index, index + termsAndConditions.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            binding.gdprTermsText.setText(stringSpannable);
            // LinkMovementMethod routes taps to the ClickableSpan; the transparent highlight
            // removes the coloured flash on tap.
            binding.gdprTermsText.setMovementMethod(LinkMovementMethod.getInstance());
            binding.gdprTermsText.setHighlightColor(Color.TRANSPARENT);
        }
    }

    /**
     * Shipping twin of the billing prefix spinner, with the same visibility rule, writing to the
     * shipping prefix fields.
     */
    private void setupShippingPrefixSpinner() {
        if (billingInfo.isIsPrefixVisible() && billingInfo.isPrefixHasOptions() && billingInfo.getPrefixOptions().size() > 0) {
            binding.shippingPrefixSpinner.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, billingInfo.getPrefixOptions()));
            binding.shippingPrefixSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    billingInfo.setShippingPrefixValue(parent.getSelectedItem().toString());
                    billingInfo.setShippingPrefixPosition(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Shipping twin of the billing address spinner: same list, and a user who is not logged in
     * gets the new shipping form shown.
     */
    private void setupShippingAddressSpinner() {
        binding.shippingAddressSpinner.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, billingInfo.getAddressList()));
        if (!AppPreferences.isLoggedIn(getContext())) {
            billingInfo.setShowNewAddressShippingForm(true);
        }
    }

    /**
     * Shipping twin of the billing suffix spinner, with the same rule, writing to the shipping
     * suffix fields.
     */
    private void setupShippingSuffixSpinner() {
        if (billingInfo.isIsSuffixVisible() && billingInfo.isSuffixHasOptions() && billingInfo.getSuffixOptions().size() > 0) {
            binding.shippingSuffixSpinner.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, billingInfo.getSuffixOptions()));
            binding.shippingSuffixSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    billingInfo.setShippingSuffixValue(parent.getSelectedItem().toString());
                    billingInfo.setShippingSuffixPosition(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Shipping twin of the billing country spinner. It stores the shipping country index, rebuilds
     * the shipping state spinner when states exist, and returns early on a repeat call once states
     * are loaded.
     */
    private void setupShippingCountrySpinner() {
        binding.shippingCountrySpinner.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, billingInfo.getCountryNameList()));
        binding.shippingCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The country whose states the location fill has already shown keeps its chosen
                // state.
                if (position == billingInfo.getSelectedShippingCountryPosition() && binding.shippingStateSpinner.getAdapter() != null) {
                    return;
                }
                billingInfo.setSelectedShippingCountryPosition(position);
                if (billingInfo.getCountryData().get(position).getStates() != null) {
                    billingInfo.setHasShippingStateData(true);
                    binding.shippingStateSpinner.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, billingInfo.getStateNameList(position)));
                    binding.shippingStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            billingInfo.setSelectedShippingStatePosition(position);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                } else {
                    billingInfo.setHasShippingStateData(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Not cancelable, so this dialog stays until the callback's normal branch, an invalid
        // response or onFailure closes it.
        progressDialog = ((BaseActivity) getContext()).createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setTitleText(getContext().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The auth key, store id, customer token and quote id are read now; a code-3 retry reads
        // them again.
        RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).getBillingShippingInfoData(AuthKeyStore.getInstance().getAuthKey(), "YOUR_API_USERNAME", "YOUR_API_PASSWORD", AppPreferences.getStoreId(getContext()), AppPreferences.getCustomerToken(getContext()), AppPreferences.getQuoteId(getContext())).enqueue(billingCallback);
        binding.scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // bottom layout is shown when scrolling up or near the end, hidden while scrolling down
                if (scrollY - oldScrollY < 0 || scrollY > (binding.scrollView.getChildAt(0).getHeight() - binding.scrollView.getHeight() - 10)) {
                    binding.bottomLayout.animate().translationY(0);
                    // The scroll view moves up by the bar's measured height, so the end of the
                    // content is not hidden under the bar.
                    binding.scrollView.animate().translationY(-1 * binding.bottomLayout.getMeasuredHeight());
                } else {
                    binding.bottomLayout.animate().translationY(binding.bottomLayout.getMeasuredHeight());
                    binding.scrollView.animate().translationY(0);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is created here, before onActivityCreated and every setup method use it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_billing_shipping, container, false);
        binding.setHandler(new CheckoutHandler(getContext(), this, this));
        return binding.getRoot();
    }

    @Override
    public void onDateSelected(int year, int month, int dayOfMonth, int callerId) {
        // Caller id 1 writes the billing date of birth and 2 the shipping one; any other id is
        // ignored. The date is formatted with the server-supplied date format.
        if (callerId == 1) {
            binding.billingDob.setText(MessageHelper.formatDate(billingInfo.getDateFormat(), year, month, dayOfMonth));
        } else if (callerId == 2) {
            binding.shippingDob.setText(MessageHelper.formatDate(billingInfo.getDateFormat(), year, month, dayOfMonth));
        }
    }

    public void fillAddressFromLocation(Address location) {
        if (shippingMode) {
            billingInfo.setShippingStateValue(location.getAdminArea());
            billingInfo.setShippingCity(location.getLocality());
            billingInfo.setShippingPostCode(location.getPostalCode());
            // The spinner is changed only for a nonzero result; 0 is treated as no selection
            // change.
            int country = AddressMatchHelper.getCountryPosition(billingInfo.getCountryData(), location.getCountryCode());
            if (country != 0) {
                getBinding().shippingCountrySpinner.setSelection(country);
                // The country's states are shown now, so the state chosen below stays chosen.
                getBinding().shippingCountrySpinner.getOnItemSelectedListener().onItemSelected(getBinding().shippingCountrySpinner, null, country, country);
            }
            // The state list checked belongs to the index in country, which is 0 when the country
            // code gave 0.
            if (billingInfo.getCountryData().get(country).getStates() != null && billingInfo.getCountryData().get(country).getStates().size() > 0) {
                int state = AddressMatchHelper.getStatePosition(billingInfo.getCountryData().get(country).getStates(), location.getAdminArea());
                if (state != 0) {
                    binding.shippingStateSpinner.setSelection(state);
                }
            }
            List<String> streetLine = new ArrayList<>();
            // Address.getAddressLine returns null for an index past the address's last line, so
            // such entries are null in the list.
            for (int i = 0; i < 2; i++) {
                if (i < billingInfo.getStreetLineCount()) {
                    streetLine.add(location.getAddressLine(i));
                }
            }
            setShippingStreetLines(streetLine);
            // The button stays disabled after a fill; nothing in this class enables it again.
            binding.shippingCurrentLocation.setEnabled(false);
        } else {
            billingInfo.setBillingStateValue(location.getAdminArea());
            billingInfo.setBillingCity(location.getLocality());
            billingInfo.setBillingPostCode(location.getPostalCode());
            int country = AddressMatchHelper.getCountryPosition(billingInfo.getCountryData(), location.getCountryCode());
            if (country != 0) {
                getBinding().billingCountrySpinner.setSelection(country);
                // The country's states are shown now, so the state chosen below stays chosen.
                getBinding().billingCountrySpinner.getOnItemSelectedListener().onItemSelected(getBinding().billingCountrySpinner, null, country, country);
            }
            if (billingInfo.getCountryData().get(country).getStates() != null && billingInfo.getCountryData().get(country).getStates().size() > 0) {
                int state = AddressMatchHelper.getStatePosition(billingInfo.getCountryData().get(country).getStates(), location.getAdminArea());
                if (state != 0) {
                    binding.billingStateSpinner.setSelection(state);
                }
            }
            List<String> streetLine = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                if (i < billingInfo.getStreetLineCount()) {
                    streetLine.add(location.getAddressLine(i));
                }
            }
            setBillingStreetLines(streetLine);
            binding.billingCurrentLocation.setEnabled(false);
        }
        // Rebinding pushes the new state, city and postcode values into the layout.
        binding.setBillingShippingInfo(billingInfo);
    }

    /**
     * Replaces both the layout manager and the adapter on each call; the adapter shows
     * getStreetLineCount lines, prefilled from streetLine.
     */
    private void setShippingStreetLines(List<String> streetLine) {
        binding.shippingStreetRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.shippingStreetRecycler.setAdapter(new StreetAddressAdapter(getContext(), streetLine, billingInfo.getStreetLineCount()));
    }

    /**
     * Billing twin of setShippingStreetLines, with the same replace-on-each-call behaviour.
     */
    private void setBillingStreetLines(List<String> streetLine) {
        binding.billingStreetRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.billingStreetRecycler.setAdapter(new StreetAddressAdapter(getContext(), streetLine, billingInfo.getStreetLineCount()));
    }

    /**
     * Copies the customer's stored name parts, title prefix and suffix into both the billing and
     * the shipping fields, skipping any that are null or empty. The email comes from preferences,
     * and only for logged-in users. The parameter shadows the field, but the callback passes the
     * same object.
     */
    public void prefillFormFields(BillingShippingInfoData billingInfo) {
        if (billingInfo.getFirstName() != null && !billingInfo.getFirstName().isEmpty()) {
            billingInfo.setBillingFirstName(billingInfo.getFirstName());
            billingInfo.setShippingFirstName(billingInfo.getFirstName());
        }
        if (billingInfo.getMiddleName() != null && !billingInfo.getMiddleName().isEmpty()) {
            billingInfo.setBillingMiddleName(billingInfo.getMiddleName());
            billingInfo.setShippingMiddleName(billingInfo.getMiddleName());
        }
        if (billingInfo.getLastName() != null && !billingInfo.getLastName().isEmpty()) {
            billingInfo.setBillingLastName(billingInfo.getLastName());
            billingInfo.setShippingLastName(billingInfo.getLastName());
        }
        if (billingInfo.getSuffixValue() != null && !billingInfo.getSuffixValue().isEmpty()) {
            billingInfo.setBillingSuffixValue(billingInfo.getSuffixValue());
            billingInfo.setShippingSuffixValue(billingInfo.getSuffixValue());
        }
        if (AppPreferences.isLoggedIn(getContext())) {
            billingInfo.setBillingEmail(AppPreferences.getCustomerEmail(getContext()));
            billingInfo.setShippingEmail(AppPreferences.getCustomerEmail(getContext()));
        }
        if (billingInfo.getPrefixValue() != null && !billingInfo.getPrefixValue().isEmpty()) {
            billingInfo.setBillingPrefixValue(billingInfo.getPrefixValue());
            billingInfo.setShippingPrefixValue(billingInfo.getPrefixValue());
        }
    }

    public BillingShippingFormBinding getBinding() {
        return binding;
    }

    /**
     * Starts a lookup for the shipping half when shippingAddress is true, the billing half
     * otherwise. A cancelable wait dialog shows until a fix is handled or the user cancels.
     * Without fine-location permission it only asks for it, with a rationale toast when the system
     * says one is due, and requests no updates here. With permission it warns when GPS is off but
     * listens to the network provider either way, with zero minimum time and distance.
     */
    public void startLocationLookup(boolean shippingAddress) {
        shippingMode = shippingAddress;
        progressDialog = ((BaseActivity) getContext()).createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        progressDialog.setTitleText(getString(R.string.please_wait));
        progressDialog.setCancelable(true);
        // Cancelling the lookup stops the location updates.
        progressDialog.setOnCancelListener(dialog -> locationManager.removeUpdates(BillingShippingFragment.this));
        progressDialog.show();
        // Kept in the field so the cancel listener, onLocationChanged and onDestroy can remove the
        // updates requested below.
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                Toast.makeText(getContext(), R.string.gps_access_needed_toast_msg, Toast.LENGTH_LONG).show();
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
            }
        } else {
            boolean statusOfGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!statusOfGPS) {
                showGpsDisabledAlert();
            }
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
        }
    }

    /**
     * Yes opens the system location settings and No only closes the alert; the network-provider
     * request that follows is made either way.
     */
    private void showGpsDisabledAlert() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);
        alertDialogBuilder.setMessage(R.string.GPS_alert);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Reverse-geocodes each fix to at most one address and fills the form with it. Updates stop
     * and the wait dialog closes only while fine-location permission is held; otherwise permission
     * is asked for again and updates keep coming. A Geocoder failure, such as an IOException with
     * no network, is printed and leaves the dialog open and the updates running for the next fix.
     */
    @Override
    public void onLocationChanged(Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        try {
            Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1); // at most one result
            if (addresses != null && !addresses.isEmpty()) {
                fillAddressFromLocation(addresses.get(0));
            }
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Toast.makeText(getContext(), R.string.gps_access_needed_toast_msg, Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
                } else {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
                }

            } else {
                progressDialog.dismiss();
                locationManager.removeUpdates(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving the screen stops the location updates of a lookup still waiting for a fix.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * The provider status, enable and disable callbacks do nothing; only onLocationChanged acts on
     * updates.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
