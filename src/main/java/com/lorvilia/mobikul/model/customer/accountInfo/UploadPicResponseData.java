/*
 * Holds the one value the server returns after a picture upload, the url of the stored image,
 * which stays null when the answer lacks it.
 */
package com.lorvilia.mobikul.model.customer.accountInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvilia.mobikul.model.BaseModel;

/**
 * The answer to a profile or banner picture upload: the address of the stored picture.
 */
public class UploadPicResponseData extends BaseModel {

    @SerializedName("url")
    @Expose
    private String url;

    public String getUrl() {
        return url;
    }
}
