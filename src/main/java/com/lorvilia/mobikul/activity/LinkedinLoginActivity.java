/*
 * Runs the LinkedIn OAuth authorization-code flow inside an embedded WebView and hands the
 * resulting access token back to the activity that started this one. setupWebView clears cookies
 * and loads the authorization page. Its WebViewClient watches every navigation: ordinary pages
 * load in place, while a navigation to the redirect URI is checked for the expected state and a
 * code parameter. A present code becomes a relative token path through buildTokenUrl and is
 * requested by fetchAccessToken, whose callback returns the token as the "accessToken" extra with
 * RESULT_OK. A denied authorization finishes with RESULT_CANCELED instead.
 */
package com.lorvilia.mobikul.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.databinding.ActivityLinkedinLoginBinding;
import com.lorvilia.mobikul.model.customer.signin.LinkedinAccessToken;
import com.lorvilia.mobikulGrocery.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LinkedinLoginActivity extends BaseActivity {

    private ActivityLinkedinLoginBinding binding;
    /**
     * Shared callback for the token request; it finishes the activity only when the response is
     * successful and carries a positive expiry and a non-null token, so any other response leaves
     * the WebView open with no result set.
     */
    private Callback<LinkedinAccessToken> accessTokenCallback = new Callback<LinkedinAccessToken>() {
        @Override
        public void onResponse(@NonNull Call<LinkedinAccessToken> call, @NonNull Response<LinkedinAccessToken> response) {
            if (response.isSuccessful()) {
                int expiresIn = response.body().getExpiresIn();
                String accessToken = response.body().getAccessToken();
                if (expiresIn > 0 && accessToken != null) {
                    Intent intent = new Intent();
                    intent.putExtra("accessToken", accessToken);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }

        // Network failures are only logged; the activity stays on the current page and returns no
        // result.
        @Override
        public void onFailure(@NonNull Call<LinkedinAccessToken> call, @NonNull Throwable t) {
            t.printStackTrace();
        }
    };
    /**
     * Created in setupWebView before the first load and dismissed by onPageFinished.
     */
    private ProgressDialog pageLoadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_linkedin_login);
        setupWebView();
    }

    private void setupWebView() {
        binding.webView.requestFocus(View.FOCUS_DOWN);
        // Indeterminate dialog shown while the authorization page loads.
        pageLoadDialog = ProgressDialog.show(this, getResources().getString(R.string.please_wait), getResources().getString(R.string.processing_request_response), true);
        binding.webView.setWebViewClient(new WebViewClient() {

            @Override
            //show the web page in wabview but not in web browser
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only navigations to the redirect URI carry the OAuth response in their query
                // string; any other URL is loaded in this WebView.
                if (url.startsWith("http://store.example/auth/linkedin")) {

                    Log.i("Authorize", "");
                    Uri uri = Uri.parse(url);
                    String authCode;
                    String stateToken = uri.getQueryParameter("state");
                    // A missing or different state means the redirect does not answer the request
                    // built by getAuthUrl, so it is consumed without loading anything or
                    // finishing.
                    if (stateToken == null || !stateToken.equals("E3ZYKC1T6H2yP4z123456")) {
                        return true;
                    }

                    authCode = uri.getQueryParameter("code");
                    // No code parameter is treated as the user declining; the result's data URI
                    // carries the message text.
                    if (authCode == null) {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse("The user doesn't allow authorization."));
                        setResult(RESULT_CANCELED, intent);
                        finish();
                        return true;
                    }

                    // The token request is asynchronous, so the activity stays open until
                    // accessTokenCallback finishes it.
                    String accessTokenUrl = buildTokenUrl(authCode);
                    fetchAccessToken(accessTokenUrl);
                } else {
                    binding.webView.loadUrl(url);
                }
                // Returning true for every URL tells the WebView the navigation was handled here,
                // which keeps all pages inside this view.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished fires for every page, so these checks make later calls harmless
                // once the dialog is gone.
                if (pageLoadDialog != null && pageLoadDialog.isShowing()) {
                    pageLoadDialog.dismiss();
                }
            }
        });

        String url = getAuthUrl();
        // Cookies are cleared before loading so the authorization page starts without earlier
        // session cookies; removeAllCookies is the API 21+ form of removeAllCookie.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookies(null);
        } else {
            CookieManager.getInstance().removeAllCookie();
        }
        binding.webView.loadUrl(url);
    }

    /**
     * The state value here must equal the one checked in shouldOverrideUrlLoading, and
     * redirect_uri must match both that prefix and the one in buildTokenUrl.
     */
    private String getAuthUrl() {
        return "https://www.linkedin.com/oauth/v2/authorization?response_type=code&client_id=YOUR_LINKEDIN_CLIENT_ID&scope=r_emailaddress%20r_basicprofile%20rw_company_admin&state=E3ZYKC1T6H2yP4z123456&redirect_uri=http://store.example/auth/linkedin";
    }

    private void fetchAccessToken(String tokenUrl) {
        // buildTokenUrl never returns null, so on the shown call path the request is always
        // enqueued and the toast is not reached.
        if (tokenUrl != null) {
            RetrofitClient.getLinkedinOauthRetrofit().create(ApiInterface.class)
                    .getLinkedinAccessTokenReq(tokenUrl)
                    .enqueue(accessTokenCallback);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.sigin_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The path is resolved against the base URL of the Retrofit instance from
     * getLinkedinOauthRetrofit; for a code "abc" it starts
     * "accessToken?grant_type=authorization_code&code=abc&client_id=".
     */
    private String buildTokenUrl(String authCode) {
        return "accessToken?grant_type=authorization_code&code=" + authCode
                + "&client_id=YOUR_LINKEDIN_CLIENT_ID&redirect_uri=http://store.example/auth/linkedin&client_secret=YOUR_LINKEDIN_CLIENT_SECRET";

    }
}
