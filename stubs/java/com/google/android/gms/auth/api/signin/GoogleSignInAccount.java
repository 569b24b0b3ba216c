// Stand-in for Play services sign-in (play-services-auth, not served): a plain holder of the signed-in user's details.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class GoogleSignInAccount implements Parcelable {

    private final String givenName;
    private final String familyName;
    private final String email;
    private final Uri photoUrl;

    /**
     * Public here, keeping only names, email and photo; Play services' account is built by the
     * library and also has getId, getDisplayName and getIdToken.
     */
    public GoogleSignInAccount(String givenName, String familyName, String email, Uri photoUrl) {
        this.givenName = givenName;
        this.familyName = familyName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    protected GoogleSignInAccount(Parcel in) {
        givenName = in.readString();
        familyName = in.readString();
        email = in.readString();
        photoUrl = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Creator<GoogleSignInAccount> CREATOR = new Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel in) {
            return new GoogleSignInAccount(in);
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(givenName);
        dest.writeString(familyName);
        dest.writeString(email);
        dest.writeParcelable(photoUrl, flags);
    }
}
