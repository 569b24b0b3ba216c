/*
 * Binds a product detail screen's views to a product model, a loading flag, a wishlist flag and an
 * action handler, and sends view clicks back to that handler. Each setter stores its value, sets
 * one bit in a shared dirty mask under the object lock, and asks for a rebind. executeBindings
 * later takes and clears that mask, works out texts, colours, drawables and visibilities from the
 * current values, and writes only the views whose source bits are set. Clicks on thirteen views go
 * through PositionClickListener instances into onItemClick, which picks a handler method by the
 * listener's id. Typing in the quantity field writes the text back into the product through an
 * inverse binding listener.
 */
package com.lorvilia.mobikul.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.RatingBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.lorvilia.mobikul.listener.PositionClickListener;
import com.lorvilia.mobikul.handlers.ProductActionHandler;
import com.lorvilia.mobikul.helper.BindingAdapterUtils;
import com.lorvilia.mobikul.model.catalog.CatalogSingleProductData;
import com.lorvilia.mobikul.model.catalog.ProductData;
import com.lorvilia.mobikul.model.catalog.SellerInfo;
import com.lorvilia.mobikul.model.product.AdditionalInformationData;
import com.lorvilia.mobikul.model.product.ProductCustomOption;
import com.lorvilia.mobikul.model.product.ProductRatingData;
import com.lorvilia.mobikul.model.product.ProductReviewData;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the layout's views and turns model state into view state. It also serves as the click
 * callback for every PositionClickListener it creates, so one switch in onItemClick handles every
 * bound click.
 */
public class ProductDetailBindingImpl extends ProductDetailBinding implements PositionClickListener.OnItemClickCallback {

    /**
     * Stays null because the layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding slots 34 through 46. mapBindings uses this to find views that have
     * ids but no bound expressions, so they can reach the base class constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.lorvilia.mobikulGrocery.R.id.scroll_view, 34);
        sViewsWithIds.put(com.lorvilia.mobikulGrocery.R.id.activity_product, 35);
        sViewsWithIds.put(com.lorvilia.mobikulGrocery.R.id.product_slider_view_pager, 36);
        sViewsWithIds.put(com.lorvilia.mobikulGrocery.R.id.wishlist_frame_layout, 37);
        sViewsWithIds.put(com.lorvilia.mobikulGrocery.R.id.wishlist_anitmation_view, 38);
        sViewsWithIds.put(com.lorvilia.mobikulGrocery.R.id.product_tabs_layout, 39);
        sViewsWithIds.put(com.lorvilia.mobikulGrocery.R.id.product_slider_dots_tab_layout, 40);
        sViewsWithIds.put(com.lorvilia.mobikulGrocery.R.id.price_ll, 41);
        sViewsWithIds.put(com.lorvilia.mobikulGrocery.R.id.downloadable_product_sample_ll, 42);
        sViewsWithIds.put(com.lorvilia.mobikulGrocery.R.id.downloadable_product_sample_title_tv, 43);
        sViewsWithIds.put(com.lorvilia.mobikulGrocery.R.id.qty_layout, 44);
        sViewsWithIds.put(com.lorvilia.mobikulGrocery.R.id.related_products_rv, 45);
        sViewsWithIds.put(com.lorvilia.mobikulGrocery.R.id.footer_container, 46);
    }

    // writes the edited quantity back into the product
    private InverseBindingListener qtyTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(qtyEditText);
            CatalogSingleProductData product = mProduct;
            if (product != null) {
                product.setQty(callbackArg_0);
            }
        }
    };
    /**
     * Dirty bits for one pass: 1 is the product, 2 is loading, 4 is the handler, 8 is inWishlist,
     * 16 is a single product property, and 32 forces a full rebind. The starting value of all ones
     * is replaced by invalidateAll at the end of the constructor.
     */
    private long mDirtyFlags = -1L;

    // views
    @NonNull
    private final FrameLayout rootFrame;
    @NonNull
    private final TextView shortDescriptionTv;
    @NonNull
    private final TextInputEditText qtyEditText;
    @NonNull
    private final LinearLayout sellerInfoLl;
    @NonNull
    private final TextView labelTv;
    @NonNull
    private final TextView sellerTitleTv;
    @NonNull
    private final TextView ratingTv;
    @NonNull
    private final TextView averageRatingTitleTv;
    @NonNull
    private final TextView reviewsLinkTv;
    @NonNull
    private final LinearLayout descriptionLl;
    @NonNull
    private final LinearLayout additionalInfoLl;
    @NonNull
    private final LinearLayout reviewLl;
    @NonNull
    private final TextView relatedTv;
    @NonNull
    private final LinearLayout downloadableLl;
    @NonNull
    private final Button addToCartButton;
    @NonNull
    private final ProgressBar loadingProgress;
    @NonNull
    private final TextView stockStatusTv;
    @NonNull
    private final TextView writeReviewTv;
    @NonNull
    private final RelativeLayout productTitleLayout;

    // listeners
    private final View.OnClickListener sellerProfileClickListener;
    private final View.OnClickListener descriptionClickListener;
    private final View.OnClickListener shareClickListener;
    private final View.OnClickListener sellerInfoClickListener;
    private final View.OnClickListener wishlistClickListener;
    private final View.OnClickListener reviewsClickListener;
    private final View.OnClickListener productClickListener;
    private final View.OnClickListener reviewLayoutClickListener;
    private final View.OnClickListener priceClickListener;
    private final View.OnClickListener additionalInfoClickListener;
    private final View.OnClickListener downloadClickListener;
    private final View.OnClickListener addToCartClickListener;
    private final View.OnClickListener writeReviewClickListener;

