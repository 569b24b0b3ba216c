/*
 * Gson fills the new account's int id, name and email from the reply's customerId, customerName
 * and customerEmail keys. The getters return them unchanged, with the id reading 0 if its key is
 * absent.
 */
package com.lorvilia.mobikul.model.customer.signup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvilia.mobikul.model.BaseModel;

/**
 * The server's reply to a new account: the created customer.
 */
public class SignUpResponseData extends BaseModel {

    @SerializedName("customerId")
    @Expose
    private int customerId;
    @SerializedName("customerName")
    @Expose
    private String customerName;
    @SerializedName("customerEmail")
    @Expose
    private String customerEmail;

    public int getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }
}
