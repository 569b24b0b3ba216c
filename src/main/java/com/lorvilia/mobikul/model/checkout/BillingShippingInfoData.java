/*
 * Holds the state of a checkout billing and shipping form: the field configuration sent by the
 * server (which fields are visible or required, prefix and suffix options, street line count,
 * countries, saved addresses), read through Gson annotations, and the values the user enters. Each
 * value setter recomputes its matching validated flag and calls notifyPropertyChanged.
 * isFormValidated reads those flags in a fixed order and focuses the first field that fails.
 * getBillingJsonData and getShippingJsonData then turn the state into request JSON. Several
 * methods reach into the BillingShippingFragment of the CheckoutActivity held as context, so
 * setContext must get that activity before them.
 */
package com.lorvilia.mobikul.model.checkout;

import android.content.Context;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvilia.mobikul.activity.BaseActivity;
import com.lorvilia.mobikul.activity.CheckoutActivity;
import com.lorvilia.mobikul.adapter.StreetAddressAdapter;
import com.lorvilia.mobikul.constants.MobikulConstants;
import com.lorvilia.mobikul.databinding.BillingShippingFormBinding;
import com.lorvilia.mobikul.fragment.BillingShippingFragment;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.MessageHelper;
import com.lorvilia.mobikul.model.BaseModel;
import com.lorvilia.mobikul.model.customer.address.BillingShippingAddress;
import com.lorvilia.mobikul.model.customer.address.CountryData;
import com.lorvilia.mobikul.model.customer.address.State;
import com.lorvilia.mobikulGrocery.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Setters pass fixed numeric ids to the inherited notifyPropertyChanged; each id belongs to one
 * property, so reusing or swapping an id changes which observer is told about a change.
 */
public class BillingShippingInfoData extends BaseModel {

    /**
     * Cast to CheckoutActivity and BaseActivity in several methods, and used for string and
     * dimension lookups and for hiding the keyboard, so it must be the hosting checkout activity.
     */
    private Context mContext;

    @SerializedName("isPrefixVisible")
    @Expose
    private boolean isPrefixVisible;
    @SerializedName("isPrefixRequired")
    @Expose
    private boolean isPrefixRequired;
    @SerializedName("prefixValue")
    @Expose
    private String prefixValue;
    @SerializedName("prefixHasOptions")
    @Expose
    private boolean prefixHasOptions;
    /**
     * Stays null until the server sends options; nothing in this class reads it, so any null check
     * belongs to the views that use it.
     */
    @SerializedName("prefixOptions")
    @Expose
    private List<String> prefixOptions = null;
    @SerializedName("isSuffixVisible")
    @Expose
    private boolean isSuffixVisible;
    @SerializedName("isSuffixRequired")
    @Expose
    private boolean isSuffixRequired;
    @SerializedName("suffixHasOptions")
    @Expose
    private boolean suffixHasOptions;
    @SerializedName("suffixOptions")
    @Expose
    private List<String> suffixOptions = null;
    @SerializedName("suffixValue")
    @Expose
    private String suffixValue;
    @SerializedName("isVirtual")
    @Expose
    private boolean isVirtual;
    @SerializedName("isMiddlenameVisible")
    @Expose
    private boolean isMiddlenameVisible;
    @SerializedName("isDOBRequired")
    @Expose
    private boolean isDOBRequired;
    @SerializedName("isTaxVisible")
    @Expose
    private boolean isTaxVisible;
    @SerializedName("isTaxRequired")
    @Expose
    private boolean isTaxRequired;
    @SerializedName("isGenderVisible")
    @Expose
    private boolean isGenderVisible;
    @SerializedName("isDOBVisible")
    @Expose
    private boolean isDOBVisible;
    @SerializedName("isGenderRequired")
    @Expose
    private boolean isGenderRequired;
    @SerializedName("dateFormat")
    @Expose
    private String dateFormat;
    @SerializedName("gdprEnable")
    @Expose
    private boolean gdprEnable;
    @SerializedName("gdprDisplayOnAddressPage")
    @Expose
    private boolean gdprDisplayOnAddressPage;
    @SerializedName("gdprAddressInformationData")
    @Expose
    private String gdprAddressInformationData;
    /**
     * Sets how many lines are read back from each street adapter and is passed to the shipping
     * StreetAddressAdapter built in setUseBillingAddress; zero means no street lines are
     * collected.
     */
    @SerializedName("streetLineCount")
    @Expose
    private int streetLineCount;

    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("middleName")
    @Expose
    private String middleName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    /**
     * Starts empty and is replaced by the deserialized list; initAddressList appends the New
     * Address entry at the end, so spinner positions index straight into this list.
     */
    @SerializedName("address")
    @Expose
    private ArrayList<BillingShippingAddress> addressData = new ArrayList<>();
    /**
     * Indexed by the selected billing and shipping country positions when building name lists and
     * request JSON, so its order must match the country spinner order.
     */
    @SerializedName("countryData")
    @Expose
    private List<CountryData> countryData = null;

    /**
     * Toggled by the address position setters; true when the last (New Address) entry is selected,
     * which shows the matching entry form.
     */
    private boolean showNewAddressBillingForm, showNewAddressShippingForm;
    /**
     * Spinner indexes: address positions index addressData, country positions index countryData,
     * state positions index that country's states list, and gender positions are sent to the
     * server plus one.
     */
    private int selectedBillingAddressPosition, selectedBillingCountryPosition, selectedBillingGenderPosition,
            selectedBillingStatePosition, selectedShippingAddressPosition, selectedShippingCountryPosition,
            selectedShippingGenderPosition, selectedShippingStatePosition;
    /**
     * Each flag is recomputed by its value setter (street flags by the update methods) and read by
     * isFormValidated; the two address-book flags are sent as 1 or 0 in the request JSON.
     */
    private boolean billingFirstNameValidated, billingLastNameValidated,
            billingPrefixValidated, billingSuffixValidated, billingEmailvalidated, billingDobValidated, billingTelephoneValidated,
            billingStreetAddressValidated, billingCityValidated, billingStateValidated, billingPostCodeValidated,
            shippingFirstNameValidated, shippingLastNameValidated, shippingPrefixValidated, shippingSuffixValidated,
            shippingEmailValidated, shippingDobValidated, shippingTelephoneValidated,
            shippingStreetAddressValidated, shippingCityValidated, shippingStateValidated, shippingPostCodeValidated,
            shippingTaxValidated, billingTaxValidated, saveShippingAddressInAddressBook, saveBillingAddressInAddressBook;
    /**
     * String values start as empty text, so getters return non-null before the user types;
     * billingDobValue, billingEmail and the tax values start null instead.
     */
    private String billingPrefixValue = "";
    private int billingPrefixPosition;
    private String billingFirstName = "";
    private String billingMiddleName = "";
    private String billingLastName = "";
    private String billingSuffixValue = "";
    private int billingSuffixPosition;
    /**
     * Null until setBillingDobValue runs; getBillingDobValue maps null to empty text so the slash
     * replacement in getBillingJsonData can run.
     */
    private String billingDobValue;
    private String billingCompany = "";
    private String billingEmail;
    private String billingTelephone = "";
    private String billingFax = "";
    private String billingCity = "";
    private String billingPostCode = "";
    private String billingTaxValue;
    private String billingStateValue = "";
    private String shippingPrefixValue = "";
    private int shippingPrefixPosition;
    private String shippingFirstName = "";
    private String shippingMiddleName = "";
    private String shippingLastName = "";
    private String shippingSuffixValue = "";
    private int shippingSuffixPosition;
    private String shippingDobValue;
    private String shippingStateValue = "";
    private String shippingCompany = "";
    private String shippingEmail = "";
    private String shippingTelephone = "";
    private String shippingCity = "";
    private String shippingFax = "";
    private String shippingPostCode = "";
    private String shippingTaxValue;
    /**
     * Both street line lists stay null until an update...StreetAddressValidationStatus method
     * builds them from the street adapters.
     */
    private List<String> shippingStreetAddressLines;
    private List<String> billingStreetAddressLines;
    /**
     * Built by initCountryNameList in the same order as countryData.
     */
    private List<String> countryNameList;
    private boolean displayError;
    private boolean shipToDifferentAddress;
    private boolean useBillingAddress;
    private boolean agreeToGDPRAgreement;
    private boolean hasBillingStateData;
    /**
     * True when the selected country comes with a states list, so the state is a list choice sent
     * as region_id; false means free-text state sent as region and checked in isFormValidated.
     */
    private boolean hasShippingStateData;

