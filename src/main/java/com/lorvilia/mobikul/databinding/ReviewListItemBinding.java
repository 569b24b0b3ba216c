/*
 * Declares the abstract binding for one entry in the customer's review list: a thumbnail image
 * field, plus a review item and an open handler that subclasses receive through the two abstract
 * setters and keep in protected fields.
 */
package com.lorvilia.mobikul.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.lorvilia.mobikul.handlers.ReviewOpenHandler;
import com.lorvilia.mobikul.model.customer.review.ReviewListData;

public abstract class ReviewListItemBinding extends ViewDataBinding {

    protected ReviewListItemBinding(Object bindingComponent, View root,
                                    int localFieldCount, ImageView thumbnailView) {
        super(bindingComponent, root, localFieldCount);
        this.thumbnailView = thumbnailView;
    }

    public abstract void setHandler(ReviewOpenHandler Handler);

    public abstract void setReviewItem(ReviewListData ReviewItem);

    protected ReviewListData reviewItem;
    protected ReviewOpenHandler handler;

    public final ImageView thumbnailView;
}
