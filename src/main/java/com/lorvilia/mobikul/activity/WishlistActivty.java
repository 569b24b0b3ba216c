/*
 * Shows the customer's wishlist, loading it page by page from the Mobikul API and appending each
 * page to one list that the adapter and the layout binding both read. fetchWishlist shows a
 * progress dialog and enqueues the request for currentPage. wishlistCallback either retries with a
 * refreshed auth key or hands the result to onWishlistLoaded, which appends the items and advances
 * the page. Scrolling to the last loaded row triggers the next fetch, onNewIntent restarts paging,
 * and removeItem drops an item locally.
 */
package com.lorvilia.mobikul.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorvilia.mobikul.adapters.WishlistAdapter;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.databinding.ActivityWishlistBinding;
import com.lorvilia.mobikul.handlers.WishlistHandler;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.ErrorHandler;
import com.lorvilia.mobikul.helper.MessageHelper;
import com.lorvilia.mobikul.model.customer.wishlist.WishListResponseData;
import com.lorvilia.mobikul.model.customer.wishlist.WishlistItemData;
import com.lorvilia.mobikulGrocery.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WishlistActivty extends BaseActivity {

    private ActivityWishlistBinding binding;
    private WishlistAdapter adapter;
    /**
     * Accumulates all loaded pages; a totalCount of -1 means no response yet, which keeps the
     * scroll listener from paging.
     */
    private WishListResponseData wishListData;
    /**
     * Next page to request; only onWishlistLoaded advances it, and only when it appended items.
     */
    private int currentPage = 1;
    /**
     * Shared by fetchWishlist and the auth retry below, so a retried request gets the same
     * handling.
     */
    private final Callback<WishListResponseData> wishlistCallback = new Callback<WishListResponseData>() {
        @Override
        public void onFailure(Call<WishListResponseData> call, Throwable t) {
            // Closing the dialog here matters because fetchWishlist refuses to start while it is
            // showing.
            progressDialog.dismiss();
            t.printStackTrace();
            ErrorHandler.handleError(t, WishlistActivty.this);
        }

        @Override
        public void onResponse(Call<WishListResponseData> call, Response<WishListResponseData> response) {
            if (!ErrorHandler.isResponseValid(WishlistActivty.this, response, true)) {
                return;
            }
            // Response code 3 stores the new auth key and repeats the same request with it
            if (response.body().getResponseCode() == 3) {
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                // Retries the same page; the progress dialog stays open through the retry.
                RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).getWishListData(AuthKeyStore.getInstance().getAuthKey()
                        , "YOUR_API_USERNAME"
                        , "YOUR_API_PASSWORD"
                        , AppPreferences.getCustomerId(WishlistActivty.this)
                        , AppPreferences.getStoreId(WishlistActivty.this)
                        , MessageHelper.getScreenWidth()
                        , currentPage)
                        .enqueue(wishlistCallback);
            } else {
                progressDialog.dismiss();
                // The auth key from every non-repeat response is stored, so the next request
                // sends it.
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                if (ErrorHandler.isResponseValid(WishlistActivty.this, response, false)) {
                    onWishlistLoaded(response.body());
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_wishlist);
        setHomeUpEnabled(true);
        setActionBarTitle(getString(R.string.title_activity_my_wishlist));
        wishListData = new WishListResponseData();
        // -1 marks the total as unknown until the first page arrives.
        wishListData.setTotalCount(-1);
        // The request starts before the adapter is attached; Retrofit delivers the response later
        // on the main thread, by which time the adapter exists.
        fetchWishlist();
        binding.setHandler(new WishlistHandler());
        binding.wishlistRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets wishListData's item list, the same list that onWishlistLoaded and
        // removeItem change before calling notifyDataSetChanged.
        adapter = new WishlistAdapter(this, wishListData.getWishlistItemData());
        binding.wishlistRecyclerView.setAdapter(adapter);
        binding.wishlistRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 10 of 25 items loaded and row 9 at the bottom, 9 < 25, 10 < 25 and
                // 9 == 10 - 1, so the next page is fetched; while the total is still -1 the first
                // test fails.
                int lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Load the next page once the last loaded item is reached
                if (lastVisiblePosition < wishListData.getTotalCount()
                        && wishListData.getWishlistItemData().size() < wishListData.getTotalCount()) {
                    if (lastVisiblePosition == wishListData.getWishlistItemData().size() - 1) {
                        fetchWishlist();
                    }
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent so getIntent returns it.
        setIntent(intent);
        // Paging restarts at page 1 with the count unknown again, in a new list that a new adapter
        // shows.
        currentPage = 1;
        wishListData = new WishListResponseData();
        wishListData.setTotalCount(-1);
        adapter = new WishlistAdapter(this, wishListData.getWishlistItemData());
        binding.wishlistRecyclerView.setAdapter(adapter);
        fetchWishlist();
    }

    @Override
    protected void onResume() {
        // Only calls super, where the cart badge is redrawn and the emoji filter reapplied.
        super.onResume();
    }


    private void fetchWishlist() {
        System.out.println(" ---------------- 1");
        // Skips the request while a dialog is showing, so repeated scroll events do not start
        // overlapping loads; the dialog is cancelable, so once the user dismisses it a new fetch
        // can start.
        if (progressDialog == null || !progressDialog.isShowing()) {
            System.out.println(" ---------------- 2");
            // Binds the current data first, so the layout reflects the state, such as the -1
            // total, while loading.
            binding.setData(wishListData);
            binding.executePendingBindings();
            progressDialog = createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.getProgressHelper().setBarColor(R.color.colorAccent);
            progressDialog.setTitleText(getString(R.string.please_wait));
            progressDialog.setCancelable(true);
            progressDialog.show();
            RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).getWishListData(AuthKeyStore.getInstance().getAuthKey()
                    , "YOUR_API_USERNAME"
                    , "YOUR_API_PASSWORD"
                    , AppPreferences.getCustomerId(this)
                    , AppPreferences.getStoreId(this)
                    , MessageHelper.getScreenWidth()
                    , currentPage).enqueue(wishlistCallback);
        }
    }


    /**
     * Rebuilds the list without any item whose id equals wishlistId and lowers the total by one,
     * then copies the result into wishListData in place so the adapter's list changes; ids 4, 7, 9
     * with total 3 and wishlistId 7 leave 4, 9 with total 2.
     */
    public void removeItem(int wishlistId) {
        WishListResponseData wishlistResponseData = new WishListResponseData();
        List<WishlistItemData> wishlistItemData = new ArrayList<>();
        for (WishlistItemData item : getBinding().getData().getWishlistItemData()) {
            if (item.getId() != wishlistId) {
                wishlistItemData.add(item);
            }
        }
        wishlistResponseData.setWishlistItemData(wishlistItemData);
        wishlistResponseData.setTotalCount(wishListData.getTotalCount() - 1);

        wishListData.getWishlistItemData().clear();
        wishListData.setTotalCount(wishlistResponseData.getTotalCount());
        wishListData.getWishlistItemData().addAll(wishlistResponseData.getWishlistItemData());
        adapter.notifyDataSetChanged();

        // The layout is bound to the new object rather than wishListData until the next
        // onWishlistLoaded binds wishListData again.
        binding.setData(wishlistResponseData);
    }


    @Override
    public void onBackPressed() {
        // The progress dialog is closed after super so it does not outlive the finishing activity.
        super.onBackPressed();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Exposes the binding; removeItem reads its current data as the source list.
     */
    public ActivityWishlistBinding getBinding() {
        return binding;
    }

    private void onWishlistLoaded(WishListResponseData wishListResponseData) {
        // The server's total replaces the local one on every response.
        wishListData.setTotalCount(wishListResponseData.getTotalCount());
        // Appends only while the total exceeds the loaded count, and advances the page only then:
        // with total 12 and 10 loaded, the 2 new items are appended and currentPage goes from 2 to
        // 3, while a total equal to the loaded count changes nothing.
        if (wishListResponseData.getTotalCount() > wishListData.getWishlistItemData().size()) {
            wishListData.getWishlistItemData().addAll(wishListResponseData.getWishlistItemData());
            adapter.notifyDataSetChanged();
            currentPage++;
        }
        binding.setData(wishListData);
        binding.executePendingBindings();
    }
}
