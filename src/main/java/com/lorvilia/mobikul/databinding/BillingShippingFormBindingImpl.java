/*
 * Two-way binds the checkout billing and shipping address form to a BillingShippingInfoData. The
 * constructor wires the listeners once: text watchers, spinners and check boxes write input into
 * the current info, and clicks forward to the CheckoutHandler. Setting the info, or any observed
 * property change on it, marks it dirty. executeBindings then pushes visibility, text, errors,
 * check states and spinner positions back into the views. The helpers write a view only when its
 * value differs, which keeps this round trip from feeding itself.
 */
package com.lorvilia.mobikul.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.lorvilia.mobikul.handlers.CheckoutHandler;
import com.lorvilia.mobikul.model.checkout.BillingShippingInfoData;
import com.lorvilia.mobikulGrocery.R;

/**
 * Dirty bits: 0x1 handler, 0x2 billingShippingInfo (set, or any of its properties changed), 0x4
 * full invalidate. Typed text, the address spinners and the check boxes write into
 * billingShippingInfo; the handler is read at click time.
 */
public class BillingShippingFormBindingImpl extends BillingShippingFormBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS;

    public BillingShippingFormBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 47 view slots in all: the indexes cast below, plus 40 to 46, which are found through the
        // ids in VIEWS_WITH_IDS.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 47, INCLUDES, VIEWS_WITH_IDS));
    }

    private BillingShippingFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; slot 0 is the info object registered in
        // setBillingShippingInfo.
        super(bindingComponent, root, 1
                , (Spinner) bindings[1]
                , (Spinner) bindings[4]
                , (Spinner) bindings[8]
                , (Spinner) bindings[42]
                , (Spinner) bindings[14]
                , (TextInputEditText) bindings[3]
                , (TextInputEditText) bindings[5]
                , (TextInputEditText) bindings[6]
                , (TextInputEditText) bindings[7]
                , (TextInputEditText) bindings[9]
                , (TextInputEditText) bindings[10]
                , (TextInputEditText) bindings[11]
                , (RecyclerView) bindings[44]
                , (TextInputEditText) bindings[12]
                , (TextInputEditText) bindings[13]
                , (TextInputEditText) bindings[15]
                , (TextInputEditText) bindings[16]
                , (Button) bindings[17]
                , (Spinner) bindings[20]
                , (Spinner) bindings[23]
                , (Spinner) bindings[27]
                , (Spinner) bindings[43]
                , (Spinner) bindings[33]
                , (TextInputEditText) bindings[22]
                , (TextInputEditText) bindings[24]
                , (TextInputEditText) bindings[25]
                , (TextInputEditText) bindings[26]
                , (TextInputEditText) bindings[28]
                , (TextInputEditText) bindings[29]
                , (TextInputEditText) bindings[30]
                , (RecyclerView) bindings[45]
                , (TextInputEditText) bindings[31]
                , (TextInputEditText) bindings[32]
                , (TextInputEditText) bindings[34]
                , (TextInputEditText) bindings[35]
                , (Button) bindings[36]
                , (TextView) bindings[46]
                , (NestedScrollView) bindings[40]
                , (LinearLayout) bindings[41]
        );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.billingNewAddressForm = (LinearLayout) bindings[2];
        this.billingNewAddressForm.setTag(null);
        this.shipToDifferentAddressCheck = (CheckBox) bindings[18];
        this.shipToDifferentAddressCheck.setTag(null);
        this.shippingSection = (LinearLayout) bindings[19];
        this.shippingSection.setTag(null);
        this.shippingNewAddressForm = (LinearLayout) bindings[21];
        this.shippingNewAddressForm.setTag(null);
        this.gdprLayout = (LinearLayout) bindings[37];
        this.gdprLayout.setTag(null);
        this.gdprAgreeCheck = (CheckBox) bindings[38];
        this.gdprAgreeCheck.setTag(null);
        this.continueButton = (Button) bindings[39];
        this.continueButton.setTag(null);
        // Clears the tags that mapBindings used to locate these views, now that each is held in a
        // field.
        for (View tagged : new View[]{billingAddressSpinner, billingPrefix, billingPrefixSpinner, billingFirstName,
                billingLastName, billingSuffix, billingSuffixSpinner, billingEmail, billingTelephone, billingDob,
                billingCity, billingState, billingStateSpinner, billingPostCode, billingTax, billingCurrentLocation,
                shippingAddressSpinner, shippingPrefix, shippingPrefixSpinner, shippingFirstName, shippingLastName,
                shippingSuffix, shippingSuffixSpinner, shippingEmail, shippingTelephone, shippingDob, shippingCity,
                shippingState, shippingStateSpinner, shippingPostCode, shippingTax, shippingCurrentLocation}) {
            tagged.setTag(null);
        }
        setRootTag(root);
        // The listeners are added once, before invalidateAll. Each reads billingShippingInfo or
        // handler when its event fires, so later setter calls need no rewiring.
        bindTextToInfo();
        bindInputsToInfo();
        bindClicksToHandler();
        invalidateAll();
    }

    /**
     * A setter of billingShippingInfo that takes the typed text.
     */
    private interface TextSetter {
        /**
         * Matches the unbound BillingShippingInfoData setter references passed in bindTextToInfo,
         * with info as the receiver.
         */
        void set(BillingShippingInfoData info, String text);
    }

    /**
     * Only afterTextChanged acts. Text typed while no info is set stays in the view but is stored
     * nowhere.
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
                // Read once into a local, so the null check and the setter call use the same
                // object.
                BillingShippingInfoData info = billingShippingInfo;
                if (info != null) {
                    setter.set(info, s.toString());
                }
            }
        });
    }

    /**
     * Every text field of both forms maps to its matching setter. The date fields are watched too,
     * so text put into them after a pick also reaches the model.
     */
    private void bindTextToInfo() {
        watch(billingPrefix, BillingShippingInfoData::setBillingPrefixValue);
        watch(billingFirstName, BillingShippingInfoData::setBillingFirstName);
        watch(billingLastName, BillingShippingInfoData::setBillingLastName);
        watch(billingSuffix, BillingShippingInfoData::setBillingSuffixValue);
        watch(billingEmail, BillingShippingInfoData::setBillingEmail);
        watch(billingTelephone, BillingShippingInfoData::setBillingTelephone);
        watch(billingDob, BillingShippingInfoData::setBillingDobValue);
        watch(billingCity, BillingShippingInfoData::setBillingCity);
        watch(billingState, BillingShippingInfoData::setBillingStateValue);
        watch(billingPostCode, BillingShippingInfoData::setBillingPostCode);
        watch(billingTax, BillingShippingInfoData::setBillingTaxValue);
        watch(shippingPrefix, BillingShippingInfoData::setShippingPrefixValue);
        watch(shippingFirstName, BillingShippingInfoData::setShippingFirstName);
        watch(shippingLastName, BillingShippingInfoData::setShippingLastName);
        watch(shippingSuffix, BillingShippingInfoData::setShippingSuffixValue);
        watch(shippingEmail, BillingShippingInfoData::setShippingEmail);
        watch(shippingTelephone, BillingShippingInfoData::setShippingTelephone);
        watch(shippingDob, BillingShippingInfoData::setShippingDobValue);
        watch(shippingCity, BillingShippingInfoData::setShippingCity);
        watch(shippingState, BillingShippingInfoData::setShippingStateValue);
        watch(shippingPostCode, BillingShippingInfoData::setShippingPostCode);
        watch(shippingTax, BillingShippingInfoData::setShippingTaxValue);
    }

    private void bindInputsToInfo() {
        // The selected index is handed to the model as it is; onNothingSelected leaves the stored
        // position unchanged.
        billingAddressSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (billingShippingInfo != null) {
                    billingShippingInfo.setSelectedBillingAddressPosition(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        shippingAddressSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (billingShippingInfo != null) {
                    billingShippingInfo.setSelectedShippingAddressPosition(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // This listener also fires when executeBindings calls setChecked. That happens only when
        // the box differs from the model, so the value written back equals the model's.
        shipToDifferentAddressCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (billingShippingInfo != null) {
                    billingShippingInfo.setShipToDifferentAddress(isChecked);
                }
            }
        });
        gdprAgreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (billingShippingInfo != null) {
                    billingShippingInfo.setAgreeToGDPRAgreement(isChecked);
                }
            }
        });
    }

    /**
     * The location buttons say which form the location fills: true for shipping. The date fields
     * open the date picker under caller id 1 (billing) or 2 (shipping).
     */
    private void bindClicksToHandler() {
        billingCurrentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    handler.setLoading(false);
                }
            }
        });
        shippingCurrentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    handler.setLoading(true);
                }
            }
        });
        billingDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    handler.showOptionsDialog(v, "{\"callerId\":1}");
                }
            }
        });
        shippingDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    handler.showOptionsDialog(v, "{\"callerId\":2}");
                }
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    // Passes the info object as it is at tap time, which is null if none was set.
                    handler.submitBillingShipping(v, billingShippingInfo);
                }
            }
        });
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so the initial -1 becomes just the full-invalidate bit and
            // the first pass rebinds everything from the data.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setHandler(CheckoutHandler Handler) {
        this.handler = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    public void setBillingShippingInfo(BillingShippingInfoData BillingShippingInfo) {
        // Moves observation slot 0 to the new object, so property changes of a previously set info
        // stop reaching onFieldChange.
        updateRegistration(0, BillingShippingInfo);
        this.billingShippingInfo = BillingShippingInfo;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and cleared under one lock, so changes arriving during this pass
            // set fresh bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BillingShippingInfoData info = billingShippingInfo;
        // Only the data changes the views; the handler is read at click time.
        if ((dirtyFlags & 0x6L) == 0 || info == null) {
            // With a null info the views keep whatever they last showed, and their listeners write
            // nowhere.
            return;
        }
        // Every error below is gated on this flag. While it is false, setError clears any error
        // already shown.
        boolean showErrors = info.isDisplayError();
        // One message is used for every field error.
        String required = getRoot().getResources().getString(R.string.required_field);

        setVisible(billingNewAddressForm, info.isShowNewAddressBillingForm());
        setVisible(shippingSection, info.isShipToDifferentAddress());
        setVisible(shippingNewAddressForm, info.isShowNewAddressShippingForm());
        // The consent block shows only when GDPR is enabled and also set to appear on the address
        // page; otherwise it is GONE.
        setVisible(gdprLayout, info.isGdprEnable() && info.isGdprDisplayOnAddressPage());
        // Prefix and suffix each show as either a text field or a spinner, never both. With
        // visible and hasOptions both true, only the spinner shows; with visible false, both are
        // gone.
        for (View prefix : new View[]{billingPrefix, shippingPrefix}) {
            setVisible(prefix, info.isIsPrefixVisible() && !info.isPrefixHasOptions());
        }
        for (View prefixSpinner : new View[]{billingPrefixSpinner, shippingPrefixSpinner}) {
            setVisible(prefixSpinner, info.isIsPrefixVisible() && info.isPrefixHasOptions());
        }
        for (View suffix : new View[]{billingSuffix, shippingSuffix}) {
            setVisible(suffix, info.isIsSuffixVisible() && !info.isSuffixHasOptions());
        }
        for (View suffixSpinner : new View[]{billingSuffixSpinner, shippingSuffixSpinner}) {
            setVisible(suffixSpinner, info.isIsSuffixVisible() && info.isSuffixHasOptions());
        }
        setVisible(billingDob, info.isDOBVisible());
        setVisible(shippingDob, info.isDOBVisible());
        setVisible(billingTax, info.isTaxVisible());
        setVisible(shippingTax, info.isTaxVisible());
        // A country with a region list is picked from the spinner, any other is typed.
        setVisible(billingState, !info.isHasBillingStateData());
        setVisible(billingStateSpinner, info.isHasBillingStateData());
        setVisible(shippingState, !info.isHasShippingStateData());
        setVisible(shippingStateSpinner, info.isHasShippingStateData());

        // Text is written to hidden fields too, so a field that becomes visible later already
        // holds the model's value.
        setText(billingPrefix, info.getBillingPrefixValue());
        setText(billingFirstName, info.getBillingFirstName());
        setText(billingLastName, info.getBillingLastName());
        setText(billingSuffix, info.getBillingSuffixValue());
        setText(billingEmail, info.getBillingEmail());
        setText(billingTelephone, info.getBillingTelephone());
        setText(billingDob, info.getBillingDobValue());
        setText(billingCity, info.getBillingCity());
        setText(billingState, info.getBillingStateValue());
        setText(billingPostCode, info.getBillingPostCode());
        setText(billingTax, info.getBillingTaxValue());
        setText(shippingPrefix, info.getShippingPrefixValue());
        setText(shippingFirstName, info.getShippingFirstName());
        setText(shippingLastName, info.getShippingLastName());
        setText(shippingSuffix, info.getShippingSuffixValue());
        setText(shippingEmail, info.getShippingEmail());
        setText(shippingTelephone, info.getShippingTelephone());
        setText(shippingDob, info.getShippingDobValue());
        setText(shippingCity, info.getShippingCity());
        setText(shippingState, info.getShippingStateValue());
        setText(shippingPostCode, info.getShippingPostCode());
        setText(shippingTax, info.getShippingTaxValue());

        // Prefix, suffix, date and tax show an error only when they are also required. The other
        // fields show one whenever displayError is on and their validated flag is false. For
        // example, displayError true with billingFirstName not validated puts the required message
        // on billingFirstName.
        setError(billingPrefix, showErrors && info.isIsPrefixRequired() && !info.isBillingPrefixValidated(), required);
        setError(billingFirstName, showErrors && !info.isBillingFirstNameValidated(), required);
        setError(billingLastName, showErrors && !info.isBillingLastNameValidated(), required);
        setError(billingSuffix, showErrors && info.isIsSuffixRequired() && !info.isBillingSuffixValidated(), required);
        setError(billingEmail, showErrors && !info.isBillingEmailvalidated(), required);
        setError(billingTelephone, showErrors && !info.isBillingTelephoneValidated(), required);
        setError(billingDob, showErrors && info.isDOBRequired() && !info.isBillingDobValidated(), required);
        setError(billingCity, showErrors && !info.isBillingCityValidated(), required);
        setError(billingState, showErrors && !info.getBillingStateValidated(), required);
        setError(billingPostCode, showErrors && !info.isBillingPostCodeValidated(), required);
        setError(billingTax, showErrors && info.isTaxRequired() && !info.isBillingTaxValidated(), required);
        setError(shippingPrefix, showErrors && info.isIsPrefixRequired() && !info.isShippingPrefixValidated(), required);
        setError(shippingFirstName, showErrors && !info.isShippingFirstNameValidated(), required);
        setError(shippingLastName, showErrors && !info.isShippingLastNameValidated(), required);
        setError(shippingSuffix, showErrors && info.isIsSuffixRequired() && !info.isShippingSuffixValidated(), required);
        setError(shippingEmail, showErrors && !info.isShippingEmailValidated(), required);
        setError(shippingTelephone, showErrors && !info.isShippingTelephoneValidated(), required);
        setError(shippingDob, showErrors && info.isDOBRequired() && !info.isShippingDobValidated(), required);
        setError(shippingCity, showErrors && !info.isShippingCityValidated(), required);
        setError(shippingState, showErrors && !info.isShippingStateValidated(), required);
        setError(shippingPostCode, showErrors && !info.isShippingPostCodeValidated(), required);
        setError(shippingTax, showErrors && info.isTaxRequired() && !info.isShippingTaxValidated(), required);

        // Set only when different, so the check listeners do not echo an unchanged value back into
        // the model.
        if (shipToDifferentAddressCheck.isChecked() != info.isShipToDifferentAddress()) {
            shipToDifferentAddressCheck.setChecked(info.isShipToDifferentAddress());
        }
        if (gdprAgreeCheck.isChecked() != info.isAgreeToGDPRAgreement()) {
            gdprAgreeCheck.setChecked(info.isAgreeToGDPRAgreement());
        }
        // Using the billing address moves the shipping spinner along.
        setSelection(billingAddressSpinner, info.getSelectedBillingAddressPosition());
        setSelection(shippingAddressSpinner, info.getSelectedShippingAddressPosition());
    }

    /**
     * Hidden views use GONE, so they take no space in the layout.
     */
    private static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only a different text is written, so the cursor stays put and the text watcher is not
     * triggered by the model's own value. Null shows as empty.
     */
    private static void setText(TextView view, String text) {
        String value = text == null ? "" : text;
        if (!value.equals(view.getText().toString())) {
            view.setText(value);
        }
    }

    /**
     * Clearing is skipped when no error is set, so a valid field is left alone on every rebind.
     */
    private static void setError(TextView view, boolean show, String message) {
        if (show) {
            view.setError(message);
        } else if (view.getError() != null) {
            view.setError(null);
        }
    }

    /**
     * A position at or past the adapter's count is ignored, so a model position ahead of the
     * loaded address list selects nothing. For example, with count 3, position 3 leaves the
     * spinner as it is; an empty adapter never gets a selection.
     */
    private static void setSelection(Spinner spinner, int position) {
        if (spinner.getSelectedItemPosition() != position && position < spinner.getCount()) {
            spinner.setSelection(position);
        }
    }

    // dirty flag
    private long mDirtyFlags = -1L;

    private final RelativeLayout mboundView0;
    private final LinearLayout billingNewAddressForm;
    private final CheckBox shipToDifferentAddressCheck;
    private final LinearLayout shippingSection;
    private final LinearLayout shippingNewAddressForm;
    private final LinearLayout gdprLayout;
    private final CheckBox gdprAgreeCheck;
    private final Button continueButton;

    static {
        // Views the layout gives ids but no binding expressions, keyed by id to their slot in the
        // bindings array passed to the super constructor.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.scroll_view, 40);
        VIEWS_WITH_IDS.put(R.id.bottom_layout, 41);
        VIEWS_WITH_IDS.put(R.id.billing_country_spinner, 42);
        VIEWS_WITH_IDS.put(R.id.shipping_country_spinner, 43);
        VIEWS_WITH_IDS.put(R.id.billing_street_recycler, 44);
        VIEWS_WITH_IDS.put(R.id.shipping_street_recycler, 45);
        VIEWS_WITH_IDS.put(R.id.gdpr_terms_text, 46);
    }
}
