/*
 * Gson maps each key named in @SerializedName onto its field, and the getters hand the values out
 * unchanged; nothing here changes a field after parsing. When a key is absent from a notification,
 * its string fields stay null and its int fields stay 0. Callers pick which fields to read from
 * the notification type: the product pair for "product" and the category pair for "category".
 */
package com.lorvilia.mobikul.model.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One notification of the list. The type ("product", "category", "custom" or "other") says what a
 * tap opens; the id is kept as a string, as pushes and the local store of received ids carry it.
 */
public class NotificationList {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("notificationType")
    @Expose
    private String notificationType;
    /**
     * An int rather than a string, so a notification without this key reads 0; a caller cannot
     * tell "absent" from an id of 0.
     */
    @SerializedName("productId")
    @Expose
    private int productId;
    @SerializedName("productName")
    @Expose
    private String productName;
    /**
     * Same as productId: a missing categoryId reads 0, not null.
     */
    @SerializedName("categoryId")
    @Expose
    private int categoryId;
    @SerializedName("categoryName")
    @Expose
    private String categoryName;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
