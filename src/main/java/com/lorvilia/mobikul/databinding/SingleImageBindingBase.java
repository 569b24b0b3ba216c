/*
 * Holds the ImageView of a single-image page together with a @Bindable url. The subclass
 * implements setImageUrl and decides how the url reaches the view.
 */
package com.lorvilia.mobikul.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of one image page (layout item_single_image): the image view and its url.
 */
public abstract class SingleImageBindingBase extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;

    /**
     * Starts null, and nothing in this class assigns it.
     */
    @Bindable
    protected String imageUrl;

    protected SingleImageBindingBase(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
    }

    public abstract void setImageUrl(@Nullable String imageUrl);
}
