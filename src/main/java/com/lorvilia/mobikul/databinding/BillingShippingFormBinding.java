package com.lorvilia.mobikul.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lorvilia.mobikul.handlers.CheckoutHandler;
import com.lorvilia.mobikul.model.checkout.BillingShippingInfoData;

/**
 * Binding for the billing and shipping form. It holds direct references to its many views plus a
 * checkout handler and the info data being shown.
 */
public abstract class BillingShippingFormBinding extends ViewDataBinding {

    /**
     * Some pickers are AppCompatSpinner and others are plain Spinner. AppCompatSpinner extends
     * Spinner, so code that needs only the shared API can treat both alike.
     */
    @NonNull
    public final AppCompatSpinner prefixSpinner;

    @NonNull
    public final Spinner titleSpinner;

    /**
     * Most text fields come as an input plus its TextInputLayout. Hints and errors go on the
     * layout and typed text on the input. Layouts without an exposed input, such as this one,
     * reach their edit text through the layout itself.
     */
    @NonNull
    public final TextInputLayout nameLayout;

    @NonNull
    public final AppCompatSpinner countrySpinner;

    @NonNull
    public final TextInputEditText firstNameInput;

    @NonNull
    public final TextInputLayout firstNameLayout;

    @NonNull
    public final TextInputEditText lastNameInput;

    @NonNull
    public final TextInputLayout lastNameLayout;

    @NonNull
    public final Button addButton;

    @NonNull
    public final TextInputLayout companyLayout;

    @NonNull
    public final LinearLayout streetContainer;

    @NonNull
    public final TextInputLayout cityLayout;

    @NonNull
    public final AppCompatSpinner regionSpinner;

    @NonNull
    public final TextInputEditText cityInput;

    @NonNull
    public final TextInputLayout regionLayout;

    @NonNull
    public final Spinner stateSpinner;

    @NonNull
    public final TextInputLayout postcodeLayout;

    /**
     * This class holds two RecyclerViews, addressList and listView. Code that drives one must not
     * assume it is the other.
     */
    @NonNull
    public final RecyclerView addressList;

    @NonNull
    public final AppCompatSpinner phoneSpinner;

    @NonNull
    public final TextInputEditText phoneInput;

    @NonNull
    public final TextInputLayout phoneLayout;

    @NonNull
    public final TextInputEditText faxInput;

    @NonNull
    public final TextInputLayout faxLayout;

    @NonNull
    public final TextInputLayout vatLayout;

    @NonNull
    public final Button saveButton;

    @NonNull
    public final TextInputEditText vatInput;

    @NonNull
    public final TextInputLayout emailLayout;

    @NonNull
    public final CheckBox defaultCheckBox;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final Spinner genderSpinner;

    @NonNull
    public final TextInputLayout birthdayLayout;

    @NonNull
    public final AppCompatSpinner zipSpinner;

    @NonNull
    public final TextInputEditText zipInput;

    @NonNull
    public final TextInputLayout zipLayout;

    @NonNull
    public final TextInputEditText extraInput;

    @NonNull
    public final TextInputLayout extraLayout;

    @NonNull
    public final TextInputLayout extra2Layout;

    @NonNull
    public final Button submitButton;

    @NonNull
    public final AppCompatSpinner statusSpinner;

    @NonNull
    public final TextInputLayout statusLayout;

    @NonNull
    public final LinearLayout buttonContainer;

    @NonNull
    public final TextInputLayout secondaryLayout;

    @NonNull
    public final AppCompatSpinner thirdSpinner;

    @NonNull
    public final TextInputEditText thirdInput;

    @NonNull
    public final TextInputLayout thirdLayout;

    @NonNull
    public final Spinner fourthSpinner;

    /**
     * This field is typed TextInputEditText despite its name. It exposes text editing, not the
     * hint and error handling of a TextInputLayout.
     */
    @NonNull
    public final TextInputEditText fourthLayout;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final AppCompatSpinner fifthSpinner;

    @NonNull
    public final TextInputEditText fifthInput;

    @NonNull
    public final TextInputLayout fifthLayout;

    @NonNull
    public final TextInputEditText sixthInput;

    @NonNull
    public final TextInputLayout sixthLayout;

    @NonNull
    public final TextInputLayout seventhLayout;

    /**
     * Both bindable values may be null, matching the setters. Subclasses read them when refreshing
     * views.
     */
    @Bindable
    protected CheckoutHandler handler;

    @Bindable
    protected BillingShippingInfoData billingShippingInfo;

