/*
 * Declares the abstract binding for the order review screen: a nested scroll view and a recycler
 * view exposed as public fields, plus the review request data and an order-placing handler that
 * subclasses receive through the two abstract setters and keep in the protected fields.
 */
package com.lorvilia.mobikul.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.handlers.OrderPlacer;
import com.lorvilia.mobikul.model.checkout.OrderReviewRequestData;

public abstract class OrderReviewBinding extends ViewDataBinding {

    protected OrderReviewBinding(Object bindingComponent, View root,
                                 int localFieldCount, NestedScrollView scrollView,
                                 LinearLayout container, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.scrollView = scrollView;
        this.recyclerView = recyclerView;
    }

    public abstract void setHandler(OrderPlacer Handler);

    public abstract void setReviewData(OrderReviewRequestData ReviewData);

    protected OrderReviewRequestData reviewData;
    protected OrderPlacer handler;

    public final NestedScrollView scrollView;

    public final RecyclerView recyclerView;
}
