/*
 * Declares the view handles and bound variables for an address-entry form built on Android data
 * binding. The constructor receives 23 views already found in the inflated layout and stores each
 * in a public final field, so callers read them directly without lookups. A handler, the form data
 * and a region id are bound variables supplied through abstract setters that a concrete subclass
 * implements. No other logic lives here.
 */
package com.lorvilia.mobikul.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorvilia.mobikul.handlers.NewAddressHandler;
import com.lorvilia.mobikul.model.customer.address.AddressFormResponseData;

/**
 * Abstract because the setters have no body here, so an instance always comes from a concrete
 * subclass. Every view field is fixed once the constructor returns.
 */
public abstract class AddressFormBinding extends ViewDataBinding {

    @NonNull
    public final EditText nameInput;

    @NonNull
    public final EditText phoneInput;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final Spinner countrySpinner;

    @NonNull
    public final FloatingActionButton saveButton;

    @NonNull
    public final CheckBox defaultCheckBox;

    @NonNull
    public final CheckBox shippingCheckBox;

    @NonNull
    public final EditText streetInput;

    @NonNull
    public final EditText cityInput;

    @NonNull
    public final Button submitButton;

    @NonNull
    public final CheckBox billingCheckBox;

    @NonNull
    public final EditText postcodeInput;

    @NonNull
    public final EditText stateInput;

    @NonNull
    public final EditText companyInput;

    @NonNull
    public final Spinner regionSpinner;

    @NonNull
    public final Button addButton;

    @NonNull
    public final EditText faxInput;

    @NonNull
    public final Spinner titleSpinner;

    /**
     * The RecyclerView sits inside the scrolling form, and nothing in this class attaches an
     * adapter to it, so callers must supply one.
     */
    @NonNull
    public final RecyclerView addressList;

    @NonNull
    public final EditText emailInput;

    @NonNull
    public final Spinner prefixSpinner;

    @NonNull
    public final EditText mobileInput;

    @NonNull
    public final EditText extraInput;

    @Bindable
    protected NewAddressHandler handler;

    @Bindable
    protected AddressFormResponseData addressForm;

    @Bindable
    protected Integer regionId;

    protected AddressFormBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            EditText nameInput,
            EditText phoneInput,
            NestedScrollView scrollView,
            Spinner countrySpinner,
            FloatingActionButton saveButton,
            CheckBox defaultCheckBox,
            CheckBox shippingCheckBox,
            EditText streetInput,
            EditText cityInput,
            Button submitButton,
            CheckBox billingCheckBox,
            EditText postcodeInput,
            EditText stateInput,
            EditText companyInput,
            Spinner regionSpinner,
            Button addButton,
            EditText faxInput,
            Spinner titleSpinner,
            RecyclerView addressList,
            EditText emailInput,
            Spinner prefixSpinner,
            EditText mobileInput,
            EditText extraInput
    ) {
        // ViewDataBinding keeps the root view, the binding component and the count of observed
        // local fields. Java requires this call before the fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        // Each argument goes to the field of the same name. The list holds eleven EditText, four
        // Spinner, three CheckBox and two Button parameters, so two swapped arguments of one type
        // still compile.
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.scrollView = scrollView;
        this.countrySpinner = countrySpinner;
        this.saveButton = saveButton;
        this.defaultCheckBox = defaultCheckBox;
        this.shippingCheckBox = shippingCheckBox;
        this.streetInput = streetInput;
        this.cityInput = cityInput;
        this.submitButton = submitButton;
        this.billingCheckBox = billingCheckBox;
        this.postcodeInput = postcodeInput;
        this.stateInput = stateInput;
        this.companyInput = companyInput;
        this.regionSpinner = regionSpinner;
        this.addButton = addButton;
        this.faxInput = faxInput;
        this.titleSpinner = titleSpinner;
        this.addressList = addressList;
        this.emailInput = emailInput;
        this.prefixSpinner = prefixSpinner;
        this.mobileInput = mobileInput;
        this.extraInput = extraInput;
    }

    /**
     * A null handler is permitted, and the form-data and region-id setters below accept null as
     * well.
     */
    public abstract void setHandler(@Nullable NewAddressHandler handler);

    public abstract void setAddressForm(@Nullable AddressFormResponseData addressForm);

    public abstract void setRegionId(@Nullable Integer regionId);

}
