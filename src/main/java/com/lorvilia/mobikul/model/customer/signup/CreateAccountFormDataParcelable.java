/*
 * Carries seven strings between screens. The setters fill an instance built with the no-argument
 * constructor, writeToParcel flattens it, and the Parcel constructor rebuilds it through CREATOR.
 * All fields start null, and writeString/readString carry null through unchanged, so a profile
 * missing a value arrives with that field null.
 */
package com.lorvilia.mobikul.model.customer.signup;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A social profile (Facebook, Google or LinkedIn) handed to the sign-up form as an argument.
 */
public class CreateAccountFormDataParcelable implements Parcelable {

    /**
     * Android's Parcelable contract needs this static field; without it, unparcelling the argument
     * fails at runtime.
     */
    public static final Creator<CreateAccountFormDataParcelable> CREATOR = new Creator<CreateAccountFormDataParcelable>() {
        @Override
        public CreateAccountFormDataParcelable createFromParcel(Parcel in) {
            return new CreateAccountFormDataParcelable(in);
        }

        @Override
        public CreateAccountFormDataParcelable[] newArray(int size) {
            return new CreateAccountFormDataParcelable[size];
        }
    };

    /**
     * Stored as a free string; nothing in this class limits its values.
     */
    private String loginFrom;
    private String firstName;
    private String lastName;
    private String emailAddr;
    private String gender;
    private String pictureURL;
    private String password;

    /**
     * Used before parcelling, when the fields are filled one by one through the setters.
     */
    public CreateAccountFormDataParcelable() {
    }

    /**
     * Reads in the same order writeToParcel writes: loginFrom, firstName, lastName, emailAddr,
     * gender, pictureURL, password. Changing one side without the other shifts every later value
     * into the wrong field.
     */
    protected CreateAccountFormDataParcelable(Parcel in) {
        loginFrom = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        emailAddr = in.readString();
        gender = in.readString();
        pictureURL = in.readString();
        password = in.readString();
    }

    public String getLoginFrom() {
        return loginFrom;
    }

    public void setLoginFrom(String loginFrom) {
        this.loginFrom = loginFrom;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmailAddr() {
        return emailAddr;
    }

    public void setEmailAddr(String emailAddr) {
        this.emailAddr = emailAddr;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPictureURL() {
        return pictureURL;
    }

    public void setPictureURL(String pictureURL) {
        this.pictureURL = pictureURL;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loginFrom);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(emailAddr);
        dest.writeString(gender);
        dest.writeString(pictureURL);
        dest.writeString(password);
    }
}
