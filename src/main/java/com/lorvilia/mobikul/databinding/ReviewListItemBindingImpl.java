/*
 * Binds one row of the customer's review list. reviewItem supplies the thumbnail, product name,
 * details and date, and handler is consulted only when the row is tapped. Each setter ORs in its
 * bit under the instance lock and requests a rebind. executeBindings swaps the flags to zero and
 * rewrites the views only for the item bit or the full-invalidate bit.
 */
package com.lorvilia.mobikul.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lorvilia.mobikul.handlers.ReviewOpenHandler;
import com.lorvilia.mobikul.helper.ImageLoaderHelper;
import com.lorvilia.mobikul.model.customer.review.ReviewListData;

/**
 * Binding of item_review_list: one of the customer's reviews; a tap on the row opens it.
 * Dirty bits: 0x1 reviewItem, 0x2 handler, 0x4 full invalidate.
 */
public class ReviewListItemBindingImpl extends ReviewListItemBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS = null;

    private final TextView productNameText;
    private final TextView detailsText;
    private final TextView dateText;

    private long mDirtyFlags = -1L;

    public ReviewListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: 0 the root row, 1 the thumbnail, 2 the name, 3 the details and 4 the date.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }

    private ReviewListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
        );
        ((View) bindings[0]).setTag(null);
        this.thumbnailView.setTag(null);
        this.productNameText = (TextView) bindings[2];
        this.productNameText.setTag(null);
        this.detailsText = (TextView) bindings[3];
        this.detailsText.setTag(null);
        this.dateText = (TextView) bindings[4];
        this.dateText.setTag(null);
        setRootTag(root);

        // The listener is on the whole row and looks up handler and reviewItem when tapped, so a
        // row given a new item opens that item's id. If either is null, the tap is ignored.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handler != null && reviewItem != null) {
                    handler.openReview(view, reviewItem.getId());
                }
            }
        });
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void setReviewItem(ReviewListData ReviewItem) {
        this.reviewItem = ReviewItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setHandler(ReviewOpenHandler Handler) {
        this.handler = Handler;
        synchronized (this) {
            // Read only at click time.
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are read and reset together under the lock, so a bit set by a setter at
            // the same moment is not dropped between the two steps.
            mDirtyFlags = 0;
        }
        ReviewListData item = this.reviewItem;
        // 0x5 covers the item and full-invalidate bits, so a handler-only change (0x2) skips the
        // writes. A null item skips them too, and the row keeps showing its previous review.
        if ((dirtyFlags & 0x5L) != 0 && item != null) {
            ImageLoaderHelper.loadImage(this.thumbnailView, item.getThumbNail(), null, item.getDominantColor());
            TextViewBindingAdapter.setText(this.productNameText, item.getProductName());
            TextViewBindingAdapter.setText(this.detailsText, item.getDetails());
            TextViewBindingAdapter.setText(this.dateText, item.getDate());
        }
    }
}
