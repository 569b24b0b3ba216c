/*
 * Holds one ImageView and two bound variables, a handler and a banner, for a banner image bound
 * through Android data binding. A concrete subclass implements the setters that supply both
 * values.
 */
package com.lorvilia.mobikul.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lorvilia.mobikul.handlers.TargetOpenHandler;
import com.lorvilia.mobikul.model.catalog.BannerImage;

public abstract class BannerImageBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;

    @Bindable
    protected TargetOpenHandler handler;

    @Bindable
    protected BannerImage banner;

    protected BannerImageBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            ImageView imageView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
    }

    /**
     * Both setters accept null, and the handler and the banner are set independently of each
     * other.
     */
    public abstract void setHandler(@Nullable TargetOpenHandler handler);

    public abstract void setBanner(@Nullable BannerImage banner);

}
