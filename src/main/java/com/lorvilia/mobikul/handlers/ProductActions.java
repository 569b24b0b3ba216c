/*
 * Handles the wishlist toggle and add-to-cart actions for a list of products shown on a product or
 * catalog screen. toggleWishlist and addToCart store the product id, name, position and item id in
 * fields, show a loading indicator, and enqueue a call. The three callbacks read those same fields
 * to retry on code 3 and to update the product at that position, so each reply uses whatever the
 * most recent action stored. bindingType picks which binding class holds the heart animation: 1
 * for NewProductBinding, 2 for CatalogBinding. The wishlist callbacks cast context to
 * CatalogProductActivity to change its product collection and refresh its adapter.
 */
package com.lorvilia.mobikul.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvilia.mobikul.activity.BaseActivity;
import com.lorvilia.mobikul.activity.CatalogProductActivity;
import com.lorvilia.mobikul.activity.NewProductActivity;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.databinding.CatalogBinding;
import com.lorvilia.mobikul.databinding.NewProductBinding;
import com.lorvilia.mobikul.firebase.FirebaseEventLogger;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.ErrorHandler;
import com.lorvilia.mobikul.model.BaseModel;
import com.lorvilia.mobikul.model.catalog.ProductData;
import com.lorvilia.mobikul.model.customer.wishlist.CatalogProductAddToWishlistResponse;
import com.lorvilia.mobikul.model.product.ProductAddToCartResponse;
import com.lorvilia.mobikulGrocery.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import cn.pedant.SweetAlert.SweetAlertDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductActions {
    private final ArrayList<ProductData> productList;
    private Context context;
    private JSONObject productOptions;
    /**
     * quantity stays 1 because nothing here changes it, so every online and offline cart add sends
     * one unit. productId, position and the strings below are overwritten by each action and read
     * back by the callbacks.
     */
    private int quantity = 1, productId, bindingType, position;
    private ViewDataBinding binding;
    private String productName, itemId;

    public ProductActions(Context context, List<ProductData> productList, ViewDataBinding binding, int bindingType) {
        this.context = context;
        // The list is cast to ArrayList because putParcelableArrayListExtra needs one, so passing
        // any other List type fails here in the constructor.
        this.productList = (ArrayList<ProductData>) productList;
        this.binding = binding;
        this.bindingType = bindingType;
    }

    /**
     * Shows the heart animation when the binding has one and a progress dialog otherwise, then
     * sends a removal or an addition depending on isInWishlist. A logged-out user gets a toast and
     * no request.
     */
    public void toggleWishlist(View view, final int productId, final String productName, final int position, boolean isInWishlist, String itemId) {
        if (AppPreferences.isLoggedIn(context)) {
            if (binding != null) {
                if (bindingType == 1) {
                    if (((NewProductBinding) binding).wishlistAnimation != null) {
                        ((NewProductBinding) binding).wishlistAnimation.setVisibility(View.VISIBLE);
                        // Reversing the speed plays the same animation backwards for a removal,
                        // while an addition plays it forwards.
                        if (isInWishlist) {
                            ((NewProductBinding) binding).wishlistAnimation.reverseAnimationSpeed();
                        }
                        ((NewProductBinding) binding).wishlistAnimation.playAnimation();
                        // Keeping the view lets the callbacks hide it when the reply or failure
                        // arrives.
                        loadingAnimation = ((NewProductBinding) binding).wishlistAnimation;
                    } else {
                        // A dialog stands in when this binding has no animation view.
                        progressDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
                        progressDialog.setTitleText(context.getString(R.string.please_wait));
                        progressDialog.show();
                    }
                } else if (bindingType == 2) {
                    if (((CatalogBinding) binding).wishlistAnimation != null) {
                        ((CatalogBinding) binding).wishlistAnimation.setVisibility(View.VISIBLE);
                        if (isInWishlist) {
                            ((CatalogBinding) binding).wishlistAnimation.reverseAnimationSpeed();
                        }
                        ((CatalogBinding) binding).wishlistAnimation.playAnimation();
                        loadingAnimation = ((CatalogBinding) binding).wishlistAnimation;
                    } else {
                        progressDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
                        progressDialog.setTitleText(context.getString(R.string.please_wait));
                        progressDialog.show();
                    }
                } else {
                    // Any other bindingType, or a missing binding below, falls back to the
                    // progress dialog.
                    progressDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
                    progressDialog.setTitleText(context.getString(R.string.please_wait));
                    progressDialog.show();
                }
            } else {
                progressDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
                progressDialog.setTitleText(context.getString(R.string.please_wait));
                progressDialog.show();
            }
            // These fields feed the callbacks: itemId for the removal retry, productId for the add
            // retry, productName for the result dialogs, and position for the list entry to
            // update.
            this.productId = productId;
            this.productName = productName;
            this.position = position;
            this.itemId = itemId;
            if (isInWishlist) {
                // itemId must be a numeric string here, or Integer.valueOf throws before any
                // request is sent. The add callback stores the item id the server returns, which
                // is what a later removal sends.
                RetrofitClient.getMobikulRetrofit().create(ApiInterface.class)
                        .removeItemFromWishlist(AuthKeyStore.getInstance().getAuthKey(), "API_USERNAME", "API_PASSWORD", AppPreferences.getCustomerId(view.getContext()), AppPreferences.getStoreId(view.getContext()), Integer.valueOf(itemId))
                        .enqueue(wishlistRemoveCallback);
            } else {
                // Only additions are logged to analytics; removals are not.
                FirebaseEventLogger.logAddToWishlist(context, this.productId, this.productName);
                // The literal "{}" sends an empty options object with the wishlist add.
                RetrofitClient.getMobikulRetrofit().create(ApiInterface.class)
                        .addToWishlist(AuthKeyStore.getInstance().getAuthKey(), "API_USERNAME", "API_PASSWORD", AppPreferences.getStoreId(context), this.productId, AppPreferences.getCustomerId(view.getContext()),"{}").enqueue(wishlistAddCallback);
            }
        } else {
            Toast.makeText(context, context.getString(R.string.login_first), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With openProductDetailPage true, opens the product page with the whole list and the tapped
     * index instead of adding anything. Otherwise adds one unit online, or queues it offline when
     * no network is available.
     */
    public void addToCart(View view, int productId, String productName, boolean openProductDetailPage, int selectedProductNumber) {
        if(openProductDetailPage){
            Intent intent = new Intent(view.getContext(), NewProductActivity.class);
            intent.putParcelableArrayListExtra("productPageDataList",productList);
            intent.putExtra("selectedProductnumber",selectedProductNumber);
            view.getContext().startActivity(intent);
        }else{
            this.productName = productName;
            this.productId = productId;
            // A new empty JSONObject means no product options are sent. It is kept in the field so
            // the code-3 retry resends the same object.
            productOptions = new JSONObject();
            if (ErrorHandler.isNetworkAvailable(context)) {
                FirebaseEventLogger.logAddToCart(context, this.productId, this.productName);
                progressDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
                progressDialog.setTitleText(context.getString(R.string.please_wait));
                progressDialog.show();
                // The quote and customer ids come from the tapped view's context, but the store id
                // comes from the handler's context.
                retrofit2.Call<ProductAddToCartResponse> call = RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).addToCart(
                        AuthKeyStore.getInstance().getAuthKey(),
                        "API_USERNAME",
                        "API_PASSWORD",
                        AppPreferences.getStoreId(context),
                        this.productId,
                        quantity,
                        productOptions,
                        AppPreferences.getQuoteId(view.getContext()),
                        AppPreferences.getCustomerId(view.getContext())
                );
                call.enqueue(addToCartCallback);
            }
            else {
                try {
                    // The toast is shown before the item is queued, so it appears even if queuing
                    // throws. Any exception is printed and swallowed. The options go to cartHelper
                    // as their JSON text, "{}" for the empty object.
                    Toast.makeText(context, context.getString(R.string.offline_mode_add_to_cart_message), Toast.LENGTH_LONG).show();
                    ((BaseActivity) context).cartHelper.addOfflineItem(AppPreferences.getStoreId(context), this.productId, quantity, productOptions.toString(), AppPreferences.getQuoteId(context), AppPreferences.getCustomerId(context), this.productName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles the removal reply. On code 3 it retries. Otherwise it hides the loading indicator,
     * stores the new auth key and, on success, marks the entry at position as no longer in the
     * wishlist.
     */
    private final Callback<BaseModel> wishlistRemoveCallback = new Callback<BaseModel>() {
        @Override
        public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
            // A reply without a body closes the spinner or animation and shows the error.
            if (!ErrorHandler.isResponseValid((Activity) context, response, true)) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (loadingAnimation != null) {
                    loadingAnimation.setVisibility(View.GONE);
                }
                return;
            }
            // A response code of 3 stores the new auth key and resends the same removal with it,
            // through this same callback. The spinner stays up until some other code arrives.
            if (response.body().getResponseCode() == 3) {
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                RetrofitClient.getMobikulRetrofit().create(ApiInterface.class)
                        .removeItemFromWishlist(AuthKeyStore.getInstance().getAuthKey(), "API_USERNAME", "API_PASSWORD", AppPreferences.getCustomerId(context), AppPreferences.getStoreId(context), Integer.valueOf(itemId))
                        .enqueue(wishlistRemoveCallback);
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (loadingAnimation != null) {
                    loadingAnimation.setVisibility(View.GONE);
                }
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                // A second validity check, this time with the flag false, guards the list update
                // and the toast.
                if (!ErrorHandler.isResponseValid((Activity) context, response, false)) {
                    return;
                } else {
                    // On success the entry at position loses its wishlist flag and its item id
                    // becomes empty, then the adapter redraws. position must still point at the
                    // same product, or a different entry is changed.
                    if (response.body().isSuccess()) {
                        ((CatalogProductActivity) context).productData.getCatalogProductCollection().get(position).setInWishlist(false);
                        ((CatalogProductActivity) context).productData.getCatalogProductCollection().get(position).setItemId("");
                        ((CatalogProductActivity) context).productAdapter.refresh();
                    }
                    // The server message is shown whether or not the removal succeeded.
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFailure(Call<BaseModel> call, Throwable t) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (loadingAnimation != null) {
                loadingAnimation.setVisibility(View.GONE);
            }
            // Transport failures go to ErrorHandler.handleError with the activity cast to
            // CatalogProductActivity, after the indicator is cleared.
            ErrorHandler.handleError(t, ((CatalogProductActivity) context));
        }
    };

    /**
     * Handles the add reply the same way as the removal callback. On success it also shows a
     * dialog titled with productName and stores the returned item id at position, so a later
     * toggle can remove that item.
     */
    private final Callback<CatalogProductAddToWishlistResponse> wishlistAddCallback = new Callback<CatalogProductAddToWishlistResponse>() {
        @Override
        public void onResponse(Call<CatalogProductAddToWishlistResponse> call, Response<CatalogProductAddToWishlistResponse> response) {
            if (!ErrorHandler.isResponseValid((Activity) context, response, true)) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (loadingAnimation != null) {
                    loadingAnimation.setVisibility(View.GONE);
                }
                return;
            }
            // Code 3 stores the new auth key and resends the add using the productId field as it
            // stands now, with the same callback.
            if (response.body().getResponseCode() == 3) {
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                RetrofitClient.getMobikulRetrofit().create(ApiInterface.class)
                        .addToWishlist(AuthKeyStore.getInstance().getAuthKey(), "API_USERNAME", "API_PASSWORD", AppPreferences.getStoreId(context), productId, AppPreferences.getCustomerId(context),"{}").enqueue(wishlistAddCallback);
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (loadingAnimation != null) {
                    loadingAnimation.setVisibility(View.GONE);
                }
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                if (!ErrorHandler.isResponseValid((Activity) context, response, false)) {
                    return;
                } else {
                    if (response.body().isSuccess()) {
                        final SweetAlertDialog snackbarSuccess = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
                        snackbarSuccess.setTitleText(productName);
                        snackbarSuccess.setContentText(context.getString(R.string.has_been_added_to_your_wishlist));
                        snackbarSuccess.show();
                        ((CatalogProductActivity) context).productData.getCatalogProductCollection().get(position).setInWishlist(true);
                        ((CatalogProductActivity) context).productData.getCatalogProductCollection().get(position).setItemId(response.body().getItemId());
                        ((CatalogProductActivity) context).productAdapter.refresh();
                        // show comes first because a dialog builds its layout on first show, and
                        // before that findViewById would return null. The confirm button is made
                        // wrap-content wide and contextual_icon_dimens tall, with fixed pixel
                        // margins and padding.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) context.getResources().getDimension(R.dimen.contextual_icon_dimens));
                        params.setMargins(15, 5, 15, 5);
                        snackbarSuccess.findViewById(R.id.confirm_button).setLayoutParams(params);
                        snackbarSuccess.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                        snackbarSuccess.findViewById(R.id.confirm_button).setBackground(context.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));

                    } else {
                        // On a refused add, a warning dialog shows the server message and the list
                        // entry is left as it was.
                        final SweetAlertDialog snackbarError = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                        snackbarError.setTitleText(productName);
                        snackbarError.setContentText(response.body().getMessage());
                        snackbarError.show();

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) context.getResources().getDimension(R.dimen.contextual_icon_dimens));
                        params.setMargins(15, 5, 15, 5);
                        snackbarError.findViewById(R.id.confirm_button).setLayoutParams(params);
                        snackbarError.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                        snackbarError.findViewById(R.id.confirm_button).setBackground(context.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<CatalogProductAddToWishlistResponse> call, Throwable t) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (loadingAnimation != null) {
                loadingAnimation.setVisibility(View.GONE);
            }
            ErrorHandler.handleError(t, ((CatalogProductActivity) context));
        }
    };

    /**
     * Handles the cart reply. On code 3 it retries. Otherwise it swaps the spinner for a result
     * dialog and, on success, stores a nonzero quote id and passes the new cart count to the
     * activity.
     */
    private final Callback<ProductAddToCartResponse> addToCartCallback = new Callback<ProductAddToCartResponse>() {
        @Override
        public void onResponse(Call<ProductAddToCartResponse> call, Response<ProductAddToCartResponse> response) {
            // addToCart always sets progressDialog before enqueueing this call, so it is dismissed
            // directly here.
            if (!ErrorHandler.isResponseValid((Activity) context, response, true)) {
                progressDialog.dismiss();
                return;
            }
            // Code 3 stores the new auth key and resends the add with productId, quantity and
            // productOptions read from the fields at retry time.
            if (response.body().getResponseCode() == 3) {
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                RetrofitClient.getMobikulRetrofit().create(ApiInterface.class)
                        .addToCart(AuthKeyStore.getInstance().getAuthKey(),
                                "API_USERNAME",
                                "API_PASSWORD",
                                AppPreferences.getStoreId(context),
                                productId,
                                quantity,
                                productOptions,
                                AppPreferences.getQuoteId(context),
                                AppPreferences.getCustomerId(context))
                        .enqueue(addToCartCallback);
            } else {
                // progressDialog here is the spinner created in addToCart before enqueueing.
                progressDialog.dismiss();    AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                if (response.body().isSuccess()) {
                    // From here the progressDialog field holds the result dialog, not the spinner.
                    progressDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
                    progressDialog.setTitleText(context.getString(R.string.added_to_Card));
                    progressDialog.setContentText(response.body().getMessage());
                    progressDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                    // The success dialog closes only through its confirm button, while the error
                    // dialog below can also be cancelled.
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) context.getResources().getDimension(R.dimen.contextual_icon_dimens));
                    params.setMargins(15, 5, 15, 5);
                    progressDialog.findViewById(R.id.confirm_button).setLayoutParams(params);
                    progressDialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                    progressDialog.findViewById(R.id.confirm_button).setBackground(context.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                    // A quote id of 0 in the reply keeps the stored one. For example, with 57
                    // stored, a reply of 0 leaves 57 and a reply of 58 replaces it.
                    if (response.body().getQuoteId() != 0) {
                        AppPreferences.setQuoteId(context, response.body().getQuoteId());
                    }
                    ((BaseActivity) context).updateCartCount(response.body().getCartCount());
                } else {
                    progressDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                    progressDialog.setTitleText(productName);
                    progressDialog.setContentText(response.body().getMessage());
                    progressDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                    progressDialog.setCancelable(true);
                    progressDialog.show();
                }
            }
        }

        @Override
        public void onFailure(Call<ProductAddToCartResponse> call, Throwable t) {
            // A transport failure dismisses the spinner before the error is reported.
            progressDialog.dismiss();
            t.printStackTrace();
            ErrorHandler.handleError(t, ((CatalogProductActivity) context));
        }
    };
    /**
     * These fields are declared after the callbacks, but the callbacks read them only when a reply
     * arrives, so they are never read before construction ends. loadingAnimation holds the
     * animation from the last toggleWishlist that used one. progressDialog holds whichever dialog
     * was created last, spinner or result.
     */
    private LottieAnimationView loadingAnimation;
    private SweetAlertDialog progressDialog;
}