    public Context getContext() {
        return mContext;
    }

    /**
     * Must be called with the CheckoutActivity before the address setters, initAddressList or
     * isFormValidated run, since each of those dereferences this context.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    public boolean isIsPrefixVisible() {
        return isPrefixVisible;
    }

    public void setIsPrefixVisible(boolean isPrefixVisible) {
        this.isPrefixVisible = isPrefixVisible;
    }

    public boolean isIsPrefixRequired() {
        return isPrefixRequired;
    }

    public void setIsPrefixRequired(boolean isPrefixRequired) {
        this.isPrefixRequired = isPrefixRequired;
    }

    public String getPrefixValue() {
        return prefixValue;
    }

    public void setPrefixValue(String prefixValue) {
        this.prefixValue = prefixValue;
    }

    public boolean isPrefixHasOptions() {
        return prefixHasOptions;
    }

    public void setPrefixHasOptions(boolean prefixHasOptions) {
        this.prefixHasOptions = prefixHasOptions;
    }

    public List<String> getPrefixOptions() {
        return prefixOptions;
    }

    public void setPrefixOptions(List<String> prefixOptions) {
        this.prefixOptions = prefixOptions;
    }

    public boolean isIsSuffixVisible() {
        return isSuffixVisible;
    }

    public void setIsSuffixVisible(boolean isSuffixVisible) {
        this.isSuffixVisible = isSuffixVisible;
    }

    public boolean isIsSuffixRequired() {
        return isSuffixRequired;
    }

    public void setIsSuffixRequired(boolean isSuffixRequired) {
        this.isSuffixRequired = isSuffixRequired;
    }

    public boolean isSuffixHasOptions() {
        return suffixHasOptions;
    }

    public void setSuffixHasOptions(boolean suffixHasOptions) {
        this.suffixHasOptions = suffixHasOptions;
    }

    public List<String> getSuffixOptions() {
        return suffixOptions;
    }

    public void setSuffixOptions(List<String> suffixOptions) {
        this.suffixOptions = suffixOptions;
    }

    public String getSuffixValue() {
        return suffixValue;
    }

    public void setSuffixValue(String suffixValue) {
        this.suffixValue = suffixValue;
    }

    public boolean isIsVirtual() {
        return isVirtual;
    }

    public void setIsVirtual(boolean isVirtual) {
        this.isVirtual = isVirtual;
    }

    public boolean isIsMiddlenameVisible() {
        return isMiddlenameVisible;
    }

    public void setIsMiddlenameVisible(boolean isMiddlenameVisible) {
        this.isMiddlenameVisible = isMiddlenameVisible;
    }

    public boolean isDOBRequired() {
        return isDOBRequired;
    }

    public void setDOBRequired(boolean DOBRequired) {
        isDOBRequired = DOBRequired;
    }

    public boolean isDOBVisible() {
        return isDOBVisible;
    }

    public void setDOBVisible(boolean DOBVisible) {
        isDOBVisible = DOBVisible;
    }

    public boolean isTaxVisible() {
        return isTaxVisible;
    }

    public void setTaxVisible(boolean taxVisible) {
        isTaxVisible = taxVisible;
    }

    public boolean isTaxRequired() {
        return isTaxRequired;
    }

    public void setTaxRequired(boolean taxRequired) {
        isTaxRequired = taxRequired;
    }

    public boolean isGenderVisible() {
        return isGenderVisible;
    }

    public void setGenderVisible(boolean genderVisible) {
        isGenderVisible = genderVisible;
    }

    public boolean isGenderRequired() {
        return isGenderRequired;
    }

    public void setGenderRequired(boolean genderRequired) {
        isGenderRequired = genderRequired;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public boolean isGdprEnable() {
        return gdprEnable;
    }

    public void setGdprEnable(boolean gdprEnable) {
        this.gdprEnable = gdprEnable;
    }

    public boolean isGdprDisplayOnAddressPage() {
        return gdprDisplayOnAddressPage;
    }

    public void setGdprDisplayOnAddressPage(boolean gdprDisplayOnAddressPage) {
        this.gdprDisplayOnAddressPage = gdprDisplayOnAddressPage;
    }

    public int getStreetLineCount() {
        return streetLineCount;
    }

    public void setStreetLineCount(int streetLineCount) {
        this.streetLineCount = streetLineCount;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Returns the live list, so changes made by callers show up in every position lookup here.
     */
    public List<BillingShippingAddress> getAddressData() {
        return addressData;
    }

    public void setAddressData(ArrayList<BillingShippingAddress> addressData) {
        this.addressData = addressData;
    }

    public List<CountryData> getCountryData() {
        return countryData;
    }

    public void setCountryData(List<CountryData> countryData) {
        this.countryData = countryData;
    }

    public boolean isShowNewAddressBillingForm() {
        return showNewAddressBillingForm;
    }

    public void setShowNewAddressBillingForm(boolean showNewAddressBillingForm) {
        this.showNewAddressBillingForm = showNewAddressBillingForm;
        // Notifies observers so the billing entry form is shown or hidden at once.
        notifyPropertyChanged(88);
    }

    public boolean isShowNewAddressShippingForm() {
        return showNewAddressShippingForm;
    }

    public void setShowNewAddressShippingForm(boolean showNewAddressShippingForm) {
        this.showNewAddressShippingForm = showNewAddressShippingForm;
        notifyPropertyChanged(74);
    }

    public int getSelectedShippingAddressPosition() {
        return selectedShippingAddressPosition;
    }

    /**
     * Set the position of the shipping address selected from the spinner.
     * The last position of addressData is the New Address option; selecting it shows the shipping address form.
     *
     * @param selectedShippingAddressPosition : The position of shipping address spinner selected
     */
    public void setSelectedShippingAddressPosition(int selectedShippingAddressPosition) {
        // Stored before the checks below so that setUseBillingAddress, if it runs, sees the new
        // value.
        this.selectedShippingAddressPosition = selectedShippingAddressPosition;

        // Picking a shipping address that differs from the billing one turns off use of the
        // billing address; when setUseBillingAddress(true) calls here the two positions are equal,
        // so the calls never loop.
        if (selectedBillingAddressPosition != selectedShippingAddressPosition) {
            setUseBillingAddress(false);
        }

        // Spinner selection ends text entry, so the keyboard is closed.
        MessageHelper.hideKeyboard(mContext);

        // The New Address entry is always last: with two saved addresses plus New Address, size is
        // 3 and only position 2 shows the form; with an empty list the target is -1 and no
        // position shows it.
        if (selectedShippingAddressPosition == addressData.size() - 1) {
            setShowNewAddressShippingForm(true);
        } else {
            setShowNewAddressShippingForm(false);
        }

        // Sent after the form flag has changed, so observers of the position see the flag already
        // updated.
        notifyPropertyChanged(110);
    }

