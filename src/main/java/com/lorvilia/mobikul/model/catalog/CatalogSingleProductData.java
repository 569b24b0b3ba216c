/*
 * Gson model of the product page reply, with nested classes for the choices each product type
 * offers: grouped members, bundle options and their values, downloadable links, and configurable
 * attributes with their options. hasAnyOptions tells from typeId which types use those lists, and
 * the has-price checks tell which price strings are present. qty starts at "1" and changes through
 * setQty, the only setter that notifies bound views.
 */
package com.lorvilia.mobikul.model.catalog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvilia.mobikul.model.BaseModel;
import com.lorvilia.mobikul.model.product.AdditionalInformationData;
import com.lorvilia.mobikul.model.product.ImageGalleryData;
import com.lorvilia.mobikul.model.product.ProductCustomOption;
import com.lorvilia.mobikul.model.product.ProductReviewData;
import com.lorvilia.mobikul.model.product.RatingFormData;

import java.util.ArrayList;
import java.util.List;

/**
 * The product page's data. The quantity the user picks lives here too: setQty reports field 78,
 * which makes the page rewrite only its quantity field.
 */
public class CatalogSingleProductData extends BaseModel {

    /** One product of a grouped product, with its own quantity row. */
    public static class GroupedData {
        /**
         * Kept as a String, unlike the int id of the product itself.
         */
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /** One option of a bundle (type select, radio, checkbox or multi) with its values. */
    public static class BundleOption {
        @SerializedName("optionId")
        @Expose
        private String optionId;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("type")
        @Expose
        private String type;
        /**
         * Mapped to int, so the reply must send a number here; Gson cannot read true or false into
         * it.
         */
        @SerializedName("required")
        @Expose
        private int required;
        /**
         * Starts empty, so an option sent without values gives an empty list rather than null.
         */
        @SerializedName("optionValues")
        @Expose
        private List<BundleOptionValue> optionValues = new ArrayList<>();

        public String getOptionId() {
            return optionId;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public int getRequired() {
            return required;
        }

        public List<BundleOptionValue> getOptionValues() {
            return optionValues;
        }
    }

    public static class BundleOptionValue {
        /**
         * One choosable value of a bundle option: its id and the title shown for it.
         */
        @SerializedName("optionValueId")
        @Expose
        private String optionValueId;
        @SerializedName("title")
        @Expose
        private String title;

        public String getOptionValueId() {
            return optionValueId;
        }

        public String getTitle() {
            return title;
        }
    }

    /** The links of a downloadable product; linksPurchasedSeparately 1 lets the user pick them. */
    public static class Links {
        @SerializedName("linksPurchasedSeparately")
        @Expose
        private int linksPurchasedSeparately;
        /**
         * Starts empty when the reply has no linkData; the Links object itself may still be null.
         */
        @SerializedName("linkData")
        @Expose
        private List<LinkData> linkData = new ArrayList<>();

        public int getLinksPurchasedSeparately() {
            return linksPurchasedSeparately;
        }

        public List<LinkData> getLinkData() {
            return linkData;
        }
    }

    public static class LinkData {
        /**
         * One downloadable link: its id and display title.
         */
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("title")
        @Expose
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    /** The attributes a configurable product is chosen by (for example size), each with its options. */
    public static class ConfigurableData {
        @SerializedName("attributes")
        @Expose
        private List<Attribute> attributes = new ArrayList<>();

        public List<Attribute> getAttributes() {
            return attributes;
        }
    }

    public static class Attribute {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("label")
        @Expose
        private String label;
        /**
         * Starts empty, so an attribute without options gives an empty list.
         */
        @SerializedName("options")
        @Expose
        private List<AttributeOption> options = new ArrayList<>();

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public List<AttributeOption> getOptions() {
            return options;
        }
    }

