/*
 * Shows the account creation form. When the view is created, the fragment reads the social flag
 * and social login data from its arguments and requests the form settings for the saved store.
 * formCallback handles the reply: code 3 stores a new auth key and repeats the request. Any other
 * valid reply stores the key and keeps the form data, copying social profile values into it when
 * the flag is 1. It then binds that data together with a controller from the application object
 * and sets up the prefix, suffix and gender spinners and the GDPR consent text. The spinners write
 * each choice back into the same formData object that the binding and controller hold.
 */
package com.lorvilia.mobikul.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.lorvilia.mobikul.activity.BaseActivity;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.databinding.CreateAccountBinding;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.ErrorHandler;
import com.lorvilia.mobikul.helper.MobikulApplication;
import com.lorvilia.mobikul.model.customer.signup.CreateAccountFormData;
import com.lorvilia.mobikul.model.customer.signup.CreateAccountFormDataParcelable;
import com.lorvilia.mobikulGrocery.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateAccountFragment extends Fragment {

    public CreateAccountBinding binding;
    /**
     * Social profile values passed in the arguments; they are read only when socialFlag is 1.
     */
    CreateAccountFormDataParcelable socialLoginData = null;
    /**
     * Set from each valid reply; the spinners and the terms click read and write this object.
     */
    CreateAccountFormData formData = null;
    /**
     * 0 shows the normal sign-up fields, and 1 copies social values into the form; the value is
     * also passed to the controller.
     */
    private int socialFlag = 0;

    private Callback<CreateAccountFormData> formCallback = new Callback<CreateAccountFormData>() {
        @Override
        public void onFailure(Call<CreateAccountFormData> call, Throwable t) {
            t.printStackTrace();
            // Hides the loader and passes the failure to ErrorHandler together with the activity.
            binding.loadingView.setVisibility(View.GONE);
            ErrorHandler.handleError(t, getActivity());
        }

        @Override
        public void onResponse(Call<CreateAccountFormData> call, Response<CreateAccountFormData> response) {
            // An error status has no body, and a screen already left has no activity: the loader
            // is hidden and, on a shown screen, the error too.
            if (!ErrorHandler.isResponseValid(getActivity(), response, true)) {
                binding.loadingView.setVisibility(View.GONE);
                return;
            }
            // 3: the auth key has to be refreshed, so the request is sent again
            if (response.body().getResponseCode() == 3) {
                // The reply carries the new key: it is stored and the request sent again with it.
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                // The same callback handles the repeat, so the loader stays visible until a reply
                // other than code 3 arrives.
                RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).getCreateAccountFormData(
                        AuthKeyStore.getInstance().getAuthKey(),
                        "api_user_placeholder",
                        "api_key_placeholder",
                        AppPreferences.getStoreId(getContext())).enqueue(formCallback);
            } else {
                if (ErrorHandler.isResponseValid(getActivity(), response, false)) {
                    // The new key is stored before the form is used, so later requests carry it.
                    AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                    formData = response.body();

                    // 1: opened from a social login
                    if (socialFlag == 1) {
                        fillSocialFields();
                    }

                    // Social values are copied in before binding, so the first binding already
                    // shows them.
                    binding.setFormData(formData);

                    // The controller comes from the application object and receives the flag, this
                    // fragment and the same formData instance.
                    binding.setController(((MobikulApplication) getActivity().getApplication()).createAccountController(getContext(), socialFlag, CreateAccountFragment.this, formData));
                    setupPrefixSpinner();
                    setupSuffixSpinner();
                    setupGenderSpinner();
                    setupGdprTerms();
                    // The loader is hidden only after the controller and all views are set up.
                    binding.loadingView.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * socialLoginData and its source must be non-null here, since switching on a null string
     * throws. Facebook also copies gender; Google and LinkedIn copy only the other five fields; an
     * unknown source leaves formData unchanged.
     */
    private void fillSocialFields() {
        switch (socialLoginData.getLoginFrom()) {
            case "facebook":
                formData.setFirstName(socialLoginData.getFirstName());
                formData.setLastName(socialLoginData.getLastName());
                formData.setEmailAddr(socialLoginData.getEmailAddr());
                formData.setGender(socialLoginData.getGender());
                formData.setPictureURL(socialLoginData.getPictureURL());
                formData.setPassword(socialLoginData.getPassword());
                break;
            case "google":
                formData.setFirstName(socialLoginData.getFirstName());
                formData.setLastName(socialLoginData.getLastName());
                formData.setEmailAddr(socialLoginData.getEmailAddr());
                formData.setPictureURL(socialLoginData.getPictureURL());
                formData.setPassword(socialLoginData.getPassword());
                break;
            case "linkedIn":
                formData.setFirstName(socialLoginData.getFirstName());
                formData.setLastName(socialLoginData.getLastName());
                formData.setEmailAddr(socialLoginData.getEmailAddr());
                formData.setPictureURL(socialLoginData.getPictureURL());
                formData.setPassword(socialLoginData.getPassword());
                break;
            default:
        }
    }

    private void setupGdprTerms() {
        if (formData != null && formData.isGdprEnable() && formData.isGdprDisplayOnCreateAccount()) {
            final String terms = getString(R.string.terms_and_conditions);
            String consentText = getString(R.string.agree_to_terms_and_conditions);

            int termsOccurrence = consentText.indexOf(terms);

            Spannable spannable = new SpannableString(consentText);
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_special)), termsOccurrence, termsOccurrence + terms.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // Opens the create-account GDPR text in a dialog, passing false as the dismiss
                    // flag.
                    GdprTermsDialogFragment termsDialog = GdprTermsDialogFragment.newInstance(formData.getGdprCreateAccountInfoData(), false);
                    termsDialog.show(getFragmentManager(), GdprTermsDialogFragment.class.getSimpleName());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Underlines the clickable part so it reads as a link.
                    ds.setUnderlineText(true);
                }
            }, termsOccurrence, termsOccurrence + terms.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            // Attach SpannableString to TextView
            binding.termsAndConditionsText.setText(spannable);
            // Make sure ClickSpan is working
            binding.termsAndConditionsText.setMovementMethod(LinkMovementMethod.getInstance());
            // Remove the default highlighted color when TextView background is
            // clicked
            binding.termsAndConditionsText.setHighlightColor(Color.TRANSPARENT);
        }
    }

    /**
     * The blank first row leaves gender empty until the user picks one; every selection, the blank
     * row included, is written to formData as its text.
     */
    private void setupGenderSpinner() {
        if (formData.isIsGenderVisible()) {
            List<String> genderList = new ArrayList<>();
            genderList.add("");
            genderList.add(getResources().getString(R.string.male));
            genderList.add(getResources().getString(R.string.female));

            ArrayAdapter<String> genderAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, genderList);
            binding.genderSpinner.setAdapter(genderAdapter);

            binding.genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    formData.setGender(parent.getSelectedItem().toString());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Built only when prefixes are visible and have at least one option. A blank row comes first,
     * so options ["Mr", "Ms"] give ["", "Mr", "Ms"], and position 2 stores "Ms".
     */
    private void setupPrefixSpinner() {
        if (formData.isIsPrefixVisible() && formData.isPrefixHasOptions() && formData.getPrefixOptions().size() > 0) {
            List<String> prefixList = new ArrayList<>();
            prefixList.add("");
            for (int i = 0; i < formData.getPrefixOptions().size(); i++) {
                prefixList.add(formData.getPrefixOptions().get(i));
            }

            ArrayAdapter<String> prefixAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, prefixList);
            binding.prefixSpinner.setAdapter(prefixAdapter);

            binding.prefixSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    formData.setPrefix(parent.getSelectedItem().toString());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Uses the same scheme as the prefix spinner, applied to the suffix options.
     */
    private void setupSuffixSpinner() {
        if (formData.isIsSuffixVisible() && formData.isSuffixHasOptions() && formData.getSuffixOptions().size() > 0) {
            List<String> suffixList = new ArrayList<>();
            suffixList.add("");
            for (int i = 0; i < formData.getSuffixOptions().size(); i++) {
                suffixList.add(formData.getSuffixOptions().get(i));
            }
            ArrayAdapter<String> suffixAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, suffixList);
            binding.suffixSpinner.setAdapter(suffixAdapter);

            binding.suffixSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    formData.setSuffix(parent.getSelectedItem().toString());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Returns the binding, which stays null until onCreateView has run.
     */
    public CreateAccountBinding getBinding() {
        return binding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the form layout through data binding without attaching it to the container; the
        // callback and setup methods use the binding kept here.
        binding = DataBindingUtil.inflate(inflater, R.layout.activity_create_account, container, false);
        return binding.getRoot();
    }

    /**
     * Called on an existing instance but returns a new fragment; the flag and social data go into
     * that fragment's arguments, which onViewCreated requires.
     */
    public CreateAccountFragment newInstance(int isSocial, CreateAccountFormDataParcelable loginData) {
        CreateAccountFragment fragment = new CreateAccountFragment();
        Bundle args = new Bundle();
        args.putInt("isSocial", isSocial);
        args.putParcelable("socialLoginData", loginData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must have been set, as newInstance does; without them getArguments() returns
        // null and this line throws.
        socialFlag = getArguments().getInt("isSocial", 0);
        socialLoginData = getArguments().getParcelable("socialLoginData");

        // 0: normal sign up
        if (socialFlag == 0) {
            binding.normalSignupLayout.setVisibility(View.VISIBLE);
        }

        // The request is asynchronous, so the input filters on the next line are applied before
        // the form data arrives; that line also requires the host activity to be a BaseActivity.
        RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).getCreateAccountFormData(
                AuthKeyStore.getInstance().getAuthKey(),
                "api_user_placeholder",
                "api_key_placeholder",
                AppPreferences.getStoreId(getContext())).enqueue(formCallback);

        ((BaseActivity) getActivity()).applyInputFilters(binding.normalSignupLayout);
    }
}
