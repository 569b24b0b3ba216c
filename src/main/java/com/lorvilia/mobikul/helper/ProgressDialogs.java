/*
 * Shows and dismisses the activity's progress spinner, both through BaseActivity, so the context
 * must be one. showProgress casts without checking, while dismissProgress quietly skips other
 * contexts.
 */
package com.lorvilia.mobikul.helper;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorvilia.mobikul.activity.BaseActivity;
import com.lorvilia.mobikulGrocery.R;

/**
 * The progress spinner lives in BaseActivity.progressDialog; these show and dismiss it.
 */
public class ProgressDialogs {

    public static void showProgress(Context context) {
        // Throws ClassCastException when the context is not a BaseActivity.
        SweetAlertDialog dialog = ((BaseActivity) context).createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText(context.getString(R.string.please_wait));
        // Not cancelable, so back presses and outside touches leave it open until it is dismissed
        // in code.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissProgress(Context context) {
        if (context instanceof BaseActivity) {
            dismissDialog(((BaseActivity) context).progressDialog);
        }
    }

    public static void dismissDialog(SweetAlertDialog dialog) {
        // A null or already hidden dialog is ignored, so dismissing twice does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
