/*
 * Fills the navigation drawer header from stored preferences rather than from a bound model:
 * banner background, profile image, customer name and email, and a switcher shown only when logged
 * in. The constructor maps six view slots, creates two PositionClickListener instances that call
 * back into onItemClick with positions 1 and 2, and calls invalidateAll. Each full pass reads
 * AppPreferences again, so the header reflects a login or profile change only after invalidateAll
 * runs again. The navigation handler is read when a click happens, not when views are bound.
 */
package com.lorvilia.mobikul.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lorvilia.mobikul.listener.PositionClickListener;
import com.lorvilia.mobikul.listener.PositionClickListener.OnItemClickCallback;
import com.lorvilia.mobikul.handlers.NavHeaderHandler;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.BindingAdapterUtils;
import com.lorvilia.mobikulGrocery.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class NavHeaderBinding extends NavHeaderBindingBase implements OnItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        // Only the switcher container is found by id, as slot 5; mapBindings fills slots 0 to 4
        // from the layout's other bound views.
        VIEWS_WITH_IDS.put(R.id.nav_header_email_n_menu_switcher, 5);
    }

    public NavHeaderBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
    }

    private NavHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                , (CircleImageView) bindings[1]
                , (TextView) bindings[3]
                , (RelativeLayout) bindings[5]
                , (TextView) bindings[2]
                , (ImageView) bindings[4]
        );
        this.headerLayout.setTag(null);
        this.avatarView.setTag(null);
        this.nameView.setTag(null);
        this.emailView.setTag(null);
        this.switcherContainer.setTag(null);
        setRootTag(root);
        // Position 2 routes to toggleNavHeader and position 1 to requireLogin in onItemClick; the
        // listeners are created once here and attached in executeBindings.
        switcherClickListener = new PositionClickListener(this, 2);
        loginClickListener = new PositionClickListener(this, 1);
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
    public void setNavHandler(NavHeaderHandler NavHandler) {
        // Only bit 0x1 is set, and executeBindings does not test it, so a new handler updates no
        // views; that is enough because onItemClick reads navHandler at click time.
        this.navHandler = NavHandler;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // On a full invalidate, bits are added by login state: logged in adds 0x8 and 0x20, logged
        // out adds 0x4 and 0x10, and 0x2 stays set.
        long invalidatedFlags = dirtyFlags & 0x2L;
        if (invalidatedFlags != 0) {
            long loginFlags;
            long visibilityFlags;
            if (AppPreferences.isLoggedIn(getRoot().getContext())) {
                loginFlags = dirtyFlags | 0x8L;
                visibilityFlags = 0x20L;
            } else {
                loginFlags = dirtyFlags | 0x4L;
                visibilityFlags = 0x10L;
            }
            dirtyFlags = loginFlags | visibilityFlags;
        }
        // All view updates run only on bit 0x2, set by invalidateAll. Example, logged out: the
        // avatar and switcher are GONE and the name shows the login_or_signup string; logged in:
        // both are visible and the name comes from getCustomerName. Empty strings are passed as
        // the defaults for the banner and profile image URLs.
        if ((dirtyFlags & 0x2L) != 0) {
            BindingAdapterUtils.setBackgroundImage(this.headerLayout,
                    AppPreferences.getBannerImageUrl(getRoot().getContext(), ""),
                    ViewDataBinding.getDrawableFromResource(this.headerLayout, R.drawable.navigation_drawer_header_bg));
            this.avatarView.setVisibility(AppPreferences.isLoggedIn(getRoot().getContext()) ? View.VISIBLE : View.GONE);
            BindingAdapterUtils.loadImage(this.avatarView,
                    AppPreferences.getProfileImageUrl(getRoot().getContext(), ""),
                    ViewDataBinding.getDrawableFromResource(this.avatarView, R.drawable.placeholder_customer_profile), null);
            TextViewBindingAdapter.setText(this.nameView,
                    AppPreferences.isLoggedIn(getRoot().getContext())
                    ? AppPreferences.getCustomerName(getRoot().getContext())
                    : this.nameView.getResources().getString(R.string.login_or_signup));
            // Attached in both login states, so with a handler set, a tap on the name calls
            // requireLogin whether or not the user is logged in.
            this.nameView.setOnClickListener(loginClickListener);
            TextViewBindingAdapter.setText(this.emailView, AppPreferences.getCustomerEmail(getRoot().getContext()));
            this.switcherContainer.setVisibility(!AppPreferences.isLoggedIn(getRoot().getContext()) ? View.GONE : View.VISIBLE);
            this.switcherContainer.setOnClickListener(switcherClickListener);
        }
    }

    @Override
    public final void onItemClick(int position, View view) {
        switch(position) {
            case 1: {
                // With a null handler the click is dropped; the local copy keeps the null check
                // and the call on the same object.
                NavHeaderHandler navHandler = this.navHandler;
                if (navHandler != null) {
                    navHandler.requireLogin();
                }
                break;
            }
            case 2: {
                NavHeaderHandler navHandler = this.navHandler;
                if (navHandler != null) {
                    navHandler.toggleNavHeader(view);
                }
                break;
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    private final View.OnClickListener switcherClickListener;
    private final View.OnClickListener loginClickListener;
    private long mDirtyFlags = -1L;
}
