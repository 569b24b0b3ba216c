/*
 * Abstract base of a product page binding that exposes only the wishlist Lottie animation view. A
 * concrete subclass maps the layout and passes that view in.
 */
package com.lorvilia.mobikul.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Base of a product page binding with a wishlist animation, which ProductActions plays for
 * bindingType 1.
 */
public abstract class NewProductBinding extends ViewDataBinding {
    @NonNull
    public final LottieAnimationView wishlistAnimation;

    /**
     * The animation view comes from the subclass's mapped bindings and is kept as a final public
     * field.
     */
    protected NewProductBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, LottieAnimationView wishlistAnimation) {
        super(bindingComponent, root, localFieldCount);
        this.wishlistAnimation = wishlistAnimation;
    }
}
