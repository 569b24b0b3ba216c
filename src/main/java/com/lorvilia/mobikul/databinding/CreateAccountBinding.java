/*
 * Binds the sign-up form to a CreateAccountFormData in both directions and routes its actions to a
 * SignUpPresenter. Model to view happens in executeBindings, which copies the form's text values
 * into the edit texts and shows or hides optional fields from the form's flags. View to model goes
 * through one FieldWatcher per edit text, keyed by the view's slot, and through the GDPR checkbox
 * listener. When executeBindings changes a field's text, that field's watcher fires and stores the
 * same value back into formData. Click listeners read formData and controller at tap time.
 */
package com.lorvilia.mobikul.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lorvilia.mobikul.handlers.SignUpPresenter;
import com.lorvilia.mobikul.model.customer.signup.CreateAccountFormData;

/**
 * Binding of activity_create_account: the sign-up fields (two-way into formData), the fields the
 * server shows or hides, and the controller's actions. Dirty bits: 0x1 formData, 0x2 controller,
 * 0x4 full invalidate.
 */
public class CreateAccountBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * All 21 slots, the root plus twenty views, come from binding tags, so no id map is needed.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = null;

    @NonNull
    public final View loadingView;

    @NonNull
    public final ViewGroup normalSignupLayout;

    @NonNull
    public final Spinner prefixSpinner;

    @NonNull
    public final EditText firstNameEditText;

    @NonNull
    public final EditText lastNameEditText;

    @NonNull
    public final Spinner suffixSpinner;

    @NonNull
    public final EditText dobEditText;

    @NonNull
    public final Spinner genderSpinner;

    @NonNull
    public final EditText taxVatEditText;

    @NonNull
    public final EditText mobileEditText;

    @NonNull
    public final EditText emailEditText;

    @NonNull
    public final EditText passwordEditText;

    @NonNull
    public final EditText confirmPasswordEditText;

    @NonNull
    public final TextView termsAndConditionsText;

    @NonNull
    public final View errorView;

    private final View passwordToggle;
    private final View confirmPasswordToggle;
    private final View gdprLayout;
    private final CheckBox gdprCheckBox;
    private final View submitButton;

    private CreateAccountFormData formData;
    private SignUpPresenter controller;

    /**
     * Starts with all bits set so the binding is pending from construction; invalidateAll then
     * sets only the full-invalidate bit 0x4.
     */
    private long mDirtyFlags = -1L;

    public CreateAccountBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, INCLUDES, VIEWS_WITH_IDS));
    }

    private CreateAccountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.loadingView = (View) bindings[1];
        this.loadingView.setTag(null);
        this.normalSignupLayout = (ViewGroup) bindings[2];
        this.normalSignupLayout.setTag(null);
        this.prefixSpinner = (Spinner) bindings[3];
        this.prefixSpinner.setTag(null);
        this.firstNameEditText = (EditText) bindings[4];
        this.firstNameEditText.setTag(null);
        this.lastNameEditText = (EditText) bindings[5];
        this.lastNameEditText.setTag(null);
        this.suffixSpinner = (Spinner) bindings[6];
        this.suffixSpinner.setTag(null);
        this.dobEditText = (EditText) bindings[7];
        this.dobEditText.setTag(null);
        this.genderSpinner = (Spinner) bindings[8];
        this.genderSpinner.setTag(null);
        this.emailEditText = (EditText) bindings[9];
        this.emailEditText.setTag(null);
        this.passwordEditText = (EditText) bindings[10];
        this.passwordEditText.setTag(null);
        this.passwordToggle = (View) bindings[11];
        this.passwordToggle.setTag(null);
        this.confirmPasswordEditText = (EditText) bindings[12];
        this.confirmPasswordEditText.setTag(null);
        this.confirmPasswordToggle = (View) bindings[13];
        this.confirmPasswordToggle.setTag(null);
        this.gdprLayout = (View) bindings[14];
        this.gdprLayout.setTag(null);
        this.gdprCheckBox = (CheckBox) bindings[15];
        this.gdprCheckBox.setTag(null);
        this.termsAndConditionsText = (TextView) bindings[16];
        this.termsAndConditionsText.setTag(null);
        this.errorView = (View) bindings[17];
        this.errorView.setTag(null);
        this.submitButton = (View) bindings[18];
        this.submitButton.setTag(null);
        this.taxVatEditText = (EditText) bindings[19];
        this.taxVatEditText.setTag(null);
        this.mobileEditText = (EditText) bindings[20];
        this.mobileEditText.setTag(null);
        setRootTag(root);

        // Each watcher gets the slot number its view was read from above, and FieldWatcher
        // switches on that number; if a view moves to another slot, its case must move with it.
        firstNameEditText.addTextChangedListener(new FieldWatcher(4));
        lastNameEditText.addTextChangedListener(new FieldWatcher(5));
        dobEditText.addTextChangedListener(new FieldWatcher(7));
        emailEditText.addTextChangedListener(new FieldWatcher(9));
        passwordEditText.addTextChangedListener(new FieldWatcher(10));
        confirmPasswordEditText.addTextChangedListener(new FieldWatcher(12));
        taxVatEditText.addTextChangedListener(new FieldWatcher(19));
        mobileEditText.addTextChangedListener(new FieldWatcher(20));
        dobEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (controller != null && formData != null) {
                    // The date picker needs the form's date format, so tapping the field does
                    // nothing until formData is set.
                    controller.showDatePicker(view, formData.getDateFormat());
                }
            }
        });
        passwordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (controller != null) {
                    // One controller method serves both toggles: the boolean is true for the
                    // password toggle and false for the confirm-password toggle.
                    controller.togglePasswordVisibility(view, true);
                }
            }
        });
        confirmPasswordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (controller != null) {
                    controller.togglePasswordVisibility(view, false);
                }
            }
        });
        // Stores the checkbox state straight into formData. When executeBindings sets a different
        // state from formData, this listener fires and stores that same value.
        gdprCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (formData != null) {
                    formData.setAgreeToGDPRAgreement(isChecked);
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (controller != null && formData != null) {
                    // Submits the form object itself, holding whatever the watchers and the
                    // checkbox listener have written into it.
                    controller.checkGdprAndSubmit(formData);
                }
            }
        });
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void setFormData(CreateAccountFormData FormData) {
        // The form is stored without being registered for changes, so later edits to formData made
        // from code reach the views only after another setFormData or invalidateAll.
        this.formData = FormData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public void setController(SignUpPresenter Controller) {
        this.controller = Controller;
        synchronized (this) {
            // Read only at click time.
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CreateAccountFormData formData = this.formData;
        // 0x5 is a formData change (0x1) or a full invalidate (0x4). A null formData leaves every
        // view as it was, so setting it to null does not blank the fields.
        if ((dirtyFlags & 0x5L) != 0 && formData != null) {
            TextViewBindingAdapter.setText(this.firstNameEditText, formData.getFirstName());
            TextViewBindingAdapter.setText(this.lastNameEditText, formData.getLastName());
            TextViewBindingAdapter.setText(this.dobEditText, formData.getDob());
            TextViewBindingAdapter.setText(this.emailEditText, formData.getEmailAddr());
            TextViewBindingAdapter.setText(this.passwordEditText, formData.getPassword());
            TextViewBindingAdapter.setText(this.confirmPasswordEditText, formData.getConfirmPassword());
            TextViewBindingAdapter.setText(this.taxVatEditText, formData.getTaxVat());
            TextViewBindingAdapter.setText(this.mobileEditText, formData.getMobile());
            // The prefix spinner needs all of these: the visible flag, the has-options flag and a
            // non-empty options list. For example, visible and has-options with an empty list
            // still gives GONE; the suffix spinner follows the same rule.
            this.prefixSpinner.setVisibility(formData.isIsPrefixVisible() && formData.isPrefixHasOptions()
                    && formData.getPrefixOptions() != null && formData.getPrefixOptions().size() > 0 ? View.VISIBLE : View.GONE);
            this.suffixSpinner.setVisibility(formData.isIsSuffixVisible() && formData.isSuffixHasOptions()
                    && formData.getSuffixOptions() != null && formData.getSuffixOptions().size() > 0 ? View.VISIBLE : View.GONE);
            // Gender, date of birth, tax/VAT and mobile each follow a single visibility flag.
            this.genderSpinner.setVisibility(formData.isIsGenderVisible() ? View.VISIBLE : View.GONE);
            this.dobEditText.setVisibility(formData.isIsDOBVisible() ? View.VISIBLE : View.GONE);
            this.taxVatEditText.setVisibility(formData.isIsTaxVisible() ? View.VISIBLE : View.GONE);
            this.mobileEditText.setVisibility(formData.isIsMobileVisible() ? View.VISIBLE : View.GONE);
            // The GDPR block shows only when GDPR is enabled and set to display on account
            // creation.
            this.gdprLayout.setVisibility(formData.isGdprEnable() && formData.isGdprDisplayOnCreateAccount() ? View.VISIBLE : View.GONE);
            this.gdprCheckBox.setChecked(formData.isAgreeToGDPRAgreement());
        }
    }

    /**
     * Writes an edited text back into formData; slot is the view's binding slot.
     */
    private class FieldWatcher implements TextWatcher {

        /**
         * Binding slot of the edit text this watcher listens to; it selects the formData setter in
         * onTextChanged.
         */
        private final int slot;

        FieldWatcher(int slot) {
            this.slot = slot;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            CreateAccountFormData formData = CreateAccountBinding.this.formData;
            // Text typed before setFormData is not stored anywhere.
            if (formData == null) {
                return;
            }
            String value = s.toString();
            // A slot with no case changes nothing. For text typed into the mobile field, slot 20,
            // setMobile receives it.
            switch (slot) {
                case 4:
                    formData.setFirstName(value);
                    break;
                case 5:
                    formData.setLastName(value);
                    break;
                case 7:
                    formData.setDob(value);
                    break;
                case 9:
                    formData.setEmailAddr(value);
                    break;
                case 10:
                    formData.setPassword(value);
                    break;
                case 12:
                    formData.setConfirmPassword(value);
                    break;
                case 19:
                    formData.setTaxVat(value);
                    break;
                case 20:
                    formData.setMobile(value);
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
