/*
 * Binds one banner image view in two directions. Setting a banner marks it dirty and schedules a
 * rebind, and executeBindings then loads the banner's url into the image with its dominant colour.
 * A tap on the image goes through a PositionClickListener to onItemClick, which passes the
 * banner's target fields to the handler. Both paths share the handler and banner fields; the click
 * reads them at tap time, so setting the handler never needs the views rebound.
 */
package com.lorvilia.mobikul.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvilia.mobikul.handlers.TargetOpenHandler;
import com.lorvilia.mobikul.helper.BindingAdapterUtils;
import com.lorvilia.mobikul.listener.PositionClickListener;
import com.lorvilia.mobikul.model.catalog.BannerImage;

/**
 * Dirty bits: 0x1 handler, 0x2 banner, 0x4 full invalidate. A click opens the banner's product
 * or category.
 */
public class BannerImageBindingImpl extends BannerImageBinding implements PositionClickListener.OnItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS = null;

    public BannerImageBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two view slots are mapped: index 0 is the root FrameLayout and index 1 is the ImageView,
        // with no includes and no extra ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));
    }

    private BannerImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
        );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.imageView.setTag(null);
        setRootTag(root);
        // Built before invalidateAll, so the first executeBindings, which sees the 0x4 bit, has a
        // non-null listener to attach.
        imageClickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so the initial -1 is replaced and only the full-invalidate
            // bit stays pending.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setHandler(@Nullable TargetOpenHandler handler) {
        this.handler = handler;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setBanner(@Nullable BannerImage banner) {
        this.banner = banner;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BannerImage banner = this.banner;
        // The listener never changes after construction, so it is attached only on a full
        // invalidate.
        if ((dirtyFlags & 0x4L) != 0) {
            this.imageView.setOnClickListener(imageClickListener);
        }
        // 0x6 means banner or full invalidate. setBanner leaves 0x2, and 0x2 & 0x6 = 0x2, so the
        // image reloads; setHandler leaves only 0x1, which skips this. A null banner loads a null
        // url and a null colour.
        if ((dirtyFlags & 0x6L) != 0) {
            BindingAdapterUtils.loadImage(this.imageView, banner == null ? null : banner.getUrl(), null,
                    banner == null ? null : banner.getDominantColor());
        }
    }

    @Override
    public final void onItemClick(int position, View view) {
        TargetOpenHandler handler = this.handler;
        BannerImage banner = this.banner;
        // Taps before both a handler and a banner are set do nothing, and the position argument is
        // never used.
        if (handler != null && banner != null) {
            handler.openTarget(view, banner.getBannerType(), banner.getProductId(), banner.getProductName(),
                    banner.getCategoryId(), banner.getCategoryName());
        }
    }

    private final View.OnClickListener imageClickListener;

    // dirty flag
    private long mDirtyFlags = -1L;

    private final FrameLayout mboundView0;
}
