/*
 * Holds typed references to the views of the product catalog screen so other code can reach them
 * without lookups. It binds no variables. The constructor maps the root plus eight id-mapped views
 * into a nine-slot array and assigns them to public fields. executeBindings has nothing to write,
 * and hasPendingBindings always reports false, so the rebind requested by invalidateAll does no
 * work.
 */
package com.lorvilia.mobikul.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvilia.mobikulGrocery.R;

/**
 * Binding of activity_catalog_product: the product list with its sort, filter and view buttons,
 * and the wishlist animation ProductActions plays. It binds no variables.
 */
public class CatalogBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Slot numbers follow the order of these ids, with slot 0 kept for the root, which is why
     * mapBindings is given nine slots.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.sort_button, 1);
        VIEWS_WITH_IDS.put(R.id.filter_button, 2);
        VIEWS_WITH_IDS.put(R.id.view_switcher, 3);
        VIEWS_WITH_IDS.put(R.id.applied_filters, 4);
        VIEWS_WITH_IDS.put(R.id.product_recycler_view, 5);
        VIEWS_WITH_IDS.put(R.id.empty_view, 6);
        VIEWS_WITH_IDS.put(R.id.wishlist_animation, 7);
        VIEWS_WITH_IDS.put(R.id.progress_bar, 8);
    }

    @NonNull
    public final Button sortButton;
    @NonNull
    public final Button filterButton;
    @NonNull
    public final Button viewSwitcher;
    @NonNull
    public final TextView appliedFilters;
    @NonNull
    public final RecyclerView productRecyclerView;
    @NonNull
    public final TextView emptyView;
    @NonNull
    public final LottieAnimationView wishlistAnimation;
    @NonNull
    public final ProgressBar progressBar;

    public CatalogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, INCLUDES, VIEWS_WITH_IDS));
    }

    private CatalogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.sortButton = (Button) bindings[1];
        this.filterButton = (Button) bindings[2];
        this.viewSwitcher = (Button) bindings[3];
        this.appliedFilters = (TextView) bindings[4];
        this.productRecyclerView = (RecyclerView) bindings[5];
        this.emptyView = (TextView) bindings[6];
        this.wishlistAnimation = (LottieAnimationView) bindings[7];
        this.progressBar = (ProgressBar) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // There are no dirty flags to set, so this only schedules a rebind whose executeBindings
        // does nothing.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, since no bound variable exists that could go stale.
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
