package com.lorvilia.mobikul.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.model.product.ReviewRatingData;
import com.lorvilia.mobikulGrocery.R;

import java.util.List;

/**
 * The ratings given in one review, a label and its stars per row.
 */
public class ReviewRatingAdapter extends RecyclerView.Adapter<ReviewRatingAdapter.ViewHolder> {

    private final Context context;
    private final List<ReviewRatingData> ratings;

    public ReviewRatingAdapter(Context context, List<ReviewRatingData> ratings) {
        this.context = context;
        this.ratings = ratings;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_review_rating, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.label.setText(ratings.get(position).getLabel());
        holder.ratingBar.setRating(ratings.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        return ratings == null ? 0 : ratings.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView label;
        final RatingBar ratingBar;

        ViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.rating_label);
            ratingBar = itemView.findViewById(R.id.rating_bar);
        }
    }
}
