/*
 * Declares the binding type for a layout whose only exposed view is a WebView; it declares no
 * variables, so it has no setters to implement.
 */
package com.lorvilia.mobikul.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

public abstract class WebViewBinding extends ViewDataBinding {

    public final WebView webView;

    protected WebViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , WebView webView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
    }
}
