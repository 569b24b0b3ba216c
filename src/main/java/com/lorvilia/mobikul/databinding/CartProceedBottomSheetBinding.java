/*
 * Wires the cart's proceed-to-checkout sheet. Three buttons call a CartLoginHandler, and the guest
 * checkout button is shown or removed according to a boolean. Each setter stores its value, sets a
 * dirty bit and requests a rebind, and executeBindings then updates only the guest button's
 * visibility. The click listeners read the handler field when tapped, so the handler can be
 * supplied after inflation.
 */
package com.lorvilia.mobikul.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvilia.mobikul.handlers.CartLoginHandler;

/**
 * Binding of bottom_sheet_cart_proceed_to_checkout: guest checkout (shown only when enabled),
 * login and sign-up. Dirty bits: 0x1 guestCheckoutEnabled, 0x2 handler, 0x4 full invalidate.
 */
public class CartProceedBottomSheetBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * No view is mapped by id; all four slots, the root and three buttons, come from binding tags.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = null;

    private final View guestCheckoutButton;
    private final View loginButton;
    private final View signUpButton;

    /**
     * Defaults to false, so if setGuestCheckoutEnabled is never called, the first rebind hides the
     * guest button.
     */
    private boolean guestCheckoutEnabled;
    private CartLoginHandler handler;

    /**
     * Starts with all bits set so the sheet counts as pending until invalidateAll narrows it to
     * 0x4.
     */
    private long mDirtyFlags = -1L;

    public CartProceedBottomSheetBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }

    private CartProceedBottomSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.guestCheckoutButton = (View) bindings[1];
        this.guestCheckoutButton.setTag(null);
        this.loginButton = (View) bindings[2];
        this.loginButton.setTag(null);
        this.signUpButton = (View) bindings[3];
        this.signUpButton.setTag(null);
        setRootTag(root);

        guestCheckoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before setHandler are ignored; the same guard is on all three buttons.
                if (handler != null) {
                    handler.goToCheckout(view);
                }
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handler != null) {
                    handler.openLogin(view);
                }
            }
        });
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handler != null) {
                    handler.openSignUp(view);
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

    public void setGuestCheckoutEnabled(boolean GuestCheckoutEnabled) {
        this.guestCheckoutEnabled = GuestCheckoutEnabled;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public void setHandler(CartLoginHandler Handler) {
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
            mDirtyFlags = 0;
        }
        // Runs on a guest-flag change (0x1) or a full invalidate (0x4); a handler change alone
        // (0x2) leaves the view as it is. For example, after setGuestCheckoutEnabled(true) the
        // flags hold 0x1 and the button becomes visible.
        if ((dirtyFlags & 0x5L) != 0) {
            this.guestCheckoutButton.setVisibility(guestCheckoutEnabled ? View.VISIBLE : View.GONE);
        }
    }
}
