/*
 * Binds the address form in both directions. Its views are the generated parent's fields, typed
 * text and checked boxes are written into the form's AddressData as they change, and
 * executeBindings pushes the form's flags and address back into the views. Setters record a dirty
 * bit, notify the property and schedule a pass; changes inside the observed form arrive through
 * onFieldChange as bit 0x2. The guarded setText and the null checks in the listeners keep this
 * two-way flow from failing or looping. Clicks go to the handler read at click time.
 */
package com.lorvilia.mobikul.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorvilia.mobikul.handlers.NewAddressHandler;
import com.lorvilia.mobikul.model.customer.address.AddressData;
import com.lorvilia.mobikul.model.customer.address.AddressFormResponseData;
import com.lorvilia.mobikulGrocery.R;

/**
 * Dirty bits: 0x1 handler, 0x2 addressForm (set, or a property changed), 0x4 regionId, 0x8 full
 * invalidate. Typed text and the default check boxes write into the form's address; the handler is
 * read at click time. regionId holds the edited address's id: only a saved address offers its
 * data download.
 */
public class AddressFormBindingImpl extends AddressFormBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS;

    public AddressFormBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 25 slots: the root at 0, the parent's 23 views at 1 to 23, and the download text at 24.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, INCLUDES, VIEWS_WITH_IDS));
    }

    private AddressFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots; that slot is used for the form registered in
        // setAddressForm.
        super(bindingComponent, root, 1
                , (EditText) bindings[1]
                , (EditText) bindings[2]
                , (NestedScrollView) bindings[3]
                , (Spinner) bindings[4]
                , (FloatingActionButton) bindings[5]
                , (CheckBox) bindings[6]
                , (CheckBox) bindings[7]
                , (EditText) bindings[8]
                , (EditText) bindings[9]
                , (Button) bindings[10]
                , (CheckBox) bindings[11]
                , (EditText) bindings[12]
                , (EditText) bindings[13]
                , (EditText) bindings[14]
                , (Spinner) bindings[15]
                , (Button) bindings[16]
                , (EditText) bindings[17]
                , (Spinner) bindings[18]
                , (RecyclerView) bindings[19]
                , (EditText) bindings[20]
                , (Spinner) bindings[21]
                , (EditText) bindings[22]
                , (EditText) bindings[23]
        );
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.downloadText = (TextView) bindings[24];
        this.downloadText.setTag(null);
        // Clears the binding tags of slots 1 to 23, skipping the scroll view, which is found by
        // id.
        for (int i = 1; i < 24; i++) {
            if (bindings[i] != scrollView) {
                ((View) bindings[i]).setTag(null);
            }
        }
        setRootTag(root);
        bindInputsToAddress();
        bindClicksToHandler();
        invalidateAll();
    }

    /**
     * A setter of the form's address that takes the typed text.
     */
    private interface TextSetter {
        void set(AddressData address, String text);
    }

    /**
     * Attaches a watcher that applies the setter after each edit, but only while a form with an
     * address is bound; edits made before that are not stored.
     */
    private void watch(TextView field, final TextSetter setter) {
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads addressForm at edit time, so after the form is swapped, later edits go to
                // the new form's address.
                if (addressForm != null && addressForm.getAddressData() != null) {
                    setter.set(addressForm.getAddressData(), s.toString());
                }
            }
        });
    }

    private void bindInputsToAddress() {
        watch(nameInput, AddressData::setFirstname);
        watch(extraInput, AddressData::setLastname);
        watch(companyInput, AddressData::setCompany);
        watch(phoneInput, AddressData::setTelephone);
        watch(faxInput, AddressData::setFax);
        watch(cityInput, AddressData::setCity);
        watch(stateInput, AddressData::setRegion);
        watch(postcodeInput, AddressData::setPostcode);
        // One listener serves all three boxes and tells them apart by identity. The GDPR box
        // writes to the form itself and so needs no address.
        CompoundButton.OnCheckedChangeListener checks = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (addressForm == null) {
                    return;
                }
                if (buttonView == billingCheckBox) {
                    addressForm.setAgreeToGdpr(isChecked);
                } else if (addressForm.getAddressData() != null && buttonView == defaultCheckBox) {
                    addressForm.getAddressData().setDefaultBilling(isChecked);
                } else if (addressForm.getAddressData() != null) {
                    addressForm.getAddressData().setDefaultShipping(isChecked);
                }
            }
        };
        defaultCheckBox.setOnCheckedChangeListener(checks);
        shippingCheckBox.setOnCheckedChangeListener(checks);
        billingCheckBox.setOnCheckedChangeListener(checks);
    }

    /**
     * The floating button fills the form from the current location, the pick button from a
     * picked place.
     */
    private void bindClicksToHandler() {
        View.OnClickListener clicks = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copied into a local so that the null check and the call below both use the same
                // handler, even if setHandler runs in between.
                NewAddressHandler handler = AddressFormBindingImpl.this.handler;
                if (handler == null) {
                    return;
                }
                if (v == addButton) {
                    // Passes the whole form, whose address already holds the typed values from the
                    // watchers.
                    handler.onClickSaveAddress(v, addressForm);
                } else if (v == saveButton) {
                    handler.startLocationRequest();
                } else if (v == submitButton) {
                    handler.locateAddress();
                } else {
                    handler.downloadAddressInfo();
                }
            }
        };
        addButton.setOnClickListener(clicks);
        saveButton.setOnClickListener(clicks);
        submitButton.setOnClickListener(clicks);
        downloadText.setOnClickListener(clicks);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports any pending bit, including 0x1 from setHandler, even though that bit alone
            // changes no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setHandler(NewAddressHandler Handler) {
        this.handler = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setAddressForm(AddressFormResponseData AddressForm) {
        // Registers the form in observable slot 0, replacing the previous form's registration, so
        // that the form's property changes reach onFieldChange.
        updateRegistration(0, AddressForm);
        this.addressForm = AddressForm;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setRegionId(Integer RegionId) {
        this.regionId = RegionId;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any property change of the registered form marks the form dirty and returns true, so a
        // rebind is scheduled whichever property changed.
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AddressFormResponseData form = addressForm;
        // Only the form and the address id change the views; the handler is read at click time.
        if ((dirtyFlags & 0xeL) == 0 || form == null) {
            return;
        }
        // The GDPR box shows only when GDPR is enabled and also set to display on the address
        // page.
        boolean gdpr = form.isGdprEnable() && form.isGdprDisplayOnAddressPage();
        setVisible(billingCheckBox, gdpr);
        // The download text needs GDPR and a nonzero regionId. Null unboxes to 0, so a regionId of
        // null or 0 hides it.
        setVisible(downloadText, gdpr && safeUnbox(regionId) != 0);
        setVisible(regionSpinner, form.getIsPrefixVisible() && form.isPrefixHasOptions());
        setVisible(prefixSpinner, form.getIsSuffixVisible() && form.isSuffixHasOptions());
        // stateInput and titleSpinner swap places: the free-text field shows when the form has no
        // state data, and the spinner shows when it has.
        setVisible(stateInput, !form.isHasStateData());
        setVisible(titleSpinner, form.isHasStateData());
        AddressData address = form.getAddressData();
        // Without an address, the visibilities are still set but the inputs keep their current
        // text.
        if (address == null) {
            return;
        }
        // These writes fire the watchers installed earlier, which copy the same value back into
        // the address; setText skips equal text, so an unchanged field triggers nothing.
        setText(nameInput, address.getFirstname());
        setText(extraInput, address.getLastname());
        setText(companyInput, address.getCompany());
        setText(phoneInput, address.getTelephone());
        setText(faxInput, address.getFax());
        setText(cityInput, address.getCity());
        setText(stateInput, address.getRegion());
        setText(postcodeInput, address.getPostcode());
        // When the checked state changes, setChecked fires the shared check listener, which writes
        // the same value back into the address.
        defaultCheckBox.setChecked(address.isDefaultBilling());
        shippingCheckBox.setChecked(address.isDefaultShipping());
    }

    private static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only a different text is written, so the cursor stays put. Null shows as empty.
     */
    private static void setText(TextView view, String text) {
        String value = text == null ? "" : text;
        // For example, typing "Bob" into nameInput stores "Bob" through its watcher, and the next
        // pass finds "Bob" already shown and leaves the field alone.
        if (!value.equals(view.getText().toString())) {
            view.setText(value);
        }
    }

    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * Held here beside the parent's fields; downloadText is the view in slot 24.
     */
    private final CoordinatorLayout mboundView0;
    private final TextView downloadText;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        // The scroll view is the only view found by id, into slot 3, matching the NestedScrollView
        // cast passed to the parent.
        VIEWS_WITH_IDS.put(R.id.scroll_view, 3);
    }
}