    /**
     * Finds all 47 views of the inflated layout once, through tags and sViewsWithIds, and hands
     * the resulting array to the private constructor.
     */
    public ProductDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 47, sIncludes, sViewsWithIds));
    }
    private ProductDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields. It matches the single slot that
        // setProduct registers as index 0. The array indices passed here must stay in step with
        // sViewsWithIds and with the layout's binding tags.
        super(bindingComponent, root, 1
        , (LinearLayout) bindings[35]
        , (TextView) bindings[8]
        , (ImageView) bindings[1]
        , (ImageView) bindings[15]
        , (LinearLayout) bindings[42]
        , (TextView) bindings[43]
        , (LinearLayout) bindings[46]
        , (ImageView) bindings[17]
        , (LinearLayout) bindings[19]
        , (LinearLayout) bindings[41]
        , (LinearLayout) bindings[18]
        , (TextView) bindings[12]
        , (TextView) bindings[11]
        , (TextView) bindings[10]
        , (TextView) bindings[3]
        , (RatingBar) bindings[5]
        , (TabLayout) bindings[40]
        , (ViewPager) bindings[36]
        , (TextView) bindings[9]
        , (LinearLayout) bindings[39]
        , (LinearLayout) bindings[44]
        , (RecyclerView) bindings[45]
        , (NestedScrollView) bindings[34]
        , (RecyclerView) bindings[25]
        , (ImageView) bindings[2]
        , (RecyclerView) bindings[14]
        , (LottieAnimationView) bindings[38]
        , (FrameLayout) bindings[37]
        );
        // Clears the binding tags left by inflation so the views carry no stale tag once they are
        // bound.
        this.priceTv.setTag(null);
        this.wishlistIv.setTag(null);
        this.decreaseQtyIv.setTag(null);
        this.increaseQtyIv.setTag(null);
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.shortDescriptionTv = (TextView) bindings[13];
        this.shortDescriptionTv.setTag(null);
        this.qtyEditText = (TextInputEditText) bindings[16];
        this.qtyEditText.setTag(null);
        this.sellerInfoLl = (LinearLayout) bindings[20];
        this.sellerInfoLl.setTag(null);
        this.labelTv = (TextView) bindings[21];
        this.labelTv.setTag(null);
        this.sellerTitleTv = (TextView) bindings[22];
        this.sellerTitleTv.setTag(null);
        this.ratingTv = (TextView) bindings[23];
        this.ratingTv.setTag(null);
        this.averageRatingTitleTv = (TextView) bindings[24];
        this.averageRatingTitleTv.setTag(null);
        this.reviewsLinkTv = (TextView) bindings[26];
        this.reviewsLinkTv.setTag(null);
        this.descriptionLl = (LinearLayout) bindings[27];
        this.descriptionLl.setTag(null);
        this.additionalInfoLl = (LinearLayout) bindings[28];
        this.additionalInfoLl.setTag(null);
        this.reviewLl = (LinearLayout) bindings[29];
        this.reviewLl.setTag(null);
        this.relatedTv = (TextView) bindings[30];
        this.relatedTv.setTag(null);
        this.downloadableLl = (LinearLayout) bindings[31];
        this.downloadableLl.setTag(null);
        this.addToCartButton = (Button) bindings[32];
        this.addToCartButton.setTag(null);
        this.loadingProgress = (ProgressBar) bindings[33];
        this.loadingProgress.setTag(null);
        this.stockStatusTv = (TextView) bindings[4];
        this.stockStatusTv.setTag(null);
        this.writeReviewTv = (TextView) bindings[6];
        this.writeReviewTv.setTag(null);
        this.productTitleLayout = (RelativeLayout) bindings[7];
        this.productTitleLayout.setTag(null);
        this.productOptionsLl.setTag(null);
        this.customOptionsLl.setTag(null);
        this.maxPriceTv.setTag(null);
        this.priceSeparatorTv.setTag(null);
        this.minPriceTv.setTag(null);
        this.nameTv.setTag(null);
        this.ratingBar.setTag(null);
        this.specialPriceTv.setTag(null);
        this.sellerAverageRatingRv.setTag(null);
        this.shareIv.setTag(null);
        this.tierPricesRv.setTag(null);
        // Ties the root view to this binding so the view can later find the binding again.
        setRootTag(root);
        // listeners
        downloadClickListener = new PositionClickListener(this, 13);
        // Each id must match a case in onItemClick. An id with no case falls into
        // default and does nothing.
        reviewLayoutClickListener = new PositionClickListener(this, 12);
        additionalInfoClickListener = new PositionClickListener(this, 10);
        descriptionClickListener = new PositionClickListener(this, 9);
        sellerProfileClickListener = new PositionClickListener(this, 8);
        reviewsClickListener = new PositionClickListener(this, 7);
        priceClickListener = new PositionClickListener(this, 5);
        addToCartClickListener = new PositionClickListener(this, 3);
        writeReviewClickListener = new PositionClickListener(this, 11);
        productClickListener = new PositionClickListener(this, 4);
        wishlistClickListener = new PositionClickListener(this, 1);
        sellerInfoClickListener = new PositionClickListener(this, 6);
        shareClickListener = new PositionClickListener(this, 2);
        // Marks everything dirty so the first pass writes every view and attaches every listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the bit instead of ORing it in, which drops the partial bits. Every
                // write mask in executeBindings includes 0x20, so bit 32 alone refreshes all
                // views.
                mDirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit counts as pending, including bit 4 from setHandler, even though no view
        // is written for the handler.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Only bit 2 is set, so the next pass touches just the progress bar. For example,
     * setLoading(true) gives mask 2; 2 & 0x22 is nonzero, so the bar becomes VISIBLE, while 2 &
     * 0x31 is zero and the product block is skipped.
     */
    @Override
    public void setLoading(boolean Loading) {
        this.mLoading = Loading;
        synchronized(this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    /**
     * The handler is read at click time in onItemClick, so its bit 4 triggers no view write in
     * executeBindings.
     */
    @Override
    public void setHandler(@Nullable ProductActionHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * Registers the product as observable slot 0 before storing it, so its property-change events
     * reach onFieldChange. Passing null stops that observation and blanks the product-driven views
     * on the next pass.
     */
    @Override
    public void setProduct(@Nullable CatalogSingleProductData Product) {
        updateRegistration(0, Product);
        this.mProduct = Product;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }
    /**
     * Drives only the add-to-cart button's enabled state through mask 0x28. The wishlist icon is
     * driven by the product's own in-wishlist flag instead.
     */
    @Override
    public void setInWishlist(@Nullable Boolean InWishlist) {
        this.mInWishlist = InWishlist;
        synchronized(this) {
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(96);
        super.requestRebind();
    }

    /**
     * Only slot 0, the product, is observed. Events from any other slot report that nothing
     * changed, so no rebind is scheduled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onProductFieldChanged((CatalogSingleProductData) object, fieldId);
        }
        return false;
    }
    /**
     * Property id 0 means every property changed, so it marks the whole product dirty (bit 1).
     * Property id 78 sets bit 16, which falls only in mask 0x31, so it re-sets just the quantity
     * text and leaves the other views alone.
     */
    private boolean onProductFieldChanged(CatalogSingleProductData Product, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 1L;
                    return true;
            }
        }
        if (fieldId == 78) {
            synchronized(this) {
                    mDirtyFlags |= 16L;
                    return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies the mask and zeroes it under the lock. A setter that runs during this pass then
        // sets fresh bits for the next pass instead of being lost. The fields are read after the
        // lock, so a pass may already show values whose bits arrive later.
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        boolean loading = mLoading;
        CatalogSingleProductData product = mProduct;
        Boolean inWishlist = mInWishlist;
        // Bits 2 or 32 mean the progress bar must be updated.
        long loadingDirtyFlags = dirtyFlags & 0x22L;
        int loadingProgressVisibility;
        if (loadingDirtyFlags != 0L) {
            if (loadingDirtyFlags != 0L) {
                // The extra high bits ORed into dirtyFlags here and below mark which branch was
                // taken. They live only in this local copy and end with the method; only bit
                // 0x2000000000 is read again, by the tier price check.
                dirtyFlags |= loading ? 8388608L : 4194304L;
            }
            if (!loading) {
                loadingProgressVisibility = View.GONE;
            } else {
                loadingProgressVisibility = View.VISIBLE;
            }
        } else {
            // This placeholder is never applied, because the write at the end tests the same 0x22
            // mask.
            loadingProgressVisibility = 0;
        }
        // Starts as shown and is cleared at each step that rules tier prices out, so it ends as 1
        // only when the list exists and has items.
        int tierPricesShown = 1;
        List<String> productTierPrices;
        int sellerNull;
        int tierPricesNotNull;
        int specialPriceVisibility;
        boolean sellerLabelEmpty;
        String productQty;
        int priceTextColor;
        String productFormatedSpecialPrice;
        String productShortDescription;
        String productName;
        String productFormatedMaxPrice;
        String productFormatedPrice;
        int minPriceVisibility;
        String sellerTitle;
        Drawable priceBackground;
        int customOptionsVisibility;
        float productRating;
        int additionalInfoVisibility;
        int anyOptionsVisibility;
        int reviewListVisibility;
        int relatedProductsVisibility;
        String sellerAverageRatingTitle;
        int averageRatingVisibility;
        String sellerRating;
        String sellerLabel;
        int sellerIdVisibility;
        int averageRatingTitleVisibility;
        int sellerRatingVisibility;
        String productFormatedMinPrice;
        int sellerTitleVisibility;
        int sellerLabelVisibility;
        Drawable wishlistDrawable;
        String productAvailability;
        int priceVisibility;
        // Mask 0x31 is the product, one product property, or a full rebind. If only bit 16 is set,
        // this block is entered but the 0x21 test below fails, so only the quantity text is
        // recomputed.
        if ((dirtyFlags & 0x31L) != 0L) {
            long productDirtyFlags = dirtyFlags & 0x21L;
            if (productDirtyFlags != 0L) {
                boolean productIsInWishlist;
                boolean productHasPrice;
                SellerInfo productSeller;
                List<ProductCustomOption> productCustomOptions;
                List<AdditionalInformationData> productAdditionalInformation;
                boolean productHasMinPrice;
                boolean productHasSpecialPrice;
                boolean productHasAnyOptions;
                ArrayList<ProductReviewData> productReviewList;
                ArrayList<ProductData> productRelatedProductListData;
                // A null product gives null texts, false flags and a rating of 0, so every
                // optional section computes to GONE and the text views are cleared.
                if (product != null) {
                    productFormatedSpecialPrice = product.getFormatedSpecialPrice();
                    productShortDescription = product.getShortDescription();
                    productIsInWishlist = product.getIsInWishlist();
                    productName = product.getName();
                    productFormatedMaxPrice = product.getFormatedMaxPrice();
                    productFormatedPrice = product.getFormatedPrice();
                    productHasPrice = product.hasPrice();
                    productSeller = product.getSeller();
                    productCustomOptions = product.getCustomOptions();
                    productFormatedMinPrice = product.getFormatedMinPrice();
                    productRating = product.getRating();
                    productAdditionalInformation = product.getAdditionalInformation();
                    productHasMinPrice = product.hasMinPrice();
                    productHasSpecialPrice = product.hasSpecialPrice();
                    productHasAnyOptions = product.hasAnyOptions();
                    productReviewList = product.getReviewList();
                    productRelatedProductListData = product.getRelatedProductListData();
                    productAvailability = product.getAvailability();
                    productTierPrices = product.getTierPrices();
                } else {
                    productFormatedSpecialPrice = null;
                    productShortDescription = null;
                    productIsInWishlist = false;
                    productName = null;
                    productFormatedMaxPrice = null;
                    productFormatedPrice = null;
                    productHasPrice = false;
                    productSeller = null;
                    productCustomOptions = null;
                    productFormatedMinPrice = null;
                    productRating = 0.0F;
                    productAdditionalInformation = null;
                    productHasMinPrice = false;
                    productHasSpecialPrice = false;
                    productHasAnyOptions = false;
                    productReviewList = null;
                    productRelatedProductListData = null;
                    productAvailability = null;
                    productTierPrices = null;
                }
                if (productDirtyFlags != 0L) {
                    dirtyFlags |= productIsInWishlist ? 128L : 64L;
                }
                if ((dirtyFlags & 0x21L) != 0L) {
                    dirtyFlags |= productHasPrice ? 131072L : 65536L;
                }
                if ((dirtyFlags & 0x21L) != 0L) {
                    dirtyFlags |= productHasMinPrice ? 8796093022208L : 4398046511104L;
                }
                if ((dirtyFlags & 0x21L) != 0L) {
                    long specialPriceFlags;
                    long strikeFlags;
                    if (productHasSpecialPrice) {
                        specialPriceFlags = dirtyFlags | 0x200L | 0x20000000000L;
                        strikeFlags = 35184372088832L;
                    } else {
                        specialPriceFlags = dirtyFlags | 0x100L | 0x10000000000L;
                        strikeFlags = 17592186044416L;
                    }
                    dirtyFlags = specialPriceFlags | strikeFlags;
                }
                if ((dirtyFlags & 0x21L) != 0L) {
                    dirtyFlags |= productHasAnyOptions ? 2251799813685248L : 1125899906842624L;
                }
                // The heart icon follows product.getIsInWishlist, not mInWishlist. Resolving both
                // drawables from wishlistIv uses that view's context.
                wishlistDrawable = productIsInWishlist
                        ? ViewDataBinding.getDrawableFromResource(wishlistIv, com.lorvilia.mobikulGrocery.R.drawable.ic_vector_in_wishlist)
                        : ViewDataBinding.getDrawableFromResource(wishlistIv, com.lorvilia.mobikulGrocery.R.drawable.ic_vector_not_in_wishlist);
                if (productHasPrice) {
                    priceVisibility = View.VISIBLE;
                } else {
                    priceVisibility = View.GONE;
                }
                // Stored as an int flag so the seller block decision after this block can use it
                // outside this branch.
                if (productSeller == null) {
                    sellerNull = 1;
                } else {
                    sellerNull = 0;
                }
                if (productHasMinPrice) {
                    minPriceVisibility = View.VISIBLE;
                } else {
                    minPriceVisibility = View.GONE;
                }
                // With a special price, the regular price turns grey and gets a strikethrough
                // background, and specialPriceTv appears. Without one, the price keeps the dark
                // text colour, its background is set to null, and specialPriceTv is GONE.
                priceTextColor = productHasSpecialPrice ? ViewDataBinding.getColorFromResource(priceTv, com.lorvilia.mobikulGrocery.R.color.grey_400)
                        : ViewDataBinding.getColorFromResource(priceTv, com.lorvilia.mobikulGrocery.R.color.dark_text_color);
                priceBackground = productHasSpecialPrice ? ViewDataBinding.getDrawableFromResource(priceTv, com.lorvilia.mobikulGrocery.R.drawable.bg_strikethrough)
                        : null;
                specialPriceVisibility = productHasSpecialPrice ? View.VISIBLE : View.GONE;
                if (productHasAnyOptions) {
                    anyOptionsVisibility = View.VISIBLE;
                } else {
                    anyOptionsVisibility = View.GONE;
                }
                // The null check is kept separately from the size check made later, because that
                // later check happens outside this block.
                if (productTierPrices != null) {
                    tierPricesNotNull = 1;
                } else {
                    tierPricesNotNull = 0;
                }
                if ((dirtyFlags & 0x21L) != 0L) {
                    dirtyFlags |= sellerNull != 0 ? 32768L : 16384L;
                }
                if ((dirtyFlags & 0x21L) != 0L) {
                    if (tierPricesNotNull != 0) {
                        dirtyFlags |= 0x2000000000L;
                    } else {
                        dirtyFlags |= 0x1000000000L;
                    }
                }
                List<ProductRatingData> sellerAverageRating;
                int sellerId;
                // With no seller, every seller value falls back to null and the id to 0. Each
                // seller field's visibility is then settled by the rules below, while the whole
                // seller block is hidden later through sellerNull.
                if (productSeller != null) {
                    sellerAverageRatingTitle = productSeller.getAverageRatingTitle();
                    sellerAverageRating = productSeller.getAverageRating();
                    sellerRating = productSeller.getRating();
                    sellerLabel = productSeller.getLabel();
                    sellerId = productSeller.getId();
                    sellerTitle = productSeller.getTitle();
                } else {
                    sellerTitle = null;
                    sellerAverageRatingTitle = null;
                    sellerAverageRating = null;
                    sellerRating = null;
                    sellerLabel = null;
                    sellerId = 0;
                }
                // A null list counts as size 0, so a missing list and an empty one both hide their
                // section. For example, a null review list gives size 0, reviewListEmpty 1 and
                // reviewLl GONE.
                int customOptionsSize = productCustomOptions != null ? productCustomOptions.size() : 0;
                int additionalInformationSize = productAdditionalInformation != null ? productAdditionalInformation.size() : 0;
                int reviewListSize = productReviewList != null ? productReviewList.size() : 0;
                int relatedProductsSize = productRelatedProductListData != null ? productRelatedProductListData.size() : 0;
                boolean averageRatingTitleEmpty;
                // Only a non-null empty string counts as empty. A null title leaves the view
                // VISIBLE with empty text, while "" hides it.
                if (sellerAverageRatingTitle != null) {
                    averageRatingTitleEmpty = sellerAverageRatingTitle.isEmpty();
                } else {
                    averageRatingTitleEmpty = false;
                }
                if ((dirtyFlags & 0x21L) != 0L) {
                    dirtyFlags |= averageRatingTitleEmpty ? 33554432L : 16777216L;
                }
                int averageRatingSize = sellerAverageRating != null ? sellerAverageRating.size() : 0;
                boolean sellerRatingEmpty;
                if (sellerRating != null) {
                    sellerRatingEmpty = sellerRating.isEmpty();
                } else {
                    sellerRatingEmpty = false;
                }
                if ((dirtyFlags & 0x21L) != 0L) {
                    dirtyFlags |= sellerRatingEmpty ? 134217728L : 67108864L;
                }
                if (sellerLabel != null) {
                    sellerLabelEmpty = sellerLabel.isEmpty();
                } else {
                    sellerLabelEmpty = false;
                }
                if ((dirtyFlags & 0x21L) != 0L) {
                    dirtyFlags |= sellerLabelEmpty ? 536870912L : 268435456L;
                }
                int sellerIdZero;
                // A seller id of 0, which is also the fallback when there is no seller, hides the
                // link view whose click opens the seller's reviews.
                if (sellerId == 0) {
                    sellerIdZero = 1;
                } else {
                    sellerIdZero = 0;
                }
                int customOptionsEmpty;
                if (customOptionsSize == 0) {
                    customOptionsEmpty = 1;
                } else {
                    customOptionsEmpty = 0;
                }
                int additionalInformationEmpty;
                if (additionalInformationSize == 0) {
                    additionalInformationEmpty = 1;
                } else {
                    additionalInformationEmpty = 0;
                }
                int reviewListEmpty;
                if (reviewListSize == 0) {
                    reviewListEmpty = 1;
                } else {
                    reviewListEmpty = 0;
                }
                int relatedProductsEmpty;
                if (relatedProductsSize == 0) {
                    relatedProductsEmpty = 1;
                } else {
                    relatedProductsEmpty = 0;
                }
                if ((dirtyFlags & 0x21L) != 0L) {
                    dirtyFlags |= sellerIdZero != 0 ? 34359738368L : 17179869184L;
                }
                if ((dirtyFlags & 0x21L) != 0L) {
                    dirtyFlags |= customOptionsEmpty != 0 ? 8589934592L : 4294967296L;
                }
                if ((dirtyFlags & 0x21L) != 0L) {
                    dirtyFlags |= additionalInformationEmpty != 0 ? 140737488355328L : 70368744177664L;
                }
                if ((dirtyFlags & 0x21L) != 0L) {
                    dirtyFlags |= reviewListEmpty != 0 ? 562949953421312L : 281474976710656L;
                }
                if ((dirtyFlags & 0x21L) != 0L) {
                    dirtyFlags |= relatedProductsEmpty != 0 ? 2097152L : 1048576L;
                }
                boolean sellerTitleEmpty;
                if (sellerTitle != null) {
                    sellerTitleEmpty = sellerTitle.isEmpty();
                } else {
                    sellerTitleEmpty = false;
                }
                if ((dirtyFlags & 0x21L) != 0L) {
                    dirtyFlags |= sellerTitleEmpty ? 524288L : 262144L;
                }
                if (averageRatingTitleEmpty) {
                    averageRatingTitleVisibility = View.GONE;
                } else {
                    averageRatingTitleVisibility = View.VISIBLE;
                }
                int hasAverageRating;
                // The seller average rating list is shown only when it has at least one entry. A
                // null list counts as 0.
                if (averageRatingSize > 0) {
                    hasAverageRating = 1;
                } else {
                    hasAverageRating = 0;
                }
                if (sellerRatingEmpty) {
                    sellerRatingVisibility = View.GONE;
                } else {
                    sellerRatingVisibility = View.VISIBLE;
                }
                if (sellerLabelEmpty) {
                    sellerLabelVisibility = View.GONE;
                } else {
                    sellerLabelVisibility = View.VISIBLE;
                }
                if (sellerIdZero != 0) {
                    sellerIdVisibility = View.GONE;
                } else {
                    sellerIdVisibility = View.VISIBLE;
                }
                customOptionsVisibility = customOptionsEmpty != 0 ? View.GONE : View.VISIBLE;
                if (additionalInformationEmpty != 0) {
                    additionalInfoVisibility = View.GONE;
                } else {
                    additionalInfoVisibility = View.VISIBLE;
                }
                if (reviewListEmpty != 0) {
                    reviewListVisibility = View.GONE;
                } else {
                    reviewListVisibility = View.VISIBLE;
                }
                if (relatedProductsEmpty != 0) {
                    relatedProductsVisibility = View.GONE;
                } else {
                    relatedProductsVisibility = View.VISIBLE;
                }
                if (sellerTitleEmpty) {
                    sellerTitleVisibility = View.GONE;
                } else {
                    sellerTitleVisibility = View.VISIBLE;
                }
                if ((dirtyFlags & 0x21L) != 0L) {
                    dirtyFlags |= hasAverageRating != 0 ? 8192L : 4096L;
                }
                if (hasAverageRating != 0) {
                    averageRatingVisibility = View.VISIBLE;
                } else {
                    averageRatingVisibility = View.GONE;
                }
            } else {
                // Reached when only bit 16 is dirty. These zero and null defaults are never
                // written, because every view write that uses them requires mask 0x21.
                specialPriceVisibility = 0;
                priceTextColor = 0;
                wishlistDrawable = null;
                sellerLabelEmpty = false;
                priceVisibility = 0;
                productFormatedSpecialPrice = null;
                productShortDescription = null;
                sellerNull = 0;
                productName = null;
                productFormatedMaxPrice = null;
                productFormatedPrice = null;
                minPriceVisibility = 0;
                sellerTitle = null;
                priceBackground = null;
                customOptionsVisibility = 0;
                productRating = 0.0F;
                additionalInfoVisibility = 0;
                anyOptionsVisibility = 0;
                tierPricesNotNull = 0;
                reviewListVisibility = 0;
                relatedProductsVisibility = 0;
                productAvailability = null;
                productTierPrices = null;
                sellerAverageRatingTitle = null;
                averageRatingVisibility = 0;
                sellerRating = null;
                sellerLabel = null;
                sellerIdVisibility = 0;
                averageRatingTitleVisibility = 0;
                sellerRatingVisibility = 0;
                productFormatedMinPrice = null;
                sellerTitleVisibility = 0;
                sellerLabelVisibility = 0;
            }
            // Read whenever 0x31 is set, so a change to property 78 alone still refreshes the
            // quantity field.
            if (product != null) {
                productQty = product.getQty();
            } else {
                productQty = null;
            }
        } else {
            // With no product-related bit set, none of these defaults reach a view, because every
            // write that uses them is behind the same masks.
            minPriceVisibility = 0;
            productFormatedSpecialPrice = null;
            specialPriceVisibility = 0;
            additionalInfoVisibility = 0;
            productRating = 0.0F;
            reviewListVisibility = 0;
            productAvailability = null;
            sellerLabelEmpty = false;
            wishlistDrawable = null;
            sellerNull = 0;
            tierPricesNotNull = 0;
            productTierPrices = null;
            sellerTitle = null;
            anyOptionsVisibility = 0;
            productQty = null;
            sellerAverageRatingTitle = null;
            priceTextColor = 0;
            productShortDescription = null;
            averageRatingVisibility = 0;
            priceVisibility = 0;
            productName = null;
            sellerTitleVisibility = 0;
            productFormatedMaxPrice = null;
            relatedProductsVisibility = 0;
            productFormatedPrice = null;
            averageRatingTitleVisibility = 0;
            sellerRating = null;
            sellerRatingVisibility = 0;
            sellerLabelVisibility = 0;
            priceBackground = null;
            sellerLabel = null;
            customOptionsVisibility = 0;
            sellerIdVisibility = 0;
            productFormatedMinPrice = null;
        }
        long enabledDirtyFlags = dirtyFlags & 0x28L;
        boolean addToCartEnabled;
        if (enabledDirtyFlags != 0L) {
            // safeUnbox turns a null Boolean into false, so a null inWishlist disables the
            // add-to-cart button. True enables it.
            addToCartEnabled = ViewDataBinding.safeUnbox(inWishlist);
            if (enabledDirtyFlags != 0L) {
                dirtyFlags |= addToCartEnabled ? 2048L : 1024L;
            }
        } else {
            addToCartEnabled = false;
        }
        long sellerDirtyFlags = dirtyFlags & 0x21L;
        int sellerInfoVisibility;
        if (sellerDirtyFlags != 0L) {
            // the seller block is hidden when there is no seller or its label is empty
            if (sellerNull != 0) {
                // A missing seller is treated like an empty label. For example, with no seller,
                // sellerNull is 1, so sellerInfoLl goes GONE. A seller whose label is null gives
                // sellerLabelEmpty false, so the block stays VISIBLE.
                sellerLabelEmpty = true;
            }
            if (sellerDirtyFlags != 0L) {
                dirtyFlags |= sellerLabelEmpty ? 549755813888L : 274877906944L;
            }
            if (sellerLabelEmpty) {
                sellerInfoVisibility = View.GONE;
            } else {
                sellerInfoVisibility = View.VISIBLE;
            }
        } else {
            sellerInfoVisibility = 0;
        }
        // Bit 0x2000000000 was set above only when the tier list was non-null in this pass.
        // Otherwise, or with a size of 0, the flag is cleared. For example, a list of two entries
        // keeps the flag at 1 and makes tierPricesRv VISIBLE.
        if ((dirtyFlags & 0x2000000000L) == 0L || (productTierPrices != null ? productTierPrices.size() : 0) <= 0) {
            tierPricesShown = 0;
        }
        long tierDirtyFlags = dirtyFlags & 0x21L;
        int tierPricesVisibility;
        if (tierDirtyFlags != 0L) {
            // Repeats the null test on the flag from the product block. When mask 0x21 is clear,
            // the computed visibility is unused.
            if (tierPricesNotNull == 0) {
                tierPricesShown = 0;
            }
            if (tierDirtyFlags != 0L) {
                dirtyFlags |= tierPricesShown != 0 ? 2147483648L : 1073741824L;
            }
            tierPricesVisibility = tierPricesShown != 0 ? View.VISIBLE : View.GONE;
        } else {
            tierPricesVisibility = 0;
        }
        // Writes all product-driven views when the product changed or a full rebind was asked for.
        // productTitleLayout shares priceVisibility with priceTv. The max price, the separator and
        // the min price share minPriceVisibility, so all three appear together.
        if ((dirtyFlags & 0x21L) != 0L) {
            ViewBindingAdapter.setBackground(this.priceTv, priceBackground);
            TextViewBindingAdapter.setText(this.priceTv, productFormatedPrice);
            this.priceTv.setTextColor(priceTextColor);
            this.priceTv.setVisibility(priceVisibility);
            BindingAdapterUtils.setImageDrawable(this.wishlistIv, wishlistDrawable);
            TextViewBindingAdapter.setText(this.shortDescriptionTv, productShortDescription);
            this.sellerInfoLl.setVisibility(sellerInfoVisibility);
            TextViewBindingAdapter.setText(this.labelTv, sellerLabel);
            this.labelTv.setVisibility(sellerLabelVisibility);
            TextViewBindingAdapter.setText(this.sellerTitleTv, sellerTitle);
            this.sellerTitleTv.setVisibility(sellerTitleVisibility);
            TextViewBindingAdapter.setText(this.ratingTv, sellerRating);
            this.ratingTv.setVisibility(sellerRatingVisibility);
            TextViewBindingAdapter.setText(this.averageRatingTitleTv, sellerAverageRatingTitle);
            this.averageRatingTitleTv.setVisibility(averageRatingTitleVisibility);
            this.reviewsLinkTv.setVisibility(sellerIdVisibility);
            this.additionalInfoLl.setVisibility(additionalInfoVisibility);
            this.reviewLl.setVisibility(reviewListVisibility);
            this.relatedTv.setVisibility(relatedProductsVisibility);
            TextViewBindingAdapter.setText(this.stockStatusTv, productAvailability);
            this.productTitleLayout.setVisibility(priceVisibility);
            this.productOptionsLl.setVisibility(anyOptionsVisibility);
            this.customOptionsLl.setVisibility(customOptionsVisibility);
            TextViewBindingAdapter.setText(this.maxPriceTv, productFormatedMaxPrice);
            this.maxPriceTv.setVisibility(minPriceVisibility);
            this.priceSeparatorTv.setVisibility(minPriceVisibility);
            TextViewBindingAdapter.setText(this.minPriceTv, productFormatedMinPrice);
            this.minPriceTv.setVisibility(minPriceVisibility);
            TextViewBindingAdapter.setText(this.nameTv, productName);
            RatingBarBindingAdapter.setRating(this.ratingBar, productRating);
            TextViewBindingAdapter.setText(this.specialPriceTv, productFormatedSpecialPrice);
            this.specialPriceTv.setVisibility(specialPriceVisibility);
            this.sellerAverageRatingRv.setVisibility(averageRatingVisibility);
            this.tierPricesRv.setVisibility(tierPricesVisibility);
        }
        // click listeners and the quantity watcher are attached only on a full rebind
        if ((0x20L & dirtyFlags) != 0L) {
            this.wishlistIv.setOnClickListener(this.wishlistClickListener);
            this.decreaseQtyIv.setOnClickListener(this.productClickListener);
            this.increaseQtyIv.setOnClickListener(this.priceClickListener);
            // Attaches only the after-change inverse listener, with no before-change or on-change
            // callbacks. Because it is attached only under bit 32, it stays in place across later
            // passes.
            TextViewBindingAdapter.setTextWatcher(this.qtyEditText, null, null, null, qtyTextWatcher);
            this.sellerInfoLl.setOnClickListener(this.sellerInfoClickListener);
            this.reviewsLinkTv.setOnClickListener(this.sellerProfileClickListener);
            this.descriptionLl.setOnClickListener(this.descriptionClickListener);
            this.additionalInfoLl.setOnClickListener(this.additionalInfoClickListener);
            this.reviewLl.setOnClickListener(this.writeReviewClickListener);
            this.downloadableLl.setOnClickListener(this.reviewLayoutClickListener);
            this.addToCartButton.setOnClickListener(this.downloadClickListener);
            this.writeReviewTv.setOnClickListener(this.addToCartClickListener);
            this.sellerAverageRatingRv.setOnClickListener(this.reviewsClickListener);
            this.shareIv.setOnClickListener(this.shareClickListener);
        }
        if ((0x31L & dirtyFlags) != 0L) {
            // Pushes the model quantity into the field when the product, its property 78, or a
            // full rebind is dirty. Edits flow back through qtyTextWatcher.
            TextViewBindingAdapter.setText(this.qtyEditText, productQty);
        }
        if ((dirtyFlags & 0x28L) != 0L) {
            // The enabled state comes from the setInWishlist value, not from the product.
            this.addToCartButton.setEnabled(addToCartEnabled);
        }
        if ((dirtyFlags & 0x22L) != 0L) {
            // Applied only under mask 0x22, the same mask used to compute the value.
            this.loadingProgress.setVisibility(loadingProgressVisibility);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void onItemClick(int sourceId , View callbackArg_0) {
        switch(sourceId) {
            // Ids 13 and 12 both call addToCart and differ only in the boolean. They pass the
            // product even when it is null, so the handler must accept a null product.
            case 13: {
                ProductActionHandler handler = mHandler;
                CatalogSingleProductData product = mProduct;
                if (handler != null) {
                    handler.addToCart(callbackArg_0, product, false);
                }
                break;
            }
            case 12: {
                ProductActionHandler handler = mHandler;
                CatalogSingleProductData product = mProduct;
                if (handler != null) {
                    handler.addToCart(callbackArg_0, product, true);
                }
                break;
            }
            // Needs only the handler, since openReviewList takes no product data.
            case 11: {
                ProductActionHandler handler = mHandler;
                if (handler != null) {
                    handler.openReviewList(callbackArg_0);
                }
                break;
            }
            // Ids 10 and 9 read the additional information and the description from the product at
            // click time, so they reflect the current model rather than what was last bound.
            case 10: {
                ProductActionHandler handler = mHandler;
                CatalogSingleProductData product = mProduct;
                if (handler != null && product != null) {
                    handler.openAdditionalInfo(callbackArg_0, product.getAdditionalInformation());
                }
                break;
            }
            case 9: {
                ProductActionHandler handler = mHandler;
                CatalogSingleProductData product = mProduct;
                if (handler != null && product != null) {
                    handler.openDescription(callbackArg_0, product.getDescription());
                }
                break;
            }
            // Ids 8, 7 and 6 need a product with a seller. Id 8 opens seller reviews, and ids 7
            // and 6 both open the seller profile, all with the seller id read at click time.
            case 8: {
                ProductActionHandler handler = mHandler;
                CatalogSingleProductData product = mProduct;
                if (handler != null && product != null) {
                    SellerInfo seller = product.getSeller();
                    if (seller != null) {
                        handler.openSellerReviews(callbackArg_0, seller.getId());
                    }
                }
                break;
            }
            case 7: {
                ProductActionHandler handler = mHandler;
                CatalogSingleProductData product = mProduct;
                if (handler != null && product != null) {
                    SellerInfo seller = product.getSeller();
                    if (seller != null) {
                        handler.openSellerProfile(callbackArg_0, seller.getId());
                    }
                }
                break;
            }
            case 6: {
                ProductActionHandler handler = mHandler;
                CatalogSingleProductData product = mProduct;
                if (handler != null && product != null) {
                    SellerInfo seller = product.getSeller();
                    if (seller != null) {
                        handler.openSellerProfile(callbackArg_0, seller.getId());
                    }
                }
                break;
            }
            // Ids 5 and 4 pass the product even when it is null. Quantity changes in the handler
            // reach the field on the next pass that has 0x31 set.
            case 5: {
                ProductActionHandler handler = mHandler;
                CatalogSingleProductData product = mProduct;
                if (handler != null) {
                    handler.increaseQty(callbackArg_0, product);
                }
                break;
            }
            case 4: {
                ProductActionHandler handler = mHandler;
                CatalogSingleProductData product = mProduct;
                if (handler != null) {
                    handler.decreaseQty(callbackArg_0, product);
                }
                break;
            }
            // Passes the product's guest-review flag, so the handler can choose how to open the
            // review form without holding the product.
            case 3: {
                ProductActionHandler handler = mHandler;
                CatalogSingleProductData product = mProduct;
                if (handler != null && product != null) {
                    handler.openReviewForm(callbackArg_0, product.getGuestCanReview());
                }
                break;
            }
            // Passes the product URL, id and name read at click time, so sharing after setProduct
            // uses the new product.
            case 2: {
                ProductActionHandler handler = mHandler;
                CatalogSingleProductData product = mProduct;
                if (handler != null && product != null) {
                    handler.onClickShare(callbackArg_0, product.getProductUrl(), product.getId(), product.getName());
                }
                break;
            }
            // Hands over the whole product as well as its id and name. A later in-wishlist change
            // on the product shows on the heart icon only when bit 1 or 32 triggers a pass.
            case 1: {
                ProductActionHandler handler = mHandler;
                CatalogSingleProductData product = mProduct;
                if (handler != null && product != null) {
                    handler.onClickWishlist(callbackArg_0, product.getId(), product.getName(), product);
                }
                break;
            }
            // Any id not listed above does nothing.
            default:
                break;
        }
    }

}
