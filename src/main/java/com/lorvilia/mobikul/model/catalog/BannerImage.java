/*
 * A Gson-mapped home banner that can also travel between screens as a Parcelable. The parcel
 * constructor reads the fields in exactly the order writeToParcel writes them; adding or
 * reordering a field means changing both in step, or values land in the wrong fields.
 */
package com.lorvilia.mobikul.model.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A home page banner. bannerType is "product" or "category" and says which of the ids it opens.
 */
public class BannerImage implements Parcelable {

    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("dominantColor")
    @Expose
    private String dominantColor;
    @SerializedName("bannerType")
    @Expose
    private String bannerType;
    @SerializedName("productId")
    @Expose
    private int productId;
    @SerializedName("productName")
    @Expose
    private String productName;
    @SerializedName("categoryId")
    @Expose
    private int categoryId;
    @SerializedName("categoryName")
    @Expose
    private String categoryName;

    /**
     * Order is url, dominantColor, bannerType, productId, productName, categoryId, categoryName,
     * mirroring writeToParcel.
     */
    protected BannerImage(Parcel in) {
        url = in.readString();
        dominantColor = in.readString();
        bannerType = in.readString();
        productId = in.readInt();
        productName = in.readString();
        categoryId = in.readInt();
        categoryName = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild banners from a parcel; newArray
     * serves typed arrays.
     */
    public static final Creator<BannerImage> CREATOR = new Creator<BannerImage>() {
        @Override
        public BannerImage createFromParcel(Parcel in) {
            return new BannerImage(in);
        }

        @Override
        public BannerImage[] newArray(int size) {
            return new BannerImage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // String fields may be null; writeString and readString carry null through unchanged.
        dest.writeString(url);
        dest.writeString(dominantColor);
        dest.writeString(bannerType);
        dest.writeInt(productId);
        dest.writeString(productName);
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
    }

    @Override
    public int describeContents() {
        // 0 because the banner holds no file descriptors.
        return 0;
    }

    public String getUrl() {
        return url;
    }

    public String getDominantColor() {
        return dominantColor;
    }

    public String getBannerType() {
        return bannerType;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
