/*
 * Loads a notification's HTML into the screen's WebView. setNotification stores the data, sets the
 * single dirty flag and schedules a pass. executeBindings clears the flag and, when content is
 * present, loads it as UTF-8 HTML with no base URL.
 */
package com.lorvilia.mobikul.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvilia.mobikul.model.notification.OtherNotificationResponseData;

/**
 * Binding of activity_other_notification: the notification's HTML content goes into the WebView.
 */
public class ActivityOtherNotificationBinding extends ViewDataBinding {

    @NonNull
    public final WebView notificationWebView;

    private OtherNotificationResponseData notification;
    /**
     * Guarded by the binding's lock; it is true from the constructor's invalidateAll until the
     * first pass runs.
     */
    private boolean dirty;

    public ActivityOtherNotificationBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private ActivityOtherNotificationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.notificationWebView = (WebView) bindings[1];
        this.notificationWebView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setNotification(OtherNotificationResponseData notification) {
        this.notification = notification;
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        // A null notification or null content leaves the WebView showing whatever it last loaded,
        // because nothing is cleared.
        String content = notification == null ? null : notification.getContent();
        if (content != null) {
            // The HTML string is passed to the WebView directly as data rather than fetched from a
            // URL.
            notificationWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
