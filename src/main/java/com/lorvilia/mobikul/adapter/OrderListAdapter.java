/*
 * Shows a caller-owned list of orders in item_order_list rows: the increment id through a
 * formatted string resource, plus status and total as they come. One OrderDetailNavigator serves
 * every row's tap, receiving the order's id, its increment id and whether it can be reordered. The
 * adapter reads but never changes the list.
 */
package com.lorvilia.mobikul.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.handlers.OrderDetailNavigator;
import com.lorvilia.mobikul.model.customer.dashboard.OrderListResponseData;
import com.lorvilia.mobikulGrocery.R;

import java.util.List;

/**
 * The customer's orders: number, status and total; a tap opens the order's details.
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {

    private final Context context;
    private final List<OrderListResponseData.Order> orders;
    /**
     * Made once with the adapter and shared by all row listeners, instead of creating a handler
     * per bind.
     */
    private final OrderDetailNavigator navigator = new OrderDetailNavigator();

    public OrderListAdapter(Context context, List<OrderListResponseData.Order> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderListResponseData.Order order = orders.get(position);
        // The increment id is the argument of title_activity_order_noX rather than joined by hand,
        // so wording and placement follow the localised resource.
        holder.incrementId.setText(context.getString(R.string.title_activity_order_noX, order.getIncrementId()));
        holder.status.setText(order.getStatus());
        // The total is shown as the model's string, with no formatting applied here.
        holder.total.setText(order.getOrderTotal());
        // The listener captures this bind's order; the next bind of a recycled holder replaces it,
        // so a tap always matches the text shown. Both the id and the increment id are passed, as
        // separate values.
        holder.itemView.setOnClickListener(v -> navigator.openOrderDetail(v, order.getId(), order.getIncrementId(), order.isCanReorder()));
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView incrementId;
        final TextView status;
        final TextView total;

        ViewHolder(View itemView) {
            super(itemView);
            incrementId = itemView.findViewById(R.id.order_increment_id);
            status = itemView.findViewById(R.id.order_status);
            total = itemView.findViewById(R.id.order_total);
        }
    }
}
