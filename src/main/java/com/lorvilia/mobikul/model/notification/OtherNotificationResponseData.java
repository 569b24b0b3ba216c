/*
 * Gson reads content from the "content" key, and the common reply fields come from BaseModel;
 * content is null when a reply omits it.
 */
package com.lorvilia.mobikul.model.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvilia.mobikul.model.BaseModel;

/**
 * An "other" notification; content is HTML shown in a WebView.
 */
public class OtherNotificationResponseData extends BaseModel {

    @SerializedName("content")
    @Expose
    private String content;

    public String getContent() {
        return content;
    }
}
