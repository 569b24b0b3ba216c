/*
 * Pairs an ImageView and a WebView from one layout with a single bound String. The String is
 * supplied through an abstract setter that a concrete subclass implements.
 */
package com.lorvilia.mobikul.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class WebImageBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final WebView webView;

    /**
     * May be null, as the setter allows. Outside subclasses and this package, it is written only
     * through setText.
     */
    @Bindable
    protected String text;

    protected WebImageBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            ImageView imageView,
            WebView webView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.webView = webView;
    }

    public abstract void setText(@Nullable String text);

}
