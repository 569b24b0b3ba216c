/*
 * Extends BaseModel, so the status, message, auth key and cart count arrive together with the
 * page.
 */
package com.lorvilia.mobikul.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A CMS page as the server sends it: its title and its HTML content.
 */
public class CMSPageDataResponse extends BaseModel {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("content")
    @Expose
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
