/*
 * Serves two roles. Gson fills the visibility, requirement and option flags that shape the sign-up
 * form, while the customer's typed values go into the unmapped String fields through the setters.
 * isFormValidated then reads both groups, sets or clears an error on each checked EditText of the
 * fragment's binding, and returns true only when every check passes. The flags must be parsed
 * before validation, because a visible-and-required pair is what turns an optional field into a
 * required one.
 */
package com.lorvilia.mobikul.model.customer.signup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvilia.mobikul.constants.MobikulConstants;
import com.lorvilia.mobikul.databinding.CreateAccountBinding;
import com.lorvilia.mobikul.fragment.CreateAccountFragment;
import com.lorvilia.mobikul.model.BaseModel;
import com.lorvilia.mobikulGrocery.R;

import java.util.List;

/**
 * The sign-up form: which fields the server shows, and the values the customer enters.
 */
public class CreateAccountFormData extends BaseModel {

    /**
     * Each optional field has a visible flag and, for most, a required flag. Validation treats a
     * field as required only when both are true, so a required but hidden field is never checked.
     */
    @SerializedName("isPrefixVisible")
    @Expose
    private boolean isPrefixVisible;
    @SerializedName("isPrefixRequired")
    @Expose
    private boolean isPrefixRequired;
    @SerializedName("prefixHasOptions")
    @Expose
    private boolean prefixHasOptions;
    /**
     * Null unless the reply carries the key, since the initial value is null; the same holds for
     * suffixOptions.
     */
    @SerializedName("prefixOptions")
    @Expose
    private List<String> prefixOptions = null;
    @SerializedName("isSuffixVisible")
    @Expose
    private boolean isSuffixVisible;
    @SerializedName("suffixHasOptions")
    @Expose
    private boolean suffixHasOptions;
    @SerializedName("suffixOptions")
    @Expose
    private List<String> suffixOptions = null;
    @SerializedName("isGenderVisible")
    @Expose
    private boolean isGenderVisible;
    @SerializedName("isGenderRequired")
    @Expose
    private boolean isGenderRequired;
    @SerializedName("isDOBVisible")
    @Expose
    private boolean isDOBVisible;
    @SerializedName("isDOBRequired")
    @Expose
    private boolean isDOBRequired;
    @SerializedName("isTaxVisible")
    @Expose
    private boolean isTaxVisible;
    @SerializedName("isTaxRequired")
    @Expose
    private boolean isTaxRequired;
    @SerializedName("isMobileVisible")
    @Expose
    private boolean isMobileVisible;
    @SerializedName("isMobileRequired")
    @Expose
    private boolean isMobileRequired;
    /**
     * Kept as the server's pattern string; nothing here applies it, and dob is stored as whatever
     * text the form sets.
     */
    @SerializedName("dateFormat")
    @Expose
    private String dateFormat;
    /**
     * Two GDPR flags and an info text, read through getters; isFormValidated reads neither these
     * nor agreeToGDPRAgreement.
     */
    @SerializedName("gdprEnable")
    @Expose
    private boolean gdprEnable;
    @SerializedName("gdprDisplayOnCreateAccount")
    @Expose
    private boolean gdprDisplayOnCreateAccount;
    @SerializedName("gdprCreateAccountInfoData")
    @Expose
    private String gdprCreateAccountInfoData;

    // Entered on the form, not sent by the server.
    private String prefix = "";
    /**
     * All start as empty strings, so the trim and isEmpty calls in isFormValidated cannot hit null
     * unless a setter stores null.
     */
    private String firstName = "";
    private String middleName = "";
    private String lastName = "";
    private String suffix = "";
    private String dob = "";
    private String taxVat = "";
    private String gender = "";
    private String emailAddr = "";
    private String password = "";
    private String confirmPassword = "";
    private String pictureURL = "";
    private String mobile = "";
    private String shopURL = "";
    private String shopName = "";
    /**
     * Defaults to false and changes only through its setter.
     */
    private boolean agreeToGDPRAgreement;

    /**
     * Named by adding "is" to the isPrefixVisible field. The required flags have no getters and
     * are read only inside isFormValidated.
     */
    public boolean isIsPrefixVisible() {
        return isPrefixVisible;
    }

    public boolean isPrefixHasOptions() {
        return prefixHasOptions;
    }

    public List<String> getPrefixOptions() {
        return prefixOptions;
    }

    public boolean isIsSuffixVisible() {
        return isSuffixVisible;
    }

    public boolean isSuffixHasOptions() {
        return suffixHasOptions;
    }

