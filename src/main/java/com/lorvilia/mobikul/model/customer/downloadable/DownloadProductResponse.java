/*
 * Carries three strings parsed from the reply (url, fileName and mimeType), read back through
 * plain getters; nothing is derived or checked here.
 */
package com.lorvilia.mobikul.model.customer.downloadable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvilia.mobikul.model.BaseModel;

/**
 * The link a bought downloadable product is downloaded from, with the file's name and type.
 */
public class DownloadProductResponse extends BaseModel {

    /**
     * Stored exactly as sent; nothing here checks its form.
     */
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("fileName")
    @Expose
    private String fileName;
    @SerializedName("mimeType")
    @Expose
    private String mimeType;

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMimeType() {
        return mimeType;
    }
}
