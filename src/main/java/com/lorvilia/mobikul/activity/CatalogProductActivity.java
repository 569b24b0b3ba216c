/*
 * Builds one paged product request from the intent's extras plus the current sort and filters, and
 * shows the result in a RecyclerView. loadProducts is the only path to the server: page 1 replaces
 * the list and adapter, later pages append to the same list, and each new request cancels the one
 * before it. The scroll listener asks for the next page, while the sort dialog and applyFilters
 * restart at page 1. The loading flag stops a pending page from being requested again.
 */
package com.lorvilia.mobikul.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.adapter.CatalogProductAdapter;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.databinding.CatalogBinding;
import com.lorvilia.mobikul.filter.FilterFragment;
import com.lorvilia.mobikul.handlers.ProductActions;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.ErrorHandler;
import com.lorvilia.mobikul.helper.LayeredDataUtils;
import com.lorvilia.mobikul.helper.MessageHelper;
import com.lorvilia.mobikul.helper.MobikulApplication;
import com.lorvilia.mobikul.model.catalog.CatalogProductResponse;
import com.lorvilia.mobikulGrocery.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The product list of a category (categoryId, categoryName), a home page collection
 * (collectionType), a search (ACTION_SEARCH with SearchManager.QUERY, searchQueryJSON, or
 * advanceSearchQueryJSON) or a custom notification (notificationId), loaded page by page as it is scrolled, sorted and filtered by what the
 * server offers, shown as a grid or a list.
 */
public class CatalogProductActivity extends BaseActivity {
    /**
     * 0 means no category, which also decides the title in onCreate.
     */
    public int categoryId;
    public CatalogProductResponse productData;
    public CatalogProductAdapter productAdapter;
    /** Filter code to the chosen value, as sent in filterData. */
    public final HashMap<String, String> selectedFilters = new HashMap<>();
    private CatalogBinding binding;
    private String collectionType, searchQuery, advancedSearch, notificationId;
    /**
     * Sent as its JSON text. It stays empty until a sort option is chosen, and then holds that
     * option's code followed by "0".
     */
    private JSONArray sortData = new JSONArray();
    /**
     * The last page that loaded successfully; a failed or invalid page leaves it unchanged, so the
     * next scroll asks for the same page again.
     */
    private int pageNumber;
    /** The page asked for last; a new page 1 (a sort or a filter) cancels the one still awaited. */
    private Call<CatalogProductResponse> pageCall;
    /**
     * loading is true from the moment a page is requested until its response, or a failure other
     * than a cancel, arrives; gridView starts true.
     */
    private boolean loading, gridView = true, fromUrl, fromNotification;

