/*
 * Maps the snake_case keys access_token and expires_in onto camelCase fields. expiresIn is kept as
 * the raw int from the reply, reading 0 if absent, and nothing here turns it into an expiry
 * moment.
 */
package com.lorvilia.mobikul.model.customer.signin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * LinkedIn's answer to the OAuth token call: the access token and its lifetime in seconds.
 */
public class LinkedinAccessToken {

    @SerializedName("access_token")
    @Expose
    private String accessToken;
    @SerializedName("expires_in")
    @Expose
    private int expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }
}
