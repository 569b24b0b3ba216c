/*
 * Drives the address form. Gson fills the display rules, the countries and the address being
 * edited; the activity then calls the init methods to compute spinner positions and names, and
 * records spinner choices through the setters. The selected country has to be set before the saved
 * state is asked for. isFormValidated walks the fields in a fixed order and focuses the first one
 * that fails. getNewAddressData builds the JSON to save from the same fields plus the street lines
 * held by the form's street adapter, and prefixValue, suffixValue, the selected positions and
 * hasStateData are the state these steps share.
 */
package com.lorvilia.mobikul.model.customer.address;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvilia.mobikul.activity.NewAddressActivity;
import com.lorvilia.mobikul.adapter.StreetAddressAdapter;
import com.lorvilia.mobikul.databinding.AddressFormBinding;
import com.lorvilia.mobikul.model.BaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The address form: which name fields it shows, the countries with their states, the customer's
 * names and, when an address is edited, that address. The spinners write the chosen prefix,
 * suffix, country and state back here.
 */
public class AddressFormResponseData extends BaseModel {

    @SerializedName("isPrefixVisible")
    @Expose
    private boolean isPrefixVisible;
    @SerializedName("isPrefixRequired")
    @Expose
    private boolean isPrefixRequired;
    @SerializedName("prefixHasOptions")
    @Expose
    private boolean prefixHasOptions;
    @SerializedName("prefixOptions")
    @Expose
    private List<String> prefixOptions = new ArrayList<>();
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
    private List<String> suffixOptions = new ArrayList<>();
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("streetLineCount")
    @Expose
    private int streetLineCount;
    @SerializedName("gdprEnable")
    @Expose
    private boolean gdprEnable;
    @SerializedName("gdprDisplayOnAddressPage")
    @Expose
    private boolean gdprDisplayOnAddressPage;
    @SerializedName("gdprAddressInformationData")
    @Expose
    private String gdprAddressInformationData;
    @SerializedName("countryData")
    @Expose
    private List<CountryData> countryData = new ArrayList<>();
    /**
     * The address being edited; isFormValidated and getNewAddressData read it without a null
     * check, so it must be set first, either by the answer or by setAddressData for a new address.
     */
    @SerializedName("addressData")
    @Expose
    private AddressData addressData;

    /**
     * Chosen prefix and suffix; they start empty, change only through the init methods or the
     * setters, and are sent as they stand.
     */
    private String prefixValue = "";
    private String suffixValue = "";
    /**
     * Spinner positions. The prefix and suffix ones are set by the init methods and stay 0
     * otherwise, while the country and state ones come from the setters and pick the entries used
     * on save.
     */
    private int prefixSelectedItemPosition, suffixSelectedItemPosition, selectedCountryPosition, selectedStatePosition;
    /**
     * Null until initCountryNameList runs.
     */
    private List<String> countryNameList;
    /**
     * hasStateData chooses between the state list and the typed region, both in validation and on
     * save; agreeToGdpr records the GDPR tick.
     */
    private boolean hasStateData, agreeToGdpr;

    public boolean getIsPrefixVisible() {
        return isPrefixVisible;
    }

    public boolean getIsPrefixRequired() {
        return isPrefixRequired;
    }

    public boolean isPrefixHasOptions() {
        return prefixHasOptions;
    }

    public List<String> getPrefixOptions() {
        return prefixOptions;
    }

    public boolean getIsSuffixVisible() {
        return isSuffixVisible;
    }

    public boolean getIsSuffixRequired() {
        return isSuffixRequired;
    }

    public boolean isSuffixHasOptions() {
        return suffixHasOptions;
    }

