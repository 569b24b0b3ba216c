/*
 * Gson-mapped fields every server reply shares; each response model extends this class, and
 * BaseObservable lets subclasses notify bound views.
 */
package com.lorvilia.mobikul.model;

import androidx.databinding.BaseObservable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseModel extends BaseObservable {

    /**
     * Stays 0 when the reply has no responseCode, so it is never null after a normal parse.
     */
    @SerializedName("responseCode")
    @Expose
    protected Integer responseCode = 0;
    /**
     * A reply may carry a new auth key here.
     */
    @SerializedName("authKey")
    @Expose
    protected String authKey;
    @SerializedName("success")
    @Expose
    protected boolean success;
    @SerializedName("message")
    @Expose
    protected String message;
    /**
     * A primitive, so it reads 0 when the reply omits it.
     */
    @SerializedName("cartCount")
    @Expose
    protected int cartCount;

    public Integer getResponseCode() {
        return responseCode;
    }

    public String getAuthKey() {
        return authKey;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public int getCartCount() {
        return cartCount;
    }
}
