/*
 * Declares the binding type for one search term row. It exposes the term's TextView and holds the
 * TermList model and SearchHandler, which concrete subclasses receive through the two abstract
 * setters.
 */
package com.lorvilia.mobikul.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.lorvilia.mobikul.handlers.SearchHandler;
import com.lorvilia.mobikul.model.search.TermList;

public abstract class TermListBinding extends ViewDataBinding {

    public final TextView termView;

    protected TermList mTermList;

    protected SearchHandler mHandler;

    protected TermListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView termView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.termView = termView;
    }

    public abstract void setTermList(TermList termList);

    public abstract void setHandler(SearchHandler handler);
}
