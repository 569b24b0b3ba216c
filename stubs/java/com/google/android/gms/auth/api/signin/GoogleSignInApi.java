// Stand-in for Play services sign-in (play-services-auth, not served): no account picker, the sign-in screen's
// answer (an activity result) carries the account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {

    /** The account extra of the sign-in screen's result, under Play services' own name. */
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";

    /**
     * Ignores the client and the options it was built with; every call gives the same intent.
     */
    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    /** A result without an account (no data, as on cancel) is a failed sign-in. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return new GoogleSignInResult(data == null ? null : (GoogleSignInAccount) data.getParcelableExtra(EXTRA_ACCOUNT));
    }
}
