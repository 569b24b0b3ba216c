/*
 * Declares the binding type for a review details layout. It exposes an image view and a
 * RecyclerView, and keeps the review details response and a ProductNavigator handler, which
 * concrete subclasses receive through the two abstract setters.
 */
package com.lorvilia.mobikul.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.handlers.ProductNavigator;
import com.lorvilia.mobikul.model.customer.review.ReviewDetailsResponseData;

public abstract class ReviewDetailsBinding extends ViewDataBinding {

    public final ImageView reviewImage;

    public final RecyclerView reviewList;

    protected ReviewDetailsResponseData mReviewDetailsData;

    protected ProductNavigator mHandler;

    /**
     * Both views arrive already looked up and are stored unchanged; no tags are cleared and no
     * listeners are set here.
     */
    protected ReviewDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView reviewImage, RecyclerView reviewList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.reviewImage = reviewImage;
        this.reviewList = reviewList;
    }

    public abstract void setReviewDetailsData(ReviewDetailsResponseData reviewDetailsData);

    public abstract void setHandler(ProductNavigator handler);
}
