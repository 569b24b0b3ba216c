/*
 * Holds the address book list Gson reads from the server; it starts empty, so a missing key gives
 * no entries rather than null.
 */
package com.lorvilia.mobikul.model.customer.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvilia.mobikul.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer's address book: each saved address with its id and its one-line text.
 */
public class AddressBookResponseData extends BaseModel {

    @SerializedName("addressList")
    @Expose
    private List<Address> addressList = new ArrayList<>();

    public List<Address> getAddressList() {
        return addressList;
    }

    /**
     * One saved address: its id and the text shown for it, both plain fields that Gson fills.
     */
    public static class Address {
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("value")
        @Expose
        private String value;

        public int getId() {
            return id;
        }

        public String getValue() {
            return value;
        }
    }
}
