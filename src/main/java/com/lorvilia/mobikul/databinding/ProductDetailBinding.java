/*
 * Declares the product page binding that a subclass completes. The constructor receives one
 * argument per view in the layout and keeps only the views that outside code reaches. Four
 * @Bindable variables hold the loading state, the action handler, the product and the wishlist
 * state. Callers change them through the abstract setters. Nothing here writes to a view, so how
 * and when a new value reaches the screen is decided entirely by the subclass.
 */
package com.lorvilia.mobikul.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.lorvilia.mobikul.handlers.ProductActionHandler;
import com.lorvilia.mobikul.model.catalog.CatalogSingleProductData;

/**
 * Base of the product page's binding (layout fragment_product_detail): the views the page and its
 * handler reach, and the page's variables.
 */
public abstract class ProductDetailBinding extends ViewDataBinding {

    /**
     * The views kept from here down are public and final, and each is assigned once in the
     * constructor. Each is annotated non-null, so the subclass must pass a real view for every
     * slot that is kept.
     */
    @NonNull
    public final TextView maxPriceTv;
    @NonNull
    public final ImageView wishlistIv;
    @NonNull
    public final ImageView decreaseQtyIv;
    @NonNull
    public final ImageView increaseQtyIv;
    @NonNull
    public final LinearLayout customOptionsLl;
    @NonNull
    public final LinearLayout productOptionsLl;
    @NonNull
    public final TextView specialPriceTv;
    @NonNull
    public final TextView nameTv;
    @NonNull
    public final TextView minPriceTv;
    @NonNull
    public final TextView priceTv;
    @NonNull
    public final RatingBar ratingBar;
    @NonNull
    public final TabLayout productSliderDotsTabLayout;
    @NonNull
    public final ViewPager productSliderViewPager;
    @NonNull
    public final TextView priceSeparatorTv;
    @NonNull
    public final RecyclerView sellerAverageRatingRv;
    @NonNull
    public final ImageView shareIv;
    @NonNull
    public final RecyclerView tierPricesRv;
    /** The wishlist animation shown while a wishlist request runs. */
    @NonNull
    public final LottieAnimationView progressView;

    /**
     * A primitive, so it reads false until a value is set.
     */
    @Bindable
    protected boolean mLoading;
    /**
     * Starts null, and setHandler accepts null, so any reader must allow for a missing handler.
     */
    @Bindable
    protected ProductActionHandler mHandler;
    /**
     * Starts null, and setProduct accepts null.
     */
    @Bindable
    protected CatalogSingleProductData mProduct;
    /**
     * A boxed Boolean, unlike mLoading, so it starts as null rather than false and can be set back
     * to null through setInWishlist.
     */
    @Bindable
    protected Boolean mInWishlist;

    /**
     * The super call comes first, as Java requires. Parameters with no matching field are received
     * without being kept in this class, for example activityProduct, downloadableProductSampleLl,
     * footerContainer, priceLl, qtyLayout, relatedProductsRv, scrollView and wishlistFrameLayout.
     */
    protected ProductDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   LinearLayout activityProduct, TextView maxPriceTv, ImageView wishlistIv,
                                   ImageView decreaseQtyIv, LinearLayout downloadableProductSampleLl,
                                   TextView downloadableProductSampleTitleTv, LinearLayout footerContainer,
                                   ImageView increaseQtyIv, LinearLayout customOptionsLl, LinearLayout priceLl,
                                   LinearLayout productOptionsLl, TextView specialPriceTv, TextView nameTv,
                                   TextView minPriceTv, TextView priceTv, RatingBar ratingBar,
                                   TabLayout productSliderDotsTabLayout, ViewPager productSliderViewPager,
                                   TextView priceSeparatorTv, LinearLayout productTabsLayout, LinearLayout qtyLayout,
                                   RecyclerView relatedProductsRv, NestedScrollView scrollView,
                                   RecyclerView sellerAverageRatingRv, ImageView shareIv, RecyclerView tierPricesRv,
                                   LottieAnimationView progressView, FrameLayout wishlistFrameLayout) {
        // Hands the binding component, the root and the number of observed local fields to
        // ViewDataBinding before any view field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.maxPriceTv = maxPriceTv;
        this.wishlistIv = wishlistIv;
        this.decreaseQtyIv = decreaseQtyIv;
        this.increaseQtyIv = increaseQtyIv;
        this.customOptionsLl = customOptionsLl;
        this.productOptionsLl = productOptionsLl;
        this.specialPriceTv = specialPriceTv;
        this.nameTv = nameTv;
        this.minPriceTv = minPriceTv;
        this.priceTv = priceTv;
        this.ratingBar = ratingBar;
        this.productSliderDotsTabLayout = productSliderDotsTabLayout;
        this.productSliderViewPager = productSliderViewPager;
        this.priceSeparatorTv = priceSeparatorTv;
        this.sellerAverageRatingRv = sellerAverageRatingRv;
        this.shareIv = shareIv;
        this.tierPricesRv = tierPricesRv;
        this.progressView = progressView;
    }

    /**
     * Abstract, so the subclass decides how each value is stored and when the views change. The
     * three reference setters are annotated to accept null.
     */
    public abstract void setLoading(boolean loading);

    public abstract void setHandler(@Nullable ProductActionHandler handler);

    public abstract void setProduct(@Nullable CatalogSingleProductData product);

    public abstract void setInWishlist(@Nullable Boolean inWishlist);
}
