/*
 * Reads the order data serialized into its arguments, binds it and an OrderPlacer to the
 * fragment_order_review layout, and lists the items with a plain-text adapter. The data must carry
 * an item list, because getItems() goes straight to the adapter.
 */
package com.lorvilia.mobikul.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.databinding.OrderReviewBinding;
import com.lorvilia.mobikul.handlers.OrderPlacer;
import com.lorvilia.mobikul.model.checkout.OrderReviewRequestData;
import com.lorvilia.mobikulGrocery.R;

import java.util.List;

/**
 * The last checkout step: the order's items and totals, and the button that places it.
 */
public class OrderReviewFragment extends Fragment {

    private OrderReviewBinding binding;

    public static OrderReviewFragment newInstance(OrderReviewRequestData reviewData) {
        OrderReviewFragment instance = new OrderReviewFragment();
        Bundle bundle = new Bundle();
        // Stored as Serializable in the arguments, so the data comes back when the fragment is
        // recreated.
        bundle.putSerializable("orderReviewData", reviewData);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_order_review, container, false);
        OrderReviewRequestData reviewData = (OrderReviewRequestData) getArguments().getSerializable("orderReviewData");
        binding.setReviewData(reviewData);
        // The place-order button's handler is bound through the layout, not set here.
        binding.setHandler(new OrderPlacer(getContext()));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // getItems() must not be null, because getItemCount calls size on it.
        binding.recyclerView.setAdapter(new ItemAdapter(reviewData.getItems()));
        return binding.getRoot();
    }

    /**
     * One line per item: name, quantity and row total.
     */
    private static class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Held as given; the adapter reads from this list at every bind.
         */
        private final List<OrderReviewRequestData.Item> items;

        ItemAdapter(List<OrderReviewRequestData.Item> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView itemText = new TextView(parent.getContext());
            // These values are pixels: 8 px above and below each line.
            itemText.setPadding(0, 8, 0, 8);
            // ViewHolder is abstract, so an empty anonymous subclass wraps the TextView.
            return new RecyclerView.ViewHolder(itemText) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The format string receives name, quantity and row total in that order.
            OrderReviewRequestData.Item item = items.get(position);
            ((TextView) holder.itemView).setText(holder.itemView.getResources().getString(R.string.order_review_item, item.getProductName(), item.getQty(), item.getSubTotal()));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
