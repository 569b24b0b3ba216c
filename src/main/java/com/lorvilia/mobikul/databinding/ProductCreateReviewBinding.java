/*
 * Binds a product review form. The constructor maps eight slots and attaches text watchers that
 * copy every edit of the nickname, summary and comment into the current CreateReviewData. It also
 * wires the submit button to the handler, passing that data and the product id. Setters store
 * their value, mark a dirty bit and schedule a rebind. executeBindings shows or hides the rating
 * views from hasRatings and pushes the data's text and GDPR visibility into the views. reviewData
 * is shared by both directions, so typed text goes into whichever object is bound at that moment.
 */
package com.lorvilia.mobikul.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.handlers.ReviewSubmitHandler;
import com.lorvilia.mobikul.model.product.CreateReviewData;

/**
 * Binding of fragment_product_create_review: the rating rows, nickname, summary and comment (two-way
 * into reviewData), the GDPR consent text and the submit button. Dirty bits: 0x1 reviewData,
 * 0x2 hasRatings, 0x4 productId, 0x8 handler, 0x10 full invalidate.
 */
public class ProductCreateReviewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS = null;

    @NonNull
    public final RecyclerView ratingList;

    @NonNull
    public final TextView gdprText;

    /**
     * Views that only this binding writes to or listens on, so they stay private.
     */
    private final View ratingsTitle;
    private final EditText nickNameEditText;
    private final EditText summaryEditText;
    private final EditText commentEditText;
    private final View submitButton;

    /**
     * Shared by the text watchers, executeBindings and the submit listener.
     */
    private CreateReviewData reviewData;
    private boolean hasRatings;
    /**
     * Stays 0 until setProductId is called, so a submit before that sends 0.
     */
    private int productId;
    private ReviewSubmitHandler handler;

    /**
     * Starts with every bit set so the binding is pending until the first pass.
     */
    private long mDirtyFlags = -1L;

    public ProductCreateReviewBinding(DataBindingComponent bindingComponent, View root) {
        // Eight slots: the root and seven tagged views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, INCLUDES, VIEWS_WITH_IDS));
    }

    private ProductCreateReviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.ratingsTitle = (View) bindings[1];
        this.ratingsTitle.setTag(null);
        this.ratingList = (RecyclerView) bindings[2];
        this.ratingList.setTag(null);
        this.nickNameEditText = (EditText) bindings[3];
        this.nickNameEditText.setTag(null);
        this.summaryEditText = (EditText) bindings[4];
        this.summaryEditText.setTag(null);
        this.commentEditText = (EditText) bindings[5];
        this.commentEditText.setTag(null);
        this.gdprText = (TextView) bindings[6];
        this.gdprText.setTag(null);
        this.submitButton = (View) bindings[7];
        this.submitButton.setTag(null);
        setRootTag(root);

        // The watcher fires for every change, including text set by executeBindings, which then
        // stores that same text back into the bound data.
        nickNameEditText.addTextChangedListener(new FieldWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Edits made while no data is bound are not stored anywhere.
                if (reviewData != null) {
                    reviewData.setNickName(s.toString());
                }
            }
        });
        summaryEditText.addTextChangedListener(new FieldWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (reviewData != null) {
                    reviewData.setSummary(s.toString());
                }
            }
        });
        commentEditText.addTextChangedListener(new FieldWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (reviewData != null) {
                    reviewData.setComment(s.toString());
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handler != null) {
                    // The data and product id are read at click time, so the handler receives the
                    // latest typed text.
                    handler.submitReview(view, reviewData, productId);
                }
            }
        });
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 alone stands for a full rebind; the masks 0x11 and 0x12 in executeBindings both
            // include it, so the first pass updates everything.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Returns the same object the watchers write into and the submit listener sends.
     */
    public CreateReviewData getReviewData() {
        return reviewData;
    }

    public void setReviewData(CreateReviewData ReviewData) {
        this.reviewData = ReviewData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public void setHasRatings(boolean HasRatings) {
        this.hasRatings = HasRatings;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    public void setProductId(int ProductId) {
        this.productId = ProductId;
        synchronized (this) {
            // Read only at click time.
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    public void setHandler(ReviewSubmitHandler Handler) {
        this.handler = Handler;
        synchronized (this) {
            // Read only at click time.
            mDirtyFlags |= 0x8L;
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
            mDirtyFlags = 0;
        }
        // 0x12 covers hasRatings (0x2) or a full invalidate (0x10). For example,
        // setHasRatings(false) sets 0x2, and 0x2 & 0x12 is nonzero, so the title and the list are
        // both set to GONE together.
        if ((dirtyFlags & 0x12L) != 0) {
            int ratingsVisibility = hasRatings ? View.VISIBLE : View.GONE;
            this.ratingsTitle.setVisibility(ratingsVisibility);
            this.ratingList.setVisibility(ratingsVisibility);
        }
        CreateReviewData reviewData = this.reviewData;
        // 0x11 covers a review data change (0x1) or a full invalidate. Null data writes nothing,
        // so the fields keep their previous text and the GDPR text keeps its previous visibility.
        if ((dirtyFlags & 0x11L) != 0 && reviewData != null) {
            TextViewBindingAdapter.setText(this.nickNameEditText, reviewData.getNickName());
            TextViewBindingAdapter.setText(this.summaryEditText, reviewData.getSummary());
            TextViewBindingAdapter.setText(this.commentEditText, reviewData.getComment());
            // The consent text shows only when GDPR is on and set to show on review pages.
            this.gdprText.setVisibility(reviewData.isGdprEnable() && reviewData.isGdprDisplayOnReviewPages() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Supplies no-op versions of the other two TextWatcher callbacks, so each watcher above only
     * overrides onTextChanged.
     */
    private abstract static class FieldWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
