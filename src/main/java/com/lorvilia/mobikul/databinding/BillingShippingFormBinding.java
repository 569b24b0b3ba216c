/*
 * Keeps references to the views of a checkout form that collects a billing address and a shipping
 * address, for use with Android data binding. The constructor takes 39 views found in the inflated
 * layout. The first eighteen belong to billing, the next eighteen form a shipping group with the
 * same order and types, and the last three are a terms text, the scroll container and a bottom
 * layout. Each view is stored in a public final field. A checkout handler and the combined
 * billing/shipping data are bound variables supplied through abstract setters that a concrete
 * subclass implements.
 */
package com.lorvilia.mobikul.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.lorvilia.mobikul.handlers.CheckoutHandler;
import com.lorvilia.mobikul.model.checkout.BillingShippingInfoData;

/**
 * An instance comes from a subclass that implements the two setters. The view fields stay fixed
 * after construction.
 */
public abstract class BillingShippingFormBinding extends ViewDataBinding {

    /**
     * Each address group opens with five Spinner fields, in the order address, prefix, suffix,
     * country and state, and this order is the same for billing and for shipping.
     */
    @NonNull
    public final Spinner billingAddressSpinner;

    @NonNull
    public final Spinner billingPrefixSpinner;

    @NonNull
    public final Spinner billingSuffixSpinner;

    @NonNull
    public final Spinner billingCountrySpinner;

    @NonNull
    public final Spinner billingStateSpinner;

    /**
     * Prefix, suffix and state each exist both as a Spinner and as a TextInputEditText. This class
     * holds both views and does not choose which one is shown or read.
     */
    @NonNull
    public final TextInputEditText billingPrefix;

    @NonNull
    public final TextInputEditText billingFirstName;

    @NonNull
    public final TextInputEditText billingLastName;

    @NonNull
    public final TextInputEditText billingSuffix;

    @NonNull
    public final TextInputEditText billingEmail;

    @NonNull
    public final TextInputEditText billingTelephone;

    @NonNull
    public final TextInputEditText billingDob;

    /**
     * Street entry uses a RecyclerView rather than a single text field, so it depends on an
     * adapter that callers attach, since nothing here sets one.
     */
    @NonNull
    public final RecyclerView billingStreetRecycler;

    @NonNull
    public final TextInputEditText billingCity;

    @NonNull
    public final TextInputEditText billingState;

    @NonNull
    public final TextInputEditText billingPostCode;

    @NonNull
    public final TextInputEditText billingTax;

    /**
     * The Button is the last view of the billing group.
     */
    @NonNull
    public final Button billingCurrentLocation;

    /**
     * The shipping fields mirror the billing fields one for one in name, type and constructor
     * position.
     */
    @NonNull
    public final Spinner shippingAddressSpinner;

    @NonNull
    public final Spinner shippingPrefixSpinner;

    @NonNull
    public final Spinner shippingSuffixSpinner;

    @NonNull
    public final Spinner shippingCountrySpinner;

    @NonNull
    public final Spinner shippingStateSpinner;

    @NonNull
    public final TextInputEditText shippingPrefix;

    @NonNull
    public final TextInputEditText shippingFirstName;

    @NonNull
    public final TextInputEditText shippingLastName;

    @NonNull
    public final TextInputEditText shippingSuffix;

    @NonNull
    public final TextInputEditText shippingEmail;

    @NonNull
    public final TextInputEditText shippingTelephone;

    @NonNull
    public final TextInputEditText shippingDob;

    @NonNull
    public final RecyclerView shippingStreetRecycler;

    @NonNull
    public final TextInputEditText shippingCity;

    @NonNull
    public final TextInputEditText shippingState;

    @NonNull
    public final TextInputEditText shippingPostCode;

    @NonNull
    public final TextInputEditText shippingTax;

    @NonNull
    public final Button shippingCurrentLocation;

    /**
     * The last three views belong to neither address group: the terms text, the scroll container
     * around the form and a layout at the bottom.
     */
    @NonNull
    public final TextView gdprTermsText;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final LinearLayout bottomLayout;

    @Bindable
    protected CheckoutHandler handler;

    /**
     * One object carries the data for both addresses, and the form has no separate billing and
     * shipping variables.
     */
    @Bindable
    protected BillingShippingInfoData billingShippingInfo;