    @Override
    public void onBackPressed() {
        // Opened from a link or a notification, with no filter open: start the home screen in a
        // fresh task, so back from home does not return here
        if ((fromUrl || fromNotification) && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            Intent intent = new Intent(this, ((MobikulApplication) getApplication()).getHomeActivityClass());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_catalog_product);
        Intent intent = getIntent();
        categoryId = intent.getIntExtra("categoryId", 0);
        collectionType = intent.getStringExtra("collectionType");
        // searchQuery holds either the typed query of a search intent or the searchQueryJSON
        // extra, never both.
        searchQuery = Intent.ACTION_SEARCH.equals(intent.getAction()) ? intent.getStringExtra(SearchManager.QUERY) : intent.getStringExtra("searchQueryJSON");
        advancedSearch = intent.getStringExtra("advanceSearchQueryJSON");
        notificationId = intent.getStringExtra("notificationId");
        // any "isFromUrl" extra marks a link entry, whatever its value
        fromUrl = intent.hasExtra("isFromUrl");
        fromNotification = intent.getBooleanExtra("fromNotification", false);
        // The title is the categoryName extra when a category is set, else the search query, else
        // the collection type, which may be null.
        setActionBarTitle(categoryId != 0 ? intent.getStringExtra("categoryName") : searchQuery != null ? searchQuery : collectionType);
        binding.sortButton.setOnClickListener(view -> showSortOptions());
        // The filter screen is laid over the whole content view, not swapped in, so the list and
        // its scroll position stay underneath.
        binding.filterButton.setOnClickListener(view -> getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FilterFragment.newInstance(), FilterFragment.class.getSimpleName())
                .addToBackStack(FilterFragment.class.getSimpleName() + "backstack").commit());
        binding.viewSwitcher.setOnClickListener(view -> switchView());
        binding.productRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // the next page is asked for once the last loaded row shows
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The cast also holds for the grid, since GridLayoutManager extends
                // LinearLayoutManager. For example, with 20 products loaded and totalCount 45,
                // showing position 19 asks for pageNumber + 1; with 45 of 45 loaded, nothing more
                // is asked for.
                if (!loading && productData != null && layoutManager.findLastVisibleItemPosition() == productData.getCatalogProductCollection().size() - 1
                        && productData.getCatalogProductCollection().size() < productData.getTotalCount()) {
                    loadProducts(pageNumber + 1);
                }
            }
        });
        loadProducts(1);
    }

    public void showProgress() {
        binding.progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        binding.progressBar.setVisibility(View.GONE);
    }

    /** Page 1 starts the list again, as a new sort order or filter does. */
    private void loadProducts(int page) {
        loading = true;
        showProgress();
        // Cancelling the older call means a slow earlier page can no longer overwrite the new page
        // 1 or be appended after it.
        if (pageCall != null) {
            pageCall.cancel();
        }
        // Filters are sent as a JSON object of code to value: for example, one filter with code a
        // and value 1 becomes {"a":"1"}, and no filters become {}.
        pageCall = RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).getCategoryProductList(
                AuthKeyStore.getInstance().getAuthKey(), "API_USERNAME", "API_PASSWORD",
                AppPreferences.getStoreId(this), AppPreferences.getCustomerId(this), categoryId, collectionType,
                searchQuery, advancedSearch, notificationId, MessageHelper.getScreenWidth(), page, sortData.toString(),
                new JSONObject(selectedFilters).toString());
        pageCall.enqueue(new Callback<CatalogProductResponse>() {
            @Override
            public void onResponse(Call<CatalogProductResponse> call, Response<CatalogProductResponse> response) {
                loading = false;
                hideProgress();
                // An invalid response has already cleared loading but leaves pageNumber and the
                // list as they were.
                if (!ErrorHandler.isResponseValid(CatalogProductActivity.this, response, true)) {
                    return;
                }
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                pageNumber = page;
                if (page == 1) {
                    productData = response.body();
                    // The adapter and ProductActions both receive this response's product list
                    // itself, so later appends to it are seen by both.
                    productAdapter = new CatalogProductAdapter(CatalogProductActivity.this, productData.getCatalogProductCollection(),
                            new ProductActions(CatalogProductActivity.this, productData.getCatalogProductCollection(), binding, 2));
                    // A new layout manager is set each time page 1 loads, matching the grid or
                    // list mode chosen in switchView.
                    binding.productRecyclerView.setLayoutManager(gridView ? new GridLayoutManager(CatalogProductActivity.this, 2) : new LinearLayoutManager(CatalogProductActivity.this));
                    binding.productRecyclerView.setAdapter(productAdapter);
                } else {
                    // Later pages extend the page-1 list in place, and refresh lets the adapter
                    // redraw with the added rows.
                    productData.getCatalogProductCollection().addAll(response.body().getCatalogProductCollection());
                    productAdapter.refresh();
                }
                binding.emptyView.setVisibility(productData.getCatalogProductCollection().isEmpty() ? View.VISIBLE : View.GONE);
                showAppliedFilters();
            }

            @Override
            public void onFailure(Call<CatalogProductResponse> call, Throwable t) {
                // A cancelled call has been replaced by a newer one, which now owns loading and
                // the progress bar; touching them here would hide the newer request's progress.
                if (call.isCanceled()) {
                    return;
                }
                loading = false;
                hideProgress();
                ErrorHandler.handleError(t, CatalogProductActivity.this);
            }
        });
    }

    private void showSortOptions() {
        // Sort options come from the first response, so the button does nothing before any page
        // has loaded.
        if (productData == null) {
            return;
        }
        String[] labels = new String[productData.getSortingData().size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = productData.getSortingData().get(i).getLabel();
        }
        new AlertDialog.Builder(this).setTitle(R.string.sort_by).setItems(labels, (dialog, which) -> {
            // The dialog's position, which, indexes getSortingData, the same list the labels were
            // built from.
            sortData = new JSONArray().put(productData.getSortingData().get(which).getCode()).put("0");
            loadProducts(1);
        }).show();
    }

    /** Called by FilterFragment with the filters chosen there. */
    public void applyFilters(Map<String, String> filters) {
        // The map is cleared before copying, so a filter missing from the new map is dropped
        // rather than kept from before.
        selectedFilters.clear();
        selectedFilters.putAll(filters);
        loadProducts(1);
    }

    private void showAppliedFilters() {
        StringBuilder applied = new StringBuilder();
        // Each entry becomes a filter label, a colon and an option label, both looked up in the
        // current response's layered data, and the entries are joined with commas.
        for (Map.Entry<String, String> filter : selectedFilters.entrySet()) {
            applied.append(applied.length() == 0 ? "" : ", ")
                    .append(LayeredDataUtils.getLayeredLabelByCode(productData.getLayeredData(), filter)).append(": ")
                    .append(LayeredDataUtils.getLayeredOptionLabel(productData.getLayeredData(), filter));
        }
        binding.appliedFilters.setText(applied);
        binding.appliedFilters.setVisibility(selectedFilters.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void switchView() {
        // Only the layout manager is replaced; the adapter and the loaded products stay, and the
        // button then offers the other mode.
        gridView = !gridView;
        binding.viewSwitcher.setText(gridView ? R.string.view_as_list : R.string.view_as_grid);
        binding.productRecyclerView.setLayoutManager(gridView ? new GridLayoutManager(this, 2) : new LinearLayoutManager(this));
    }
}
