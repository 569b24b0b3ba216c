/*
 * Binds a bundle option row's layout to its four controls and nothing more: the layout has no
 * expressions, so the only work is locating views and running the dirty-flag cycle shared by all
 * bindings. The public constructor lets mapBindings fill a five-slot array, slot 0 being the root
 * and slots 1 to 4 the views listed in VIEWS_WITH_IDS, then passes those slots to the base class.
 * Dirty flags start with every bit set, invalidateAll narrows them to one bit and schedules a
 * rebind, and executeBindings just clears them.
 */
package com.lorvilia.mobikul.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvilia.mobikulGrocery.R;

    public class BundleQtyBindingImpl extends BundleQtyBinding  {

        private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

        private static final SparseIntArray VIEWS_WITH_IDS;

        public BundleQtyBindingImpl(DataBindingComponent bindingComponent, View root) {
            this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
        }

        private BundleQtyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
            // Zero local fields means nothing is observed, so no field changes are reported to
            // onFieldChange. The slot numbers follow VIEWS_WITH_IDS, so slot 3 (qty_et) becomes
            // qtyInput and slot 4 (increment_qty_iv) the increment view; renumbering the map means
            // reordering these casts.
            super(bindingComponent, root, 0
                    , (RadioGroup) bindings[1]
                    , (ImageView) bindings[2]
                    , (ImageView) bindings[4]
                    , (EditText) bindings[3]
            );
            this.container = (LinearLayout) bindings[0];
            this.container.setTag(null);
            setRootTag(root);
            invalidateAll();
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
        protected void executeBindings() {
            synchronized (this) {
                // There is nothing to bind, so a pass only clears the pending state that
                // hasPendingBindings reports.
                mDirtyFlags = 0;
            }
        }
        // dirty flag
        private  long mDirtyFlags = -1L;

        private final LinearLayout container;

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
        }
        static {
            VIEWS_WITH_IDS = new SparseIntArray();
            VIEWS_WITH_IDS.put(R.id.bundle_option_rg, 1);
            VIEWS_WITH_IDS.put(R.id.decrement_qty_iv, 2);
            VIEWS_WITH_IDS.put(R.id.qty_et, 3);
            VIEWS_WITH_IDS.put(R.id.increment_qty_iv, 4);
        }

        @Override
        public void invalidateAll() {
            synchronized (this) {
                mDirtyFlags = 0x1L;
            }
            requestRebind();
        }
    }
