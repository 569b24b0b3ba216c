/*
 * Shows the placed order's id in a formatted message and turns two taps into navigation: the order
 * id text opens the order detail and the continue button returns home. Each setter stores its
 * value, sets its own dirty bit and schedules a rebind; executeBindings redraws the text only for
 * the increment id bit or a full invalidate, and attaches the listeners only on the full
 * invalidate that the constructor triggers. The handler and status flag drive no view and are read
 * when a click arrives.
 */
package com.lorvilia.mobikul.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lorvilia.mobikul.listener.PositionClickListener;
import com.lorvilia.mobikul.listener.PositionClickListener.OnItemClickCallback;
import com.lorvilia.mobikul.handlers.NavigationActions;
import com.lorvilia.mobikulGrocery.R;

    public class OrderSuccessBindingImpl extends OrderSuccessBinding implements OnItemClickCallback {

        private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

        private static final SparseIntArray VIEWS_WITH_IDS;

        public OrderSuccessBindingImpl(DataBindingComponent bindingComponent, View root) {
            // Four slots: the toolbar comes from the id map as slot 3, while slots 0 to 2 hold the
            // root coordinator layout, the order id text and the continue button.
            this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
        }

        private OrderSuccessBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
            super(bindingComponent, root, 0
                    , (Toolbar) bindings[3]
            );
            this.coordinatorLayout = (CoordinatorLayout) bindings[0];
            this.coordinatorLayout.setTag(null);
            this.orderIdText = (TextView) bindings[1];
            this.orderIdText.setTag(null);
            this.continueButton = (Button) bindings[2];
            this.continueButton.setTag(null);
            setRootTag(root);
            // Position 2 is the continue button and position 1 the order id text, matching the
            // cases in onItemClick.
            continueClickListener = new PositionClickListener(this, 2);
            orderIdClickListener = new PositionClickListener(this, 1);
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
        public void setHandler(NavigationActions Handler) {
            this.handler = Handler;
            synchronized (this) {
                // Bits in use: 0x1 handler, 0x2 increment id, 0x4 status flag, 0x8 full
                // invalidate.
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(1);
            super.requestRebind();
        }

        @Override
        public void setStatusFlag(Boolean StatusFlag) {
            this.statusFlag = StatusFlag;
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(42);
            super.requestRebind();
        }

        @Override
        public void setIncrementId(String IncrementId) {
            this.incrementId = IncrementId;
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(46);
            super.requestRebind();
        }

        @Override
        protected void executeBindings() {
            long dirtyFlags = 0;
            synchronized (this) {
                dirtyFlags = mDirtyFlags;
                mDirtyFlags = 0;
            }
            String orderIdMessage = null;
            String incrementId = this.incrementId;
            // 0xa combines the increment id bit 0x2 and the full bit 0x8. Example: setIncrementId
            // sets 0x2, so the your_order_id_is_x message is formatted with that id; setHandler
            // alone (0x1) leaves the text untouched.
            long orderIdFlags = dirtyFlags & 0xaL;
            if (orderIdFlags != 0) {
                orderIdMessage = this.orderIdText.getResources().getString(R.string.your_order_id_is_x, incrementId);
            }
            // The same listener objects serve every later pass, so they are attached once, on the
            // full invalidate from the constructor.
            if ((dirtyFlags & 0x8L) != 0) {
                this.orderIdText.setOnClickListener(this.orderIdClickListener);
                this.continueButton.setOnClickListener(this.continueClickListener);
            }
            if (orderIdFlags != 0) {
                TextViewBindingAdapter.setText(this.orderIdText, orderIdMessage);
            }
        }

        @Override
        public final void onItemClick(int position, View view) {
            switch(position) {
                case 1: {
                    NavigationActions handler = this.handler;
                    // The id and flag are read at tap time, so the latest values set are the ones
                    // passed on. statusFlag has to be set before the order id is tapped with a
                    // handler present, because it is unboxed below.
                    String incrementId = this.incrementId;
                    Boolean statusFlag = this.statusFlag;
                    if (handler != null) {
                        handler.openOrderDetail(view, incrementId, statusFlag.booleanValue());
                    }
                    break;
                }
                case 2: {
                    NavigationActions handler = this.handler;
                    // Without a handler the tap does nothing.
                    if (handler != null) {
                        handler.goHome(view);
                    }
                    break;
                }
            }
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
        }

        // dirty flag
        private  long mDirtyFlags = -1L;

        private final CoordinatorLayout coordinatorLayout;
        private final TextView orderIdText;
        private final Button continueButton;
        private final View.OnClickListener continueClickListener;
        private final View.OnClickListener orderIdClickListener;
        static {
            VIEWS_WITH_IDS = new SparseIntArray();
            VIEWS_WITH_IDS.put(R.id.toolbar, 3);
        }

        @Override
        public void invalidateAll() {
            synchronized (this) {
                mDirtyFlags = 0x8L;
            }
            requestRebind();
        }
    }