    public int getSelectedBillingAddressPosition() {
        return selectedBillingAddressPosition;
    }

    /**
     * Set the position of the billing address selected from the spinner.
     * The last position of addressData is the New Address option; selecting it shows the billing address form.
     *
     * @param selectedBillingAddressPosition : The position of billing address spinner selected
     */
    public void setSelectedBillingAddressPosition(int selectedBillingAddressPosition) {
        // Unlike the shipping setter this does not touch useBillingAddress; the same-as-billing
        // link is kept only by setUseBillingAddress.
        this.selectedBillingAddressPosition = selectedBillingAddressPosition;

        // Show/hide New Address Billing Form.
        setShowNewAddressBillingForm(selectedBillingAddressPosition == addressData.size() - 1);

        // Hides the keyboard in the same way as shipping selection.
        MessageHelper.hideKeyboard(mContext);
        notifyPropertyChanged(71);
    }

    public int getSelectedBillingGenderPosition() {
        return selectedBillingGenderPosition;
    }

    public void setSelectedBillingGenderPosition(int selectedBillingGenderPosition) {
        this.selectedBillingGenderPosition = selectedBillingGenderPosition;
    }

    public int getSelectedShippingGenderPosition() {
        return selectedShippingGenderPosition;
    }

    public void setSelectedShippingGenderPosition(int selectedShippingGenderPosition) {
        this.selectedShippingGenderPosition = selectedShippingGenderPosition;
    }

    public int getSelectedBillingCountryPosition() {
        return selectedBillingCountryPosition;
    }

    /**
     * Sets the value of the @param selectedBillingCountryPosition and notifies the binding about the change.
     *
     * @param selectedBillingCountryPosition : The position of the billing country selected from Billing Country Spinner
     */
    public void setSelectedBillingCountryPosition(int selectedBillingCountryPosition) {
        // Stores only the index; the billing state position is not reset here, so callers must
        // keep it valid for the new country's states list before building JSON.
        this.selectedBillingCountryPosition = selectedBillingCountryPosition;

        notifyPropertyChanged(70);
    }

    public int getSelectedShippingCountryPosition() {
        return selectedShippingCountryPosition;
    }

    /**
     * Sets the value of the @param selectedShippingCountryPosition and notifies the binding about the change.
     *
     * @param selectedShippingCountryPosition : The position of the shipping country selected from Shipping Country Spinner
     */
    public void setSelectedShippingCountryPosition(int selectedShippingCountryPosition) {
        // Stores only the index; setUseBillingAddress changes shipping country through the
        // spinner, not by calling this directly.
        this.selectedShippingCountryPosition = selectedShippingCountryPosition;

        notifyPropertyChanged(54);
    }

    public int getSelectedBillingStatePosition() {
        return selectedBillingStatePosition;
    }

    /**
     * Index into countryData.get(selectedBillingCountryPosition).getStates(), read only when
     * hasBillingStateData is true.
     */
    public void setSelectedBillingStatePosition(int selectedBillingStatePosition) {
        this.selectedBillingStatePosition = selectedBillingStatePosition;
    }

    public int getSelectedShippingStatePosition() {
        return selectedShippingStatePosition;
    }

    public void setSelectedShippingStatePosition(int selectedShippingStatePosition) {
        this.selectedShippingStatePosition = selectedShippingStatePosition;
    }

    public List<String> getShippingStreetAddressLines() {
        return shippingStreetAddressLines;
    }

    public void setShippingStreetAddressLines(List<String> shippingStreetAddressLines) {
        this.shippingStreetAddressLines = shippingStreetAddressLines;
    }

    public List<String> getBillingStreetAddressLines() {
        return billingStreetAddressLines;
    }

    public void setBillingStreetAddressLines(List<String> billingStreetAddressLines) {
        this.billingStreetAddressLines = billingStreetAddressLines;
    }

    public List<String> getCountryNameList() {
        return countryNameList;
    }

    public void setCountryNameList(List<String> countryNameList) {
        this.countryNameList = countryNameList;
    }

    public boolean isBillingPrefixValidated() {
        return billingPrefixValidated;
    }

    public void setBillingPrefixValidated(boolean billingPrefixValidated) {
        this.billingPrefixValidated = billingPrefixValidated;
        notifyPropertyChanged(40);
    }

    public boolean isBillingLastNameValidated() {
        return billingLastNameValidated;
    }

    public void setBillingLastNameValidated(boolean billingLastNameValidated) {
        this.billingLastNameValidated = billingLastNameValidated;
        notifyPropertyChanged(33);
    }

    public boolean isBillingFirstNameValidated() {
        return billingFirstNameValidated;
    }

    public void setBillingFirstNameValidated(boolean billingFirstNameValidated) {
        this.billingFirstNameValidated = billingFirstNameValidated;
        notifyPropertyChanged(10);
    }

    public String getBillingPrefixValue() {
        return billingPrefixValue;
    }

    public void setBillingPrefixValue(String billingPrefixValue) {
        // String.matches("") is true only for empty text, so any non-empty value counts as valid,
        // spaces included; the flag is set and notified before the value is stored, and a null
        // argument throws NullPointerException.
        setBillingPrefixValidated(!billingPrefixValue.matches(""));
        this.billingPrefixValue = billingPrefixValue;
    }

    public int getBillingPrefixPosition() {
        return billingPrefixPosition;
    }

    public void setBillingPrefixPosition(int billingPrefixPosition) {
        this.billingPrefixPosition = billingPrefixPosition;
    }

    public String getBillingFirstName() {
        return billingFirstName;
    }

    public void setBillingFirstName(String billingFirstName) {
        // Same empty-text test as the prefix: "" fails and " " passes, because there is no trim
        // here.
        setBillingFirstNameValidated(!billingFirstName.matches(""));
        this.billingFirstName = billingFirstName;
    }

    public String getBillingMiddleName() {
        return billingMiddleName;
    }

    public void setBillingMiddleName(String billingMiddleName) {
        this.billingMiddleName = billingMiddleName;
    }

    public boolean isBillingSuffixValidated() {
        return billingSuffixValidated;
    }

    public void setBillingSuffixValidated(boolean billingSuffixValidated) {
        this.billingSuffixValidated = billingSuffixValidated;
        notifyPropertyChanged(48);
    }

    public String getBillingLastName() {
        return billingLastName;
    }

    public void setBillingLastName(String billingLastName) {
        // Last name uses the untrimmed empty test, like first name.
        setBillingLastNameValidated(!billingLastName.matches(""));
        this.billingLastName = billingLastName;
    }

    public String getBillingSuffixValue() {
        // Falls back to the server's suffixValue only when the billing value is null; an empty
        // billing value is returned as is.
        return billingSuffixValue == null ? suffixValue : billingSuffixValue;
    }

    public void setBillingSuffixValue(String billingSuffixValue) {
        // Non-empty check without trim, as for the other name parts.
        setBillingSuffixValidated(!billingSuffixValue.matches(""));
        this.billingSuffixValue = billingSuffixValue;
    }

    public int getBillingSuffixPosition() {
        return billingSuffixPosition;
    }

