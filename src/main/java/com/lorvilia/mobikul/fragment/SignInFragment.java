/*
 * Builds the Google and Facebook sign-in clients once per fragment instance in onCreate. It then
 * inflates the drawer panel and sends each of its five buttons to one SocialLoginHandler. The
 * handler is constructed only after both public client fields are set. Activity results, which is
 * where external sign-in flows return, pass through the base class first and then go to the same
 * handler.
 */
package com.lorvilia.mobikul.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.lorvilia.mobikul.handlers.SocialLoginHandler;
import com.lorvilia.mobikulGrocery.R;

/**
 * The sign-in panel of the home screen's end drawer: email sign-in and sign-up, and sign-in with
 * Google, Facebook or LinkedIn. SocialLoginHandler does the work and gets every result.
 */
public class SignInFragment extends Fragment {

    public GoogleApiClient googleApiClient;
    public CallbackManager callbackManager;
    private SocialLoginHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DEFAULT_SIGN_IN gives the basic profile, and requestEmail adds the account's email
        // address to what Google returns.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        // getContext() is non-null here because onCreate runs after the fragment is attached to
        // its host.
        googleApiClient = new GoogleApiClient.Builder(getContext()).addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions).build();
        // the SDK's start-up provider comes with its library manifest, which this build doesn't merge
        FacebookSdk.sdkInitialize(getContext().getApplicationContext());
        // Each fragment instance gets its own manager, so a recreated fragment starts with a fresh
        // one.
        callbackManager = CallbackManager.Factory.create();
        // Created last, so both googleApiClient and callbackManager are already set when the
        // handler receives this fragment.
        handler = new SocialLoginHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_in, container, false);
        // onCreate always runs before onCreateView, so handler is non-null when these method
        // references are bound.
        view.findViewById(R.id.sign_in_email_button).setOnClickListener(handler::onEmailLoginClick);
        view.findViewById(R.id.sign_up_button).setOnClickListener(handler::onSignUpClick);
        view.findViewById(R.id.sign_in_google_button).setOnClickListener(handler::onGoogleLoginClick);
        view.findViewById(R.id.sign_in_facebook_button).setOnClickListener(handler::onFacebookLoginClick);
        view.findViewById(R.id.sign_in_linkedin_button).setOnClickListener(handler::onLinkedinLoginClick);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is forwarded unfiltered, so the handler has to tell the providers'
        // results apart itself.
        handler.onActivityResult(requestCode, resultCode, data);
    }
}
