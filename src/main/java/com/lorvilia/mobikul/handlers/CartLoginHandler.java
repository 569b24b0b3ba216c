/*
 * Handles the buttons on the cart's bottom sheet. Each method closes the sheet first, then opens
 * checkout or the login/sign-up screen, whose results come back to the cart activity.
 */
package com.lorvilia.mobikul.handlers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorvilia.mobikul.activity.CartActivity;
import com.lorvilia.mobikul.activity.CheckoutActivity;
import com.lorvilia.mobikul.activity.LoginAndSignUpActivity;

public class CartLoginHandler {
    private final Context context;
    private BottomSheetDialog bottomSheet;

    /**
     * The context must be a CartActivity, because every method casts it, either to read isVirtual
     * or to start for a result.
     */
    public CartLoginHandler(Context context, BottomSheetDialog dialog) {
        this.context = context;
        this.bottomSheet = dialog;
    }

    public void goToCheckout(View view) {
        bottomSheet.dismiss();
        Intent intent = new Intent(view.getContext(), CheckoutActivity.class);
        intent.putExtra("isVirtual", ((CartActivity) context).isVirtual);
        view.getContext().startActivity(intent);
    }

    public void openLogin(View view) {
        bottomSheet.dismiss();
        Intent intent = new Intent(view.getContext(), LoginAndSignUpActivity.class);
        // selectPage 0 is sent with request code 0, and openSignUp sends page 1 with code 1, so
        // the result's request code matches the chosen page.
        intent.putExtra("selectPage", 0);
        ((CartActivity) context).startActivityForResult(intent, 0);
    }

    public void openSignUp(View view) {
        bottomSheet.dismiss();
        Intent intent = new Intent(view.getContext(), LoginAndSignUpActivity.class);
        intent.putExtra("selectPage", 1);
        ((CartActivity) context).startActivityForResult(intent, 1);
    }
}