    public void setBillingSuffixPosition(int billingSuffixPosition) {
        this.billingSuffixPosition = billingSuffixPosition;
    }

    public boolean isBillingEmailvalidated() {
        return billingEmailvalidated;
    }

    /**
     * Sets the value of billingEmailvalidated. Uses emailPattern to match email address with the Regex defined in the pattern.
     * The value becomes true if email is not empty and is valid, else false.
     *
     * @param email : The email id provided in billing email field.
     */
    public void setBillingEmailvalidated(String email) {

        if (email.trim().isEmpty()) {
            billingEmailvalidated = false;
        } else {
            if (MobikulConstants.emailPattern.matcher(email.trim()).matches()) {
                billingEmailvalidated = true;
            } else {
                billingEmailvalidated = false;
            }
        }

        // Sent after both branches, so observers refresh on each email change whether it passes or
        // not.
        notifyPropertyChanged(93);
    }

    public boolean isBillingDobValidated() {
        return billingDobValidated;
    }

    public void setBillingDobValidated(boolean billingDobValidated) {
        this.billingDobValidated = billingDobValidated;
        notifyPropertyChanged(81);
    }

    public String getBillingDobValue() {
        // Null becomes empty text so callers can call replace and trim safely.
        return billingDobValue == null ? "" : billingDobValue;
    }

    public void setBillingDobValue(String billingDobValue) {
        // Valid means non-blank after trim; no date format is checked here, whatever dateFormat
        // holds.
        setBillingDobValidated(!billingDobValue.trim().isEmpty());
        this.billingDobValue = billingDobValue;
        notifyPropertyChanged(95);
    }

    public String getBillingCompany() {
        return billingCompany;
    }

    public void setBillingCompany(String billingCompany) {
        this.billingCompany = billingCompany;
    }

    public String getBillingEmail() {
        return billingEmail;
    }

    public void setBillingEmail(String billingEmail) {
        // Validation runs on the given text, but the text is stored untrimmed and sent in that
        // form.
        setBillingEmailvalidated(billingEmail);
        this.billingEmail = billingEmail;
    }

    public boolean isBillingTelephoneValidated() {
        return billingTelephoneValidated;
    }

    public void setBillingTelephoneValidated(boolean billingTelephoneValidated) {
        this.billingTelephoneValidated = billingTelephoneValidated;
        notifyPropertyChanged(47);
    }

    public String getBillingTelephone() {
        return billingTelephone;
    }

    public void setBillingTelephone(String billingTelephone) {
        // Trimmed test, so a value of spaces alone is invalid.
        setBillingTelephoneValidated(!billingTelephone.trim().isEmpty());
        this.billingTelephone = billingTelephone;
    }

    public String getBillingFax() {
        return billingFax;
    }

    public void setBillingFax(String billingFax) {
        this.billingFax = billingFax;
    }

    public boolean isHasBillingStateData() {
        return hasBillingStateData;
    }

    /**
     * Set by callers when a country's states list is known; it picks between region_id and
     * free-text region in the JSON builders.
     */
    public void setHasBillingStateData(boolean hasBillingStateData) {
        this.hasBillingStateData = hasBillingStateData;
        notifyPropertyChanged(45);
    }

    public boolean isHasShippingStateData() {
        return hasShippingStateData;
    }

    public void setHasShippingStateData(boolean hasShippingStateData) {
        this.hasShippingStateData = hasShippingStateData;
        notifyPropertyChanged(18);
    }

    /**
     * Uses a get prefix rather than is; isFormValidated reads it only when no states list exists.
     */
    public boolean getBillingStateValidated() {
        return billingStateValidated;
    }

    public void setBillingStateValidated(boolean billingStateValidated) {
        this.billingStateValidated = billingStateValidated;
        notifyPropertyChanged(67);
    }

    public boolean isBillingStreetAddressValidated() {
        return billingStreetAddressValidated;
    }

    public void setBillingStreetAddressValidated(boolean billingStreetAddressValidated) {
        // Set only by updateBillingStreetAddressValidationStatus in this class, and no
        // notification is raised.
        this.billingStreetAddressValidated = billingStreetAddressValidated;
    }

    public String getBillingCity() {
        return billingCity;
    }

    public void setBillingCity(String billingCity) {
        // Trimmed non-empty test; the flag and the value each notify their observers.
        setBillingCityValidated(!billingCity.trim().isEmpty());
        this.billingCity = billingCity;
        notifyPropertyChanged(117);
    }

    public boolean isBillingCityValidated() {
        return billingCityValidated;
    }

    public void setBillingCityValidated(boolean billingCityValidated) {
        this.billingCityValidated = billingCityValidated;
        notifyPropertyChanged(7);
    }

    public String getBillingPostCode() {
        return billingPostCode;
    }

    public void setBillingPostCode(String billingPostCode) {
        // Trimmed non-empty test only; no format check for any country.
        setBillingPostCodeValidated(!billingPostCode.trim().isEmpty());
        this.billingPostCode = billingPostCode;
        notifyPropertyChanged(37);
    }

    public boolean isBillingPostCodeValidated() {
        return billingPostCodeValidated;
    }

    public void setBillingPostCodeValidated(boolean billingPostCodeValidated) {
        // Notifies observers whenever the post code flag changes.
        this.billingPostCodeValidated = billingPostCodeValidated;
        notifyPropertyChanged(100);
    }

    public boolean isBillingTaxValidated() {
        return billingTaxValidated;
    }

    public void setBillingTaxValidated(boolean billingTaxValidated) {
        this.billingTaxValidated = billingTaxValidated;
        notifyPropertyChanged(38);
    }

    public boolean isShippingPrefixValidated() {
        return shippingPrefixValidated;
    }

    public void setShippingPrefixValidated(boolean shippingPrefixValidated) {
        this.shippingPrefixValidated = shippingPrefixValidated;
        notifyPropertyChanged(59);
    }

    public boolean isShippingLastNameValidated() {
        return shippingLastNameValidated;
    }

    public void setShippingLastNameValidated(boolean shippingLastNameValidated) {
        this.shippingLastNameValidated = shippingLastNameValidated;
        notifyPropertyChanged(80);
    }

    public boolean isShippingFirstNameValidated() {
        return shippingFirstNameValidated;
    }

    public void setShippingFirstNameValidated(boolean shippingFirstNameValidated) {
        this.shippingFirstNameValidated = shippingFirstNameValidated;
        notifyPropertyChanged(21);
    }

    public String getShippingPrefixValue() {
        return shippingPrefixValue;
    }

    public void setShippingPrefixValue(String shippingPrefixValue) {
        // Untrimmed empty test, as on the billing side; a null argument throws
        // NullPointerException.
        setShippingPrefixValidated(!shippingPrefixValue.matches(""));
        this.shippingPrefixValue = shippingPrefixValue;
    }

    public int getShippingPrefixPosition() {
        return shippingPrefixPosition;
    }

    public void setShippingPrefixPosition(int shippingPrefixPosition) {
        this.shippingPrefixPosition = shippingPrefixPosition;
    }

    public String getShippingFirstName() {
        return shippingFirstName;
    }

    public void setShippingFirstName(String shippingFirstName) {
        // Value and flag each notify observers, so copying from billing in setUseBillingAddress
        // shows the copied name in the shipping form.
        setShippingFirstNameValidated(!shippingFirstName.matches(""));
        this.shippingFirstName = shippingFirstName;
        notifyPropertyChanged(79);
    }

    public String getShippingMiddleName() {
        return shippingMiddleName;
    }

