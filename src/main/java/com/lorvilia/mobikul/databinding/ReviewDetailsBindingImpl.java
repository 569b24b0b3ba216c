/*
 * Shows one of the customer's reviews. reviewDetailsData feeds the product image and four text
 * views during executeBindings, while handler is consulted only by a click listener shared by the
 * image and the product name. Each setter stores its value, ORs in its dirty bit under the
 * instance lock and requests a rebind. executeBindings takes and clears the flags in one locked
 * step, then writes the views only for the data bit or the full-invalidate bit.
 */
package com.lorvilia.mobikul.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.handlers.ProductNavigator;
import com.lorvilia.mobikul.helper.ImageLoaderHelper;
import com.lorvilia.mobikul.model.customer.review.ReviewDetailsResponseData;

/**
 * Binding of activity_review: the product's image and name (both open the product), and the
 * review's summary, comment and date. Dirty bits: 0x1 reviewDetailsData, 0x2 handler, 0x4 full
 * invalidate.
 */
public class ReviewDetailsBindingImpl extends ReviewDetailsBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS = null;

    private final TextView productNameText;
    private final TextView reviewTitleText;
    private final TextView reviewDetailText;
    private final TextView reviewDateText;

    private long mDirtyFlags = -1L;

    public ReviewDetailsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots: 0 the root, 1 the image, 2 the name, 3 the title, 4 the list, 5 the detail
        // and 6 the date. All are found by their binding tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, INCLUDES, VIEWS_WITH_IDS));
    }

    private ReviewDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (RecyclerView) bindings[4]
        );
        ((View) bindings[0]).setTag(null);
        this.reviewImage.setTag(null);
        this.productNameText = (TextView) bindings[2];
        this.productNameText.setTag(null);
        this.reviewTitleText = (TextView) bindings[3];
        this.reviewTitleText.setTag(null);
        this.reviewList.setTag(null);
        this.reviewDetailText = (TextView) bindings[5];
        this.reviewDetailText.setTag(null);
        this.reviewDateText = (TextView) bindings[6];
        this.reviewDateText.setTag(null);
        setRootTag(root);

        // One listener serves both views and looks the fields up when tapped, so values set after
        // construction take effect without a rebind. A tap with no handler or no data does
        // nothing.
        View.OnClickListener openProduct = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mHandler != null && mReviewDetailsData != null) {
                    mHandler.openProduct(view, mReviewDetailsData.getProductId(), mReviewDetailsData.getProductName());
                }
            }
        };
        reviewImage.setOnClickListener(openProduct);
        productNameText.setOnClickListener(openProduct);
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
    public void setReviewDetailsData(ReviewDetailsResponseData ReviewDetailsData) {
        this.mReviewDetailsData = ReviewDetailsData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setHandler(ProductNavigator Handler) {
        this.mHandler = Handler;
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
            // Copying and zeroing under the same lock means a setter that runs during this pass
            // sets its bit anew and schedules another pass, so its change is not lost.
            mDirtyFlags = 0;
        }
        ReviewDetailsResponseData data = this.mReviewDetailsData;
        // Mask 0x5 selects the data bit or the full-invalidate bit. Setting only the handler gives
        // flags 0x2, and 0x2 & 0x5 is 0, so no view is written. Null data also skips every write,
        // leaving the views with whatever they last showed.
        if ((dirtyFlags & 0x5L) != 0 && data != null) {
            ImageLoaderHelper.loadImage(this.reviewImage, data.getProductImage(), null, data.getDominantColor());
            TextViewBindingAdapter.setText(this.productNameText, data.getProductName());
            TextViewBindingAdapter.setText(this.reviewTitleText, data.getReviewTitle());
            TextViewBindingAdapter.setText(this.reviewDetailText, data.getReviewDetail());
            TextViewBindingAdapter.setText(this.reviewDateText, data.getReviewDate());
        }
    }
}
