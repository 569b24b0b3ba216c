/*
 * Holds the customer name the server returns after the account details are saved, read through a
 * single getter; it is null if the answer leaves it out.
 */
package com.lorvilia.mobikul.model.customer.accountInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvilia.mobikul.model.BaseModel;

/**
 * The answer to saving the account information: the customer's name as now stored.
 */
public class SaveAccountInfoResponseData extends BaseModel {

    @SerializedName("customerName")
    @Expose
    private String customerName;

    public String getCustomerName() {
        return customerName;
    }
}
