/*
 * Collects star ratings for a review form, one row per RatingFormData, keeping each chosen count
 * in the stars array at the entry's form position. Rows write into stars through their holder's
 * listener, isRatingFormValid checks that every count is non-zero, and getRatingJson then turns
 * counts into option ids. Callers should validate first, since getRatingJson reads the option at
 * count minus one and needs every count to be at least 1.
 */
package com.lorvilia.mobikul.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.model.product.RatingFormData;
import com.lorvilia.mobikulGrocery.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One star bar per rating of the review form. The stars chosen are kept here, so they can be read
 * whether or not their rows are on screen.
 */
public class RatingFormAdapter extends RecyclerView.Adapter<RatingFormAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<RatingFormData> ratingFormList;
    /**
     * One count per form entry, sized once from the list; 0 means not yet rated. The list must
     * keep that size afterwards, or positions and counts stop matching.
     */
    private final int[] stars;

    public RatingFormAdapter(Context context, ArrayList<RatingFormData> ratingFormList) {
        this.context = context;
        this.ratingFormList = ratingFormList;
        stars = new int[ratingFormList.size()];
    }

    /**
     * Every rating needs at least one star; the first one without says so.
     */
    public boolean isRatingFormValid() {
        // Scans in form order and returns at the first zero, so only one toast shows even when
        // several ratings are missing.
        for (int i = 0; i < stars.length; i++) {
            if (stars[i] == 0) {
                Toast.makeText(context, context.getString(R.string.please_rate_x, ratingFormList.get(i).getName()), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Rating id to the option id of the stars chosen.
     */
    public JSONObject getRatingJson() {
        JSONObject ratings = new JSONObject();
        try {
            for (int i = 0; i < stars.length; i++) {
                // Counts are 1-based and option lists 0-based: a count of 3 picks
                // getValues().get(2), the third option. Keys are rating ids, and a repeated id
                // overwrites the earlier entry in the JSONObject.
                ratings.put(ratingFormList.get(i).getId(), ratingFormList.get(i).getValues().get(stars[i] - 1));
            }
        } catch (JSONException e) {
            // On a JSONException the loop stops and the object built so far is returned.
            e.printStackTrace();
        }
        return ratings;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rating_form, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The row is unset while the bar is reset, so the listener does not write it back.
        holder.row = -1;
        holder.label.setText(ratingFormList.get(position).getName());
        // The bar shows the stored count, so a row scrolled away and back keeps its stars; 0 shows
        // an empty bar.
        holder.ratingBar.setRating(stars[position]);
        // Set only after the bar shows this row's stored value, so later user changes are written
        // to this position.
        holder.row = position;
    }

    @Override
    public int getItemCount() {
        return ratingFormList.size();
    }

    /**
     * Not static, so the listener can write into the adapter's stars array.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements RatingBar.OnRatingBarChangeListener {
        final TextView label;
        final RatingBar ratingBar;
        /**
         * -1 means the holder is not bound to a row; the listener ignores changes while it holds
         * this value.
         */
        int row = -1;

        ViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.rating_label);
            ratingBar = itemView.findViewById(R.id.rating_bar);
            ratingBar.setOnRatingBarChangeListener(this);
        }

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            if (row >= 0) {
                // Rounds the float rating to whole stars: 3.0 gives 3, and a half-step value such
                // as 2.5 gives 3.
                stars[row] = Math.round(rating);
            }
        }
    }
}
