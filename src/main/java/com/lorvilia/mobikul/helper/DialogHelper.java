/*
 * Builds and shows a SweetAlertDialog in one call; flag is passed straight through as the dialog
 * type, so it must be one of that library's type constants.
 */
package com.lorvilia.mobikul.helper;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Shows a message dialog: title, SweetAlertDialog type (flag) and content text.
 */
public class DialogHelper {

    public static void showDialog(Context context, String title, int flag, String message) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, flag);
        dialog.setTitleText(title);
        dialog.setContentText(message);
        dialog.show();
    }
}
