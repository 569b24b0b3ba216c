/*
 * Binds the cart screen to a CartDetailsResponse and a CartController. The constructor takes
 * fifteen views from the mapBindings array: nine bound views in slots 1 to 9 and five id-mapped
 * views in slots 10 to 14. It then attaches click listeners that read cartData and cartController
 * when tapped. setCartData and setCartController set dirty bits and request a rebind.
 * executeBindings then writes the coupon code and the totals into the views and toggles the
 * cancel-coupon link, so setting only the controller causes no view writes.
 */
package com.lorvilia.mobikul.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.handlers.CartController;
import com.lorvilia.mobikul.model.cart.CartDetailsResponse;
import com.lorvilia.mobikulGrocery.R;

/**
 * Binding of activity_cart. The buttons call the cart controller with the bound cart data; both
 * are read at click time. Dirty bits: 0x1 cartData, 0x2 cartController, 0x4 full invalidate.
 */
public class CartBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Id-mapped views are numbered after the bound ones, so the first id maps to slot 10 and
     * mapBindings is sized to 15.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.nsv_container, 10);
        VIEWS_WITH_IDS.put(R.id.cart_content, 11);
        VIEWS_WITH_IDS.put(R.id.product_rv, 12);
        VIEWS_WITH_IDS.put(R.id.checkout_container, 13);
        VIEWS_WITH_IDS.put(R.id.progress_bar_container, 14);
    }

    @NonNull
    public final NestedScrollView nsvContainer;
    @NonNull
    public final View cartContent;
    @NonNull
    public final RecyclerView productRv;
    @NonNull
    public final View checkoutContainer;
    @NonNull
    public final View progressBarContainer;

    private final View emptyCartButton;
    private final View updateCartButton;
    private final EditText couponEt;
    private final View applyCouponButton;
    private final TextView cancelCouponTv;
    private final TextView subtotalTv;
    private final TextView grandTotalTv;
    private final View continueShoppingButton;
    private final View proceedButton;

    private CartDetailsResponse cartData;
    private CartController cartController;

    /**
     * Starts at -1 so the binding reports pending work before the first invalidateAll; that call
     * replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;

    public CartBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, INCLUDES, VIEWS_WITH_IDS));
    }

    private CartBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.emptyCartButton = (View) bindings[1];
        this.updateCartButton = (View) bindings[2];
        this.couponEt = (EditText) bindings[3];
        this.applyCouponButton = (View) bindings[4];
        this.cancelCouponTv = (TextView) bindings[5];
        this.subtotalTv = (TextView) bindings[6];
        this.grandTotalTv = (TextView) bindings[7];
        this.continueShoppingButton = (View) bindings[8];
        this.proceedButton = (View) bindings[9];
        this.nsvContainer = (NestedScrollView) bindings[10];
        this.cartContent = (View) bindings[11];
        this.productRv = (RecyclerView) bindings[12];
        this.checkoutContainer = (View) bindings[13];
        this.progressBarContainer = (View) bindings[14];
        // Clears the tags of the nine bound views in slots 1 to 9; the views in slots 10 to 14 are
        // left as they are.
        for (int i = 1; i <= 9; i++) {
            ((View) bindings[i]).setTag(null);
        }
        setRootTag(root);

        emptyCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cartController != null) {
                    cartController.confirmEmptyCart(view);
                }
            }
        });
        updateCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs both the controller and the cart data. The item ids and quantities come
                // from the bound cart object at the moment of the click, not from any view.
                if (cartController != null && cartData != null) {
                    cartController.updateCart(view, cartData.getItemIds(), cartData.getItemQtys());
                }
            }
        });
        applyCouponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cartController != null) {
                    // The coupon text is read from the field at click time, so whatever the user
                    // typed is sent, even though executeBindings filled the field from cartData.
                    cartController.applyCoupon(view, couponEt.getText().toString());
                }
            }
        });
        // Cancelling sends the applied coupon code.
        cancelCouponTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cartController != null && cartData != null) {
                    cartController.applyCoupon(view, cartData.getCouponCode());
                }
            }
        });
        continueShoppingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cartController != null) {
                    cartController.goHome(view);
                }
            }
        });
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cartController != null && cartData != null) {
                    // The first argument is always false here; the second passes the cart's guest
                    // checkout flag.
                    cartController.proceedToCheckout(false, cartData.isAllowedGuestCheckout());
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

    /**
     * Sets bit 0x1 so the next executeBindings refreshes the coupon and total views from the new
     * data; passing null blanks those views.
     */
    public void setCartData(CartDetailsResponse CartData) {
        this.cartData = CartData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public void setCartController(CartController CartController) {
        this.cartController = CartController;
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
        // 0x5 covers a cartData change (0x1) and a full invalidate (0x4); a change of the
        // controller alone (0x2) skips every view write.
        if ((dirtyFlags & 0x5L) != 0) {
            CartDetailsResponse cartData = this.cartData;
            String couponCode = cartData != null ? cartData.getCouponCode() : null;
            // A null code and an empty code both count as no coupon and hide the cancel link; a
            // code such as SAVE10 makes the link visible.
            boolean hasCoupon = couponCode != null && !couponCode.isEmpty();
            TextViewBindingAdapter.setText(this.couponEt, couponCode);
            this.cancelCouponTv.setVisibility(hasCoupon ? View.VISIBLE : View.GONE);
            // With no cart data, the coupon, subtotal and grand total fields all get null text.
            TextViewBindingAdapter.setText(this.subtotalTv, cartData != null ? cartData.getSubtotal() : null);
            TextViewBindingAdapter.setText(this.grandTotalTv, cartData != null ? cartData.getGrandTotal() : null);
        }
    }
}