    public static class AttributeOption {
        /**
         * One selectable value of an attribute, with its id and label.
         */
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("label")
        @Expose
        private String label;

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }
    }

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Drives hasAnyOptions: only "grouped", "bundle", "downloadable" and "configurable" count, and
     * any other value, null included, means none.
     */
    @SerializedName("typeId")
    @Expose
    private String typeId;
    @SerializedName("productUrl")
    @Expose
    private String productUrl;
    @SerializedName("isAvailable")
    @Expose
    private boolean isAvailable;
    @SerializedName("availability")
    @Expose
    private String availability;
    @SerializedName("formatedPrice")
    @Expose
    private String formatedPrice;
    @SerializedName("formatedSpecialPrice")
    @Expose
    private String formatedSpecialPrice;
    @SerializedName("formatedMinPrice")
    @Expose
    private String formatedMinPrice;
    @SerializedName("formatedMaxPrice")
    @Expose
    private String formatedMaxPrice;
    /**
     * No initialiser, so this is null when the reply omits it, unlike the other lists here.
     */
    @SerializedName("tierPrices")
    @Expose
    private List<String> tierPrices;
    @SerializedName("shortDescription")
    @Expose
    private String shortDescription;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("isInWishlist")
    @Expose
    private boolean isInWishlist;
    /**
     * The JSON key wishlistItemId fills itemId.
     */
    @SerializedName("wishlistItemId")
    @Expose
    private String itemId;
    @SerializedName("rating")
    @Expose
    private float rating;
    @SerializedName("imageGallery")
    @Expose
    private List<ImageGalleryData> imageGallery = new ArrayList<>();
    @SerializedName("customOptions")
    @Expose
    private List<ProductCustomOption> customOptions = new ArrayList<>();
    @SerializedName("additionalInformation")
    @Expose
    private List<AdditionalInformationData> additionalInformation = new ArrayList<>();
    @SerializedName("reviewList")
    @Expose
    private ArrayList<ProductReviewData> reviewList = new ArrayList<>();
    @SerializedName("ratingFormData")
    @Expose
    private ArrayList<RatingFormData> ratingFormData = new ArrayList<>();
    @SerializedName("guestCanReview")
    @Expose
    private boolean guestCanReview;
    @SerializedName("isGdprEnable")
    @Expose
    private boolean gdprEnable;
    @SerializedName("isGdprDisplayOnReviewPages")
    @Expose
    private boolean gdprDisplayOnReviewPages;
    @SerializedName("gdprReviewInformationData")
    @Expose
    private String gdprReviewInformationData;
    /**
     * No default, so this is null when the reply has no seller.
     */
    @SerializedName("seller")
    @Expose
    private SellerInfo seller;
    /**
     * The JSON key relatedProductList fills relatedProductListData.
     */
    @SerializedName("relatedProductList")
    @Expose
    private ArrayList<ProductData> relatedProductListData = new ArrayList<>();
    @SerializedName("groupedData")
    @Expose
    private List<GroupedData> groupedData = new ArrayList<>();
    @SerializedName("bundleOptions")
    @Expose
    private List<BundleOption> bundleOptions = new ArrayList<>();
    /**
     * links and configurableData have no default and are null when the reply omits them, so check
     * them before reading their lists.
     */
    @SerializedName("links")
    @Expose
    private Links links;
    @SerializedName("configurableData")
    @Expose
    private ConfigurableData configurableData;

    private String qty = "1";

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public boolean getIsAvailable() {
        return isAvailable;
    }

    public String getAvailability() {
        return availability;
    }

    public String getFormatedPrice() {
        return formatedPrice;
    }

    public String getFormatedSpecialPrice() {
        return formatedSpecialPrice;
    }

    public String getFormatedMinPrice() {
        return formatedMinPrice;
    }

    public String getFormatedMaxPrice() {
        return formatedMaxPrice;
    }

    public List<String> getTierPrices() {
        return tierPrices;
    }

    public boolean hasPrice() {
        // Null and empty both count as no price; the two checks below work the same way.
        return formatedPrice != null && !formatedPrice.isEmpty();
    }

    public boolean hasSpecialPrice() {
        return formatedSpecialPrice != null && !formatedSpecialPrice.isEmpty();
    }

    /** Bundle and grouped products show a price range instead of one price. */
    public boolean hasMinPrice() {
        return formatedMinPrice != null && !formatedMinPrice.isEmpty();
    }

    /** Grouped, bundle, downloadable and configurable products have choices beyond custom options. */
    public boolean hasAnyOptions() {
        // The constant comes first in each equals, so a null typeId gives false rather than an
        // exception.
        return "grouped".equals(typeId) || "bundle".equals(typeId) || "downloadable".equals(typeId) || "configurable".equals(typeId);
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getDescription() {
        return description;
    }

    public boolean getIsInWishlist() {
        return isInWishlist;
    }

    public void setIsInWishlist(boolean isInWishlist) {
        // The wishlist flag and item id are the only reply fields with setters, and neither
        // notifies bound views.
        this.isInWishlist = isInWishlist;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public float getRating() {
        return rating;
    }

    public List<ImageGalleryData> getImageGallery() {
        return imageGallery;
    }

    public List<ProductCustomOption> getCustomOptions() {
        return customOptions;
    }

    public List<AdditionalInformationData> getAdditionalInformation() {
        return additionalInformation;
    }

    public ArrayList<ProductReviewData> getReviewList() {
        return reviewList;
    }

    public ArrayList<RatingFormData> getRatingFormData() {
        return ratingFormData;
    }

    public boolean getGuestCanReview() {
        return guestCanReview;
    }

    public boolean isGdprEnable() {
        return gdprEnable;
    }

    public boolean isGdprDisplayOnReviewPages() {
        return gdprDisplayOnReviewPages;
    }

    public String getGdprReviewInformationData() {
        return gdprReviewInformationData;
    }

    public SellerInfo getSeller() {
        return seller;
    }

    public ArrayList<ProductData> getRelatedProductListData() {
        return relatedProductListData;
    }

    public List<GroupedData> getGroupedData() {
        return groupedData;
    }

    public List<BundleOption> getBundleOptions() {
        return bundleOptions;
    }

    public Links getLinks() {
        return links;
    }

    public ConfigurableData getConfigurableData() {
        return configurableData;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
        // notifyPropertyChanged comes from BaseObservable; only this setter tells bound views to
        // refresh, while the wishlist setters change data silently.
        notifyPropertyChanged(78);
    }
}
