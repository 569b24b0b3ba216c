/*
 * Wraps a layout holding a single RecyclerView, with no bound variables and no setters. Callers
 * read the list through the public field and must supply its adapter.
 */
package com.lorvilia.mobikul.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerListBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView subCategoryList;

    protected RecyclerListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView subCategoryList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.subCategoryList = subCategoryList;
    }

}
