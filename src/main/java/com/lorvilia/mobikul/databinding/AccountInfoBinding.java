/*
 * Hand-written view binding that loads AccountInfoResponseData into the account form and copies
 * every edit back into the same object. Views come from mapBindings by slot index, text fields
 * feed data through watch() on each change, the spinner and checkbox listeners write gender and
 * isChecked, and the click listeners pass work to AccountInfoHelper. Setters record dirty bits and
 * request a rebind, after which executeBindings refreshes the form from data. Every listener
 * checks data or handler for null, so typing and clicks before setData are ignored.
 */
package com.lorvilia.mobikul.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lorvilia.mobikul.handlers.AccountInfoHelper;
import com.lorvilia.mobikul.model.customer.accountInfo.AccountInfoResponseData;

/**
 * Binding of activity_account_info: names, email, date of birth and gender (two-way into data),
 * the password change (shown while its box is checked), save and the information download.
 * Gender spinner positions 0, 1, 2 stand for "", "1", "2". Dirty bits: 0x1 data, 0x2 handler,
 * 0x4 full invalidate.
 */
public class AccountInfoBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS = null;

    @NonNull
    public final EditText firstName;
    @NonNull
    public final EditText lastName;
    @NonNull
    public final EditText email;
    @NonNull
    public final EditText dateOfBirth;
    @NonNull
    public final Spinner gender;
    @NonNull
    public final CheckBox changePassword;
    @NonNull
    public final LinearLayout passwordLayout;
    @NonNull
    public final EditText currentPassword;
    @NonNull
    public final EditText newPassword;
    @NonNull
    public final EditText confirmNewPassword;

    private final View saveButton;
    private final View downloadButton;

    private AccountInfoResponseData data;
    private AccountInfoHelper handler;

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x4 before
     * any binding runs.
     */
    private long mDirtyFlags = -1L;

    /** Writes a field's text into data as it is typed. */
    private interface FieldSetter {
        void set(AccountInfoResponseData data, String value);
    }

    public AccountInfoBinding(DataBindingComponent bindingComponent, View root) {
        // 13 is the number of binding slots: the root at index 0 and the twelve views cast below
        // at 1 to 12, so the count and the casts change together.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, INCLUDES, VIEWS_WITH_IDS));
    }

    private AccountInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.firstName = (EditText) bindings[1];
        this.lastName = (EditText) bindings[2];
        this.email = (EditText) bindings[3];
        this.dateOfBirth = (EditText) bindings[4];
        this.gender = (Spinner) bindings[5];
        this.changePassword = (CheckBox) bindings[6];
        this.passwordLayout = (LinearLayout) bindings[7];
        this.currentPassword = (EditText) bindings[8];
        this.newPassword = (EditText) bindings[9];
        this.confirmNewPassword = (EditText) bindings[10];
        this.saveButton = (View) bindings[11];
        this.downloadButton = (View) bindings[12];
        for (int i = 1; i < bindings.length; i++) {
            ((View) bindings[i]).setTag(null);
        }
        setRootTag(root);

        // Watchers are added once here and read the data field each time they fire, so a later
        // setData takes effect without registering them again.
        watch(firstName, AccountInfoResponseData::setFirstName);
        watch(lastName, AccountInfoResponseData::setLastName);
        watch(email, AccountInfoResponseData::setEmail);
        watch(dateOfBirth, AccountInfoResponseData::setDOBValue);
        watch(currentPassword, AccountInfoResponseData::setCurrentPassword);
        watch(newPassword, AccountInfoResponseData::setNewPassword);
        watch(confirmNewPassword, AccountInfoResponseData::setConfirmNewPassword);
        gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (data != null) {
                    // Also fires when executeBindings calls setSelection and writes the same value
                    // back; for example, position 2 stores "2".
                    data.setGenderValue(position == 0 ? "" : String.valueOf(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        changePassword.setOnCheckedChangeListener((button, checked) -> {
            if (data != null) {
                data.setIsChecked(checked);
            }
            // Visibility follows the box even while data is null, so the password fields toggle
            // before setData as well.
            passwordLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
        });
        dateOfBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handler != null && data != null) {
                    // Needs both handler and data, because the picker takes the data's date
                    // format.
                    handler.showDatePicker(view, data.getDateFormat());
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handler != null && data != null) {
                    handler.saveAccountInfo(view, data);
                }
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handler != null) {
                    // Unlike save, the download needs only the handler.
                    handler.downloadCustomerInfo();
                }
            }
        });
        // Schedules a first bind; if data is still null then, executeBindings only clears the
        // flags and leaves the views as inflated.
        invalidateAll();
    }

    private void watch(EditText field, FieldSetter setter) {
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (data != null) {
                    // Also runs when executeBindings sets the text, which writes the same value
                    // back; otherwise each keystroke overwrites the matching field in data.
                    setter.set(data, s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than adding to them; 0x4 alone is enough because
            // executeBindings tests 0x5.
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

    public void setData(AccountInfoResponseData Data) {
        // The listeners read this field when they fire, so they follow the new object without
        // being registered again.
        this.data = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public void setHandler(AccountInfoHelper Handler) {
        this.handler = Handler;
        synchronized (this) {
            // Read only at click time.
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes made inside data reach the views only
        // after setData or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing under the lock means a setter that runs during this bind
            // records a new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AccountInfoResponseData data = this.data;
        // A rebind asked for only by setHandler (0x2) skips the view updates, and so does a null
        // data, which leaves the old text on screen.
        if ((dirtyFlags & 0x5L) != 0 && data != null) {
            TextViewBindingAdapter.setText(this.firstName, data.getFirstName());
            TextViewBindingAdapter.setText(this.lastName, data.getLastName());
            TextViewBindingAdapter.setText(this.email, data.getEmail());
            TextViewBindingAdapter.setText(this.dateOfBirth, data.getDOBValue());
            // Reverses the spinner listener: an empty gender selects position 0, and otherwise the
            // text is parsed as the position, so "1" selects 1.
            this.gender.setSelection(data.getGenderValue().isEmpty() ? 0 : Integer.parseInt(data.getGenderValue()));
            // When the state changes, setChecked fires the checkbox listener, which also sets
            // passwordLayout; the next line sets it directly in any case.
            this.changePassword.setChecked(data.getIsChecked());
            this.passwordLayout.setVisibility(data.getIsChecked() ? View.VISIBLE : View.GONE);
        }
    }
}
