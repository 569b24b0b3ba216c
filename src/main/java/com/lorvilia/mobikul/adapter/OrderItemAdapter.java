/*
 * Displays a list of OrderItem entries in item_order_item rows, with three text views looked up
 * once per holder. It is read-only: no listeners are set, so tapping a row does nothing.
 */
package com.lorvilia.mobikul.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.model.customer.order.OrderItem;
import com.lorvilia.mobikulGrocery.R;

import java.util.List;

/**
 * Lists an order's items: name, quantity and price.
 */
public class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.ViewHolder> {

    private final Context context;
    private final List<OrderItem> items;

    public OrderItemAdapter(Context context, List<OrderItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderItem item = items.get(position);
        holder.name.setText(item.getName());
        // String.valueOf is needed because setText with a bare int treats it as a string resource
        // id: a quantity of 2 must show "2", not look up resource 2.
        holder.qty.setText(String.valueOf(item.getQty()));
        // The price string is shown exactly as the model returns it; no formatting or currency
        // handling happens here.
        holder.price.setText(item.getPrice());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView qty;
        final TextView price;

        /**
         * The lookups run once per holder, so each bind only sets text.
         */
        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.itemName);
            qty = itemView.findViewById(R.id.itemQty);
            price = itemView.findViewById(R.id.itemPrice);
        }
    }
}
