/*
 * Gson fills the list from the "notificationList" key, and the response code and other common
 * fields come from BaseModel. Because the list starts out empty, a reply without the key gives an
 * empty list rather than null.
 */
package com.lorvilia.mobikul.model.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvilia.mobikul.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The notifications the shop has sent.
 */
public class NotificationResponseData extends BaseModel {

    @SerializedName("notificationList")
    @Expose
    private List<NotificationList> notificationList = new ArrayList<>();

    public List<NotificationList> getNotificationList() {
        return notificationList;
    }
}
