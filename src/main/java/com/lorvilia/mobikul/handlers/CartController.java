/*
 * Handles the cart screen's actions: emptying the cart after a confirmation, sending changed
 * quantities, applying or cancelling a coupon, going home, and starting checkout. Each network
 * action shows a progress dialog kept in the shared dialog field, enqueues a Retrofit call, and
 * hands the reply to one of three callback fields. When the server answers with response code 3,
 * each callback stores the new auth key and sends the same request again, rebuilding it from
 * fields rather than from the original call. Those fields must therefore be set before a request
 * is sent. The context is cast to BaseActivity for dialogs and to CartActivity for messages,
 * binding and cart count, so it must be a CartActivity.
 */
package com.lorvilia.mobikul.handlers;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorvilia.mobikul.activity.BaseActivity;
import com.lorvilia.mobikul.activity.CartActivity;
import com.lorvilia.mobikul.activity.CheckoutActivity;
import com.lorvilia.mobikul.adapter.CartAdapter;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.databinding.CartProceedBottomSheetBinding;
import com.lorvilia.mobikul.firebase.FirebaseEventLogger;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.ErrorHandler;
import com.lorvilia.mobikul.helper.MessageHelper;
import com.lorvilia.mobikul.helper.MobikulApplication;
import com.lorvilia.mobikul.model.BaseModel;
import com.lorvilia.mobikulGrocery.R;

import org.json.JSONArray;

import cn.pedant.SweetAlert.SweetAlertDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * CartController Handler Class to handle all the click event of the Cart Activity
 */

