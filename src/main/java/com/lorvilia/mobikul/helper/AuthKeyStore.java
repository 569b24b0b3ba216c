/*
 * One eagerly created instance keeps the latest server auth key for the whole process.
 */
package com.lorvilia.mobikul.helper;

/**
 * Holds the rotating auth key the server hands out; every request sends it and every reply may
 * replace it.
 */
public class AuthKeyStore {
    private static final AuthKeyStore INSTANCE = new AuthKeyStore();
    /**
     * volatile, so a key stored on one thread is seen by requests made on any other; empty until a
     * reply sets one.
     */
    private volatile String authKey = "";

    public static AuthKeyStore getInstance() {
        return INSTANCE;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }
}