    public void setShippingMiddleName(String shippingMiddleName) {
        this.shippingMiddleName = shippingMiddleName;
        notifyPropertyChanged(58);
    }

    public boolean isShippingSuffixValidated() {
        return shippingSuffixValidated;
    }

    public void setShippingSuffixValidated(boolean shippingSuffixValidated) {
        this.shippingSuffixValidated = shippingSuffixValidated;
        notifyPropertyChanged(16);
    }

    public String getShippingLastName() {
        return shippingLastName;
    }

    public void setShippingLastName(String shippingLastName) {
        // Untrimmed empty test, with notification of both flag and value.
        setShippingLastNameValidated(!shippingLastName.matches(""));
        this.shippingLastName = shippingLastName;
        notifyPropertyChanged(50);
    }

    public String getShippingSuffixValue() {
        return shippingSuffixValue;
    }

    public void setShippingSuffixValue(String shippingSuffixValue) {
        // Non-empty check; a suffix copied from billing may come from the server suffixValue
        // fallback.
        setShippingSuffixValidated(!shippingSuffixValue.matches(""));
        this.shippingSuffixValue = shippingSuffixValue;
        notifyPropertyChanged(89);
    }

    public int getShippingSuffixPosition() {
        return shippingSuffixPosition;
    }

    public void setShippingSuffixPosition(int shippingSuffixPosition) {
        this.shippingSuffixPosition = shippingSuffixPosition;
    }

    public boolean isShippingEmailValidated() {
        return shippingEmailValidated;
    }

    /**
     * Sets the value of shippingEmailValidated. Uses emailPattern to match email address with the Regex defined in the pattern.
     * The value becomes true if email is not empty and is valid, else false.
     *
     * @param email : The email id provided in shipping email field.
     */
    public void setShippingEmailValidated(String email) {

        // Same trim then pattern rule as the billing email check; the result goes to
        // shippingEmailValidated.
        if (email.trim().isEmpty()) {
            shippingEmailValidated = false;
        } else {
            if (MobikulConstants.emailPattern.matcher(email.trim()).matches()) {
                shippingEmailValidated = true;
            } else {
                shippingEmailValidated = false;
            }
        }
        notifyPropertyChanged(75);
    }


    public boolean isShippingDobValidated() {
        return shippingDobValidated;
    }

    public void setShippingDobValidated(boolean shippingDobValidated) {
        this.shippingDobValidated = shippingDobValidated;
        notifyPropertyChanged(94);
    }

    public String getShippingDobValue() {
        return shippingDobValue == null ? "" : shippingDobValue;
    }

    public void setShippingDobValue(String shippingDobValue) {
        // Trimmed non-blank check; a null argument throws NullPointerException.
        setShippingDobValidated(!shippingDobValue.trim().isEmpty());
        this.shippingDobValue = shippingDobValue;
        notifyPropertyChanged(13);
    }

    public String getShippingCompany() {
        return shippingCompany;
    }

    public void setShippingCompany(String shippingCompany) {
        this.shippingCompany = shippingCompany;
        notifyPropertyChanged(85);
    }

    public String getShippingEmail() {
        return shippingEmail;
    }

    public void setShippingEmail(String shippingEmail) {
        // Validates against the given text and stores it untrimmed.
        setShippingEmailValidated(shippingEmail);
        this.shippingEmail = shippingEmail;
    }

    public boolean isShippingTelephoneValidated() {
        return shippingTelephoneValidated;
    }

    public void setShippingTelephoneValidated(boolean shippingTelephoneValidated) {
        this.shippingTelephoneValidated = shippingTelephoneValidated;
        notifyPropertyChanged(5);
    }

    public String getShippingTelephone() {
        return shippingTelephone;
    }

    public void setShippingTelephone(String shippingTelephone) {
        // Trimmed non-empty test, as for billing telephone.
        setShippingTelephoneValidated(!shippingTelephone.trim().isEmpty());
        this.shippingTelephone = shippingTelephone;
        notifyPropertyChanged(41);
    }

    public String getShippingFax() {
        return shippingFax;
    }

    public void setShippingFax(String shippingFax) {
        this.shippingFax = shippingFax;
        notifyPropertyChanged(86);
    }

    public boolean isShippingStateValidated() {
        return shippingStateValidated;
    }

    public void setShippingStateValidated(boolean shippingStateValidated) {
        this.shippingStateValidated = shippingStateValidated;
        notifyPropertyChanged(102);
    }

    public boolean isShippingStreetAddressValidated() {
        return shippingStreetAddressValidated;
    }

    public void setShippingStreetAddressValidated(boolean shippingStreetAddressValidated) {
        // Called from updateShippingStreetAddressValidationStatus with the adapter's own result.
        this.shippingStreetAddressValidated = shippingStreetAddressValidated;
        notifyPropertyChanged(105);
    }

    public String getShippingCity() {
        return shippingCity;
    }

    public void setShippingCity(String shippingCity) {
        // Trimmed non-empty test; the flag is notified before the value.
        setShippingCityValidated(!shippingCity.trim().isEmpty());
        this.shippingCity = shippingCity;
        notifyPropertyChanged(2);
    }

    public boolean isShippingCityValidated() {
        return shippingCityValidated;
    }

    public void setShippingCityValidated(boolean shippingCityValidated) {
        this.shippingCityValidated = shippingCityValidated;
        notifyPropertyChanged(36);
    }

    public String getShippingPostCode() {
        return shippingPostCode;
    }

    /**
     * Sets the Shipping PostCode Value. If value is empty, it will set shipping postcode validated to false or else true.
     * Also, notifies the binding about this change.
     *
     * @param shippingPostCode : A not null string that can be empty or have a string value of PostCode.
     */
    public void setShippingPostCode(String shippingPostCode) {

        // The flag is set first, then the value, then the value notification.
        setShippingPostCodeValidated(!shippingPostCode.trim().isEmpty());
        this.shippingPostCode = shippingPostCode;
        notifyPropertyChanged(112);
    }

    public boolean isShippingPostCodeValidated() {
        return shippingPostCodeValidated;
    }

    public void setShippingPostCodeValidated(boolean shippingPostCodeValidated) {
        this.shippingPostCodeValidated = shippingPostCodeValidated;
        notifyPropertyChanged(51);
    }

    public boolean isShippingTaxValidated() {
        return shippingTaxValidated;
    }

    public void setShippingTaxValidated(boolean shippingTaxValidated) {
        this.shippingTaxValidated = shippingTaxValidated;
        notifyPropertyChanged(104);
    }

    public String getShippingStateValue() {
        return shippingStateValue;
    }

    public void setShippingStateValue(String shippingStateValue) {
        // Only matters in isFormValidated when hasShippingStateData is false; with a states list
        // this text is sent as empty region.
        setShippingStateValidated(!shippingStateValue.trim().isEmpty());
        this.shippingStateValue = shippingStateValue;
        notifyPropertyChanged(65);
    }

    public String getShippingTaxValue() {
        return shippingTaxValue;
    }

    public void setShippingTaxValue(String shippingTaxValue) {
        // Trimmed test; the value starts null, so this setter must run before the tax field is
        // read as text.
        setShippingTaxValidated(!shippingTaxValue.trim().isEmpty());
        this.shippingTaxValue = shippingTaxValue;
        notifyPropertyChanged(9);
    }

    public String getBillingStateValue() {
        return billingStateValue;
    }

    public void setBillingStateValue(String billingStateValue) {
        setBillingStateValidated(!billingStateValue.trim().isEmpty());
        this.billingStateValue = billingStateValue;
        notifyPropertyChanged(111);
    }

