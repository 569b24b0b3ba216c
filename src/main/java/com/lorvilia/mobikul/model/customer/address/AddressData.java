/*
 * Holds one address as Gson reads it from the server, with setters the address form uses to write
 * the customer's typed values back in. AddressFormResponseData reads it to preselect the country
 * and state, checks its fields in isFormValidated and copies them into the JSON sent on save. The
 * strings stay null until they are sent or typed, while street starts as an empty list.
 */
package com.lorvilia.mobikul.model.customer.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The address being edited on the address form. The server sends it for a saved address; a new
 * address starts empty.
 */
public class AddressData {

    @SerializedName("prefix")
    @Expose
    private String prefix;
    @SerializedName("firstName")
    @Expose
    private String firstname;
    @SerializedName("lastName")
    @Expose
    private String lastname;
    @SerializedName("suffix")
    @Expose
    private String suffix;
    @SerializedName("company")
    @Expose
    private String company;
    @SerializedName("telephone")
    @Expose
    private String telephone;
    @SerializedName("fax")
    @Expose
    private String fax;
    /**
     * One entry per street line; on save the lines are taken from the form's street list instead
     * of from here.
     */
    @SerializedName("street")
    @Expose
    private List<String> street = new ArrayList<>();
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("region")
    @Expose
    private String region;
    /**
     * Matched against State.getRegionId to preselect the state; it is 0 when the answer has no
     * region_id.
     */
    @SerializedName("region_id")
    @Expose
    private int regionId;
    @SerializedName("postcode")
    @Expose
    private String postcode;
    /**
     * Compared with CountryData.getCountryId to find the country to preselect; the first country
     * is used when nothing matches.
     */
    @SerializedName("country_id")
    @Expose
    private String countryId;
    /**
     * Read as booleans here but sent back on save as 1 or 0.
     */
    @SerializedName("default_billing")
    @Expose
    private boolean defaultBilling;
    @SerializedName("default_shipping")
    @Expose
    private boolean defaultShipping;

    public String getPrefix() {
        return prefix;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public List<String> getStreet() {
        return street;
    }

    public void setStreet(List<String> street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getRegionId() {
        return regionId;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getCountryId() {
        return countryId;
    }

    public boolean isDefaultBilling() {
        return defaultBilling;
    }

    public void setDefaultBilling(boolean defaultBilling) {
        this.defaultBilling = defaultBilling;
    }

    public boolean isDefaultShipping() {
        return defaultShipping;
    }

    public void setDefaultShipping(boolean defaultShipping) {
        this.defaultShipping = defaultShipping;
    }
}
