/*
 * Holds the sign-in form's username and password, and decides once, at construction, whether
 * fingerprint login is available.
 */
package com.lorvilia.mobikul.model.customer.signin;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

/**
 * Values of the sign-in form. Fingerprint login is offered only when the device has a fingerprint
 * reader.
 */
public class SignInData {

    /**
     * Empty strings rather than null, so the form's values can be read before anything is typed.
     */
    private String username = "";
    private String password = "";
    private boolean fingerPrintEnable;

    public SignInData(Context context) {
        // FingerprintManager exists only from API 23 (M); on older devices the flag keeps its
        // default of false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
                fingerPrintEnable = fingerprintManager != null && fingerprintManager.isHardwareDetected();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isFingerPrintEnable() {
        return fingerPrintEnable;
    }
}