    public List<String> getSuffixOptions() {
        return suffixOptions;
    }

    public boolean isIsGenderVisible() {
        return isGenderVisible;
    }

    public boolean isIsDOBVisible() {
        return isDOBVisible;
    }

    public boolean isIsTaxVisible() {
        return isTaxVisible;
    }

    public boolean isIsMobileVisible() {
        return isMobileVisible;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public boolean isGdprEnable() {
        return gdprEnable;
    }

    public boolean isGdprDisplayOnCreateAccount() {
        return gdprDisplayOnCreateAccount;
    }

    public String getGdprCreateAccountInfoData() {
        return gdprCreateAccountInfoData;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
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

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getTaxVat() {
        return taxVat;
    }

    public void setTaxVat(String taxVat) {
        this.taxVat = taxVat;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmailAddr() {
        return emailAddr;
    }

    public void setEmailAddr(String emailAddr) {
        this.emailAddr = emailAddr;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public String getPictureURL() {
        return pictureURL;
    }

    public void setPictureURL(String pictureURL) {
        this.pictureURL = pictureURL;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getShopURL() {
        return shopURL;
    }

    public String getShopName() {
        return shopName;
    }

    public boolean isAgreeToGDPRAgreement() {
        return agreeToGDPRAgreement;
    }

    public void setAgreeToGDPRAgreement(boolean agreeToGDPRAgreement) {
        this.agreeToGDPRAgreement = agreeToGDPRAgreement;
    }

    /**
     * Checks the required fields (prefix, dob, tax/VAT, gender and mobile only where the form
     * requires them) and marks each wrong one with an error on the form.
     */
    public boolean isFormValidated(CreateAccountFragment formView) {
        // The binding comes from the fragment. Each check below writes its error straight onto the
        // matching EditText, passing null to clear an error left by an earlier attempt.
        CreateAccountBinding binding = formView.getBinding();
        String required = formView.getString(R.string.required_field);
        // Names count as empty after trimming, so a value of only spaces fails: "  " trims to ""
        // and gets the required error.
        boolean firstNameValid = !firstName.trim().isEmpty();
        binding.firstNameEditText.setError(firstNameValid ? null : required);
        boolean lastNameValid = !lastName.trim().isEmpty();
        binding.lastNameEditText.setError(lastNameValid ? null : required);
        // The email is trimmed before matching against MobikulConstants.emailPattern, so
        // surrounding spaces do not fail an otherwise valid address.
        boolean emailValid = MobikulConstants.emailPattern.matcher(emailAddr.trim()).matches();
        binding.emailEditText.setError(emailValid ? null : formView.getString(R.string.enter_valid_email));
        // Passwords are not trimmed, so a password of spaces passes. The confirmation compares the
        // raw strings, so "abc" against "abc " fails with the not-match error.
        boolean passwordValid = !password.isEmpty();
        binding.passwordEditText.setError(passwordValid ? null : required);
        // If both password fields are empty, this check passes while passwordValid fails, so only
        // the password field shows an error.
        boolean confirmPasswordValid = password.equals(confirmPassword);
        binding.confirmPasswordEditText.setError(confirmPasswordValid ? null : formView.getString(R.string.password_not_match));
        // Built as not (visible and required and empty); for example, visible true, required false
        // and an empty prefix gives valid. Prefix and gender feed only the returned result, and no
        // EditText error is set for them here.
        boolean prefixValid = !(isPrefixVisible && isPrefixRequired && prefix.isEmpty());
        // The dob, tax/VAT and mobile values are trimmed before the empty test, while prefix and
        // gender are tested as stored.
        boolean dobValid = !(isDOBVisible && isDOBRequired && dob.trim().isEmpty());
        binding.dobEditText.setError(dobValid ? null : required);
        boolean taxVatValid = !(isTaxVisible && isTaxRequired && taxVat.trim().isEmpty());
        binding.taxVatEditText.setError(taxVatValid ? null : required);
        boolean genderValid = !(isGenderVisible && isGenderRequired && gender.isEmpty());
        boolean mobileValid = !(isMobileVisible && isMobileRequired && mobile.trim().isEmpty());
        binding.mobileEditText.setError(mobileValid ? null : required);
        // Every check runs and sets its error before this single combined result, so all wrong
        // fields are marked at once rather than stopping at the first failure.
        return firstNameValid && lastNameValid && emailValid && passwordValid && confirmPasswordValid
                && prefixValid && dobValid && taxVatValid && genderValid && mobileValid;
    }
}
