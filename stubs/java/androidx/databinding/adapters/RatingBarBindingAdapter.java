// A small replacement of the androidx data-binding runtime, which Maven does not serve.
package androidx.databinding.adapters;

import android.widget.RatingBar;

public class RatingBarBindingAdapter {

    private RatingBarBindingAdapter() {
    }

    public static void setRating(RatingBar view, float rating) {
        if (view.getRating() != rating) {
            view.setRating(rating);
        }
    }
}