    public String getBillingTaxValue() {
        return billingTaxValue;
    }

    public void setBillingTaxValue(String billingTaxValue) {
        // Same rule for billing tax: valid means non-blank, and isFormValidated checks it only
        // when tax is required.
        setBillingTaxValidated(!billingTaxValue.trim().isEmpty());
        this.billingTaxValue = billingTaxValue;
        notifyPropertyChanged(84);
    }

    public boolean isDisplayError() {
        return displayError;
    }

    public void setDisplayError(boolean displayError) {
        // Notifies observers when error display is switched on or off.
        this.displayError = displayError;
        notifyPropertyChanged(77);
    }

    public boolean isShipToDifferentAddress() {
        return shipToDifferentAddress;
    }

    public void setShipToDifferentAddress(boolean shipToDifferentAddress) {
        // When false, isFormValidated skips every shipping check and getBillingJsonData sends
        // useForShipping as 1.
        this.shipToDifferentAddress = shipToDifferentAddress;
        notifyPropertyChanged(53);
    }

    public boolean isUseBillingAddress() {
        return useBillingAddress;
    }

    /**
     * If useBillingAddress is true, the shipping address selection follows the billing one.
     * Whenever the selected billing address is a new address, the billing values
     * are copied into the shipping form.
     *
     * @param useBillingAddress : A boolean value to set the logic
     */
    public void setUseBillingAddress(boolean useBillingAddress) {
        this.useBillingAddress = useBillingAddress;

        // Select the same address for shipping as for billing
        if (useBillingAddress) {
            // Moves shipping to the billing index; positions are now equal, so the mismatch check
            // inside does not call back here.
            setSelectedShippingAddressPosition(selectedBillingAddressPosition);
        }

        // Every lookup below (list index, activity cast, fragment by tag) is inside this try; on
        // any exception the rest of the copy is skipped, yet the final notification still fires.
        try {
            // An entry with id 0 is the New Address one; the copy runs for both true and false,
            // since it depends only on the billing selection.
            if (getAddressData().get(getSelectedBillingAddressPosition()).getId() == 0) {

                setShippingPrefixValue(getBillingPrefixValue());
                // The fragment is found by the tag equal to its class simple name, so it must have
                // been added with that tag.
                BillingShippingFragment billingShippingFragment = (BillingShippingFragment) ((CheckoutActivity) mContext).getSupportFragmentManager().findFragmentByTag(BillingShippingFragment.class.getSimpleName());
                // The value is copied first, then the spinner moves to the billing index, so field
                // and spinner show the same option.
                billingShippingFragment.getBinding().shippingPrefixSpinner.setSelection(getBillingPrefixPosition());

                setShippingFirstName(getBillingFirstName());
                setShippingMiddleName(getBillingMiddleName());
                setShippingLastName(getBillingLastName());

                setShippingSuffixValue(getBillingSuffixValue());
                // The suffix spinner follows the same copy then select order as the prefix.
                billingShippingFragment.getBinding().shippingSuffixSpinner.setSelection(getBillingSuffixPosition());

                // Reads the billing recycler's current lines before they are used below, since
                // those lines exist only in the adapter until this runs.
                updateBillingStreetAddressValidationStatus();
                // A new adapter is built from the billing lines and streetLineCount, which
                // replaces whatever the shipping recycler showed before.
                StreetAddressAdapter shippingStreetAddressAdapter = new StreetAddressAdapter(getContext(), getBillingStreetAddressLines(), getStreetLineCount());
                billingShippingFragment.getBinding().shippingStreetRecycler.setAdapter(shippingStreetAddressAdapter);

                // Reads back from the new shipping adapter, so shippingStreetAddressLines and its
                // flag match the copied billing lines.
                updateShippingStreetAddressValidationStatus();
                // Each shipping setter below re-validates its own field, so the copied values
                // carry their validated state too.
                setShippingCompany(getBillingCompany());
                setShippingTelephone(getBillingTelephone());
                setShippingFax(getBillingFax());
                setShippingCity(getBillingCity());
                setShippingStateValue(getBillingStateValue());

                // Shipping country changes only through the spinner selection;
                // selectedShippingCountryPosition is not written here.
                billingShippingFragment.getBinding().shippingCountrySpinner.setSelection(getSelectedBillingCountryPosition());

                setShippingPostCode(getBillingPostCode());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the copy or after a caught exception, so observers of the flag always get
        // notified.
        notifyPropertyChanged(49);
    }


    public ArrayList<String> getAddressList() {
        // Labels come out in addressData order, so a spinner built from this list gives positions
        // that index addressData directly.
        ArrayList<String> addressList = new ArrayList<>();
        for (BillingShippingAddress address : addressData) {
            addressList.add(address.getValue());
        }
        return addressList;
    }

    public void initAddressList() {
        // Each call appends another New Address entry, so it must run once, after the saved
        // addresses are loaded and after setContext.
        BillingShippingAddress address = new BillingShippingAddress();
        address.setValue(mContext.getString(R.string.checkout_billing_address_new_address_spinner));
        addressData.add(address);
    }

    public void initCountryNameList() {
        // Throws if countryData is still null; names keep countryData order so country spinner
        // positions index countryData.
        List<String> countryNameList = new ArrayList<>();
        for (CountryData country : getCountryData()) {
            countryNameList.add(country.getName());
        }
        setCountryNameList(countryNameList);
    }

    public List<String> getStateNameList(int position) {
        // Keeps the order of getStates(), so a state spinner built from it gives the index that
        // the JSON builders use for region_id.
        List<String> stateNameList = new ArrayList<>();
        for (State state : countryData.get(position).getStates()) {
            stateNameList.add(state.getName());
        }
        return stateNameList;
    }

    public boolean isSaveShippingAddressInAddressBook() {
        return saveShippingAddressInAddressBook;
    }

    public void setSaveShippingAddressInAddressBook(boolean saveShippingAddressInAddressBook) {
        this.saveShippingAddressInAddressBook = saveShippingAddressInAddressBook;
    }

    public boolean isAgreeToGDPRAgreement() {
        return agreeToGDPRAgreement;
    }

    public void setAgreeToGDPRAgreement(boolean agreeToGDPRAgreement) {
        this.agreeToGDPRAgreement = agreeToGDPRAgreement;
        notifyPropertyChanged(109);
    }

    public boolean isSaveBillingAddressInAddressBook() {
        return saveBillingAddressInAddressBook;
    }

    public void setSaveBillingAddressInAddressBook(boolean saveBillingAddressInAddressBook) {
        this.saveBillingAddressInAddressBook = saveBillingAddressInAddressBook;
    }

    public boolean isGDPRError() {
        // Same condition as the first check in isFormValidated, but it only reports and shows no
        // dialog.
        return (isGdprEnable() && isGdprDisplayOnAddressPage() && !isAgreeToGDPRAgreement());
    }

    public String getGdprAddressInformationData() {
        return gdprAddressInformationData;
    }

    public void setGdprAddressInformationData(String gdprAddressInformationData) {
        this.gdprAddressInformationData = gdprAddressInformationData;
    }

    public boolean isFormValidated() {

        // Before proceeding further, check for GDPR
        if (isGdprEnable() && isGdprDisplayOnAddressPage() && !isAgreeToGDPRAgreement()) {
            // The dialog comes from BaseActivity, so the context must also be a BaseActivity.
            SweetAlertDialog pDialog = ((BaseActivity) mContext).createProgressDialog(SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText("");
            pDialog.setContentText(mContext.getString(R.string.please_agree_to_terms_and_conditions_to_continue_further));
            pDialog.setConfirmText(mContext.getString(R.string.ok));
            pDialog.show();
            // The confirm button height comes from a dimension resource; the margins (15, 5, 15,
            // 5) and padding (30, 20, 30, 20) are raw pixels.
            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    (int) mContext.getResources().getDimension(R.dimen.contextual_icon_dimens)
            );
            buttonLayoutParams.setMargins(15, 5, 15, 5);
            pDialog.findViewById(R.id.confirm_button).setLayoutParams(buttonLayoutParams);
            pDialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
            pDialog.findViewById(R.id.confirm_button).setBackground(mContext.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));

            // Stops here, so no field focus moves until the agreement is accepted.
            return false;
        }

        // Fields validation for Billing New address, if the same is selected from addresses list
        if (getAddressData().get(getSelectedBillingAddressPosition()).getId() == 0) {

            // The street flag is not set by any value setter, so it is refreshed from the recycler
            // adapter before the checks read it.
            updateBillingStreetAddressValidationStatus();

            // The billing block gets its own binding lookup; the shipping block repeats the same
            // lookup below.
            BillingShippingFormBinding billingShippingFormBinding = ((BillingShippingFragment) ((CheckoutActivity) mContext).getSupportFragmentManager()
                    .findFragmentByTag(BillingShippingFragment.class.getSimpleName())).getBinding();

            // Check for prefix
            if (isIsPrefixRequired() && !isBillingPrefixValidated()) {
                billingShippingFormBinding.billingPrefix.requestFocus();
                return false;
            }

            // Check for first name
            if (!isBillingFirstNameValidated()) {
                billingShippingFormBinding.billingFirstName.requestFocus();
                return false;
            }

            // Check for last name
            if (!isBillingLastNameValidated()) {
                billingShippingFormBinding.billingLastName.requestFocus();
                return false;
            }

            // Check for suffix
            if (isIsSuffixRequired() && !isBillingSuffixValidated()) {
                billingShippingFormBinding.billingSuffix.requestFocus();
                return false;
            }

            // Check for email
            if (!isBillingEmailvalidated() && getCheckoutMethodName(mContext).equals("guest")) {
                billingShippingFormBinding.billingEmail.requestFocus();
                return false;
            } else {

                // Check for telephone
                if (!isBillingTelephoneValidated()) {
                    billingShippingFormBinding.billingTelephone.requestFocus();
                    return false;
                }

                // Check for DOB
                if (isDOBRequired() && !isBillingDobValidated()) {
                    billingShippingFormBinding.billingDob.requestFocus();
                    return false;
                }

                // Check for street address
                if (!isBillingStreetAddressValidated()) {
                    billingShippingFormBinding.billingStreetRecycler.requestFocus();
                    return false;
                }

                // Check for city
                if (!isBillingCityValidated()) {
                    billingShippingFormBinding.billingCity.requestFocus();
                    return false;
                }

                // If state edit text is visible check for state validation status
                if (!isHasBillingStateData() && !getBillingStateValidated()) {
                    billingShippingFormBinding.billingState.requestFocus();
                    return false;
                }

                // Check for post code
                if (!isBillingPostCodeValidated()) {
                    billingShippingFormBinding.billingPostCode.requestFocus();
                    return false;
                }

                // Check for Tax
                if (isTaxRequired() && !isBillingTaxValidated()) {
                    billingShippingFormBinding.billingTax.requestFocus();
                    return false;
                }

            }
        }

        // Fields validation for Shipping New address, if the same is selected from addresses list
        if (isShipToDifferentAddress() && getAddressData().get(getSelectedShippingAddressPosition()).getId() == 0) {

            // Refreshes shipping lines and their flag from the shipping recycler's adapter, which
            // the street check below reads.
            updateShippingStreetAddressValidationStatus();

            BillingShippingFormBinding billingShippingFormBinding = ((BillingShippingFragment) ((CheckoutActivity) mContext).getSupportFragmentManager()
                    .findFragmentByTag(BillingShippingFragment.class.getSimpleName())).getBinding();

            // Check for prefix
            if (isIsPrefixRequired() && !isShippingPrefixValidated()) {
                billingShippingFormBinding.shippingPrefix.requestFocus();
                return false;
            }

            // Check for first name
            if (!isShippingFirstNameValidated()) {
                billingShippingFormBinding.shippingFirstName.requestFocus();
                return false;
            }

            // Check for last name
            if (!isShippingLastNameValidated()) {
                billingShippingFormBinding.shippingLastName.requestFocus();
                return false;
            }

            // Check for suffix
            if (isIsSuffixRequired() && !isShippingSuffixValidated()) {
                billingShippingFormBinding.shippingSuffix.requestFocus();
                return false;
            }

            // Check for email
            if (!isShippingEmailValidated() && getCheckoutMethodName(mContext).equals("guest")) {
                billingShippingFormBinding.shippingEmail.requestFocus();
                return false;
            }

            // Check for telephone
            if (!isShippingTelephoneValidated()) {
                billingShippingFormBinding.shippingTelephone.requestFocus();
                return false;
            }

            // Check for DOB
            if (isDOBRequired() && !isShippingDobValidated()) {
                billingShippingFormBinding.shippingDob.requestFocus();
                return false;
            }

            // Check for street address
            if (!isShippingStreetAddressValidated()) {
                billingShippingFormBinding.shippingStreetRecycler.requestFocus();
                return false;
            }

            // Check for city
            if (!isShippingCityValidated()) {
                billingShippingFormBinding.shippingCity.requestFocus();
                return false;
            }

            // If state edit text is visible check for state validation status
            if (!isHasShippingStateData() && !isShippingStateValidated()) {
                billingShippingFormBinding.shippingState.requestFocus();
                return false;
            }

            // Check for post code
            if (!isShippingPostCodeValidated()) {
                billingShippingFormBinding.shippingPostCode.requestFocus();
                return false;
            }

            // Check for Tax
            if (isTaxRequired() && !isShippingTaxValidated()) {
                billingShippingFormBinding.shippingTax.requestFocus();
                return false;
            }

        }

        // Reached when the GDPR check passes and each section either passes or is not checked.
        return true;
    }

    /**
     * Any non-zero stored customer id counts as a logged-in customer, and 0 means guest.
     */
    public String getCheckoutMethodName(Context context) {
        // The result is compared with "guest" in isFormValidated, so the two strings must stay as
        // written.
        String checkoutMethod;
        if (AppPreferences.getCustomerId(context) != 0) {
            checkoutMethod = "customer";
        } else {
            checkoutMethod = "guest";
        }
        return checkoutMethod;
    }


    private void updateBillingStreetAddressValidationStatus() {
        // A fresh list is made on each call, so earlier lines are dropped instead of added to.
        billingStreetAddressLines = new ArrayList<>();
        // The billing recycler must already hold a StreetAddressAdapter; the cast fails for any
        // other adapter.
        StreetAddressAdapter streetAddressAdapter = (StreetAddressAdapter) ((BillingShippingFragment) ((CheckoutActivity) mContext).getSupportFragmentManager().findFragmentByTag(BillingShippingFragment.class.getSimpleName())).getBinding().billingStreetRecycler.getAdapter();
        setBillingStreetAddressValidated(streetAddressAdapter.isStreetAddressValidated());
        for (int i = 0; i < getStreetLineCount(); i++) {
            billingStreetAddressLines.add(streetAddressAdapter.getStreetLine(i));
        }
    }

    private void updateShippingStreetAddressValidationStatus() {
        // Rebuilt on each call, like the billing list, from the shipping recycler's adapter.
        shippingStreetAddressLines = new ArrayList<>();
        StreetAddressAdapter streetAddressAdapter = (StreetAddressAdapter) ((BillingShippingFragment) ((CheckoutActivity) mContext).getSupportFragmentManager().findFragmentByTag(BillingShippingFragment.class.getSimpleName())).getBinding().shippingStreetRecycler.getAdapter();
        setShippingStreetAddressValidated(streetAddressAdapter.isStreetAddressValidated());
        // The same fixed line count applies, so the shipping adapter must serve at least
        // streetLineCount lines.
        for (int i = 0; i < getStreetLineCount(); i++) {
            shippingStreetAddressLines.add(streetAddressAdapter.getStreetLine(i));
        }
    }

    public JSONObject getShippingJsonData() {

        try {
            JSONObject shippingJsonData = new JSONObject();

            // 1 when the shipping selection follows billing, else 0.
            shippingJsonData.put("sameAsBilling", isUseBillingAddress() ? 1 : 0);
            // For a saved address this is its id; for the New Address entry it is 0, which the
            // server side reads with newAddress.
            shippingJsonData.put("addressId", getAddressData().get(getSelectedShippingAddressPosition()).getId());

            JSONObject newAddress = new JSONObject();

            // newAddress gets fields only for the New Address entry; for a saved address an empty
            // object is sent.
            if (getAddressData().get(getSelectedShippingAddressPosition()).getId() == 0) {

                newAddress.put("prefix", getShippingPrefixValue());

                newAddress.put("firstName", getShippingFirstName());
                newAddress.put("middleName", getShippingMiddleName());
                newAddress.put("lastName", getShippingLastName());

                newAddress.put("suffix", getShippingSuffixValue());

                newAddress.put("company", getShippingCompany());
                newAddress.put("email", getShippingEmail());
                newAddress.put("telephone", getShippingTelephone());
                // Slashes become dashes: "05/12/1990" is sent as "05-12-1990"; an unset date is
                // sent as empty text.
                newAddress.put("dob", getShippingDobValue().replace("/", "-"));
                // Gender is sent one above the spinner index, so position 0 becomes 1.
                newAddress.put("gender", getSelectedShippingGenderPosition() + 1);
                newAddress.put("fax", getShippingFax());
                newAddress.put("city", getShippingCity());
                newAddress.put("postcode", getShippingPostCode());
                // With a states list, region_id is the selected state's id and region is empty;
                // without one, region_id is 0 and region holds the typed text.
                newAddress.put("region_id", isHasShippingStateData() ? getCountryData().get(getSelectedShippingCountryPosition()).getStates().get(getSelectedShippingStatePosition()).getRegionId() : 0);
                newAddress.put("region", isHasShippingStateData() ? "" : getShippingStateValue());
                newAddress.put("country_id", getCountryData().get(getSelectedShippingCountryPosition()).getCountryId());

                // Uses the lines gathered by updateShippingStreetAddressValidationStatus, so
                // validation or the billing copy must run first.
                JSONArray addressLines = new JSONArray();
                for (int i = 0; i < getShippingStreetAddressLines().size(); i++) {
                    addressLines.put(getShippingStreetAddressLines().get(i));
                }
                newAddress.put("street", addressLines);

                // Sent as 1 or 0 from the shipping address-book flag.
                newAddress.put("saveInAddressBook", isSaveShippingAddressInAddressBook() ? 1 : 0);
                newAddress.put("taxvat", getShippingTaxValue());

            }

            shippingJsonData.put("newAddress", newAddress);
            return shippingJsonData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    public JSONObject getBillingJsonData() {
        try {

            JSONObject billingJsonData = new JSONObject();

            // The opposite of shipToDifferentAddress: not shipping elsewhere sends 1.
            billingJsonData.put("useForShipping", isShipToDifferentAddress() ? 0 : 1);
            // As in shipping, a saved address sends its id and the New Address entry sends 0.
            billingJsonData.put("addressId", getAddressData().get(getSelectedBillingAddressPosition()).getId());

            JSONObject newAddress = new JSONObject();

            // The billing fields are added only when the New Address entry is selected.
            if (getAddressData().get(getSelectedBillingAddressPosition()).getId() == 0) {

                newAddress.put("prefix", getBillingPrefixValue());

                newAddress.put("firstName", getBillingFirstName());
                newAddress.put("middleName", getBillingMiddleName());
                newAddress.put("lastName", getBillingLastName());

                newAddress.put("suffix", getBillingSuffixValue());

                newAddress.put("company", getBillingCompany());
                newAddress.put("email", getBillingEmail());
                newAddress.put("telephone", getBillingTelephone());
                // The same slash to dash rewrite as shipping; a null date is already empty text
                // through the getter.
                newAddress.put("dob", getBillingDobValue().replace("/", "-"));
                newAddress.put("gender", getSelectedBillingGenderPosition() + 1);
                newAddress.put("fax", getBillingFax());
                newAddress.put("city", getBillingCity());
                newAddress.put("postcode", getBillingPostCode());
                // region_id and region follow the same states-list rule as shipping, using the
                // billing country and state positions.
                newAddress.put("region_id", isHasBillingStateData() ? getCountryData().get(getSelectedBillingCountryPosition()).getStates().get(getSelectedBillingStatePosition()).getRegionId() : 0);
                newAddress.put("region", isHasBillingStateData() ? "" : getBillingStateValue());
                newAddress.put("country_id", getCountryData().get(getSelectedBillingCountryPosition()).getCountryId());

                JSONArray addressLines = new JSONArray();
                // Uses the lines gathered by updateBillingStreetAddressValidationStatus during
                // validation or setUseBillingAddress.
                for (int i = 0; i < getBillingStreetAddressLines().size(); i++) {
                    addressLines.put(getBillingStreetAddressLines().get(i));
                }
                newAddress.put("street", addressLines);

                newAddress.put("saveInAddressBook", isSaveBillingAddressInAddressBook() ? 1 : 0);
                newAddress.put("taxvat", getBillingTaxValue());

            }

            billingJsonData.put("newAddress", newAddress);
            return billingJsonData;
        } catch (Exception e) {
            // Errors are printed and an empty object is returned below.
            e.printStackTrace();
        }
        return new JSONObject();
    }


    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        // Uses the platform line separator, so output differs between systems.
        String newLine = System.getProperty("line.separator");

        // Lists only fields declared in this class, in the order reflection returns them, which
        // Java does not fix; mContext is included.
        result.append(BillingShippingInfoData.class.getName());
        result.append(" Object {");
        result.append(newLine);

        //determine fields declared in this class only (no fields of superclass)
        Field[] fields = BillingShippingInfoData.class.getDeclaredFields();

        //print field names paired with their values
        for (Field field : fields) {
            result.append("  ");
            try {
                // The name is appended before the value is read, so on a failed read the line
                // still shows the name.
                result.append(field.getName());
                result.append(": ");
                //requires access to private field:
                result.append(field.get(this));
            } catch (IllegalAccessException ex) {
                // On failure the value is left out but the line is still ended, so later fields
                // still print.
                ex.printStackTrace();
            }
            result.append(newLine);
        }
        // Closes the listing after every declared field has been visited.
        result.append("}");

        return result.toString();
    }
}
