/*
 * Binds the search view layout to a SearchViewPresenter. The constructor maps eleven views by id
 * into fields and hooks click listeners on the open, close, clear and camera views. Each listener
 * forwards to the presenter field only when one is set. Setters mark dirty bits and schedule a
 * rebind, but executeBindings only clears those bits, so no values are ever pushed into the views.
 * The presenter is the only state shared with the listeners, and it can be set before or after
 * construction.
 */
package com.lorvilia.mobikul.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.handlers.SearchViewPresenter;
import com.lorvilia.mobikul.model.extra.SearchSuggestionResponse;
import com.lorvilia.mobikulGrocery.R;

/**
 * Binding of material_search_view. The buttons call the presenter, read at click time; the
 * suggestions are shown by MaterialSearchView's adapters. Dirty bits: 0x1 data, 0x2 handler,
 * 0x4 full invalidate.
 */
public class MaterialSearchViewBinding extends ViewDataBinding {

    /**
     * Null because there are no included layouts, so mapBindings walks only this layout's own
     * views.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root, so
     * the ids use slots 1 to 11, and the array size passed to mapBindings is 12.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.open_search_view, 1);
        VIEWS_WITH_IDS.put(R.id.search_layout, 2);
        VIEWS_WITH_IDS.put(R.id.search_bar, 3);
        VIEWS_WITH_IDS.put(R.id.close_search_button, 4);
        VIEWS_WITH_IDS.put(R.id.search_edit_text, 5);
        VIEWS_WITH_IDS.put(R.id.clear_search_button, 6);
        VIEWS_WITH_IDS.put(R.id.voice_search_button, 7);
        VIEWS_WITH_IDS.put(R.id.camera_search_button, 8);
        VIEWS_WITH_IDS.put(R.id.no_result_view, 9);
        VIEWS_WITH_IDS.put(R.id.tag_suggestions_recycler_view, 10);
        VIEWS_WITH_IDS.put(R.id.product_suggestions_recycler_view, 11);
    }

    @NonNull
    public final View searchLayout;
    @NonNull
    public final View searchBar;
    @NonNull
    public final EditText searchEditText;
    @NonNull
    public final ImageView clearSearchButton;
    @NonNull
    public final ImageView voiceSearchButton;
    @NonNull
    public final TextView noResultView;
    @NonNull
    public final RecyclerView tagSuggestionsRecyclerView;
    @NonNull
    public final RecyclerView productSuggestionsRecyclerView;

    /**
     * These views get click listeners here and nothing else, so they stay private.
     */
    private final View openSearchView;
    private final View closeSearchButton;
    private final View cameraSearchButton;

    /**
     * Read each time a listener fires; while it is null, clicks on the wired views do nothing.
     */
    private SearchViewPresenter handler;

    /**
     * Starts with every bit set so the binding counts as pending before the first pass; the
     * constructor's invalidateAll then narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public MaterialSearchViewBinding(DataBindingComponent bindingComponent, View root) {
        // Twelve slots: the root plus the eleven ids registered in VIEWS_WITH_IDS.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, INCLUDES, VIEWS_WITH_IDS));
    }

    private MaterialSearchViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.openSearchView = (View) bindings[1];
        this.searchLayout = (View) bindings[2];
        this.searchBar = (View) bindings[3];
        this.closeSearchButton = (View) bindings[4];
        this.searchEditText = (EditText) bindings[5];
        this.clearSearchButton = (ImageView) bindings[6];
        this.voiceSearchButton = (ImageView) bindings[7];
        this.cameraSearchButton = (View) bindings[8];
        this.noResultView = (TextView) bindings[9];
        this.tagSuggestionsRecyclerView = (RecyclerView) bindings[10];
        this.productSuggestionsRecyclerView = (RecyclerView) bindings[11];
        // Tags the root with this binding so the binding can later be looked up from the view.
        setRootTag(root);

        // The listener reads the handler field when the click happens, so a presenter set after
        // construction takes effect without re-registering listeners.
        openSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handler != null) {
                    handler.openSearch();
                }
            }
        });
        closeSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handler != null) {
                    handler.closeSearch();
                }
            }
        });
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handler != null) {
                    handler.clearQuery();
                }
            }
        });
        // Despite the view's name, this listener calls showFilterDialog on the presenter.
        cameraSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handler != null) {
                    handler.showFilterDialog();
                }
            }
        });
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any data or handler bits set earlier are dropped; 0x4
            // alone already stands for a full rebind.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void setData(SearchSuggestionResponse Data) {
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public void setHandler(SearchViewPresenter Handler) {
        // The field is assigned before the dirty bit is set, so listeners see the new presenter
        // even if no bind pass ever runs.
        this.handler = Handler;
        synchronized (this) {
            // Read only at click time.
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound (local field count 0), so there is never a field change
        // to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears all pending bits without touching any view; every behaviour of this binding lives
        // in the click listeners.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
