/*
 * Opens ReviewActivity for one review, passing only its id under the "reviewId" extra key.
 */
package com.lorvilia.mobikul.handlers;

import android.content.Intent;
import android.view.View;

import com.lorvilia.mobikul.activity.ReviewActivity;

public class ReviewOpenHandler {

    public void openReview(View view, int reviewId) {
        Intent mIntent = new Intent(view.getContext(), ReviewActivity.class);
        mIntent.putExtra("reviewId", reviewId);
        view.getContext().startActivity(mIntent);
    }
}