public class CartController
{
    /**
     * Reply handler for emptyCart. A code 3 reply re-enqueues this same callback, so the progress
     * dialog stays up across any number of retries. Any other valid reply closes the progress
     * dialog and shows a success or warning alert. It then sets the cart count to 0 and reopens
     * the cart screen, whichever alert was shown.
     */
    private final Callback<BaseModel> emptyCartCallback = new Callback<BaseModel>() {
        @Override
        public void onFailure(Call<BaseModel> call, Throwable t) {
            // The dialog field holds the progress dialog created in confirmEmptyCart's confirm
            // listener. It is closed before the error message appears.
            dialog.dismiss();
            MessageHelper.makeMessage((CartActivity) context, context.getResources().getString(R.string.error_request_failed)).show();
        }

        @Override
        public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
            // When ErrorHandler rejects the response, this method returns without touching the
            // progress dialog.
            if (!ErrorHandler.isResponseValid((CartActivity) context, response, true)) {
                return;
            }
            // response code 3: the new auth key is stored and the request is sent again with it
            if (response.body().getResponseCode() == 3) {
                // The key is stored first because the retry reads it back from AuthKeyStore rather
                // than from the response.
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                RetrofitClient.getMobikulRetrofit()
                        .create(ApiInterface.class)
                        .emptyCart(AuthKeyStore.getInstance().getAuthKey(), "YOUR_API_KEY", "YOUR_API_PASSWORD", AppPreferences.getStoreId(context), AppPreferences.getQuoteId(context), AppPreferences.getCustomerId(context))
                        .enqueue(emptyCartCallback);
            } else {
                // The progress dialog is closed only on a final reply, so the retry path above
                // keeps the spinner showing.
                dialog.dismiss();
                // The returned auth key replaces the stored one whether or not the operation
                // succeeded.
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                if (response.body().isSuccess()) {
                    SweetAlertDialog resultDialog = ((BaseActivity) context).createProgressDialog(SweetAlertDialog.SUCCESS_TYPE);
                    resultDialog.setTitleText(context.getString(R.string.title_activity_cart));
                    resultDialog.setContentText(context.getString(R.string.message_bag_updated_suceessfully));
                    resultDialog.setConfirmText(context.getString(R.string.ok));
                    resultDialog.show();

                    // Width wraps the text and height comes from a dimension resource. The margins
                    // and padding below are raw pixel values, not dp.
                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            (int) context.getResources().getDimension(R.dimen.contextual_icon_dimens)
                    );
                    linearLayoutParams.setMargins(15, 5, 15, 5);
                    // The confirm button is looked up only after show(), so the dialog's layout
                    // already exists when the button is restyled.
                    resultDialog.findViewById(R.id.confirm_button).setLayoutParams(linearLayoutParams);
                    resultDialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                    resultDialog.findViewById(R.id.confirm_button).setBackground(context.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));

                } else {
                    SweetAlertDialog resultDialog = ((BaseActivity) context).createProgressDialog(SweetAlertDialog.WARNING_TYPE);
                    resultDialog.setTitleText(context.getString(R.string.title_activity_cart));
                    resultDialog.setContentText(context.getString(R.string.something_went_wrong));
                    resultDialog.setConfirmText(context.getString(R.string.ok));
                    resultDialog.show();

                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            (int) context.getResources().getDimension(R.dimen.contextual_icon_dimens)
                    );
                    linearLayoutParams.setMargins(15, 5, 15, 5);
                    resultDialog.findViewById(R.id.confirm_button).setLayoutParams(linearLayoutParams);
                    resultDialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                    resultDialog.findViewById(R.id.confirm_button).setBackground(context.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));

                }
                ((CartActivity) context).updateCartCount(0);
                // No intent flags are set and the current screen is not finished here. A fresh
                // CartActivity is launched to show the emptied cart.
                Intent intent = new Intent(context, CartActivity.class);
                context.startActivity(intent);
            }
        }
    };

    /**
     * Retries resend the itemIds and itemQtys fields, so they must still hold the arrays from the
     * call that started this request. A second updateCart call before the reply replaces what a
     * retry sends.
     */
    private final Callback<BaseModel> updateCartCallback = new Callback<BaseModel>() {
        // On a transport failure the dialog is closed and a generic message is shown. The stored
        // itemIds and itemQtys are left as they were.
        @Override
        public void onFailure(Call<BaseModel> call, Throwable t) {
            dialog.dismiss();
            MessageHelper.makeMessage((CartActivity) context, context.getResources().getString(R.string.error_request_failed)).show();
        }

        @Override
        public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
            // An invalid response returns early, before the dialog is dismissed.
            if (!ErrorHandler.isResponseValid((CartActivity) context, response, true)) {
                return;
            }

            // response code 3: the new auth key is stored and the request is sent again with it
            if (response.body().getResponseCode() == 3) {
                // Store the refreshed key before the retry reads it from AuthKeyStore. Store,
                // quote and customer IDs are read again from AppPreferences on every retry.
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                RetrofitClient.getMobikulRetrofit()
                        .create(ApiInterface.class)
                        .updateCart(AuthKeyStore.getInstance().getAuthKey(), "YOUR_API_KEY", "YOUR_API_PASSWORD", AppPreferences.getStoreId(context), AppPreferences.getQuoteId(context), AppPreferences.getCustomerId(context), itemIds, itemQtys)
                        .enqueue(updateCartCallback);
            } else {
                dialog.dismiss();
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());

                // Only a successful update refreshes the count and relaunches CartActivity. A
                // failure only shows the warning and leaves the current screen as it is.
                if (response.body().isSuccess()) {
                    SweetAlertDialog resultDialog = ((BaseActivity) context).createProgressDialog(SweetAlertDialog.SUCCESS_TYPE);
                    resultDialog.setTitleText(context.getString(R.string.title_activity_cart));
                    resultDialog.setContentText(context.getString(R.string.message_bag_updated_suceessfully));
                    resultDialog.setConfirmText(context.getString(R.string.ok));
                    resultDialog.show();

                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            (int) context.getResources().getDimension(R.dimen.contextual_icon_dimens)
                    );
                    linearLayoutParams.setMargins(15, 5, 15, 5);
                    resultDialog.findViewById(R.id.confirm_button).setLayoutParams(linearLayoutParams);
                    resultDialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                    resultDialog.findViewById(R.id.confirm_button).setBackground(context.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                    ((CartActivity) context).updateCartCount(response.body().getCartCount());
                    // A new CartActivity is launched so the list shows the server's updated
                    // quantities and totals.
                    Intent intent = new Intent(context, CartActivity.class);
                    context.startActivity(intent);
                } else {
                    SweetAlertDialog resultDialog = ((BaseActivity) context).createProgressDialog(SweetAlertDialog.WARNING_TYPE);
                    resultDialog.setTitleText(context.getString(R.string.title_activity_cart));
                    resultDialog.setContentText(context.getString(R.string.something_went_wrong));
                    resultDialog.setConfirmText(context.getString(R.string.ok));
                    resultDialog.show();

                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            (int) context.getResources().getDimension(R.dimen.contextual_icon_dimens)
                    );
                    linearLayoutParams.setMargins(15, 5, 15, 5);
                    resultDialog.findViewById(R.id.confirm_button).setLayoutParams(linearLayoutParams);
                    resultDialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                    resultDialog.findViewById(R.id.confirm_button).setBackground(context.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                }
            }
        }
    };

    /**
     * Reply handler for applyOrCancelCoupon. Its retry rebuilds the request from the couponCode
     * and couponType fields set by applyCoupon. Both result alerts show the server's message text
     * rather than a fixed string.
     */
    private final Callback<BaseModel> applyCouponCallback = new Callback<BaseModel>() {
        @Override
        public void onFailure(Call<BaseModel> call, Throwable t) {
            dialog.dismiss();
            MessageHelper.makeMessage((CartActivity) context, context.getResources().getString(R.string.error_request_failed)).show();
        }

        @Override
        public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
            if (!ErrorHandler.isResponseValid((CartActivity) context, response, true)) {
                return;
            }

            // response code 3: the new auth key is stored and the request is sent again with it
            if (response.body().getResponseCode() == 3) {
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                // The resend uses the current couponCode and couponType fields. A second
                // applyCoupon call before this reply would change what gets resent.
                RetrofitClient.getMobikulRetrofit()
                        .create(ApiInterface.class)
                        .applyOrCancelCoupon(AuthKeyStore.getInstance().getAuthKey(), "YOUR_API_KEY", "YOUR_API_PASSWORD", AppPreferences.getStoreId(context), AppPreferences.getQuoteId(context), AppPreferences.getCustomerId(context), couponCode, couponType)
                        .enqueue(applyCouponCallback);
            } else {
                dialog.dismiss();
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());

                if (response.body().isSuccess()) {
                    SweetAlertDialog resultDialog = ((BaseActivity) context).createProgressDialog(SweetAlertDialog.SUCCESS_TYPE);
                    resultDialog.setTitleText(context.getString(R.string.title_activity_cart));
                    // The content text is whatever message the server returned for the coupon.
                    resultDialog.setContentText(response.body().getMessage());
                    resultDialog.setConfirmText(context.getString(R.string.ok));
                    resultDialog.show();

                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            (int) context.getResources().getDimension(R.dimen.contextual_icon_dimens)
                    );
                    linearLayoutParams.setMargins(15, 5, 15, 5);
                    resultDialog.findViewById(R.id.confirm_button).setLayoutParams(linearLayoutParams);
                    resultDialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                    resultDialog.findViewById(R.id.confirm_button).setBackground(context.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                    ((CartActivity) context).updateCartCount(response.body().getCartCount());
                    Intent intent = new Intent(context, CartActivity.class);
                    context.startActivity(intent);
                } else {
                    SweetAlertDialog resultDialog = ((BaseActivity) context).createProgressDialog(SweetAlertDialog.WARNING_TYPE);
                    resultDialog.setTitleText(context.getString(R.string.title_activity_cart));
                    // The failure alert also shows the server's message, so an invalid coupon
                    // shows the server's explanation.
                    resultDialog.setContentText(response.body().getMessage());
                    resultDialog.setConfirmText(context.getString(R.string.ok));
                    resultDialog.show();

                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            (int) context.getResources().getDimension(R.dimen.contextual_icon_dimens)
                    );
                    linearLayoutParams.setMargins(15, 5, 15, 5);
                    resultDialog.findViewById(R.id.confirm_button).setLayoutParams(linearLayoutParams);
                    resultDialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                    resultDialog.findViewById(R.id.confirm_button).setBackground(context.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                }
            }
        }
    };

    /**
     * Must be a CartActivity, because the callbacks and methods cast it to both CartActivity and
     * BaseActivity.
     */
    private Context context;
    /**
     * Set by updateCart and read again by updateCartCallback on each code 3 retry.
     */
    private JSONArray itemIds;
    private JSONArray itemQtys;
    /**
     * The last non-blank coupon code passed to applyCoupon. It is stored untrimmed.
     */
    private String couponCode;
    /**
     * Set to 1 when the cancel_coupon_tv view was clicked and 0 for any other view.
     */
    private int couponType;
    /**
     * The dialog currently on screen. Each action replaces it, and the callbacks dismiss whichever
     * instance it holds when the reply arrives.
     */
    private SweetAlertDialog dialog;

    /**
     * Constructor
     *
     * @param context context
     */
    public CartController(final Context context) {
        // Callbacks are created with the object, but they only read context when a reply arrives,
        // so it is set by then.
        this.context = context;
    }

    /**
     * On Empty Cart Button Click
     *
     * @param view view
     */
    public void confirmEmptyCart(View view) {
        // Step one of two: this warning dialog asks for confirmation. The request is sent only
        // from its confirm listener, so cancelling sends nothing.
        dialog = ((BaseActivity) context).createProgressDialog(SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText(context.getString(R.string.warning_are_you_sure));
        dialog.setContentText(context.getString(R.string.question_want_to_empty_cart));
        dialog.setConfirmText(context.getString(R.string.yes));
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // The warning is dismissed through the listener's argument because the dialog
                // field is reassigned on the next line.
                sweetAlertDialog.dismiss();
                // The new progress dialog goes into the field so emptyCartCallback can dismiss it.
                dialog = ((BaseActivity) context).createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
                dialog.setTitleText(context.getString(R.string.please_wait));
                dialog.show();
                RetrofitClient.getMobikulRetrofit()
                        .create(ApiInterface.class)
                        .emptyCart(AuthKeyStore.getInstance().getAuthKey(), "YOUR_API_KEY", "YOUR_API_PASSWORD", AppPreferences.getStoreId(context), AppPreferences.getQuoteId(context), AppPreferences.getCustomerId(context))
                        .enqueue(emptyCartCallback);
            }
        });
        // show() comes before the findViewById calls below so the buttons exist when they are
        // restyled.
        dialog.show();
        dialog.showCancelButton(true);
        dialog.setCancelText(context.getString(R.string.cancel));

        // The same LayoutParams object is given to both the confirm and cancel buttons, with 5px
        // margins on each side.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) context.getResources().getDimension(R.dimen.contextual_icon_dimens)
        );
        linearLayoutParams.setMargins(5, 5, 5, 5);
        dialog.findViewById(R.id.confirm_button).setLayoutParams(linearLayoutParams);
        dialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
        dialog.findViewById(R.id.confirm_button).setBackground(context.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));

        dialog.findViewById(R.id.cancel_button).setLayoutParams(linearLayoutParams);
        dialog.findViewById(R.id.cancel_button).setPadding(30, 20, 30, 20);
        dialog.findViewById(R.id.cancel_button).setBackground(context.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));

    }

    /**
     * Update Cart
     *
     * @param view    view
     * @param itemId  itemId
     * @param itemQty itemQty
     */
    public void updateCart(View view, JSONArray itemId, JSONArray itemQty) {
        // These are saved before sending so that a code 3 retry in updateCartCallback resends the
        // same arrays.
        this.itemIds = itemId;
        this.itemQtys = itemQty;

        // The progress dialog replaces any previous one in the field. updateCartCallback dismisses
        // it when the reply arrives.
        dialog = ((BaseActivity) context).createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText(context.getString(R.string.please_wait));
        dialog.show();

        // Here the store, quote and customer IDs are read through the clicked view's context,
        // while the retry reads them through the context field.
        RetrofitClient.getMobikulRetrofit()
                .create(ApiInterface.class)
                .updateCart(AuthKeyStore.getInstance().getAuthKey(), "YOUR_API_KEY", "YOUR_API_PASSWORD", AppPreferences.getStoreId(view.getContext()), AppPreferences.getQuoteId(view.getContext()), AppPreferences.getCustomerId(view.getContext()), itemIds, itemQtys)
                .enqueue(updateCartCallback);
    }

    /**
     * Navigate to Home Activity
     *
     * @param v view
     */
    public void goHome(View v) {
        // The home activity class is supplied by the application object, which must be a
        // MobikulApplication. NEW_TASK together with CLEAR_TASK removes every screen in the
        // current task, including the cart, before home opens.
        final Intent intent = new Intent(context, ((MobikulApplication) v.getContext().getApplicationContext()).getHomeActivityClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Apply or cancel the coupon
     *
     * @param view       view
     * @param couponCode coupon code
     */
    public void applyCoupon(View view, String couponCode) {
        // Which view was clicked decides the operation. For example, clicking cancel_coupon_tv
        // with code "SAVE10" sends type 1, and any other button sends type 0.
        if (view.getId() == R.id.cancel_coupon_tv) {
            couponType = 1;
        } else {
            couponType = 0;
        }
        // A null, empty or whitespace-only code stops here without a dialog or request. couponType
        // has already been overwritten by then.
        if (couponCode == null || couponCode.trim().isEmpty()) {
            return;
        } else {
            // The code is kept in a field so that applyCouponCallback can resend it on a code 3
            // retry.
            this.couponCode = couponCode;
        }
        // The progress dialog is stored in the shared field and closed by applyCouponCallback.
        dialog = ((BaseActivity) context).createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText(context.getString(R.string.please_wait));
        dialog.show();

        RetrofitClient.getMobikulRetrofit()
                .create(ApiInterface.class)
                .applyOrCancelCoupon(AuthKeyStore.getInstance().getAuthKey(), "YOUR_API_KEY", "YOUR_API_PASSWORD", AppPreferences.getStoreId(view.getContext()), AppPreferences.getQuoteId(view.getContext()), AppPreferences.getCustomerId(view.getContext()), this.couponCode, couponType)
                .enqueue(applyCouponCallback);
    }

    /**
     * On Proceed To check out
     *
     * @param isOffline isOffline
     * @param guestCheckoutEnabled whether the login sheet offers guest checkout
     */
    public void proceedToCheckout(boolean isOffline, boolean guestCheckoutEnabled) {
        // The adapter reports quantities edited but not yet sent with updateCart. The cast assumes
        // productRv's adapter is a CartAdapter.
        boolean isCartDirty = ((CartAdapter) ((CartActivity) context).getBinding().productRv.getAdapter()).hasPendingChanges();
        if (isCartDirty) {
            // While edits are pending, checkout is blocked and only a short toast is shown. The
            // user must update the cart first.
            Toast.makeText(context,
                    R.string.error_update_cart_to_proceed,
                    Toast.LENGTH_SHORT)
                    .show();
        } else {
            // A non-zero customer ID goes straight to checkout. A customer ID of 0 leads to the
            // login bottom sheet instead.
            if (AppPreferences.getCustomerId(context) != 0) {
                // The begin-checkout event is logged only on the direct path to CheckoutActivity,
                // not when the login sheet is shown.
                FirebaseEventLogger.logBeginCheckout(context);
                Intent intent = new Intent(context, CheckoutActivity.class);
                // CartActivity's isVirtual flag is passed to CheckoutActivity under the
                // "isVirtual" key.
                intent.putExtra("isVirtual", ((CartActivity) context).isVirtual);
                context.startActivity(intent);
            } else {
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
                // The layout is inflated with no parent view. The sheet then receives its root
                // view through setContentView below.
                CartProceedBottomSheetBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.bottom_sheet_cart_proceed_to_checkout, null, false);
                // guestCheckoutEnabled is passed to the layout's binding.
                binding.setGuestCheckoutEnabled(guestCheckoutEnabled);
                // The handler is given both the context and this sheet instance.
                binding.setHandler(new CartLoginHandler(context, bottomSheetDialog));
                bottomSheetDialog.setContentView(binding.getRoot());
                // The sheet can be dismissed without choosing an option.
                bottomSheetDialog.setCancelable(true);
                bottomSheetDialog.show();
            }
        }
    }

}