    /**
     * Views are passed by position, and many share a type (TextInputLayout, TextInputEditText,
     * AppCompatSpinner). A swapped argument compiles and quietly binds the wrong view, so callers
     * must keep this exact order.
     */
    protected BillingShippingFormBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            AppCompatSpinner prefixSpinner,
            Spinner titleSpinner,
            TextInputLayout nameLayout,
            AppCompatSpinner countrySpinner,
            TextInputEditText firstNameInput,
            TextInputLayout firstNameLayout,
            TextInputEditText lastNameInput,
            TextInputLayout lastNameLayout,
            Button addButton,
            TextInputLayout companyLayout,
            LinearLayout streetContainer,
            TextInputLayout cityLayout,
            AppCompatSpinner regionSpinner,
            TextInputEditText cityInput,
            TextInputLayout regionLayout,
            Spinner stateSpinner,
            TextInputLayout postcodeLayout,
            RecyclerView addressList,
            AppCompatSpinner phoneSpinner,
            TextInputEditText phoneInput,
            TextInputLayout phoneLayout,
            TextInputEditText faxInput,
            TextInputLayout faxLayout,
            TextInputLayout vatLayout,
            Button saveButton,
            TextInputEditText vatInput,
            TextInputLayout emailLayout,
            CheckBox defaultCheckBox,
            NestedScrollView scrollView,
            Spinner genderSpinner,
            TextInputLayout birthdayLayout,
            AppCompatSpinner zipSpinner,
            TextInputEditText zipInput,
            TextInputLayout zipLayout,
            TextInputEditText extraInput,
            TextInputLayout extraLayout,
            TextInputLayout extra2Layout,
            Button submitButton,
            AppCompatSpinner statusSpinner,
            TextInputLayout statusLayout,
            LinearLayout buttonContainer,
            TextInputLayout secondaryLayout,
            AppCompatSpinner thirdSpinner,
            TextInputEditText thirdInput,
            TextInputLayout thirdLayout,
            Spinner fourthSpinner,
            TextInputEditText fourthLayout,
            RecyclerView listView,
            AppCompatSpinner fifthSpinner,
            TextInputEditText fifthInput,
            TextInputLayout fifthLayout,
            TextInputEditText sixthInput,
            TextInputLayout sixthLayout,
            TextInputLayout seventhLayout
    ) {
        // Java requires this call first. The base class gets the root view and local field count
        // before any field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        // Each final field is assigned exactly once here. All are @NonNull, so callers must pass a
        // real view for every slot.
        this.prefixSpinner = prefixSpinner;
        this.titleSpinner = titleSpinner;
        this.nameLayout = nameLayout;
        this.countrySpinner = countrySpinner;
        this.firstNameInput = firstNameInput;
        this.firstNameLayout = firstNameLayout;
        this.lastNameInput = lastNameInput;
        this.lastNameLayout = lastNameLayout;
        this.addButton = addButton;
        this.companyLayout = companyLayout;
        this.streetContainer = streetContainer;
        this.cityLayout = cityLayout;
        this.regionSpinner = regionSpinner;
        this.cityInput = cityInput;
        this.regionLayout = regionLayout;
        this.stateSpinner = stateSpinner;
        this.postcodeLayout = postcodeLayout;
        this.addressList = addressList;
        this.phoneSpinner = phoneSpinner;
        this.phoneInput = phoneInput;
        this.phoneLayout = phoneLayout;
        this.faxInput = faxInput;
        this.faxLayout = faxLayout;
        this.vatLayout = vatLayout;
        this.saveButton = saveButton;
        this.vatInput = vatInput;
        this.emailLayout = emailLayout;
        this.defaultCheckBox = defaultCheckBox;
        this.scrollView = scrollView;
        this.genderSpinner = genderSpinner;
        this.birthdayLayout = birthdayLayout;
        this.zipSpinner = zipSpinner;
        this.zipInput = zipInput;
        this.zipLayout = zipLayout;
        this.extraInput = extraInput;
        this.extraLayout = extraLayout;
        this.extra2Layout = extra2Layout;
        this.submitButton = submitButton;
        this.statusSpinner = statusSpinner;
        this.statusLayout = statusLayout;
        this.buttonContainer = buttonContainer;
        this.secondaryLayout = secondaryLayout;
        this.thirdSpinner = thirdSpinner;
        this.thirdInput = thirdInput;
        this.thirdLayout = thirdLayout;
        this.fourthSpinner = fourthSpinner;
        this.fourthLayout = fourthLayout;
        this.listView = listView;
        this.fifthSpinner = fifthSpinner;
        this.fifthInput = fifthInput;
        this.fifthLayout = fifthLayout;
        this.sixthInput = sixthInput;
        this.sixthLayout = sixthLayout;
        this.seventhLayout = seventhLayout;
    }

    /**
     * Null is accepted by both setters.
     */
    public abstract void setHandler(@Nullable CheckoutHandler handler);

    public abstract void setBillingShippingInfo(@Nullable BillingShippingInfoData billingShippingInfo);

}
