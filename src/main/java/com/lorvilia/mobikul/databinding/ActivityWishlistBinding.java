/*
 * Drives the wishlist screen's empty view and share button from a WishListResponseData, and leaves
 * filling the RecyclerView to the activity. setData sets bit 0x1 and setHandler sets bit 0x2, and
 * each schedules a pass. executeBindings takes and clears the flags under the lock and recomputes
 * both visibilities only after a data change or a full invalidate. The share click reads the
 * handler and the data at click time, so it always uses the ones set last.
 */
package com.lorvilia.mobikul.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.handlers.WishlistHandler;
import com.lorvilia.mobikul.model.customer.wishlist.WishListResponseData;
import com.lorvilia.mobikulGrocery.R;

/**
 * Binding of activity_wishlist: the wishlist, an empty view shown once the server reports no
 * items, and the share button shown while items are listed; the button calls the handler with the
 * bound data, both read at click time. Dirty bits: 0x1 data, 0x2 handler, 0x4 full invalidate.
 */
public class ActivityWishlistBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        // The list is found by id into slot 3. The empty view and the share button take slots 1
        // and 2 from their binding tags, and slot 0 is the root.
        VIEWS_WITH_IDS.put(R.id.wishlist_recycler_view, 3);
    }

    @NonNull
    public final RecyclerView wishlistRecyclerView;

    private final View emptyView;
    private final View shareButton;

    private WishListResponseData mData;
    private WishlistHandler mHandler;

    private long mDirtyFlags = -1L;

    public ActivityWishlistBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }

    private ActivityWishlistBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.emptyView = (View) bindings[1];
        this.emptyView.setTag(null);
        this.shareButton = (View) bindings[2];
        this.shareButton.setTag(null);
        this.wishlistRecyclerView = (RecyclerView) bindings[3];
        setRootTag(root);

        // Set once in the constructor. A null handler makes the click do nothing, while null data
        // is passed to shareWishlist unchanged.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mHandler != null) {
                    mHandler.shareWishlist(view, mData);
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

    public void setData(WishListResponseData Data) {
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public WishListResponseData getData() {
        return mData;
    }

    public void setHandler(WishlistHandler Handler) {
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
            mDirtyFlags = 0;
        }
        // 0x5 covers data plus full invalidate, so a pass caused only by setHandler (0x2) leaves
        // the views alone.
        if ((dirtyFlags & 0x5L) != 0) {
            // A total of -1 means not loaded yet, so neither view shows.
            boolean empty = mData != null && mData.getTotalCount() == 0;
            // The share button depends on the item list, not on the total. A response whose total
            // is 0 and whose list is empty shows the empty view and hides the button, and one with
            // items shows the button. getWishlistItemData must not return null once data is set.
            boolean listed = mData != null && !mData.getWishlistItemData().isEmpty();
            this.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            this.shareButton.setVisibility(listed ? View.VISIBLE : View.GONE);
        }
    }
}
