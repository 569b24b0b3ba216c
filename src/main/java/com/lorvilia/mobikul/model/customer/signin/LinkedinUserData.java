/*
 * Filled by Gson from a profile reply and carried between Android components as a Parcelable.
 * writeToParcel writes the four strings, and the Parcel constructor reads them back in the same
 * order.
 */
package com.lorvilia.mobikul.model.customer.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A LinkedIn profile (firstName, lastName, emailAddress, picture-url), passed on to the sign-up
 * form as an extra.
 */
public class LinkedinUserData implements Parcelable {

    /**
     * Required by the Parcelable contract; Android calls it to rebuild single instances and arrays
     * when the object is unparcelled.
     */
    public static final Creator<LinkedinUserData> CREATOR = new Creator<LinkedinUserData>() {
        @Override
        public LinkedinUserData createFromParcel(Parcel in) {
            return new LinkedinUserData(in);
        }

        @Override
        public LinkedinUserData[] newArray(int size) {
            return new LinkedinUserData[size];
        }
    };

    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("emailAddress")
    @Expose
    private String emailAddress;
    @SerializedName("pictureUrl")
    @Expose
    private String pictureUrl;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or moving a field
     * needs both sides changed together, or values shift into the wrong fields.
     */
    protected LinkedinUserData(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        emailAddress = in.readString();
        pictureUrl = in.readString();
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(emailAddress);
        dest.writeString(pictureUrl);
    }
}
