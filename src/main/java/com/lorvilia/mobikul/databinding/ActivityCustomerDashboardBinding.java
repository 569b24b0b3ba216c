/*
 * Holds typed references to the dashboard's app bar, collapsing toolbar, banner and profile
 * images, name text, toolbar, tabs and pager, which the activity fills in code. There are no
 * variables and no ids table, so every view is mapped from the layout's binding tags: the
 * nine-slot array has the root at 0 and these eight views at 1 to 8. Nothing is ever bound,
 * because hasPendingBindings is always false and executeBindings is empty, so rebind requests
 * leave the views untouched.
 */
package com.lorvilia.mobikul.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding of activity_customer_dashboard: the collapsing header (banner, profile picture, name)
 * over the tabs and their pager. It has no variables.
 */
public class ActivityCustomerDashboardBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Null because no view is looked up by id; mapBindings fills the slots from the views' binding
     * tags alone.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = null;

    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final ImageView bannerImage;
    @NonNull
    public final ImageView profileImage;
    @NonNull
    public final TextView customerName;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ViewPager viewPager;

    public ActivityCustomerDashboardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, INCLUDES, VIEWS_WITH_IDS));
    }

    private ActivityCustomerDashboardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.appBarLayout = (AppBarLayout) bindings[1];
        this.collapsingToolbar = (CollapsingToolbarLayout) bindings[2];
        this.bannerImage = (ImageView) bindings[3];
        this.profileImage = (ImageView) bindings[4];
        this.customerName = (TextView) bindings[5];
        this.toolbar = (Toolbar) bindings[6];
        this.tabLayout = (TabLayout) bindings[7];
        this.viewPager = (ViewPager) bindings[8];
        // Clears the binding tag on every slot, the root included, after the fields are set; a
        // slot that mapBindings left null would throw here, so all nine views must be tagged.
        for (Object view : bindings) {
            ((View) view).setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Only schedules a pass; no dirty state is kept, so executeBindings has nothing to write.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
