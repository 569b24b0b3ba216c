/*
 * Shows a CMS page's HTML in the WebView and rebinds whenever the page object is replaced or
 * reports a change. setPage registers the page as observed field 0, stores it and sets bit 0x1; a
 * change notification from the page arrives through onFieldChange and onChangePage, which set the
 * same bit; invalidateAll sets 0x2. executeBindings takes and clears the flags under the lock, and
 * if either bit is set it passes the page's content to BindingAdapterUtils.loadHtmlContent, or
 * null when no page is set.
 */
package com.lorvilia.mobikul.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvilia.mobikul.helper.BindingAdapterUtils;
import com.lorvilia.mobikul.model.CMSPageDataResponse;

    public class CmsPageBindingImpl extends CmsPageBinding  {

        private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

        private static final SparseIntArray VIEWS_WITH_IDS = null;

        public CmsPageBindingImpl(DataBindingComponent bindingComponent, View root) {
            this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));

        }

        private CmsPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
            // One local field slot, used by updateRegistration in setPage to observe the page.
            super(bindingComponent, root, 1
                    , (WebView) bindings[1]
            );
            this.webView.setTag(null);
            this.container = (RelativeLayout) bindings[0];
            this.container.setTag(null);
            setRootTag(root);
            invalidateAll();
        }

        @Override
        public boolean hasPendingBindings() {
            synchronized (this) {
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void setPage(CMSPageDataResponse Page) {
            // Observing through slot 0 lets change notifications from this page reach
            // onFieldChange.
            updateRegistration(0, Page);
            this.page = Page;
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(56);
            super.requestRebind();
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            switch (localFieldId) {
                case 0 :
                    return onChangePage((CMSPageDataResponse) object, fieldId);
            }
            return false;
        }
        private boolean onChangePage(CMSPageDataResponse Page, int fieldId) {
            switch (fieldId) {
                // Only fieldId 0, the whole-object notification, marks the page dirty; returning
                // true has the framework schedule a rebind, while any other field id returns false
                // and is ignored.
                case 0: {
                    synchronized (this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
            }
            return false;
        }

        @Override
        protected void executeBindings() {
            long dirtyFlags = 0;
            // Flags are copied and cleared under the lock, so a setter running during binding sets
            // bits for the next pass instead of having them wiped.
            synchronized (this) {
                dirtyFlags = mDirtyFlags;
                mDirtyFlags = 0;
            }
            String pageContent = null;
            CMSPageDataResponse page = this.page;
            // Example: after setPage(p) the flags are 0x1, after invalidateAll they are 0x2;
            // either matches the 0x3 mask, so p's content is read and loaded.
            if ((dirtyFlags & 0x3L) != 0) {
                if (page != null) {
                    pageContent = page.getContent();
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                BindingAdapterUtils.loadHtmlContent(this.webView, pageContent);
            }
        }
        // dirty flag
        private  long mDirtyFlags = -1L;
        private final RelativeLayout container;


        @Override
        public void invalidateAll() {
            synchronized (this) {
                mDirtyFlags = 0x2L;
            }
            requestRebind();
        }
    }
