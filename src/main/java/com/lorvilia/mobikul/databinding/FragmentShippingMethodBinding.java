/*
 * Ties the shipping method screen's views to a ShippingHandler and a ShippingMethodInfoData. The
 * constructor takes the seven mapped views and hooks the GDPR check box and the continue button to
 * listeners that read the current fields only when the event fires. It then schedules a full
 * rebind. Each setter stores its value, raises its dirty bit and requests a rebind.
 * executeBindings later clears the bits and, when shippingInfo or a full invalidate is pending,
 * shows or hides the GDPR row and syncs the box.
 */
package com.lorvilia.mobikul.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvilia.mobikul.handlers.ShippingHandler;
import com.lorvilia.mobikul.model.checkout.ShippingMethodInfoData;
import com.lorvilia.mobikulGrocery.R;

/**
 * Binding of the shipping method step (layout fragment_shipping_method). Dirty bits: 0x1 handler,
 * 0x2 shippingInfo, 0x4 full invalidate. The GDPR check box writes into shippingInfo; the
 * continue button hands shippingInfo to the handler.
 */
public class FragmentShippingMethodBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Maps view ids to slots in the bindings array for views that have an id but no binding. It is
     * filled in the static block at the end of the class.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final LinearLayout methodContainer;

    @NonNull
    public final TextView gdprText;

    @NonNull
    public final Button continueButton;

    protected ShippingHandler handler;
    protected ShippingMethodInfoData shippingInfo;

    public FragmentShippingMethodBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: 0 is the root and 1 to 6 are the child views, in the order the private
        // constructor casts them.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, INCLUDES, VIEWS_WITH_IDS));
    }

    private FragmentShippingMethodBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable is watched, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.scrollView = (NestedScrollView) bindings[1];
        this.methodContainer = (LinearLayout) bindings[2];
        this.gdprLayout = (LinearLayout) bindings[3];
        this.gdprLayout.setTag(null);
        this.gdprCheck = (CheckBox) bindings[4];
        this.gdprCheck.setTag(null);
        this.gdprText = (TextView) bindings[5];
        this.continueButton = (Button) bindings[6];
        this.continueButton.setTag(null);
        setRootTag(root);
        // Writes a user toggle straight into shippingInfo; with no data set, the toggle is
        // dropped. The setChecked call in executeBindings can also fire this listener, and it then
        // writes back the value it just read.
        gdprCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (shippingInfo != null) {
                    shippingInfo.setAgreeToShippingGDPRAgreement(isChecked);
                }
            }
        });
        // Passes the current shippingInfo, which may be null, to the handler. Nothing happens
        // until setHandler has been called.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    handler.onContinueClick(v, shippingInfo);
                }
            }
        });
        // Sets the full-invalidate bit so the first executeBindings applies shippingInfo even
        // before any setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: every earlier bit is replaced by 0x4, and the mask in
            // executeBindings includes 0x4.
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

    public void setHandler(ShippingHandler Handler) {
        this.handler = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setShippingInfo(ShippingMethodInfoData ShippingInfo) {
        this.shippingInfo = ShippingInfo;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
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
            // The bits are read and cleared under the lock, so a setter running at the same time
            // either lands in this pass or schedules the next one.
            mDirtyFlags = 0;
        }
        ShippingMethodInfoData shippingInfo = this.shippingInfo;
        // 0x6 means shippingInfo (0x2) or a full invalidate (0x4), so a handler-only change (0x1)
        // leaves the views alone. Example: setShippingInfo alone gives 0x2, 0x2 & 0x6 = 0x2, and
        // the row is refreshed.
        if ((dirtyFlags & 0x6L) != 0) {
            // The agreement is asked for only when GDPR is enabled and shown on this page.
            boolean showGdpr = shippingInfo != null && shippingInfo.isGdprEnable() && shippingInfo.isGdprDisplayOnShippingPage();
            gdprLayout.setVisibility(showGdpr ? View.VISIBLE : View.GONE);
            // A null shippingInfo unchecks the box.
            gdprCheck.setChecked(shippingInfo != null && shippingInfo.isAgreeToShippingGDPRAgreement());
        }
    }

    // dirty flag
    private long mDirtyFlags = -1L;

    private final RelativeLayout mboundView0;
    private final LinearLayout gdprLayout;
    private final CheckBox gdprCheck;

    static {
        // Only slots 1, 2 and 5 are found by id; the others (0, 3, 4, 6) are the views whose tags
        // the constructor clears.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.scroll_view, 1);
        VIEWS_WITH_IDS.put(R.id.method_container, 2);
        VIEWS_WITH_IDS.put(R.id.gdpr_text, 5);
    }
}
