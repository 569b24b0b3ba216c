package com.lorvilia.mobikul.handlers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.lorvilia.mobikul.activity.HomeActivity;
import com.lorvilia.mobikul.activity.LinkedinLoginActivity;
import com.lorvilia.mobikul.activity.LoginAndSignUpActivity;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.fragment.SignInFragment;
import com.lorvilia.mobikul.helper.MessageHelper;
import com.lorvilia.mobikul.helper.MobikulApplication;
import com.lorvilia.mobikul.model.customer.signin.LinkedinUserData;
import com.lorvilia.mobikulGrocery.R;

import java.util.Arrays;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This is class for socail login like Facebook, Linkedin and Google.
 *
 */

public class SocialLoginHandler {

    /**
     * Every click handler casts fragment.getContext() to HomeActivity. googleApiClient and callbackManager
     * are read from this fragment.
     */
    SignInFragment fragment;

    /**
     * This is constructor of the class.
     *
     * @param fragment is instance of class.
     */
    public SocialLoginHandler(SignInFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * This is linkedin login callback.
     */
    private Callback<LinkedinUserData> linkedinCallback = new Callback<LinkedinUserData>() {
        @Override
        public void onFailure(Call<LinkedinUserData> call, Throwable t) {
            t.printStackTrace();
        }

        @Override
        public void onResponse(Call<LinkedinUserData> call, Response<LinkedinUserData> response) {
            // Passes the LinkedIn profile on with selector 103. onFailure only logs, so a failed
            // profile fetch shows nothing to the user.
            startLoginActivity(null, response.body(), null, 103);
        }
    };


    /**
     * This function is used to handle Google login click.
     *
     * @param view is instance of View.
     */
    public void onGoogleLoginClick(View view) {
        ((HomeActivity) fragment.getContext()).binding.drawerLayout.closeDrawer(Gravity.END);

        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(fragment.googleApiClient);
        // Request codes: 100 is email login, 101 is sign-up and every social hand-off, 102 is
        // Google and 103 is LinkedIn. onActivityResult branches on them.
        fragment.startActivityForResult(signInIntent, 102);
    }

    /**
     * This function is used to handle linkedin click.
     *
     * @param view is instance of View.
     */
    public void onLinkedinLoginClick(View view) {
        ((HomeActivity) fragment.getContext()).binding.drawerLayout.closeDrawer(Gravity.END);
        Intent intent = new Intent(view.getContext(), LinkedinLoginActivity.class);
        fragment.startActivityForResult(intent, 103);
    }

    /**
     * This function is used to handle email login click.
     *
     * @param view is instance of View.
     */
    public void onEmailLoginClick(View view) {
        ((HomeActivity) fragment.getContext()).binding.drawerLayout.closeDrawer(Gravity.END);
        Intent intent = new Intent(view.getContext(), LoginAndSignUpActivity.class);
        // selectPage is 0 here; onSignUpClick and startLoginActivity pass 1.
        intent.putExtra("selectPage", 0);
        fragment.startActivityForResult(intent, 100);
    }

    /**
     * This function is used to handle SignUp button click.
     *
     * @param view is instance of View.
     */
    @SuppressWarnings("unused")
    public void onSignUpClick(View view) {
        ((HomeActivity) fragment.getContext()).binding.drawerLayout.closeDrawer(Gravity.END);
        Intent intent = new Intent(view.getContext(), LoginAndSignUpActivity.class);
        intent.putExtra("selectPage", 1);
        fragment.startActivityForResult(intent, 101);
    }

    /**
     * This function is used to handle Facebook login click.
     *
     * @param view is instance of View.
     */
    public void onFacebookLoginClick(View view) {
        ((HomeActivity) fragment.getContext()).binding.drawerLayout.closeDrawer(Gravity.END);
        LoginManager.getInstance().logInWithReadPermissions(fragment, Arrays.asList("public_profile", "email"));
        LoginManager.getInstance().registerCallback(fragment.callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            LoginManager.getInstance().logOut();
                            // For selector 104 a null object throws inside startLoginActivity, and
                            // the catch below shows sigin_error instead.
                            startLoginActivity(null, null, object, 104);
                        } catch (Exception e) {
                            MessageHelper.createMessage(fragment.getActivity(), fragment.getString(R.string.sigin_error)).show();
                            LoginManager.getInstance().logOut();
                            e.printStackTrace();
                        }
                    }
                });
                Bundle parameters = new Bundle();
                // These are the Graph API fields requested for the JSON object handed to
                // startLoginActivity.
                parameters.putString("fields", "id,name,email,first_name,last_name,picture.type(large)");
                request.setParameters(parameters);
                request.executeAsync();

            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
                MessageHelper.createMessage(fragment.getActivity(), exception.getMessage()).show();
            }
        });
    }

    /**
     * This function is used to handle results.
     *
     * @param requestCode is represents the request code.
     * @param resultCode  is represents the result code error and success.
     * @param data        is instance of Intent.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 100 has no break, so email login shares 101's handling.
            case 100:   /**
             * This is comment section for activity result of email login.
             */
            case 101: { /**
             * This is comment section for activity result of email sign up.
             */
                if (resultCode == Activity.RESULT_OK) {
                    Intent intent = new Intent(fragment.getContext(), ((MobikulApplication) fragment.getContext().getApplicationContext()).getHomeActivityClass());
                    // Clearing the task means Back does not return to the login screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    fragment.getContext().startActivity(intent);
                }
            }
            break;
            case 103: { /**
             * This is comment section for activity result of Linkedin login.
             */
                if (resultCode == Activity.RESULT_OK) {
                    Toast.makeText(fragment.getContext(), fragment.getString(R.string.auth_succeeded), Toast.LENGTH_SHORT).show();
                    // Only a non-null accessToken starts the profile fetch. RESULT_OK without one
                    // shows the toast and nothing else.
                    String accessToken = data.getStringExtra("accessToken");
                    if (accessToken != null) {
                        RetrofitClient.getLinkedinPeopleRetrofit().create(ApiInterface.class).getLinkedinUserData(buildLinkedinUrl(accessToken)).enqueue(linkedinCallback);
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(fragment.getContext(), fragment.getString(R.string.auth_Denied), Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // Handled whatever the resultCode; handleGoogleSignInResult decides success from the
            // result it is given.
            case 102: { /**
             * This is comment section for activity result of Google login.
             */
                handleGoogleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
            }
            break;
            default: { /**
             * This is comment section for activity result of Facebook login.
             */
                if (requestCode == FacebookSdk.getCallbackRequestCodeOffset()) {
                    fragment.callbackManager.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    // a function to build Linkedin URL.
    private String buildLinkedinUrl(String accessToken) {
        // A relative path resolved against the LinkedIn Retrofit base URL. Example: token "abc"
        // gives
        // "~:(firstName,lastName,emailAddress,picture-url)?oauth2_access_token=abc&format=json".
        return "~:(firstName,lastName,emailAddress,picture-url)?oauth2_access_token=" + accessToken + "&format=json";
    }

    // a function to handle Google SigninResult.
    private void handleGoogleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            //login success
            GoogleSignInAccount acct = result.getSignInAccount();
            startLoginActivity(acct, null, null, 102);

        } else {
            //login error
            MessageHelper.createMessage(fragment.getActivity(), fragment.getString(R.string.sigin_error)).show();
        }
    }

    // a function to start login activity with login credentials.
    private void startLoginActivity(GoogleSignInAccount googleUserData, LinkedinUserData linkedInUserData, JSONObject jsonObj, int reqCode) {
        // Social sign-ins always start with request code 101, so a RESULT_OK lands in the 100/101
        // branch and opens the home activity. Only the source matching reqCode is attached; any
        // other reqCode sends no user data.
        Intent intent = new Intent(fragment.getContext(), LoginAndSignUpActivity.class);
        intent.putExtra("selectPage", 1);
        intent.putExtra("isSocial", 1);
        switch (reqCode) {
            case 102:
                intent.putExtra("googleUserData", googleUserData);
                break;
            case 103:
                intent.putExtra("linkedInUserData", linkedInUserData);
                break;
            case 104:
                intent.putExtra("facebookUserData", jsonObj.toString());
                break;
        }
        fragment.startActivityForResult(intent, 101);

    }
}
