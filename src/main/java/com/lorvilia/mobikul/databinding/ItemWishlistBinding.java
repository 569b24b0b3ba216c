/*
 * Binds one WishlistItemData row and sends its six tappable views to a WishlistItemHandler. Click
 * listeners are set once in the constructor, so a handler change needs no rebind. executeBindings
 * splits its work by dirty bit: the item's texts on 0x1, the position tags on 0x2, and the comment
 * watcher only on a full rebind. The full-rebind bit 0x8 forces all three.
 */
package com.lorvilia.mobikul.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lorvilia.mobikul.handlers.WishlistItemHandler;
import com.lorvilia.mobikul.model.customer.wishlist.WishlistItemData;

/**
 * Binding of item_wishlist: one wishlist entry's name (tap opens the product), quantity with its
 * -/+ buttons (tagged with the position, as the handler reads it), the comment (edits are written
 * back into the item) and the update, add-to-cart and remove buttons. Handler and item are read
 * at click time. Dirty bits: 0x1 item, 0x2 position, 0x4 handler, 0x8 full invalidate.
 */
public class ItemWishlistBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Slots 1 to 8 fill these in order; slot 0 is the root.
     */
    private final TextView nameText;
    private final View decreaseButton;
    private final TextView qtyText;
    private final View increaseButton;
    private final TextView commentText;
    private final View updateButton;
    private final View addToCartButton;
    private final View removeButton;

    private WishlistItemData mItem;
    /**
     * Defaults to 0, so before setPosition runs a full rebind tags both quantity buttons with 0.
     */
    private int mPosition;
    private WishlistItemHandler mHandler;

    // writes the edited comment back into the item
    private final InverseBindingListener commentTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Edits made before setItem are not stored, and each edit goes to whichever item is
            // current when it happens.
            if (mItem != null) {
                mItem.setDescription(TextViewBindingAdapter.getTextString(commentText));
            }
        }
    };

    private long mDirtyFlags = -1L;

    public ItemWishlistBinding(DataBindingComponent bindingComponent, View root) {
        // Nine slots: the root and eight children, with no id-only views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, INCLUDES, null));
    }

    private ItemWishlistBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.decreaseButton = (View) bindings[2];
        this.qtyText = (TextView) bindings[3];
        this.qtyText.setTag(null);
        this.increaseButton = (View) bindings[4];
        this.commentText = (TextView) bindings[5];
        this.commentText.setTag(null);
        this.updateButton = (View) bindings[6];
        this.updateButton.setTag(null);
        this.addToCartButton = (View) bindings[7];
        this.addToCartButton.setTag(null);
        this.removeButton = (View) bindings[8];
        this.removeButton.setTag(null);
        setRootTag(root);

        nameText.setOnClickListener(view -> {
            if (mHandler != null && mItem != null) {
                mHandler.openProductPage(view, mItem.getProductId(), mItem.getName());
            }
        });
        // No item is passed; the handler gets only the tapped view, which carries the position
        // tag.
        decreaseButton.setOnClickListener(view -> {
            if (mHandler != null) {
                mHandler.decreaseQty(view);
            }
        });
        increaseButton.setOnClickListener(view -> {
            if (mHandler != null) {
                mHandler.increaseQty(view);
            }
        });
        updateButton.setOnClickListener(view -> {
            if (mHandler != null) {
                mHandler.updateWishlist(view);
            }
        });
        addToCartButton.setOnClickListener(view -> {
            if (mHandler != null && mItem != null) {
                // The quantity is read from mItem at tap time, not from qtyText.
                mHandler.addItemToCart(view, mItem.getId(), mItem.getProductId(), mItem.getQty(), mItem.getName());
            }
        });
        removeButton.setOnClickListener(view -> {
            if (mHandler != null && mItem != null) {
                mHandler.confirmRemoveItem(view, mItem.getId());
            }
        });
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with 0x8, and each of the three masks below contains 0x8.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void setItem(WishlistItemData Item) {
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    public void setHandler(WishlistItemHandler Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            // Read only at click time.
            mDirtyFlags |= 0x4L;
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
        // 0x9 means the item or a full invalidate; a null item leaves the three texts as they
        // were. On the first pass this runs before the watcher is installed below, so setting the
        // comment does not write it back.
        if ((dirtyFlags & 0x9L) != 0 && mItem != null) {
            TextViewBindingAdapter.setText(this.nameText, mItem.getName());
            TextViewBindingAdapter.setText(this.qtyText, mItem.getQty());
            TextViewBindingAdapter.setText(this.commentText, mItem.getDescription());
        }
        // 0xa means the position or a full invalidate. Example: setPosition(3) gives 0x2, 0x2 &
        // 0xa = 0x2, and both buttons get the boxed tag 3.
        if ((dirtyFlags & 0xaL) != 0) {
            this.decreaseButton.setTag(mPosition);
            this.increaseButton.setTag(mPosition);
        }
        // Installed only on a full rebind, so a later setItem (0x1) does not add it again.
        if ((dirtyFlags & 0x8L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.commentText, null, null, null, commentTextWatcher);
        }
    }
}
