/*
 * Shows an order review screen: the chosen shipping and payment methods as formatted strings, and
 * one TextView per total, rebuilt into a container on each rebind of the review data. The
 * constructor maps seven slots, wires the place-order button to the handler and schedules a full
 * pass. Setters store the value, mark their dirty bit, notify property observers and schedule a
 * rebind. executeBindings reads the review data and redraws the text and totals.
 */
package com.lorvilia.mobikul.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.handlers.OrderPlacer;
import com.lorvilia.mobikul.model.checkout.OrderReviewRequestData;
import com.lorvilia.mobikulGrocery.R;

/**
 * Dirty bits: 0x1 handler, 0x2 reviewData, 0x4 full invalidate. Shows the chosen methods and one
 * row per total; the place-order button calls the handler read at click time.
 */
public class OrderReviewBindingImpl extends OrderReviewBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Filled by the static block at the end of the class, which maps three ids to slots 4 to 6.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;

    public OrderReviewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root, three tagged views and three views looked up by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, INCLUDES, VIEWS_WITH_IDS));
    }

    private OrderReviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (NestedScrollView) bindings[4]
                , (LinearLayout) bindings[5]
                , (RecyclerView) bindings[6]
        );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.shippingMethodText = (TextView) bindings[1];
        this.shippingMethodText.setTag(null);
        this.paymentMethodText = (TextView) bindings[2];
        this.paymentMethodText.setTag(null);
        this.placeOrderButton = (Button) bindings[3];
        this.placeOrderButton.setTag(null);
        this.totalsContainer = (LinearLayout) bindings[5];
        setRootTag(root);
        // The listener reads the handler field at click time and passes it the clicked view.
        placeOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    handler.placeOrder(v);
                }
            }
        });
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, leaving only the full-rebind bit pending.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setHandler(OrderPlacer Handler) {
        this.handler = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change observers before the rebind is scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setReviewData(OrderReviewRequestData ReviewData) {
        this.reviewData = ReviewData;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OrderReviewRequestData reviewData = this.reviewData;
        // 0x6 covers a review data change (0x2) or a full invalidate (0x4). Calling only
        // setHandler leaves 0x1, and 0x1 & 0x6 is 0, so nothing is redrawn. Null review data also
        // returns early, leaving the previous text and totals in place.
        if ((dirtyFlags & 0x6L) == 0 || reviewData == null) {
            return;
        }
        shippingMethodText.setText(getRoot().getResources().getString(R.string.order_review_shipping_method, reviewData.getShippingMethod()));
        paymentMethodText.setText(getRoot().getResources().getString(R.string.order_review_payment_method, reviewData.getPaymentMethod()));
        // Clears the rows from the previous pass first; without this, each rebind would append
        // another full set of totals.
        totalsContainer.removeAllViews();
        for (OrderReviewRequestData.Total total : reviewData.getTotals()) {
            // One plain TextView is made per total, using the root's context so it shares the
            // screen's theme and resources.
            TextView totalText = new TextView(getRoot().getContext());
            // The total's title and formatted value fill the two placeholders of the string
            // resource.
            totalText.setText(getRoot().getResources().getString(R.string.order_review_total, total.getTitle(), total.getFormatedValue()));
            totalsContainer.addView(totalText);
        }
    }

    // dirty flag
    private long mDirtyFlags = -1L;

    private final RelativeLayout mboundView0;
    private final TextView shippingMethodText;
    private final TextView paymentMethodText;
    private final Button placeOrderButton;
    private final LinearLayout totalsContainer;

    static {
        // This block runs during class initialisation, before any instance is built, so the
        // constructor's mapBindings already sees this map even though the block is placed last.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.scroll_view, 4);
        VIEWS_WITH_IDS.put(R.id.container, 5);
        VIEWS_WITH_IDS.put(R.id.recycler_view, 6);
    }
}