    /**
     * Views are passed by position, and many share a type (TextInputEditText, Spinner). A swapped
     * argument compiles and quietly binds the wrong view, so callers must keep this exact order.
     */
    protected BillingShippingFormBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            Spinner billingAddressSpinner,
            Spinner billingPrefixSpinner,
            Spinner billingSuffixSpinner,
            Spinner billingCountrySpinner,
            Spinner billingStateSpinner,
            TextInputEditText billingPrefix,
            TextInputEditText billingFirstName,
            TextInputEditText billingLastName,
            TextInputEditText billingSuffix,
            TextInputEditText billingEmail,
            TextInputEditText billingTelephone,
            TextInputEditText billingDob,
            RecyclerView billingStreetRecycler,
            TextInputEditText billingCity,
            TextInputEditText billingState,
            TextInputEditText billingPostCode,
            TextInputEditText billingTax,
            Button billingCurrentLocation,
            Spinner shippingAddressSpinner,
            Spinner shippingPrefixSpinner,
            Spinner shippingSuffixSpinner,
            Spinner shippingCountrySpinner,
            Spinner shippingStateSpinner,
            TextInputEditText shippingPrefix,
            TextInputEditText shippingFirstName,
            TextInputEditText shippingLastName,
            TextInputEditText shippingSuffix,
            TextInputEditText shippingEmail,
            TextInputEditText shippingTelephone,
            TextInputEditText shippingDob,
            RecyclerView shippingStreetRecycler,
            TextInputEditText shippingCity,
            TextInputEditText shippingState,
            TextInputEditText shippingPostCode,
            TextInputEditText shippingTax,
            Button shippingCurrentLocation,
            TextView gdprTermsText,
            NestedScrollView scrollView,
            LinearLayout bottomLayout
    ) {
        // The superclass stores the root view, the binding component and the observed local-field
        // count, and Java requires this call before the assignments below.
        super(_bindingComponent, _root, _localFieldCount);
        // The assignments follow the parameter order exactly, and this is the only place each
        // final field gets its value.
        this.billingAddressSpinner = billingAddressSpinner;
        this.billingPrefixSpinner = billingPrefixSpinner;
        this.billingSuffixSpinner = billingSuffixSpinner;
        this.billingCountrySpinner = billingCountrySpinner;
        this.billingStateSpinner = billingStateSpinner;
        this.billingPrefix = billingPrefix;
        this.billingFirstName = billingFirstName;
        this.billingLastName = billingLastName;
        this.billingSuffix = billingSuffix;
        this.billingEmail = billingEmail;
        this.billingTelephone = billingTelephone;
        this.billingDob = billingDob;
        this.billingStreetRecycler = billingStreetRecycler;
        this.billingCity = billingCity;
        this.billingState = billingState;
        this.billingPostCode = billingPostCode;
        this.billingTax = billingTax;
        this.billingCurrentLocation = billingCurrentLocation;
        // The shipping assignments start here, eighteen after the first billing one, matching the
        // mirrored parameter list.
        this.shippingAddressSpinner = shippingAddressSpinner;
        this.shippingPrefixSpinner = shippingPrefixSpinner;
        this.shippingSuffixSpinner = shippingSuffixSpinner;
        this.shippingCountrySpinner = shippingCountrySpinner;
        this.shippingStateSpinner = shippingStateSpinner;
        this.shippingPrefix = shippingPrefix;
        this.shippingFirstName = shippingFirstName;
        this.shippingLastName = shippingLastName;
        this.shippingSuffix = shippingSuffix;
        this.shippingEmail = shippingEmail;
        this.shippingTelephone = shippingTelephone;
        this.shippingDob = shippingDob;
        this.shippingStreetRecycler = shippingStreetRecycler;
        this.shippingCity = shippingCity;
        this.shippingState = shippingState;
        this.shippingPostCode = shippingPostCode;
        this.shippingTax = shippingTax;
        this.shippingCurrentLocation = shippingCurrentLocation;
        // The three shared views are assigned last, matching their place at the end of the
        // parameter list.
        this.gdprTermsText = gdprTermsText;
        this.scrollView = scrollView;
        this.bottomLayout = bottomLayout;
    }

    /**
     * Both setters accept null. The views are usable as soon as the constructor returns, whether
     * or not either setter has been called.
     */
    public abstract void setHandler(@Nullable CheckoutHandler handler);

    /**
     * Takes the single object behind both address groups.
     */
    public abstract void setBillingShippingInfo(@Nullable BillingShippingInfoData billingShippingInfo);

}
