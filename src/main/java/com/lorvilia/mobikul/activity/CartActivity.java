/*
 * Loads the cart from the server and shows it in a data-bound layout, either as a list of items or
 * as a full-screen empty state, with a checkout bar that slides with scrolling. onCreate,
 * onNewIntent and onResume each call fetchCart, which shows the progress overlay and sends the
 * request to the shared cartCallback. A response code 3 stores the new auth key and repeats the
 * request through the same callback. Any other valid response binds the cart and records
 * isVirtual, which onActivityResult later passes to CheckoutActivity.
 */
package com.lorvilia.mobikul.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorvilia.mobikul.adapter.CartAdapter;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.databinding.CartBinding;
import com.lorvilia.mobikul.fragment.EmptyStateFragment;
import com.lorvilia.mobikul.handlers.CartController;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.ErrorHandler;
import com.lorvilia.mobikul.helper.MessageHelper;
import com.lorvilia.mobikul.model.cart.CartDetailsResponse;
import com.lorvilia.mobikulGrocery.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <h1>CartActivity</h1>
 * CartActivity class for CartActivity builds cart view.
 */

public class CartActivity extends BaseActivity {

    private CartBinding mBinding;
    /**
     * Set when a finger lifts from the cart content and cleared by the next scroll change, so it
     * links one touch release to one scroll adjustment.
     */
    private boolean touched = false;
    /**
     * Taken from the last loaded cart and passed on when checkout is opened.
     */
    public Boolean isVirtual = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_cart);
        setHomeUpEnabled(true);
        setActionBarTitle(getString(R.string.title_activity_cart));
        fetchCart();
        // Returns false so the touch still reaches the views underneath; the listener only records
        // the release.
        mBinding.cartContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    touched = true;
                }
                return false;
            }
        });
        mBinding.nsvContainer.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // After a release, the first scroll change stops the nested scroll and smoothly
                // moves on by the checkout bar's height, e.g. from scrollY 400 with a 120 px bar
                // to 520.
                if (touched) {
                    mBinding.nsvContainer.stopNestedScroll();
                    touched = false;
                    mBinding.nsvContainer.smoothScrollTo(0, scrollY + mBinding.checkoutContainer.getHeight());
                }
                // Slide the checkout bar out while scrolling down, bring it back near the bottom or when scrolling up
                if ((scrollY - oldScrollY) >= 0 && scrollY <= (mBinding.nsvContainer.getChildAt(0).getHeight() - mBinding.nsvContainer.getHeight() - 100)) {
                    // With content 2000 px tall in a 1000 px viewport the limit is 900, so
                    // scrolling down at 500 hides the bar by 200 px, while at 950 or on any upward
                    // step it returns; a step of 0 counts as downward.
                    mBinding.checkoutContainer.animate().translationY(200);
                } else {
                    mBinding.checkoutContainer.animate().translationY(0);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so later getIntent calls see the new one before the cart is
        // fetched again.
        setIntent(intent);
        fetchCart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart is fetched each time the screen comes to the foreground; on first launch this
        // follows the fetch in onCreate, so two requests run.
        fetchCart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items; returning true keeps the options menu enabled.
        return true;
    }

    /**
     * Asynchronous: the auth key, fixed API credentials, store id, device type, quote id and
     * customer id from preferences go to getCartDetails, and the answer arrives in cartCallback
     * while the overlay stays visible.
     */
    private void fetchCart() {
        mBinding.progressBarContainer.setVisibility(View.VISIBLE);
        RetrofitClient.getMobikulRetrofit().create(ApiInterface.class)
                .getCartDetails(AuthKeyStore.getInstance().getAuthKey(), "your-api-username", "your-api-password", AppPreferences.getStoreId(this), MessageHelper.getDeviceType(), AppPreferences.getQuoteId(this), AppPreferences.getCustomerId(this))
                .enqueue(cartCallback);
    }

    /**
     * Gives other code access to the cart layout's views and bound data.
     */
    public CartBinding getBinding() {
        return mBinding;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 0 or 1 opens checkout, carrying isVirtual from the last
        // loaded cart; every other combination is ignored.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 0:
                    case 1:
                        Intent intent = new Intent(this, CheckoutActivity.class);
                        intent.putExtra("isVirtual", isVirtual);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * A single instance serves both the first request and the code 3 retry.
     */
    private final Callback<CartDetailsResponse> cartCallback = new Callback<CartDetailsResponse>() {
        @Override
        public void onFailure(Call<CartDetailsResponse> call, Throwable t) {
            // A call cancelled when the screen stopped is no failure to report; onResume fetches
            // the cart again.
            if (call.isCanceled()) {
                return;
            }
            // Hides the overlay and shows a request-failed message; nothing is retried
            // automatically.
            t.printStackTrace();
            mBinding.progressBarContainer.setVisibility(View.GONE);
            MessageHelper.showMessage(CartActivity.this, getString(R.string.error_request_failed)).show();
        }

        @Override
        public void onResponse(Call<CartDetailsResponse> call, Response<CartDetailsResponse> response) {
            if (ErrorHandler.isResponseValid(CartActivity.this, response, false)) {
                // Response code 3: store the new auth key and request the cart again with it
                if (response.body().getResponseCode() == 3) {
                    AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                    // The retry reuses cartCallback, so a further code 3 repeats the cycle and the
                    // overlay stays visible until some other answer arrives.
                    RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).getCartDetails(AuthKeyStore.getInstance().getAuthKey(), "your-api-username", "your-api-password", AppPreferences.getStoreId(CartActivity.this), MessageHelper.getDeviceType(), AppPreferences.getQuoteId(CartActivity.this), AppPreferences.getCustomerId(CartActivity.this)).enqueue(cartCallback);
                } else if (ErrorHandler.isResponseValid(CartActivity.this, response, false)) {
                    // Keeps the returned auth key, updates the cart count and binds the cart and a
                    // new CartController; executePendingBindings applies them at once, before the
                    // list or empty state is set up.
                    AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                    updateCartCount(response.body().getCartCount());
                    mBinding.setCartData(response.body());
                    mBinding.setCartController(new CartController(CartActivity.this));
                    mBinding.executePendingBindings();
                    isVirtual = response.body().getIsVirtual();
                    // An empty cart replaces android.R.id.content, covering the whole layout
                    // including the checkout bar; the class-name tag lets a later fetch find and
                    // remove it.
                    if (response.body().getItems().size() == 0) {
                        mBinding.progressBarContainer.setVisibility(View.GONE);
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(android.R.id.content, EmptyStateFragment.newInstance(R.drawable.ic_vector_empty_cart, getString(R.string.empty_bag), getString(R.string.add_item_to_your_bag_now)), EmptyStateFragment.class.getSimpleName());
                        fragmentTransaction.commit();
                    } else {
                        mBinding.progressBarContainer.setVisibility(View.GONE);
                        // An empty-state fragment shown by an earlier fetch no longer covers the list.
                        Fragment emptyState = getSupportFragmentManager().findFragmentByTag(EmptyStateFragment.class.getSimpleName());
                        if (emptyState != null) {
                            getSupportFragmentManager().beginTransaction().remove(emptyState).commit();
                        }
                        // A new layout manager and adapter are set on every fetch, so the list is
                        // rebuilt from the latest items.
                        mBinding.productRv.setLayoutManager(new LinearLayoutManager(CartActivity.this));
                        mBinding.productRv.setAdapter(new CartAdapter(CartActivity.this, response.body().getItems()));
                    }
                }
            } else {
                // An invalid response gets an error dialog that touches outside cannot close;
                // confirm recreates the activity, which fetches again through onCreate, while
                // cancel only dismisses it.
                mBinding.progressBarContainer.setVisibility(View.GONE);
                progressDialog = createProgressDialog(SweetAlertDialog.ERROR_TYPE);
                progressDialog.setContentText(getResources().getString(R.string.error_please_try_again));
                progressDialog.setTitleText(getResources().getString(R.string.error_request_failed));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.showCancelButton(true);
                progressDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        progressDialog.dismiss();
                        recreate();
                    }
                });
                progressDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        progressDialog.dismiss();
                    }
                });
                // The dialog is shown only while the activity is not finishing, since a dialog on
                // a finishing activity can fail to attach its window.
                if (null != CartActivity.this && !CartActivity.this.isFinishing()) progressDialog.show();
            }
        }
    };
}
