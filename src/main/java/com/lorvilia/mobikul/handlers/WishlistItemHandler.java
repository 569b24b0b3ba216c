/*
 * Drives the wishlist screen's item actions: stepping quantities locally, saving the whole list,
 * removing an item, moving an item to the cart, and opening a product page. Each server action
 * stores its inputs in fields, shows a dialog held in progressDialog, and enqueues a Retrofit
 * call. The callback reads those same fields when the reply arrives. A reply with response code 3
 * stores the returned auth key and resends the same call. Any other code dismisses the dialog,
 * stores the returned key and shows a toast or alert. The context is cast to BaseActivity and
 * WishlistActivty throughout, so it must be a WishlistActivty.
 */
package com.lorvilia.mobikul.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorvilia.mobikul.activity.BaseActivity;
import com.lorvilia.mobikul.activity.NewProductActivity;
import com.lorvilia.mobikul.activity.WishlistActivty;
import com.lorvilia.mobikul.adapters.WishlistAdapter;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.ErrorHandler;
import com.lorvilia.mobikul.helper.MessageHelper;
import com.lorvilia.mobikul.model.BaseModel;
import com.lorvilia.mobikul.model.customer.wishlist.AddToCartFromWishListResponse;
import com.lorvilia.mobikul.model.customer.wishlist.WishlistItemData;
import com.lorvilia.mobikulGrocery.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This is WishlistAdapter Handler class, which handles the click for the items.
 *
 */
@SuppressWarnings("unused")
public class WishlistItemHandler {
    /**
     * Supplies the item list and per-position items that the quantity buttons change and
     * updateWishlist serializes.
     */
    private final WishlistAdapter adapter;
    private final Context context;
    /**
     * Payload built by updateWishlist and kept here so that a code-3 resend sends exactly the same
     * array.
     */
    private JSONArray wishlistItemsJson;
    /**
     * Inputs of the last remove or add-to-cart action, read later by the callbacks for resends and
     * for updating the list. A new action started before a reply arrives overwrites them.
     */
    private int wishlistItemId, productId, qty;
    /**
     * Holds whichever dialog is current: a warning confirmation or a please-wait spinner. The
     * callbacks dismiss whatever it refers to when the reply lands.
     */
    private SweetAlertDialog progressDialog;
    /**
     * Kept only so that the add-to-cart warning can open the product page with a title.
     */
    private String productName;

