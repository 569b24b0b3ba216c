/*
 * Carries what checkout gets back once the addresses are saved: the carriers with their methods,
 * the payment methods, and the GDPR flags and text for the shipping and payment pages. It also
 * holds the method code and the two agreements the customer sets on the device. Gson fills the
 * annotated fields, the setters record the customer's choices, and the whole object travels
 * between screens as a Parcelable. writeToParcel and the Parcel constructor must list the fields
 * in one order, and that order is not the declaration order.
 */
package com.lorvilia.mobikul.model.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvilia.mobikul.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to the saved billing and shipping addresses: the shipping methods on offer and the
 * payment methods, and the GDPR settings of the shipping and payment pages. The chosen method code
 * and the agreements are kept here too.
 */
public class ShippingMethodInfoData extends BaseModel implements Parcelable {

    @SerializedName("shippingMethods")
    @Expose
    private List<ShippingMethod> shippingMethods = new ArrayList<>();
    @SerializedName("gdprEnable")
    @Expose
    private boolean gdprEnable;
    @SerializedName("gdprDisplayOnShippingPage")
    @Expose
    private boolean gdprDisplayOnShippingPage;
    @SerializedName("gdprShippingInformationData")
    @Expose
    private String gdprShippingInformationData;
    @SerializedName("paymentMethods")
    @Expose
    private List<PaymentMethod> paymentMethods = new ArrayList<>();
    @SerializedName("gdprDisplayOnPaymentPage")
    @Expose
    private boolean gdprDisplayOnPaymentPage;

    /**
     * Set by the app, not read from the answer; it starts as an empty string so the getter gives
     * "" rather than null before a method is chosen.
     */
    private String selectedShippingMethodCode = "";
    /**
     * The customer's ticks on the shipping and payment GDPR terms, false until a setter changes
     * them.
     */
    private boolean agreeToShippingGDPRAgreement;
    private boolean agreeToPaymentGDPRAgreement;

    /**
     * Gson builds answers through this constructor, so the field defaults above apply.
     */
    public ShippingMethodInfoData() {
    }

    /**
     * Reads in the exact order writeToParcel writes: carriers, two flags, text, chosen code,
     * shipping agreement, payment methods, then two more flags. Each boolean comes back from one
     * byte, and any non-zero byte is true.
     */
    protected ShippingMethodInfoData(Parcel in) {
        shippingMethods = in.createTypedArrayList(ShippingMethod.CREATOR);
        gdprEnable = in.readByte() != 0;
        gdprDisplayOnShippingPage = in.readByte() != 0;
        gdprShippingInformationData = in.readString();
        selectedShippingMethodCode = in.readString();
        agreeToShippingGDPRAgreement = in.readByte() != 0;
        paymentMethods = in.createTypedArrayList(PaymentMethod.CREATOR);
        gdprDisplayOnPaymentPage = in.readByte() != 0;
        agreeToPaymentGDPRAgreement = in.readByte() != 0;
    }

    public static final Creator<ShippingMethodInfoData> CREATOR = new Creator<ShippingMethodInfoData>() {
        @Override
        public ShippingMethodInfoData createFromParcel(Parcel in) {
            return new ShippingMethodInfoData(in);
        }

        @Override
        public ShippingMethodInfoData[] newArray(int size) {
            return new ShippingMethodInfoData[size];
        }
    };

    public List<ShippingMethod> getShippingMethods() {
        return shippingMethods;
    }

    public boolean isGdprEnable() {
        return gdprEnable;
    }

    public boolean isGdprDisplayOnShippingPage() {
        return gdprDisplayOnShippingPage;
    }

    public String getGdprShippingInformationData() {
        return gdprShippingInformationData;
    }

    public String getSelectedShippingMethodCode() {
        return selectedShippingMethodCode;
    }

    public void setSelectedShippingMethodCode(String selectedShippingMethodCode) {
        this.selectedShippingMethodCode = selectedShippingMethodCode;
    }

    public boolean isAgreeToShippingGDPRAgreement() {
        return agreeToShippingGDPRAgreement;
    }

    public void setAgreeToShippingGDPRAgreement(boolean agreeToShippingGDPRAgreement) {
        this.agreeToShippingGDPRAgreement = agreeToShippingGDPRAgreement;
    }

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public boolean isGdprDisplayOnPaymentPage() {
        return gdprDisplayOnPaymentPage;
    }

    public boolean isAgreeToPaymentGDPRAgreement() {
        return agreeToPaymentGDPRAgreement;
    }

    public void setAgreeToPaymentGDPRAgreement(boolean agreeToPaymentGDPRAgreement) {
        this.agreeToPaymentGDPRAgreement = agreeToPaymentGDPRAgreement;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nested lists are written with writeTypedList so the constructor can rebuild them through
        // each element type's CREATOR. A new field has to be added here and in the constructor at
        // the same position.
        dest.writeTypedList(shippingMethods);
        // Booleans go out as one byte each, 1 for true and 0 for false.
        dest.writeByte((byte) (gdprEnable ? 1 : 0));
        dest.writeByte((byte) (gdprDisplayOnShippingPage ? 1 : 0));
        dest.writeString(gdprShippingInformationData);
        dest.writeString(selectedShippingMethodCode);
        dest.writeByte((byte) (agreeToShippingGDPRAgreement ? 1 : 0));
        dest.writeTypedList(paymentMethods);
        dest.writeByte((byte) (gdprDisplayOnPaymentPage ? 1 : 0));
        dest.writeByte((byte) (agreeToPaymentGDPRAgreement ? 1 : 0));
    }
}
