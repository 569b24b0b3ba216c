/*
 * Renders one order's details on the order screen: the status, both addresses, and the shipping
 * and payment methods as formatted strings, plus one generated TextView per total. setOrderDetail
 * marks the binding dirty and schedules a pass, and executeBindings then clears the flag, sets the
 * buttons' visibility and rebuilds the totals. The handler is only stored, never bound, because
 * both click listeners read it and orderDetail at click time and do nothing while either is null.
 * Views come from binding-tag slots 1 to 10, with the root at 0.
 */
package com.lorvilia.mobikul.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.handlers.ReorderActions;
import com.lorvilia.mobikul.model.checkout.OrderReviewRequestData;
import com.lorvilia.mobikul.model.customer.order.OrderDetailResponseData;
import com.lorvilia.mobikulGrocery.R;

/**
 * Binding of activity_order_detail: the order's status, addresses, methods and one row per total.
 * The reorder button shows when orderDetail can be reordered; a click hands the order's increment
 * id to the handler, as does the order-information download button.
 */
public class ActivityOrderDetailBinding extends ViewDataBinding {

    @NonNull
    public final TextView orderMessage;
    @NonNull
    public final RecyclerView itemList;
    private final Button reorderButton;
    private final TextView statusText;
    private final TextView billingAddressText;
    private final TextView shippingAddressText;
    private final TextView shippingMethodText;
    private final TextView paymentMethodText;
    private final LinearLayout totalsContainer;
    private final Button downloadInfoButton;

    /**
     * Read both by executeBindings and by the click listeners, so replacing it changes what a
     * later click sends even before the rebind runs.
     */
    private OrderDetailResponseData orderDetail;
    private ReorderActions handler;
    /**
     * One flag covers every change. setOrderDetail and invalidateAll set it under the binding's
     * lock, and executeBindings clears it at the start of its pass.
     */
    private boolean dirty;

    public ActivityOrderDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, null));
    }

    private ActivityOrderDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.orderMessage = (TextView) bindings[1];
        this.orderMessage.setTag(null);
        this.itemList = (RecyclerView) bindings[2];
        this.itemList.setTag(null);
        this.reorderButton = (Button) bindings[3];
        this.reorderButton.setTag(null);
        this.reorderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null && orderDetail != null) {
                    // Sends the increment id of the order bound at click time, not the one bound
                    // at the last pass.
                    handler.onClickReorder(v, orderDetail.getIncrementId());
                }
            }
        });
        this.statusText = (TextView) bindings[4];
        this.statusText.setTag(null);
        this.billingAddressText = (TextView) bindings[5];
        this.billingAddressText.setTag(null);
        this.shippingAddressText = (TextView) bindings[6];
        this.shippingAddressText.setTag(null);
        this.shippingMethodText = (TextView) bindings[7];
        this.shippingMethodText.setTag(null);
        this.paymentMethodText = (TextView) bindings[8];
        this.paymentMethodText.setTag(null);
        this.totalsContainer = (LinearLayout) bindings[9];
        this.totalsContainer.setTag(null);
        this.downloadInfoButton = (Button) bindings[10];
        this.downloadInfoButton.setTag(null);
        this.downloadInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null && orderDetail != null) {
                    // Requires a bound order even though only the view is passed; this matches the
                    // button being shown only when an order is bound.
                    handler.onClickDownloadOrderInfo(v);
                }
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    public void setOrderDetail(OrderDetailResponseData orderDetail) {
        this.orderDetail = orderDetail;
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    public void setOrderId(Integer orderId) {
    }

    /**
     * Does not mark the binding dirty: no view depends on the handler, only the click listeners,
     * which read it live.
     */
    public void setHandler(ReorderActions handler) {
        this.handler = handler;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the data is read, so a setOrderDetail call that arrives during this
            // pass sets the flag again and gets a pass of its own.
            dirty = false;
        }
        // A null order hides both buttons; an order whose canReorder is false shows only the
        // download button.
        boolean canReorder = orderDetail != null && orderDetail.isCanReorder();
        reorderButton.setVisibility(canReorder ? View.VISIBLE : View.GONE);
        downloadInfoButton.setVisibility(orderDetail != null ? View.VISIBLE : View.GONE);
        // Totals are removed on every pass, before the null check, so repeated binds never stack
        // rows. A null order leaves the container empty while the text views keep their last
        // values.
        totalsContainer.removeAllViews();
        if (orderDetail == null) {
            return;
        }
        statusText.setText(getRoot().getResources().getString(R.string.order_status, orderDetail.getStatus()));
        billingAddressText.setText(getRoot().getResources().getString(R.string.order_billing_address, orderDetail.getBillingAddress()));
        shippingAddressText.setText(getRoot().getResources().getString(R.string.order_shipping_address, orderDetail.getShippingAddress()));
        shippingMethodText.setText(getRoot().getResources().getString(R.string.order_review_shipping_method, orderDetail.getShippingMethod()));
        paymentMethodText.setText(getRoot().getResources().getString(R.string.order_review_payment_method, orderDetail.getPaymentMethod()));
        // Each total becomes a new TextView built from the root's context and formatted from its
        // title and formatted value; an order with three totals adds three rows, in list order.
        for (OrderReviewRequestData.Total total : orderDetail.getTotals()) {
            TextView totalText = new TextView(getRoot().getContext());
            totalText.setText(getRoot().getResources().getString(R.string.order_review_total, total.getTitle(), total.getFormatedValue()));
            totalsContainer.addView(totalText);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
