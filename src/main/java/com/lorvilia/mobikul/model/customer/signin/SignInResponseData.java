/*
 * Gson fills the signed-in customer's int id, name, email and two image strings from the reply,
 * and the getters hand them on unchanged.
 */
package com.lorvilia.mobikul.model.customer.signin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvilia.mobikul.model.BaseModel;

/**
 * The server's reply to a sign-in: the customer's profile, kept in "customerPreference".
 */
public class SignInResponseData extends BaseModel {

    @SerializedName("customerId")
    @Expose
    private int customerId;
    @SerializedName("customerName")
    @Expose
    private String customerName;
    @SerializedName("customerEmail")
    @Expose
    private String customerEmail;
    @SerializedName("profileImage")
    @Expose
    private String customerProfileImage;
    @SerializedName("bannerImage")
    @Expose
    private String customerBannerImage;

    public int getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public String getCustomerProfileImage() {
        return customerProfileImage;
    }

    public String getCustomerBannerImage() {
        return customerBannerImage;
    }
}
