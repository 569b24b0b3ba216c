/*
 * Lists ProductReviewData entries in item_product_review rows, each holding a nested RecyclerView
 * for that review's ratings. The holder gives the nested list a LinearLayoutManager once, and
 * every bind sets a new ReviewRatingAdapter over that review's ratings, which that adapter counts
 * as empty when null. A null reviews list shows no rows.
 */
package com.lorvilia.mobikul.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.model.product.ProductReviewData;
import com.lorvilia.mobikulGrocery.R;

import java.util.ArrayList;

/**
 * The reviews of a product: summary, comment, author and date, and the ratings given.
 */
public class ProductReviewAdapter extends RecyclerView.Adapter<ProductReviewAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<ProductReviewData> reviews;

    public ProductReviewAdapter(Context context, ArrayList<ProductReviewData> reviews) {
        this.context = context;
        this.reviews = reviews;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product_review, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProductReviewData review = reviews.get(position);
        holder.title.setText(review.getTitle());
        holder.details.setText(review.getDetails());
        // Author and date fill review_by_x_on_y in that argument order, so the localised string
        // decides how they read together.
        holder.author.setText(context.getString(R.string.review_by_x_on_y, review.getReviewBy(), review.getReviewOn()));
        // A new adapter per bind replaces the one left on a recycled holder, so the nested list
        // never shows the previous review's ratings.
        holder.ratings.setAdapter(new ReviewRatingAdapter(context, review.getRatings()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never called and needs no null
        // check of its own.
        return reviews == null ? 0 : reviews.size();
    }

    /**
     * Not static, because the constructor uses the adapter's context for the nested layout
     * manager.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView details;
        final TextView author;
        final RecyclerView ratings;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.review_title);
            details = itemView.findViewById(R.id.review_details);
            author = itemView.findViewById(R.id.review_author);
            ratings = itemView.findViewById(R.id.review_ratings);
            // Set once per holder; a RecyclerView lays out nothing without a manager, and holders
            // are reused across binds.
            ratings.setLayoutManager(new LinearLayoutManager(context));
        }
    }
}
