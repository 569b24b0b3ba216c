/*
 * Holds one product as Gson reads it from list JSON, and flattens it for passing between screens.
 * The has* methods turn raw prices into display choices: a price field of 0 or below means that
 * price is absent, and the formatted strings are what gets shown. Only the wishlist flag and the
 * item id can change after parsing. writeToParcel and the Parcel constructor share one fixed field
 * order, and that order also matters to HomePageResponseData, whose product rows are parcelled
 * through this CREATOR.
 */
package com.lorvilia.mobikul.model.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One product in a row or list (home page rows, catalogue lists, related products). Passed as a
 * list extra to the product pager, so it is Parcelable.
 */
public class ProductData implements Parcelable {

    @SerializedName("entityId")
    @Expose
    private int entityId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("shortDescription")
    @Expose
    private String shortDescription;
    @SerializedName("thumbNail")
    @Expose
    private String thumbNail;
    /**
     * The JSON key is dominantColor, stored here under a different field name.
     */
    @SerializedName("dominantColor")
    @Expose
    private String thumbNailDominantColor;
    @SerializedName("price")
    @Expose
    private double price;
    @SerializedName("formatedPrice")
    @Expose
    private String formatedPrice;
    @SerializedName("specialPrice")
    @Expose
    private double specialPrice;
    @SerializedName("formatedSpecialPrice")
    @Expose
    private String formatedSpecialPrice;
    @SerializedName("formatedFinalPrice")
    @Expose
    private String formatedFinalPrice;
    @SerializedName("minPrice")
    @Expose
    private double minPrice;
    @SerializedName("formatedMinPrice")
    @Expose
    private String formatedMinPrice;
    @SerializedName("formatedMaxPrice")
    @Expose
    private String formatedMaxPrice;
    @SerializedName("groupedPrice")
    @Expose
    private String groupedPrice;
    @SerializedName("productPosition")
    @Expose
    private int productPosition;
    /**
     * The JSON key isInWishlist maps to this field; likewise, wishlistItemId maps to itemId below.
     */
    @SerializedName("isInWishlist")
    @Expose
    private boolean inWishlist;
    @SerializedName("wishlistItemId")
    @Expose
    private String itemId;

    /**
     * Reads in the order writeToParcel writes. Three doubles sit between the strings, so reading a
     * double as a string, or skipping one, shifts every later field.
     */
    protected ProductData(Parcel in) {
        entityId = in.readInt();
        name = in.readString();
        shortDescription = in.readString();
        thumbNail = in.readString();
        thumbNailDominantColor = in.readString();
        price = in.readDouble();
        formatedPrice = in.readString();
        specialPrice = in.readDouble();
        formatedSpecialPrice = in.readString();
        formatedFinalPrice = in.readString();
        minPrice = in.readDouble();
        formatedMinPrice = in.readString();
        formatedMaxPrice = in.readString();
        groupedPrice = in.readString();
        productPosition = in.readInt();
        inWishlist = in.readByte() != 0;
        itemId = in.readString();
    }

    public static final Creator<ProductData> CREATOR = new Creator<ProductData>() {
        @Override
        public ProductData createFromParcel(Parcel in) {
            return new ProductData(in);
        }

        @Override
        public ProductData[] newArray(int size) {
            return new ProductData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(entityId);
        dest.writeString(name);
        dest.writeString(shortDescription);
        dest.writeString(thumbNail);
        dest.writeString(thumbNailDominantColor);
        // Doubles keep the exact parsed value across the parcel, so the price comparisons in
        // hasSpecialPrice give the same answer after the round trip.
        dest.writeDouble(price);
        dest.writeString(formatedPrice);
        dest.writeDouble(specialPrice);
        dest.writeString(formatedSpecialPrice);
        dest.writeString(formatedFinalPrice);
        dest.writeDouble(minPrice);
        dest.writeString(formatedMinPrice);
        dest.writeString(formatedMaxPrice);
        dest.writeString(groupedPrice);
        dest.writeInt(productPosition);
        dest.writeByte((byte) (inWishlist ? 1 : 0));
        dest.writeString(itemId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getEntityId() {
        return entityId;
    }

    public String getName() {
        return name;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getThumbNail() {
        return thumbNail;
    }

    public String getThumbNailDominantColor() {
        return thumbNailDominantColor;
    }

    /**
     * True for any positive price; 0, the default when the key is missing, counts as no price.
     */
    public boolean hasPrice() {
        return price > 0;
    }

    public String getFormatedPrice() {
        return formatedPrice;
    }

    // a special price counts only when it is below the regular price
    public boolean hasSpecialPrice() {
        // For example, price 100 with specialPrice 80 gives true, while specialPrice 0 or 120
        // gives false; with price 0, no special price can qualify.
        return specialPrice > 0 && specialPrice < price;
    }

    public String getFormatedSpecialPrice() {
        return formatedSpecialPrice;
    }

    public String getFormatedFinalPrice() {
        return formatedFinalPrice;
    }

    // products sold in a price range (configurable, bundle) carry a min and a max price
    public boolean hasMinPrice() {
        // Uses the same test as hasPrice, applied to minPrice: only a positive value counts.
        return minPrice > 0;
    }

    public String getFormatedMinPrice() {
        return formatedMinPrice;
    }

    public String getFormatedMaxPrice() {
        return formatedMaxPrice;
    }

    public boolean hasGroupedPrice() {
        // Both null (from a missing key) and an empty string count as no grouped price.
        return groupedPrice != null && !groupedPrice.isEmpty();
    }

    public String getGroupedPrice() {
        return groupedPrice;
    }

    public int getProductPosition() {
        return productPosition;
    }

    public boolean isInWishlist() {
        return inWishlist;
    }

    /**
     * These setters let the wishlist state change after parsing. A change is carried by any later
     * writeToParcel, but not by objects already rebuilt from an earlier parcel.
     */
    public void setInWishlist(boolean inWishlist) {
        this.inWishlist = inWishlist;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
