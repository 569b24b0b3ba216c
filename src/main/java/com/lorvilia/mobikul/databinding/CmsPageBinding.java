/*
 * Declares the abstract binding for a CMS page screen: a WebView field plus a page model that
 * subclasses receive through the abstract setPage and keep in the protected field.
 */
package com.lorvilia.mobikul.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

import com.lorvilia.mobikul.model.CMSPageDataResponse;

public abstract class CmsPageBinding extends ViewDataBinding {

    protected CmsPageBinding(Object bindingComponent, View root,
                             int localFieldCount, WebView webView) {
        super(bindingComponent, root, localFieldCount);
        this.webView = webView;
    }

    public abstract void setPage(CMSPageDataResponse Page);

    protected CMSPageDataResponse page;

    public final WebView webView;
}
