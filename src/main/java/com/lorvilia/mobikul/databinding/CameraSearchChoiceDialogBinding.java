/*
 * Connects the two choice buttons of the camera search dialog to a CameraSearchHandler. The
 * constructor maps the root and both buttons, then attaches click listeners that read the handler
 * field at the moment of each tap. It ends with invalidateAll. setHandler only stores the handler,
 * marks a dirty bit and asks for a rebind. executeBindings has no view to update and only clears
 * the flags, so a handler that is set or replaced after inflation is used from the next click on.
 */
package com.lorvilia.mobikul.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvilia.mobikul.handlers.CameraSearchHandler;
import com.lorvilia.mobikulGrocery.R;

/**
 * Binding of fragment_camera_search_choice_dialog: each choice starts its detection through the
 * handler, read at click time.
 */
public class CameraSearchChoiceDialogBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Maps view ids to slots in the bindings array. Slot 0 is the root, so the two buttons take
     * slots 1 and 2 and mapBindings is asked for 3 slots in all.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.product_detection_button, 1);
        VIEWS_WITH_IDS.put(R.id.text_detection_button, 2);
    }

    private CameraSearchHandler handler;

    /**
     * Starts with all bits set so the binding counts as pending from construction; invalidateAll
     * then narrows it to the full-invalidate bit 0x2.
     */
    private long mDirtyFlags = -1L;

    public CameraSearchChoiceDialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private CameraSearchChoiceDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        ((View) bindings[1]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click before setHandler, or after the handler is set to null, does nothing.
                if (handler != null) {
                    handler.startProductDetection();
                }
            }
        });
        ((View) bindings[2]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handler != null) {
                    handler.startTextDetection();
                }
            }
        });
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void setHandler(CameraSearchHandler Handler) {
        this.handler = Handler;
        synchronized (this) {
            // Read only at click time.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is all there is to do, so hasPendingBindings turns false after
            // each pass.
            mDirtyFlags = 0;
        }
    }
}
