/*
 * Binds one row of an offline cart list. The constructor maps six slots, hooks the remove button
 * and schedules a full pass. executeBindings then writes the name, quantity and message from the
 * stored item whenever the item or a full invalidate is pending. The item and handler fields are
 * shared between executeBindings and the click listener, which reads both at click time.
 */
package com.lorvilia.mobikul.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lorvilia.mobikul.handlers.OfflineCartItemRemover;
import com.lorvilia.mobikul.model.offlineCart.OfflineCartItem;
import com.lorvilia.mobikulGrocery.R;

/**
 * Binding of item_offline_cart: name, quantity and the server's message of one offline cart item;
 * the remove button calls the handler with the bound item, both read at click time.
 * Dirty bits: 0x1 offlineCartItem, 0x2 handler, 0x4 full invalidate.
 */
public class OfflineCartItemBindingImpl extends OfflineCartItemBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Only the product image is looked up by id; the other views are found by binding tags, in
     * slots 0 to 4.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.product_image, 5);
    }

    private final TextView nameText;
    private final TextView qtyText;
    private final TextView messageText;
    private final View removeButton;

    private long mDirtyFlags = -1L;

    public OfflineCartItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root, four tagged views and the image in slot 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
    }

    private OfflineCartItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The image in slot 5 goes to the base class constructor; this class keeps the text views
        // and the button itself.
        super(bindingComponent, root, 0
                , (ImageView) bindings[5]
        );
        ((View) bindings[0]).setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.qtyText = (TextView) bindings[2];
        this.qtyText.setTag(null);
        this.messageText = (TextView) bindings[3];
        this.messageText.setTag(null);
        this.removeButton = (View) bindings[4];
        this.removeButton.setTag(null);
        setRootTag(root);

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mHandler != null) {
                    // Passes the item as it stands at click time, which may still be null if
                    // setOfflineCartItem was never called.
                    mHandler.removeItem(view, mOfflineCartItem);
                }
            }
        });
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so earlier pending bits are replaced by the single
            // full-rebind bit.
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
    public void setOfflineCartItem(OfflineCartItem OfflineCartItem) {
        this.mOfflineCartItem = OfflineCartItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setHandler(OfflineCartItemRemover Handler) {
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
        // 0x5 means an item change (0x1) or a full invalidate (0x4); a handler-only change (0x2)
        // skips the text updates. With a null item nothing is written, so the views keep their
        // earlier text.
        if ((dirtyFlags & 0x5L) != 0 && mOfflineCartItem != null) {
            TextViewBindingAdapter.setText(this.nameText, mOfflineCartItem.getProductName());
            // The quantity fills a format placeholder in a string resource, so the label's wording
            // comes from resources and only the number comes from the item.
            TextViewBindingAdapter.setText(this.qtyText, this.qtyText.getResources().getString(R.string.offline_cart_qty_x, mOfflineCartItem.getQty()));
            TextViewBindingAdapter.setText(this.messageText, mOfflineCartItem.getMessage());
        }
    }
}
