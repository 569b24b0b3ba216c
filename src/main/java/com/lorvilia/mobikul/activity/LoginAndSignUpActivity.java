/*
 * Hosts the sign-in and create-account screens as two tabs and, when opened after a social
 * sign-in, prefills the create-account form from that provider's profile. onCreate first reads the
 * intent extras: the page to select, the social flag, and any Google, LinkedIn or Facebook
 * payload, each of which makes createLoginData rebuild createAccountData. Only after that does
 * initViews build the pager, so CreateAccountFragment.newInstance receives the final flag and form
 * data. An exception while reading extras is logged and the screen is still built from whatever
 * had been set.
 */
package com.lorvilia.mobikul.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.lorvilia.mobikul.databinding.ActivitySignInOrSignUpBinding;
import com.lorvilia.mobikul.fragment.CreateAccountFragment;
import com.lorvilia.mobikul.fragment.LoginFragment;
import com.lorvilia.mobikul.helper.MessageHelper;
import com.lorvilia.mobikul.model.customer.signin.LinkedinUserData;
import com.lorvilia.mobikul.model.customer.signup.CreateAccountFormDataParcelable;
import com.lorvilia.mobikulGrocery.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAndSignUpActivity extends BaseActivity {

    /**
     * Passed unchanged to CreateAccountFragment; stays 0 when the intent has no "isSocial" extra.
     */
    int socialFlag = 0;
    /**
     * Stays null unless a social payload was read, in which case the sign-up tab gets null.
     */
    CreateAccountFormDataParcelable createAccountData;
    String socialProvider = "";
    GoogleSignInAccount googleAccount;
    JSONObject facebookData;
    LinkedinUserData linkedinData;
    private ActivitySignInOrSignUpBinding binding;
    private int selectedPage = 0;

    /**
     * Builds a fresh form object on every call, so a later provider replaces an earlier one's
     * data; every known provider also gets a password from MessageHelper.generatePassword. An
     * unmatched provider string leaves an empty form object.
     */
    private void createLoginData(String socialProvider) {
        createAccountData = new CreateAccountFormDataParcelable();
        switch (socialProvider) {
            case "facebook":
                // getString throws when first_name, last_name, email or picture.data.url is
                // missing, and the catch keeps only the fields set before the failure; gender uses
                // optString, so a missing gender does not abort.
                try {
                    createAccountData.setLoginFrom("facebook");
                    createAccountData.setFirstName(facebookData.getString("first_name"));
                    createAccountData.setLastName(facebookData.getString("last_name"));
                    createAccountData.setEmailAddr(facebookData.getString("email"));
                    createAccountData.setGender(facebookData.optString("gender"));
                    JSONObject pictureData = facebookData.getJSONObject("picture");
                    JSONObject pictureUrl = pictureData.getJSONObject("data");
                    createAccountData.setPictureURL(pictureUrl.getString("url"));
                    createAccountData.setPassword(MessageHelper.generatePassword());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "google":
                createAccountData.setLoginFrom("google");
                createAccountData.setFirstName(googleAccount.getGivenName());
                createAccountData.setLastName(googleAccount.getFamilyName());
                createAccountData.setEmailAddr(googleAccount.getEmail());
                // String.valueOf turns a null photo URI into the text "null" rather than null.
                createAccountData.setPictureURL(String.valueOf(googleAccount.getPhotoUrl()));
                createAccountData.setPassword(MessageHelper.generatePassword());
                break;
            // The match is case-sensitive and relies on onCreate passing exactly "linkedIn".
            case "linkedIn":
                createAccountData.setLoginFrom("linkedIn");
                createAccountData.setFirstName(linkedinData.getFirstName());
                createAccountData.setLastName(linkedinData.getLastName());
                createAccountData.setEmailAddr(linkedinData.getEmailAddress());
                createAccountData.setPictureURL(linkedinData.getPictureUrl());
                createAccountData.setPassword(MessageHelper.generatePassword());
                break;
        }
    }

    private void initViews() {
        // Tab labels come from the adapter's getPageTitle once setupViewPager sets it.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setActionBarTitle(getResources().getString(R.string.login_or_sign_up_activity_title));
        setupViewPager();
    }

    private void setupViewPager() {
        LoginPagerAdapter loginPagerAdapter = new LoginPagerAdapter(getSupportFragmentManager());
        loginPagerAdapter.addFragment(new LoginFragment(), getString(R.string.signin_action_title));
        // Sign-up is added second, so it is page 1 and sign-in is page 0.
        loginPagerAdapter.addFragment(new CreateAccountFragment().newInstance(socialFlag, createAccountData), getString(R.string.signup_action_title));
        binding.viewPager.setAdapter(loginPagerAdapter);
        // selectedPage comes from the "selectPage" extra: 0 opens sign-in, 1 opens sign-up.
        binding.viewPager.setCurrentItem(selectedPage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sign_in_or_sign_up);
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                if (getIntent().hasExtra("selectPage")) selectedPage = extras.getInt("selectPage");
                if (getIntent().hasExtra("isSocial")) {
                    socialFlag = extras.getInt("isSocial");
                    // Checks run Google, LinkedIn, Facebook in that order; if several payloads are
                    // present the last one read wins, because each createLoginData call replaces
                    // createAccountData.
                    if (getIntent().hasExtra("googleUserData")) {
                        googleAccount = getIntent().getParcelableExtra("googleUserData");
                        socialProvider = "google";
                        createLoginData(socialProvider);
                    }
                    if (getIntent().hasExtra("linkedInUserData")) {
                        linkedinData = getIntent().getParcelableExtra("linkedInUserData");
                        socialProvider = "linkedIn";
                        createLoginData(socialProvider);
                    }
                    if (getIntent().hasExtra("facebookUserData")) {
                        // Malformed JSON throws here and lands in the outer catch, leaving any
                        // form data built from an earlier provider.
                        facebookData = new JSONObject(getIntent().getStringExtra("facebookUserData"));
                        socialProvider = "facebook";
                        createLoginData(socialProvider);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after an exception above, so the tabs always appear, with full, partial or no
        // prefill.
        initViews();
    }

    /**
     * Adapter backed by two lists that addFragment keeps in step, so position i maps to the i-th
     * fragment and the i-th title.
     */
    private class LoginPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList;
        private final List<String> mFragmentTitleList;

        LoginPagerAdapter(FragmentManager fm) {
            super(fm);
            mFragmentList = new ArrayList<>();
            mFragmentTitleList = new ArrayList<>();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in setupViewPager; FragmentPagerAdapter calls this only
            // when it has no fragment yet for that position.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
    }
}
