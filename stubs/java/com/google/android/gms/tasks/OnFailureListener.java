// A plain stand-in for Google Play services' tasks API (not served here), enough for the app's code to run.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
