package com.lorvilia.mobikul.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.handlers.ReorderActions;
import com.lorvilia.mobikul.model.customer.order.OrderDetailResponseData;

/**
 * Binding of activity_order_detail. The reorder button shows when orderDetail can be reordered;
 * a click hands the order's increment id to the handler.
 */
public class ActivityOrderDetailBinding extends ViewDataBinding {

    @NonNull
    public final TextView orderMessage;
    @NonNull
    public final RecyclerView itemList;
    private final Button reorderButton;

    private OrderDetailResponseData orderDetail;
    private Integer orderId;
    private ReorderActions handler;
    private boolean dirty;

    public ActivityOrderDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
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
                    handler.onClickReorder(v, orderDetail.getIncrementId());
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
        this.orderId = orderId;
    }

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
            dirty = false;
        }
        boolean canReorder = orderDetail != null && orderDetail.isCanReorder();
        reorderButton.setVisibility(canReorder ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