    public List<String> getSuffixOptions() {
        return suffixOptions;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public int getStreetLineCount() {
        return streetLineCount;
    }

    public boolean isGdprEnable() {
        return gdprEnable;
    }

    public boolean isGdprDisplayOnAddressPage() {
        return gdprDisplayOnAddressPage;
    }

    public String getGdprAddressInformationData() {
        return gdprAddressInformationData;
    }

    public List<CountryData> getCountryData() {
        return countryData;
    }

    public AddressData getAddressData() {
        return addressData;
    }

    public void setAddressData(AddressData addressData) {
        this.addressData = addressData;
    }

    public void setPrefixValue(String prefixValue) {
        this.prefixValue = prefixValue;
    }

    public void setSuffixValue(String suffixValue) {
        this.suffixValue = suffixValue;
    }

    public int getPrefixSelectedItemPosition() {
        return prefixSelectedItemPosition;
    }

    public int getSuffixSelectedItemPosition() {
        return suffixSelectedItemPosition;
    }

    /**
     * The saved prefix's position in the spinner list, which starts with a blank entry when the
     * prefix is optional; 0 when there is none.
     */
    public void initPrefixSelectedItemPosition() {
        // Only a prefix that is one of prefixOptions is taken; otherwise the value and position
        // keep what they had. For example, options [Mr, Mrs] with a saved Mrs give position 2 when
        // the prefix is optional (blank first) and 1 when it is required.
        if (addressData != null && addressData.getPrefix() != null && prefixOptions.contains(addressData.getPrefix())) {
            prefixValue = addressData.getPrefix();
            prefixSelectedItemPosition = prefixOptions.indexOf(prefixValue) + (isPrefixRequired ? 0 : 1);
        }
    }

    /**
     * Same as initPrefixSelectedItemPosition for the suffix: the saved suffix's index, plus one
     * when the suffix is optional, and no change when it is not among suffixOptions.
     */
    public void initSuffixSelectedItemPosition() {
        if (addressData != null && addressData.getSuffix() != null && suffixOptions.contains(addressData.getSuffix())) {
            suffixValue = addressData.getSuffix();
            suffixSelectedItemPosition = suffixOptions.indexOf(suffixValue) + (isSuffixRequired ? 0 : 1);
        }
    }

    /**
     * Builds the names shown in the country spinner in countryData order, so a spinner position is
     * also an index into countryData; getCountryNameList returns null until this runs.
     */
    public void initCountryNameList() {
        countryNameList = new ArrayList<>();
        for (CountryData country : countryData) {
            countryNameList.add(country.getName());
        }
    }

    public List<String> getCountryNameList() {
        return countryNameList;
    }

    /**
     * Names of the states of the country at position, in list order; that country must have a
     * states list, since countries without one hold null.
     */
    public List<String> getStateNameList(int position) {
        List<String> stateNameList = new ArrayList<>();
        for (State state : countryData.get(position).getStates()) {
            stateNameList.add(state.getName());
        }
        return stateNameList;
    }

    /**
     * The saved address's country, or the first one.
     */
    public int getSelectedCountryPositionFromAddressData() {
        // With no addressData the loop never starts and 0 is returned; a saved country matching
        // the third country returns 2.
        for (int i = 0; addressData != null && i < countryData.size(); i++) {
            if (countryData.get(i).getCountryId().equals(addressData.getCountryId())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The saved address's state within the selected country, or the first one.
     */
    public int getSelectedStatePositionFromAddressData() {
        // Uses selectedCountryPosition, so setSelectedCountryPosition must come first; a null
        // states list, no addressData or no matching region id gives 0.
        List<State> states = countryData.get(selectedCountryPosition).getStates();
        for (int i = 0; addressData != null && states != null && i < states.size(); i++) {
            if (states.get(i).getRegionId() == addressData.getRegionId()) {
                return i;
            }
        }
        return 0;
    }

    public void setSelectedCountryPosition(int selectedCountryPosition) {
        this.selectedCountryPosition = selectedCountryPosition;
    }

    public void setSelectedStatePosition(int selectedStatePosition) {
        this.selectedStatePosition = selectedStatePosition;
    }

    public boolean isHasStateData() {
        return hasStateData;
    }

    /**
     * A country with states is picked from the state spinner, any other has its region typed; the
     * binding swaps the two.
     */
    public void setHasStateData(boolean hasStateData) {
        this.hasStateData = hasStateData;
        notifyPropertyChanged(0);
    }

    public void setAgreeToGdpr(boolean agreeToGdpr) {
        this.agreeToGdpr = agreeToGdpr;
    }

    /**
     * Moves focus to the first field that is required and empty. The GDPR terms must be agreed to
     * when they are shown.
     */
    public boolean isFormValidated(NewAddressActivity activity) {
        AddressFormBinding binding = activity.getBinding();
        // The checks run in this order and return at the first failure, so only one field gets
        // focus at a time. The GDPR tick is demanded only when GDPR is on and shown on this page.
        if (gdprEnable && gdprDisplayOnAddressPage && !agreeToGdpr) {
            binding.billingCheckBox.requestFocus();
            return false;
        }
        if (isPrefixVisible && isPrefixRequired && isBlank(prefixValue)) {
            binding.regionSpinner.requestFocus();
            return false;
        }
        if (isBlank(addressData.getFirstname())) {
            binding.nameInput.requestFocus();
            return false;
        }
        if (isBlank(addressData.getLastname())) {
            binding.extraInput.requestFocus();
            return false;
        }
        if (isSuffixVisible && isSuffixRequired && isBlank(suffixValue)) {
            binding.prefixSpinner.requestFocus();
            return false;
        }
        if (isBlank(addressData.getTelephone())) {
            binding.phoneInput.requestFocus();
            return false;
        }
        // The street lines are judged by the street adapter, which holds them rather than
        // addressData.
        if (!((StreetAddressAdapter) binding.addressList.getAdapter()).isStreetAddressValidated()) {
            binding.addressList.requestFocus();
            return false;
        }
        if (isBlank(addressData.getCity())) {
            binding.cityInput.requestFocus();
            return false;
        }
        // The typed region is required only when the country has no state list; with states, the
        // selected state is used instead.
        if (!hasStateData && isBlank(addressData.getRegion())) {
            binding.stateInput.requestFocus();
            return false;
        }
        if (isBlank(addressData.getPostcode())) {
            binding.postcodeInput.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * True for null, empty or whitespace-only text, so " " is blank.
     */
    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * The address to save, with the street lines as typed in the form's street list; null if it
     * cannot be built.
     */
    public JSONObject getNewAddressData(Context context) {
        try {
            // The context must be the NewAddressActivity, whose binding holds the street adapter;
            // each line is put in adapter order.
            StreetAddressAdapter streetAdapter = (StreetAddressAdapter) ((NewAddressActivity) context).getBinding().addressList.getAdapter();
            JSONArray street = new JSONArray();
            for (int i = 0; i < streetAdapter.getItemCount(); i++) {
                street.put(streetAdapter.getStreetLine(i));
            }
            CountryData country = countryData.get(selectedCountryPosition);
            JSONObject address = new JSONObject();
            address.put("prefix", prefixValue);
            address.put("firstName", addressData.getFirstname());
            address.put("lastName", addressData.getLastname());
            address.put("suffix", suffixValue);
            address.put("company", addressData.getCompany());
            address.put("telephone", addressData.getTelephone());
            address.put("fax", addressData.getFax());
            address.put("street", street);
            address.put("city", addressData.getCity());
            // With a state list, both the id and the name come from the state at
            // selectedStatePosition of the selected country; otherwise region_id is 0 and the
            // typed region is sent.
            address.put("region_id", hasStateData ? country.getStates().get(selectedStatePosition).getRegionId() : 0);
            address.put("region", hasStateData ? country.getStates().get(selectedStatePosition).getName() : addressData.getRegion());
            address.put("postcode", addressData.getPostcode());
            address.put("country_id", country.getCountryId());
            // The default flags are sent as 1 or 0 rather than as booleans.
            address.put("default_billing", addressData.isDefaultBilling() ? 1 : 0);
            address.put("default_shipping", addressData.isDefaultShipping() ? 1 : 0);
            return address;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
