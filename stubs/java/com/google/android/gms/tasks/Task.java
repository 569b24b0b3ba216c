// A plain stand-in for Google Play services' tasks API (not served here), enough for the app's code to run.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * A finished task: listeners hear its result or failure on the main thread, as the real one's
 * default listeners do.
 */
public class Task<TResult> {
    private final TResult result;
    private final Exception exception;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        if (exception == null) {
            mainThread.post(() -> listener.onSuccess(result));
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(final OnFailureListener listener) {
        if (exception != null) {
            mainThread.post(() -> listener.onFailure(exception));
        }
        return this;
    }
}
