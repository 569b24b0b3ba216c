/*
 * Holds the customer's account details as loaded from the server and as edited on the account
 * screen, where typed values come back through the setters. isFormValidated reads the activity's
 * binding, sets or clears the error on each input and reports whether the whole form may be sent.
 * Every string field starts empty so that the trims and checks there don't meet null for a key the
 * answer omits; dateFormat has no default.
 */
package com.lorvilia.mobikul.model.customer.accountInfo;

import android.widget.TextView;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvilia.mobikul.activity.AccountInfoActivity;
import com.lorvilia.mobikul.constants.MobikulConstants;
import com.lorvilia.mobikul.databinding.AccountInfoBinding;
import com.lorvilia.mobikul.model.BaseModel;
import com.lorvilia.mobikulGrocery.R;

/**
 * The customer's account information as the server holds it, and the account form bound to it
 * (the password fields only when isChecked asks for a password change). Gender is "1" (male),
 * "2" (female) or "" (not given).
 */
public class AccountInfoResponseData extends BaseModel {

    @SerializedName("prefix")
    @Expose
    private String prefixValue = "";
    @SerializedName("firstName")
    @Expose
    private String firstName = "";
    @SerializedName("middleName")
    @Expose
    private String middleName = "";
    @SerializedName("lastName")
    @Expose
    private String lastName = "";
    @SerializedName("email")
    @Expose
    private String email = "";
    @SerializedName("dob")
    @Expose
    private String DOBValue = "";
    @SerializedName("taxvat")
    @Expose
    private String taxValue = "";
    @SerializedName("suffix")
    @Expose
    private String suffixValue = "";
    @SerializedName("gender")
    @Expose
    private String genderValue = "";
    @SerializedName("mobile")
    @Expose
    private String mobile = "";
    /**
     * When true, the store needs a date of birth or a gender, and isFormValidated rejects an empty
     * value for it.
     */
    @SerializedName("isDOBRequired")
    @Expose
    private boolean isDOBRequired;
    @SerializedName("isGenderRequired")
    @Expose
    private boolean isGenderRequired;
    @SerializedName("dateFormat")
    @Expose
    private String dateFormat;

    /**
     * Form-only state with no JSON name: isChecked turns on the password checks, and the three
     * password strings hold what the customer typed.
     */
    private boolean isChecked;
    private String currentPassword = "";
    private String newPassword = "";
    private String confirmNewPassword = "";

    /**
     * Marks each field in error and returns true when all are valid: first and last name, an
     * email of the pattern, the date of birth and gender when the store requires them, and for a
     * password change the current password and a new one typed twice alike.
     */
    public boolean isFormValidated(AccountInfoActivity activity) {
        // Every check runs and sets or clears its own error before the final result, so all wrong
        // fields are marked at once rather than only the first.
        AccountInfoBinding binding = activity.binding;
        String required = activity.getString(R.string.required_field);
        // Names and the date are trimmed, so a value of only spaces counts as empty; gender and
        // the passwords are not trimmed.
        boolean firstNameValid = !firstName.trim().isEmpty();
        binding.firstName.setError(firstNameValid ? null : required);
        boolean lastNameValid = !lastName.trim().isEmpty();
        binding.lastName.setError(lastNameValid ? null : required);
        // The whole trimmed email must match MobikulConstants.emailPattern, so surrounding spaces
        // alone don't fail it.
        boolean emailValid = MobikulConstants.emailPattern.matcher(email.trim()).matches();
        binding.email.setError(emailValid ? null : activity.getString(R.string.enter_valid_email));
        // Empty is an error only when the store requires the field; with isDOBRequired false any
        // value, even an empty one, passes.
        boolean dobValid = !(isDOBRequired && DOBValue.trim().isEmpty());
        binding.dateOfBirth.setError(dobValid ? null : required);
        // With genderValue "" and isGenderRequired true this fails. If the spinner's selected view
        // is missing or is not a TextView, no error is shown, but the failure still counts in the
        // result.
        boolean genderValid = !(isGenderRequired && genderValue.isEmpty());
        // a spinner shows its error on the chosen entry's view
        if (binding.gender.getSelectedView() instanceof TextView) {
            ((TextView) binding.gender.getSelectedView()).setError(genderValid ? null : required);
        }
        boolean passwordValid = true;
        // The password fields are checked only when isChecked is true; otherwise passwordValid
        // stays true.
        if (isChecked) {
            boolean currentValid = !currentPassword.isEmpty();
            binding.currentPassword.setError(currentValid ? null : required);
            boolean newValid = !newPassword.isEmpty();
            binding.newPassword.setError(newValid ? null : required);
            // Compared exactly, so "abc" and "abc " differ; two empty strings match here, but
            // newValid has already failed for them.
            boolean confirmValid = newPassword.equals(confirmNewPassword);
            binding.confirmNewPassword.setError(confirmValid ? null : activity.getString(R.string.password_not_match));
            passwordValid = currentValid && newValid && confirmValid;
        }
        // True only when every field passed; for example, a valid form with isChecked false
        // returns true whatever the password fields hold.
        return firstNameValid && lastNameValid && emailValid && dobValid && genderValid && passwordValid;
    }

    public String getPrefixValue() {
        return prefixValue;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDOBValue() {
        return DOBValue;
    }

    public void setDOBValue(String DOBValue) {
        this.DOBValue = DOBValue;
    }

    public String getTaxValue() {
        return taxValue;
    }

    public String getSuffixValue() {
        return suffixValue;
    }

    public String getGenderValue() {
        return genderValue;
    }

    public void setGenderValue(String genderValue) {
        this.genderValue = genderValue;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getCurrentPassword() {
        return currentPassword;
    }

    public void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getConfirmNewPassword() {
        return confirmNewPassword;
    }

    public void setConfirmNewPassword(String confirmNewPassword) {
        this.confirmNewPassword = confirmNewPassword;
    }
}
