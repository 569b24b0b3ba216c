// A plain stand-in for Google Play services' tasks API (not served here), enough for the app's code to run.
package com.google.android.gms.tasks;

/** Tasks that are already complete. */
public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result, null);
    }
}
