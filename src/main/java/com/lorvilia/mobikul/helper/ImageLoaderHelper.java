/*
 * Loads an image URL into an ImageView with Glide and chooses what shows while it loads. A
 * parseable defaultColor takes priority over the given placeholder drawable, which takes priority
 * over the app's vector placeholder.
 */
package com.lorvilia.mobikul.helper;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import com.lorvilia.mobikulGrocery.R;

public class ImageLoaderHelper {
    public static void loadImage(ImageView view, String imageUrl, Drawable placeholder, String defaultColor) {
        // The method does nothing only when both the URL and the placeholder are null. A null URL
        // that has a placeholder still reaches Glide.
        if(imageUrl == null && placeholder == null)
            return;
        // An empty URL is turned into null so it is handled like a missing one.
        if(imageUrl != null && imageUrl.isEmpty())
            imageUrl = null;
        Drawable defaultPlaceholder = null;
        if(placeholder != null) {
            view.setImageDrawable(placeholder);
            defaultPlaceholder = placeholder;
        }
        // An unparseable color string makes parseColor throw IllegalArgumentException. The error
        // is logged, and the placeholder set above stays in the view.
        if(!TextUtils.isEmpty(defaultColor)) {
            try {
                defaultPlaceholder = new ColorDrawable(Color.parseColor(defaultColor));
                view.setImageDrawable(defaultPlaceholder);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        if(defaultPlaceholder == null) {
            defaultPlaceholder = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_vetor_placeholder_500dp);
        }

        DrawableRequestBuilder<String> builder = Glide.with(view.getContext()).load(imageUrl);
        builder.placeholder(defaultPlaceholder);
        // With no crossfade, the loaded image replaces the placeholder at once.
        builder.dontAnimate();
        builder.into(view);
    }
}
