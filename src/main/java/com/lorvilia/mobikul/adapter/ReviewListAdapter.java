package com.lorvilia.mobikul.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.databinding.ReviewListItemBinding;
import com.lorvilia.mobikul.handlers.ReviewOpenHandler;
import com.lorvilia.mobikul.model.customer.review.ReviewListData;
import com.lorvilia.mobikulGrocery.R;

import java.util.List;

/**
 * The customer's reviews; a tap opens the review's details.
 */
public class ReviewListAdapter extends RecyclerView.Adapter<ReviewListAdapter.ViewHolder> {

    private final Context context;
    private final List<ReviewListData> reviews;

    public ReviewListAdapter(Context context, List<ReviewListData> reviews) {
        this.context = context;
        this.reviews = reviews;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_review_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.binding.setReviewItem(reviews.get(position));
        holder.binding.setHandler(new ReviewOpenHandler());
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ReviewListItemBinding binding;

        ViewHolder(ReviewListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
