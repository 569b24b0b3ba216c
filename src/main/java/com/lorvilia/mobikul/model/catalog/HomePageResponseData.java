/*
 * Carries the whole home page answer. Gson fills the fields from the server's JSON, BaseModel
 * contributes the common reply fields, and the Parcelable half lets the object be flattened and
 * rebuilt. The nested lists of StoreData, BannerImage, FeaturedCategory, ProductData, SubCategory
 * and CMSPageData are parcelled through their own CREATORs, so each of those classes must keep its
 * own read and write in step. writeToParcel and the Parcel constructor follow one fixed sequence
 * that also covers BaseModel's fields, so a new field must be added at the same position in both.
 */
package com.lorvilia.mobikul.model.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvilia.mobikul.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page of one store: banners, featured categories, the product rows, the category tree,
 * CMS links and the store list. When the request carried a shop link, productId or categoryId
 * name what it points to (0 otherwise). Handed from the splash screen to the home screen as an
 * extra, so it is Parcelable.
 */
public class HomePageResponseData extends BaseModel implements Parcelable {

    @SerializedName("storeId")
    @Expose
    private int storeId;
    @SerializedName("storeData")
    @Expose
    private List<StoreData> storeData;
    @SerializedName("displayStores")
    @Expose
    private boolean displayStores;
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
    @SerializedName("bannerImages")
    @Expose
    private List<BannerImage> bannerImages;
    @SerializedName("featuredCategories")
    @Expose
    private List<FeaturedCategory> featuredCategories;
    @SerializedName("featuredProducts")
    @Expose
    private ArrayList<ProductData> featuredProducts;
    @SerializedName("newProducts")
    @Expose
    private ArrayList<ProductData> newProducts;
    @SerializedName("hotDeals")
    @Expose
    private ArrayList<ProductData> hotDeals;
    @SerializedName("categories")
    @Expose
    private List<SubCategory> categories;
    @SerializedName("cmsData")
    @Expose
    private List<CMSPageData> cmsData;
    @SerializedName("mobileLoginEnable")
    @Expose
    private boolean mobileLoginEnable;
    @SerializedName("gdprEnable")
    @Expose
    private boolean gdprEnable;
    @SerializedName("gdprNotificationInfoEnable")
    @Expose
    private boolean gdprNotificationInfoEnable;
    @SerializedName("minQueryLength")
    @Expose
    private int minQueryLength;

    /**
     * Private so that app code cannot build an empty instance; Gson can still call it reflectively
     * when parsing.
     */
    private HomePageResponseData() {
    }

    /**
     * Reads the BaseModel fields first (response code, auth key, success, message, cart count) and
     * then this class's fields, in exactly the order writeToParcel wrote them.
     */
    protected HomePageResponseData(Parcel in) {
        responseCode = in.readInt();
        authKey = in.readString();
        // Booleans travel as one byte, 1 or 0, and any non-zero byte reads back as true.
        success = in.readByte() != 0;
        message = in.readString();
        cartCount = in.readInt();
        storeId = in.readInt();
        // A list written as null reads back as null. Callers of the list getters must therefore
        // still expect null after a round trip, as they must when Gson leaves a missing key unset.
        storeData = in.createTypedArrayList(StoreData.CREATOR);
        displayStores = in.readByte() != 0;
        productId = in.readInt();
        productName = in.readString();
        categoryId = in.readInt();
        categoryName = in.readString();
        bannerImages = in.createTypedArrayList(BannerImage.CREATOR);
        featuredCategories = in.createTypedArrayList(FeaturedCategory.CREATOR);
        featuredProducts = in.createTypedArrayList(ProductData.CREATOR);
        newProducts = in.createTypedArrayList(ProductData.CREATOR);
        hotDeals = in.createTypedArrayList(ProductData.CREATOR);
        categories = in.createTypedArrayList(SubCategory.CREATOR);
        cmsData = in.createTypedArrayList(CMSPageData.CREATOR);
        mobileLoginEnable = in.readByte() != 0;
        gdprEnable = in.readByte() != 0;
        gdprNotificationInfoEnable = in.readByte() != 0;
        minQueryLength = in.readInt();
    }

    /**
     * Looked up by Parcel when the object is read back; newArray backs typed arrays of this class.
     */
    public static final Creator<HomePageResponseData> CREATOR = new Creator<HomePageResponseData>() {
        @Override
        public HomePageResponseData createFromParcel(Parcel in) {
            return new HomePageResponseData(in);
        }

        @Override
        public HomePageResponseData[] newArray(int size) {
            return new HomePageResponseData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // responseCode can be null after parsing. In that case it is written as 0, so a null code
        // comes back as 0 rather than null.
        dest.writeInt(responseCode == null ? 0 : responseCode);
        dest.writeString(authKey);
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(message);
        dest.writeInt(cartCount);
        dest.writeInt(storeId);
        // Each typed list is written as a count followed by each item through that item's own
        // writeToParcel.
        dest.writeTypedList(storeData);
        dest.writeByte((byte) (displayStores ? 1 : 0));
        dest.writeInt(productId);
        dest.writeString(productName);
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
        dest.writeTypedList(bannerImages);
        dest.writeTypedList(featuredCategories);
        dest.writeTypedList(featuredProducts);
        dest.writeTypedList(newProducts);
        dest.writeTypedList(hotDeals);
        dest.writeTypedList(categories);
        dest.writeTypedList(cmsData);
        dest.writeByte((byte) (mobileLoginEnable ? 1 : 0));
        dest.writeByte((byte) (gdprEnable ? 1 : 0));
        dest.writeByte((byte) (gdprNotificationInfoEnable ? 1 : 0));
        dest.writeInt(minQueryLength);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getStoreId() {
        return storeId;
    }

    public List<StoreData> getStoreData() {
        return storeData;
    }

    // the store switcher is offered only when there is more than one store view
    public boolean canDisplayStores() {
        return displayStores;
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

    public List<BannerImage> getBannerImages() {
        return bannerImages;
    }

    public List<FeaturedCategory> getFeaturedCategories() {
        return featuredCategories;
    }

    /**
     * The three product rows are returned as ArrayList, unlike the other lists. The getter hands
     * out the field itself, so a change made by the caller shows on this object.
     */
    public ArrayList<ProductData> getFeaturedProductDatas() {
        return featuredProducts;
    }

    public ArrayList<ProductData> getNewProducts() {
        return newProducts;
    }

    public ArrayList<ProductData> getHotDeals() {
        return hotDeals;
    }

    public List<SubCategory> getCategories() {
        return categories;
    }

    public List<CMSPageData> getCmsData() {
        return cmsData;
    }

    public boolean isMobileLoginEnable() {
        return mobileLoginEnable;
    }

    public boolean isGdprEnable() {
        return gdprEnable;
    }

    public boolean isGdprNotificationInfoEnable() {
        return gdprNotificationInfoEnable;
    }

    /**
     * This is the server-supplied value; it is 0 when the key is absent, since Gson leaves an
     * unset int at its default.
     */
    public int getMinQueryLength() {
        return minQueryLength;
    }
}
