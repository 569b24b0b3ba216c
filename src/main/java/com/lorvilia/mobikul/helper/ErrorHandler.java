/*
 * Turns failed network calls into snackbar messages and checks whether a Retrofit response has a
 * usable body. handleError closes the BaseActivity's progress dialog, then picks a message by
 * exception type. It calls isNetworkAvailable to tell a dropped connection from a slow one.
 * isResponseValid decides whether success handling may go ahead: it returns true only for a live
 * activity with a non-empty body. Otherwise it dismisses progress and, if asked, shows the timeout
 * message.
 */
package com.lorvilia.mobikul.helper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.lorvilia.mobikul.activity.BaseActivity;
import com.lorvilia.mobikulGrocery.R;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.Response;

public class ErrorHandler {

    /**
     * The activity must be a BaseActivity, because the cast below throws ClassCastException for
     * any other type. A null activity returns before the dialog, the stack trace or any message.
     */
    public static void handleError(Throwable t, Activity activity) {
        if (activity == null) {
            return;
        }
        ProgressDialogs.dismissDialog(((BaseActivity) activity).progressDialog);

        t.printStackTrace();
        // SocketTimeoutException is a subclass of IOException, so this check must come before the
        // IOException branch. Otherwise timeouts would fall into the connectivity test.
        if (t instanceof SocketTimeoutException) {
            SnackbarHelper.showSnackbar(activity, activity.getString(R.string.error_request_timeout)).show();
        } else if (t instanceof IOException) {
            // For other IO failures, a live network gets the timeout text and no network gets the
            // no-network text.
            if (isNetworkAvailable(activity)) {
                SnackbarHelper.showSnackbar(activity, activity.getString(R.string.error_request_timeout)).show();
            } else {
                SnackbarHelper.showSnackbar(activity, activity.getString(R.string.error_no_network)).show();
            }
        } else {
            SnackbarHelper.showSnackbar(activity, activity.getString(R.string.error_request_failed)).show();
        }
    }

    /**
     * A null context reports true, so a caller without a context treats the network as up.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo() != null
                    && cm.getActiveNetworkInfo().isConnected();
        }
        return true;
    }


    public static boolean isResponseValid(Activity activity, Response response, boolean callError) {
        boolean status = false;
        // A null or finishing activity gives false without dismissing progress or showing
        // anything. A body whose toString() is empty also counts as invalid.
        if (activity != null && !activity.isFinishing()) {
            if(response != null && response.body() != null && !response.body().toString().isEmpty()) {
                status = true;
            } else {
                ProgressDialogs.dismissProgress(activity);
                if(callError) {
                    SnackbarHelper.showSnackbar(activity, activity.getString(R.string.error_request_timeout)).show();
                }
            }
        }
        return status;
    }
}