    /**
     * The context doubles as the activity that the callbacks cast to and call back into.
     */
    public WishlistItemHandler(Context context, WishlistAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    // this callback is to make success and failure attempt of updating wishlist items.
    private final Callback<BaseModel> updateWishlistCallback = new Callback<BaseModel>() {

        // Network or conversion failure: the spinner is closed and a generic request-failed
        // message is shown. Nothing is retried.
        @Override
        public void onFailure(Call<BaseModel> call, Throwable t) {
            progressDialog.dismiss();
            t.printStackTrace();
            MessageHelper.createMessage(((WishlistActivty) context), context.getString(R.string.error_request_failed)).show();
        }

        @Override
        public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
            // ErrorHandler decides validity and shows its own feedback. The spinner is dismissed
            // here so it does not stay on screen.
            if (!ErrorHandler.isResponseValid((Activity) context, response, true)) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                return;
            }

            // A response code of 3 stores the new auth key from the reply and resends the same
            // wishlist payload with it through this same callback. The please-wait dialog stays up
            // until some other code arrives.
            if (response.body().getResponseCode() == 3) {
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).updateWishlist(AuthKeyStore.getInstance().getAuthKey(), "<api-key>", "<api-password>", AppPreferences.getCustomerId(context), wishlistItemsJson).enqueue(updateWishlistCallback);
            } else {
                // Any code other than 3 ends the exchange, so the spinner goes away before the
                // outcome is shown.
                progressDialog.dismiss();
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                // On success only the server's message is shown in a confirmable success alert.
                // The adapter is not refreshed here, because quantities were already changed
                // locally.
                if (response.body().isSuccess()) {
                    SweetAlertDialog sDialog = ((WishlistActivty) context).createProgressDialog(SweetAlertDialog.SUCCESS_TYPE);
                    sDialog.setTitleText(response.body().getMessage());
                    sDialog.show();
                    // The confirm button is resized and restyled by hand. Height comes from a
                    // dimension resource truncated to int, and margins and padding are raw pixels.
                    // The same block recurs in every alert in this class.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) context.getResources().getDimension(R.dimen.contextual_icon_dimens));
                    params.setMargins(15, 5, 15, 5);
                    sDialog.findViewById(R.id.confirm_button).setLayoutParams(params);
                    sDialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                    sDialog.findViewById(R.id.confirm_button).setBackground(context.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                    sDialog.setConfirmClickListener(v -> sDialog.dismiss());
                } else {
                    SweetAlertDialog sDialog = ((BaseActivity) context).createProgressDialog(SweetAlertDialog.WARNING_TYPE);
                    sDialog.setTitleText(context.getString(R.string.something_went_wrong));
                    sDialog.setContentText(response.body().getMessage());
                    sDialog.show();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) context.getResources().getDimension(R.dimen.contextual_icon_dimens));
                    params.setMargins(15, 5, 15, 5);
                    sDialog.findViewById(R.id.confirm_button).setLayoutParams(params);
                    sDialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                    sDialog.findViewById(R.id.confirm_button).setBackground(context.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                }
            }
        }
    };

    // this callback is to make success and failure attempt of removing wishlist item.
    private final Callback<BaseModel> removeItemCallback = new Callback<BaseModel>() {
        // Mirrors the update failure path: close the spinner and report a generic error.
        @Override
        public void onFailure(Call<BaseModel> call, Throwable t) {
            progressDialog.dismiss();
            t.printStackTrace();
            MessageHelper.createMessage(((WishlistActivty) context), context.getString(R.string.error_request_failed)).show();
        }

        @Override
        public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
            // An invalid reply returns at once; ErrorHandler handles the user feedback.
            if (!ErrorHandler.isResponseValid((Activity) context, response, true)) {
                return;
            }
            // Resends the removal for the stored wishlistItemId using the refreshed key.
            if (response.body().getResponseCode() == 3) {
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).removeItemFromWishlist(AuthKeyStore.getInstance().getAuthKey(), "<api-key>", "<api-password>", AppPreferences.getCustomerId(context), AppPreferences.getStoreId(context), wishlistItemId).enqueue(removeItemCallback);
            } else {
                // Final reply: the spinner created in confirmRemoveItem is closed and the returned
                // auth key is kept for later calls.
                progressDialog.dismiss();
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                // The row leaves the screen only after the server confirms, through the activity's
                // removeItem with the stored id.
                if (response.body().isSuccess()) {
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    ((WishlistActivty) context).removeItem(wishlistItemId);
                } else {
                    SweetAlertDialog sDialog = ((BaseActivity) context).createProgressDialog(SweetAlertDialog.WARNING_TYPE);
                    sDialog.setTitleText(context.getString(R.string.something_went_wrong));
                    sDialog.setContentText(response.body().getMessage());
                    sDialog.show();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) context.getResources().getDimension(R.dimen.contextual_icon_dimens));
                    params.setMargins(15, 5, 15, 5);
                    sDialog.findViewById(R.id.confirm_button).setLayoutParams(params);
                    sDialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                    sDialog.findViewById(R.id.confirm_button).setBackground(context.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                }
            }
        }
    };

    /**
     * Handles replies to moving one wishlist item into the cart. This is the only callback whose
     * reply also carries a cart count.
     */
    private final Callback<AddToCartFromWishListResponse> addToCartCallback = new Callback<AddToCartFromWishListResponse>() {
        @Override
        public void onFailure(Call<AddToCartFromWishListResponse> call, Throwable t) {
            progressDialog.dismiss();
            t.printStackTrace();
            MessageHelper.createMessage(((WishlistActivty) context), context.getString(R.string.error_request_failed)).show();
        }

        @Override
        public void onResponse(Call<AddToCartFromWishListResponse> call, Response<AddToCartFromWishListResponse> response) {
            // As in the update callback, an invalid reply closes the spinner and stops.
            if (!ErrorHandler.isResponseValid((Activity) context, response, true)) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                return;
            }

            // The resend uses productId, wishlistItemId and qty as stored by addItemToCart, with
            // the new auth key from the reply.
            if (response.body().getResponseCode() == 3) {
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).addToCartFromWishlist(AuthKeyStore.getInstance().getAuthKey(), "<api-key>", "<api-password>", AppPreferences.getCustomerId(context), AppPreferences.getStoreId(context), productId, wishlistItemId, qty).enqueue(addToCartCallback);
            } else {
                // A final reply closes the spinner and stores the returned key, whatever the
                // outcome.
                progressDialog.dismiss();
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                if (response.body().isSuccess()) {
                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    ((WishlistActivty) context).removeItem(wishlistItemId);
                    // The activity's cart badge is updated only for a positive count. A zero count
                    // leaves the badge as it was.
                    if (response.body().getCartCount() > 0) {
                        ((BaseActivity) context).updateCartCount(response.body().getCartCount());
                    }
                } else {
                    SweetAlertDialog sDialog = ((BaseActivity) context).createProgressDialog(SweetAlertDialog.WARNING_TYPE);
                    sDialog.setTitleText(context.getString(R.string.something_went_wrong));
                    sDialog.setContentText(response.body().getMessage());
                    sDialog.setConfirmText(context.getString(R.string.ok));
                    // The listener captures this response, so the message check runs against the
                    // reply that opened the alert, not a later one.
                    sDialog.setConfirmClickListener(dialog -> {
                        dialog.dismissWithAnimation();
                        // If the server message contains this localized phrase, pressing OK opens
                        // the product page for the stored productId and productName. Otherwise OK
                        // only dismisses the alert.
                        if (response.body().getMessage().contains(context.getString(R.string.wishlist_redirect_please_specify_check))) {
                            Intent intent = new Intent(context, NewProductActivity.class);
                            intent.putExtra("productId", productId);
                            intent.putExtra("productName", productName);
                            context.startActivity(intent);
                        }
                    });
                    sDialog.show();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) context.getResources().getDimension(R.dimen.contextual_icon_dimens));
                    params.setMargins(15, 5, 15, 5);
                    sDialog.findViewById(R.id.confirm_button).setLayoutParams(params);
                    sDialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                    sDialog.findViewById(R.id.confirm_button).setBackground(context.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                }
            }
        }
    };

    /**
     * This function is used to increase the quantity of wishlist item.
     * @param view
     */
    public void increaseQty(View view) {
        // The adapter must tag each plus button with its Integer position; a missing or
        // non-Integer tag fails this cast.
        final int position = (Integer) view.getTag();
        // Quantities are stored as strings, so a non-numeric value throws NumberFormatException
        // here. Example: "2" becomes "3". Only the local item changes; the server gets it when
        // updateWishlist sends the list.
        adapter.getItem(position).setQty(String.valueOf(Integer.parseInt(adapter.getItem(position).getQty()) + 1));
        // Redraws the list so the new quantity shows. No request is sent.
        adapter.notifyDataSetChanged();
    }

    /**
     * This function is used to update the wishlist.
     * @param view
     */
    public void updateWishlist(View view) {
        // Rebuilt on every save, so the payload always reflects the adapter's current items.
        wishlistItemsJson = new JSONArray();
        List<WishlistItemData> listObject = adapter.getWishlistItems();
        for (int i = 0; i < listObject.size(); i++) {
            WishlistItemData wishlistItemData = listObject.get(i);
            JSONObject jsonObjItem;
            try {
                jsonObjItem = new JSONObject();
                // Each entry carries the item id, its description and its quantity string, in list
                // order.
                jsonObjItem.put("id", wishlistItemData.getId());
                jsonObjItem.put("description", wishlistItemData.getDescription());
                jsonObjItem.put("qty", wishlistItemData.getQty());
                // Storing at index i keeps the array position equal to the adapter position.
                wishlistItemsJson.put(i, jsonObjItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The spinner is shown before the request is enqueued so that the callback always finds a
        // dialog to dismiss.
        progressDialog = ((BaseActivity) context).createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setTitleText(context.getString(R.string.please_wait));
        progressDialog.show();
        // Sends the whole list in one request. The customer id is read through the clicked view's
        // context, not the stored one.
        RetrofitClient.getMobikulRetrofit().create(ApiInterface.class)
                .updateWishlist(AuthKeyStore.getInstance().getAuthKey(), "<api-key>", "<api-password>", AppPreferences.getCustomerId(view.getContext()), wishlistItemsJson).enqueue(updateWishlistCallback);
    }

    /**
     * This function is used to decrease the quantity of wishlist item.
     * @param view
     */
    public void decreaseQty(View view) {
        // Same positional tag contract as increaseQty.
        final int position = (Integer) view.getTag();
        // One is the floor. With "1" the user gets a toast and nothing changes; with "3" the
        // quantity becomes "2".
        if (Integer.parseInt(adapter.getItem(position).getQty()) == 1) {
            Toast.makeText(context, context.getString(R.string.qty_check), Toast.LENGTH_SHORT).show();
        } else {
            adapter.getItem(position).setQty(String.valueOf(Integer.parseInt(adapter.getItem(position).getQty()) - 1));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * This function is used to enable user to remove item from wishlist.
     * @param v
     * @param wishlistItemId
     */
    public void confirmRemoveItem(View v, int wishlistItemId) {
        // Stored before the dialog opens, so the confirm listener, the resend and the list update
        // all use this id.
        this.wishlistItemId = wishlistItemId;
        progressDialog = ((BaseActivity) context).createProgressDialog(SweetAlertDialog.WARNING_TYPE);
        progressDialog.setTitleText(context.getString(R.string.warning_are_you_sure));
        progressDialog.setContentText(context.getString(R.string.question_want_to_remove_this_product_from_whislist));
        progressDialog.setConfirmText(context.getString(R.string.message_yes_remove_it));
        progressDialog.setCancelText(context.getString(R.string.no));
        // Runs only when the user confirms. Cancelling sends nothing and leaves the stored id in
        // place.
        progressDialog.setConfirmClickListener(sweetAlertDialog -> {
            sweetAlertDialog.dismiss();
            // The request is enqueued before the spinner is assigned. This still works because
            // Retrofit on Android delivers callbacks on the main thread, which cannot run until
            // this listener returns.
            RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).removeItemFromWishlist(AuthKeyStore.getInstance().getAuthKey(), "<api-key>", "<api-password>", AppPreferences.getCustomerId(context), AppPreferences.getStoreId(context), this.wishlistItemId).enqueue(removeItemCallback);
            // The confirmation dialog held in progressDialog is replaced by a spinner, and the
            // remove callback later dismisses this spinner.
            progressDialog = ((BaseActivity) context).createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.setTitleText(context.getString(R.string.please_wait));
            // The spinner cannot be cancelled, so it stays until the remove callback dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        });
        // The dialog is shown before its buttons are restyled, because findViewById on the dialog
        // may only find them once it has built its views.
        progressDialog.show();
        // The confirm and cancel buttons share one LayoutParams object and get identical sizing
        // and background.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) context.getResources().getDimension(R.dimen.contextual_icon_dimens));
        params.setMargins(15, 5, 15, 5);
        progressDialog.findViewById(R.id.confirm_button).setLayoutParams(params);
        progressDialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
        progressDialog.findViewById(R.id.confirm_button).setBackground(context.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
        progressDialog.findViewById(R.id.cancel_button).setLayoutParams(params);
        progressDialog.findViewById(R.id.cancel_button).setPadding(30, 20, 30, 20);
        progressDialog.findViewById(R.id.cancel_button).setBackground(context.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
    }

    /**
     * This function is used to add item from wishlist to the cart.
     * @param view
     * @param wishlistItemId
     * @param productId
     * @param qtyOfProduct
     * @param productName
     */
    public void addItemToCart(View view, int wishlistItemId, int productId, String qtyOfProduct, String productName) {
        // All four values are kept for the resend after code 3 and for the product-page redirect
        // in the failure alert.
        this.wishlistItemId = wishlistItemId;
        this.productId = productId;
        // The quantity arrives as text, so a non-numeric value throws here before any dialog or
        // request is made.
        this.qty = Integer.parseInt(qtyOfProduct);
        this.productName = productName;

        progressDialog = ((BaseActivity) context).createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setTitleText(context.getString(R.string.please_wait));
        progressDialog.show();
        // The server is sent the product id, the wishlist item id and the quantity. On success the
        // callback removes this item from the list.
        RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).addToCartFromWishlist(AuthKeyStore.getInstance().getAuthKey(), "<api-key>", "<api-password>", AppPreferences.getCustomerId(context), AppPreferences.getStoreId(context), this.productId, this.wishlistItemId, qty).enqueue(addToCartCallback);
    }

    /**
     * This function is used to redirect to who product page on click and pass its product id and product name.
     * @param view
     * @param productId
     * @param productName
     */
    public void openProductPage(View view, int productId, String productName) {
        // Opens the product page directly with the same two extras that the add-to-cart redirect
        // passes.
        Intent intent = new Intent(context, NewProductActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("productName", productName);
        context.startActivity(intent);
    }

}
